package app.sheet;

import xml.XmlWriter;

/**
 * A sheet's sheetFormatPr. defaultRowHeight, which the format requires, starts at 12.75 points,
 * the height of a row in the default 10-point Arial. The other fields use -1 for unset, and write
 * leaves those attributes out.
 */
public final class SheetFormat {

    public int baseColWidth = -1;
    public int customHeight = -1;
    public float defaultColWidth = -1;
    public float defaultRowHeight = 12.75f;
    public int outlineLevelCol = -1;
    public int outlineLevelRow = -1;
    public int thickBottom = -1;
    public int thickTop = -1;
    public int zeroHeight = -1;


    public final void write (XmlWriter xml) {

        xml.startTag("sheetFormatPr");
        if (baseColWidth != -1)
            xml.intAttr(baseColWidth, "baseColWidth");
        if (defaultColWidth != -1)
            xml.floatAttr("defaultColWidth", defaultColWidth);
        xml.floatAttr("defaultRowHeight", defaultRowHeight);
        if (customHeight != -1)
            xml.intAttr(customHeight, "customHeight");
        if (zeroHeight != -1)
            xml.intAttr(zeroHeight, "zeroHeight");
        if (thickTop != -1)
            xml.intAttr(thickTop, "thickTop");
        if (thickBottom != -1)
            xml.intAttr(thickBottom, "thickBottom");
        if (outlineLevelRow != -1)
            xml.intAttr(outlineLevelRow, "outlineLevelRow");
        if (outlineLevelCol != -1)
            xml.intAttr(outlineLevelCol, "outlineLevelCol");
        xml.endTag();
    }

}
