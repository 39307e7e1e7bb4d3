/*
 * Holds font properties and writes them as a font group of child elements in a fixed order. Each
 * element is left out when its field is unset: -1 for numbers, null for strings, false for flags.
 */
package app.sheet;

import xml.XmlWriter;

public final class FontStyle {

    /**
     * Integer and float fields use -1 for unset, and write checks each one against it.
     */
    public int charset = -1;
    public boolean condense = false;
    public boolean extend = false;
    public int family = -1;
    public final int id;
    public String name;
    public String scheme;
    public float size = -1;
    public String vertAlign;
    public boolean bold;
    public boolean italic;
    public boolean outline = false;
    public boolean shadow = false;
    public boolean strike = false;
    public boolean underline;
    public Color color;


    /**
     * Sets only the id; every other property starts unset.
     */
    public FontStyle (int tempId) {

        id = tempId;
    }


    public final void write (XmlWriter xml) {

        xml.startGroup("font");
        // Size is written with String.valueOf, as in TextRun, so 10 is written as "10.0".
        if (size != -1)
            xml.addValueElement("sz", "val", String.valueOf(size));
        // Color writes itself as a color element in whichever form it holds.
        if (color != null)
            color.write(xml, "color");
        // The face name goes in a name element, whereas TextRun uses rFont.
        if (name != null)
            xml.addValueElement("name", "val",
                    name);
        if (family != -1)
            xml.intValueElement(family, "family",
                    "val");
        if (scheme != null)
            xml.addValueElement("scheme", "val",
                    scheme);
        if (vertAlign != null)
            xml.addValueElement("vertAlign",
                    "val", vertAlign);
        // Bold, italic and underline are written as bare tags with no val attribute, so a false
        // flag is simply absent.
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
        if (charset != -1)
            xml.intValueElement(charset, "charset",
                    "val");
        if (condense)
            xml.emptyTag("condense");
        if (extend)
            xml.emptyTag("extend");
        // Closes the font group opened by startGroup.
        xml.endElement(true);
    }

}
