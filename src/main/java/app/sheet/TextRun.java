package app.sheet;

import text.PlainText;
import xml.HtmlBuilder;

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
    public final void write(HtmlBuilder string) {

        string.startGroup("r");
        string.startGroup("rPr");

        // Size is a float written with String.valueOf, so 11 is written as "11.0".
        if (size != -1)
            string.addValueElement("sz", "val", String.valueOf(size));
        if (color != null)
            color.write(string, "color");
        // The face name uses an rFont element, unlike FontStyle's name element.
        if (fontName != null)
            string.addValueElement("rFont", "val", fontName);
        if (family != -1)
            string.intValueElement(family, "family", "val");
        if (scheme != null)
            string.addValueElement("scheme", "val", scheme);
        if (vertAlign != null)
            string.addValueElement("vertAlign", "val", vertAlign);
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
            string.intValueElement(charset, "charset", "val");
        if (condense)
            string.emptyTag("condense");
        if (extend)
            string.emptyTag("extend");
        string.endElement(true);

        if (text != null)
            text.write(string);
        string.endElement(true);
    }

}
