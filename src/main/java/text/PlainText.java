package text;

import xml.XmlWriter;

/**
 * The text of a t element: a shared string, the text of a run or of a phonetic run. Preserve
 * tells that the element said xml:space="preserve".
 */
public final class PlainText {

    public boolean preserve;
    public String text;


    public PlainText () {
    }


    public PlainText (String tempText) {

        text = tempText;
    }


    /**
     * Spaces at either end are kept with xml:space="preserve", which is also written when the
     * text came with it.
     */
    public final void write (XmlWriter xml) {

        xml.startElement("t");
        if (preserve || (text != null && !text.equals(text.trim())))
            xml.strAttr("xml:space", "preserve");
        xml.text(text);
        xml.endElement(false);
    }

}
