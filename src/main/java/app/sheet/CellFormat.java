/*
 * Describes one cell format and writes it as an xf element. The referenced number format, parent
 * format, font, fill and border contribute only their id fields as attributes. Alignment and
 * protection are written out in full as child elements. Integer flags use -1 for unset and are
 * then omitted.
 */
package app.sheet;

import xml.XmlWriter;

public final class CellFormat {

    public final int id;

    public CellAlignment alignment;
    public CellBorder border;
    public CellFill fill;
    public CellProtection protection;
    public CellFormat parentFormat;

    public FontStyle font;

    public NumberFormat numberFormat;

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


    /**
     * Sets the font, fill and border references; number format, alignment, protection and parent
     * stay null.
     */
    public CellFormat (int tempId, FontStyle tempFont, CellFill tempFill, CellBorder tempBorder) {

        id = tempId;

        font = tempFont;
        fill = tempFill;
        border = tempBorder;
    }


    public final void write (XmlWriter xml) {

        xml.startElement("xf");
        // The id of a NumberFormat built with a format code already includes its 164 offset.
        if (numberFormat != null)
            xml.intAttr(numberFormat.id, "numFmtId");
        if (applyNumberFormat != -1)
            xml.intAttr(applyNumberFormat, "applyNumberFormat");
        // xfId names the parent format by its id.
        if (parentFormat != null)
            xml.intAttr(parentFormat.id, "xfId");
        if (font != null)
            xml.intAttr(font.id, "fontId");
        if (applyFont != -1)
            xml.intAttr(applyFont, "applyFont");
        if (fill != null)
            xml.intAttr(fill.id, "fillId");
        if (applyFill != -1)
            xml.intAttr(applyFill, "applyFill");
        if (border != null)
            xml.intAttr(border.id, "borderId");
        if (applyBorder != -1)
            xml.intAttr(applyBorder, "applyBorder");

        if (pivotButton != -1)
            xml.intAttr(pivotButton, "pivotButton");
        if (quotePrefix != -1)
            xml.intAttr(quotePrefix, "quotePrefix");

        if (applyAlignment != -1)
            xml.intAttr(applyAlignment, "applyAlignment");
        if (applyProtection != -1)
            xml.intAttr(applyProtection, "applyProtection");
        // All attributes must be written before beginChildren, and alignment then comes before
        // protection.
        xml.beginChildren(true);

        if (alignment != null)
            alignment.write(xml);
        if (protection != null)
            protection.write(xml);
        xml.endElement(true);
    }

}
