package app.sheet;

import xml.HtmlBuilder;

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


    public final void write (HtmlBuilder string) {

        string.startTag("sheetFormatPr");
        if (baseColWidth != -1)
            string.intAttr(baseColWidth, "baseColWidth");
        if (defaultColWidth != -1)
            string.floatAttr("defaultColWidth", defaultColWidth);
        string.floatAttr("defaultRowHeight", defaultRowHeight);
        if (customHeight != -1)
            string.intAttr(customHeight, "customHeight");
        if (zeroHeight != -1)
            string.intAttr(zeroHeight, "zeroHeight");
        if (thickTop != -1)
            string.intAttr(thickTop, "thickTop");
        if (thickBottom != -1)
            string.intAttr(thickBottom, "thickBottom");
        if (outlineLevelRow != -1)
            string.intAttr(outlineLevelRow, "outlineLevelRow");
        if (outlineLevelCol != -1)
            string.intAttr(outlineLevelCol, "outlineLevelCol");
        string.endTag();
    }

}
