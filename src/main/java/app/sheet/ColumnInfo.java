package app.sheet;

import xml.XmlWriter;

/**
 * A col element: the width and style of the columns min to max (counted from 1). Integer fields
 * use -1 for unset, and write leaves those attributes out; a negative width is left out too.
 */
public final class ColumnInfo {

    public int min;
    public int max;
    public float width;
    public int customWidth = -1;
    public int bestFit = -1;
    public int hidden = -1;
    public int collapsed = -1;
    public int outlineLevel = -1;
    public int phonetic = -1;
    public CellFormat style;


    /**
     * One column, at the 0-based index. A width of 0 or more is marked as a custom width.
     */
    public ColumnInfo (int index, float tempWidth) {

        min = index + 1;
        max = index + 1;
        width = tempWidth;
        if (tempWidth >= 0)
            customWidth = 1;
    }


    /**
     * The letters of a 0-based column: 0 gives "A", 25 "Z", 26 "AA" and 27 "AB".
     */
    public static String columnLetter (int column) {

        StringBuilder letters = new StringBuilder();
        for (int n = column + 1; n > 0; n = (n - 1) / 26)
            letters.insert(0, (char) ('A' + (n - 1) % 26));
        return letters.toString();
    }


    public final void write (XmlWriter xml) {

        xml.startTag("col");
        xml.intAttr(min, "min");
        xml.intAttr(max, "max");
        if (width >= 0)
            xml.floatAttr("width", width);
        if (style != null)
            xml.intAttr(style.id, "style");
        if (hidden != -1)
            xml.intAttr(hidden, "hidden");
        if (bestFit != -1)
            xml.intAttr(bestFit, "bestFit");
        if (customWidth != -1)
            xml.intAttr(customWidth, "customWidth");
        if (phonetic != -1)
            xml.intAttr(phonetic, "phonetic");
        if (outlineLevel != -1)
            xml.intAttr(outlineLevel, "outlineLevel");
        if (collapsed != -1)
            xml.intAttr(collapsed, "collapsed");
        xml.endTag();
    }

}
