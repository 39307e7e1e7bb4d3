package app.sheet;

import java.util.ArrayList;

import xml.XmlWriter;

/**
 * An element read as it was, with its attributes, child elements and text: a drawing part's root,
 * a sheet view's selections and the worksheet children that SheetInfo does not model. Children
 * stay null when there are none, and text is kept only by an element without children.
 */
public final class XmlElement {

    public final String name;
    public final ArrayList<XmlAttribute> attributes = new ArrayList<>();
    public ArrayList<XmlElement> children;
    public String text;


    public XmlElement (String tempName) {

        name = tempName;
    }


    public final void write (XmlWriter xml) {

        xml.startElement(name);
        for (XmlAttribute attribute : attributes)
            xml.attribute(attribute.name, attribute.value);
        if (children != null) {
            for (XmlElement child : children)
                child.write(xml);
        } else if (text != null)
            xml.text(text);
        xml.endElement(false);
    }

}
