package app.sheet;

import xml.HtmlBuilder;

/**
 * Size, family and charset use -1 for unset, and string fields use null. Flags are written as
 * empty elements only when true.
 */
public final class FontStyle {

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


    public FontStyle (int tempId) {

        id = tempId;
    }


    public final void write (HtmlBuilder string) {

        string.startGroup("font");
        // Size is written with String.valueOf, as in TextRun, so 10 is written as "10.0".
        if (size != -1)
            string.addValueElement("sz", "val", String.valueOf(size));
        if (color != null)
            color.write(string, "color");
        // The face name goes in a name element, whereas TextRun uses rFont.
        if (name != null)
            string.addValueElement("name", "val",
                    name);
        if (family != -1)
            string.intValueElement(family, "family",
                    "val");
        if (scheme != null)
            string.addValueElement("scheme", "val",
                    scheme);
        if (vertAlign != null)
            string.addValueElement("vertAlign",
                    "val", vertAlign);
        if (bold)
            string.emptyTag("b");
        if (italic)
            string.emptyTag("i");
        if (underline)
            string.emptyTag("u");
        if (outline)
            string.emptyTag("outline");
        if (shadow)
            string.emptyTag("shadow");
        if (strike)
            string.emptyTag("strike");
        if (charset != -1)
            string.intValueElement(charset, "charset",
                    "val");
        if (condense)
            string.emptyTag("condense");
        if (extend)
            string.emptyTag("extend");
        string.endElement(true);
    }

}
