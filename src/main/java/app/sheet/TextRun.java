/*
 * Holds one rich-text run, with its font properties and text, and writes it as an r element.
 * Properties left at -1, null or false are skipped, and the rPr group is written even when all of
 * them are unset.
 */
package app.sheet;

import text.PlainText;
import xml.XmlWriter;

public final class TextRun {

    // The run's text, its t element
    public PlainText text;
    public boolean bold = false;
    public boolean condense = false;
    public boolean extend = false;
    public boolean italic = false;
    public boolean outline = false;
    public boolean shadow = false;
    public boolean strike = false;
    public boolean underline = false;
    public Color color;
    public float size = -1;
    public int charset = -1;
    public int family = -1;
    public String fontName;
    public String scheme;
    public String vertAlign;


    /**
     * The properties go in rPr inside r. The first endElement closes rPr and the second closes r,
     * so text lands after rPr.
     */
    public final void write(XmlWriter xml) {

        xml.startGroup("r");
        xml.startGroup("rPr");

        // Size goes through String.valueOf, so 11 is written as "11.0".
        if (size != -1)
            xml.addValueElement("sz", "val", String.valueOf(size));
        // Color writes its own color element in the first form it has set.
        if (color != null)
            color.write(xml, "color");
        if (fontName != null)
            xml.addValueElement("rFont", "val", fontName);
        if (family != -1)
            xml.intValueElement(family, "family", "val");
        if (scheme != null)
            xml.addValueElement("scheme", "val", scheme);
        if (vertAlign != null)
            xml.addValueElement("vertAlign", "val", vertAlign);
        // Style flags become bare tags without a val attribute.
        if (bold)
            xml.emptyTag("b");
        if (italic)
            xml.emptyTag("i");
        if (underline)
            xml.emptyTag("u");
        if (outline)
            xml.emptyTag("outline");
        if (shadow)
            xml.emptyTag("shadow");
        if (strike)
            xml.emptyTag("strike");
        // Charset sits between strike and condense, the same position that FontStyle.write uses.
        if (charset != -1)
            xml.intValueElement(charset, "charset", "val");
        if (condense)
            xml.emptyTag("condense");
        if (extend)
            xml.emptyTag("extend");
        xml.endElement(true);

        // With null text, the run holds only rPr.
        if (text != null)
            text.write(xml);
        xml.endElement(true);
    }

}
