package app.sheet;

import xml.HtmlBuilder;

/**
 * An xf record. Font, fill, border, number format and parent appear only as id attributes, while
 * alignment and protection are nested as child elements.
 */
public final class CellFormat {

    public final int id;

    public CellAlignment alignment;
    public CellBorder border;
    public CellFill fill;
    public CellProtection protection;
    public CellFormat parentFormat;

    public FontStyle font;

    public NumberFormat numberFormat;

    /**
     * -1 means unset, and write omits that attribute.
     */
    public int applyAlignment = -1;
    public int applyBorder = -1;
    public int applyFill = -1;
    public int applyFont = -1;
    public int applyNumberFormat = -1;
    public int applyProtection = -1;
    public int pivotButton = -1;
    public int quotePrefix = -1;


    public CellFormat (int tempId) {

        id = tempId;
    }


    public CellFormat (int tempId, FontStyle tempFont, CellFill tempFill, CellBorder tempBorder) {

        id = tempId;

        font = tempFont;
        fill = tempFill;
        border = tempBorder;
    }


    public final void write (HtmlBuilder string) {

        string.startElement("xf");
        // A null reference omits its id attribute rather than writing a default.
        if (numberFormat != null)
            string.intAttr(numberFormat.id, "numFmtId");
        if (applyNumberFormat != -1)
            string.intAttr(applyNumberFormat, "applyNumberFormat");
        if (parentFormat != null)
            string.intAttr(parentFormat.id, "xfId");
        if (font != null)
            string.intAttr(font.id, "fontId");
        if (applyFont != -1)
            string.intAttr(applyFont, "applyFont");
        if (fill != null)
            string.intAttr(fill.id, "fillId");
        if (applyFill != -1)
            string.intAttr(applyFill, "applyFill");
        if (border != null)
            string.intAttr(border.id, "borderId");
        if (applyBorder != -1)
            string.intAttr(applyBorder, "applyBorder");

        if (pivotButton != -1)
            string.intAttr(pivotButton, "pivotButton");
        if (quotePrefix != -1)
            string.intAttr(quotePrefix, "quotePrefix");

        if (applyAlignment != -1)
            string.intAttr(applyAlignment, "applyAlignment");
        if (applyProtection != -1)
            string.intAttr(applyProtection, "applyProtection");
        // Children follow all attributes, with alignment before protection.
        string.beginChildren(true);

        if (alignment != null)
            alignment.write(string);
        if (protection != null)
            protection.write(string);
        string.endElement(true);
    }

}
