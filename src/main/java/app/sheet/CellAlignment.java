/*
 * Holds one cell's alignment settings as integer codes and writes them as an alignment element. An
 * attribute is emitted only when its field differs from the unset value. Horizontal and vertical
 * codes are turned into names by horizontalText and verticalText, and the other fields are written
 * as numbers.
 */
package app.sheet;

import app.util.EnumUnboxing;
import xml.XmlWriter;

/**
 * Codes 1 for horizontal and vertical, -1 for the flags and indents, and 0 for reading order and
 * rotation mean unset, and write leaves those attributes out.
 */
public final class CellAlignment {

    /**
     * Horizontal codes run from 1 to 9 and vertical codes from 1 to 6, matching the switches in
     * horizontalText and verticalText.
     */
    public int horizontal = 1;
    public int vertical = 1;

    public int readingOrder = 0;
    public int indent = -1;
    public int relativeIndent = -1;
    public int shrinkToFit = -1;
    public int wrapText = -1;
    public int justifyLastLine = -1;
    public int textRotation = 0;


    public CellAlignment () {

    }


    public CellAlignment (int tempHorizontal, EnumUnboxing marker) {

        horizontal = tempHorizontal;
    }


    /**
     * Sets vertical to 4, which write emits as center.
     */
    public CellAlignment (int variant) {

        vertical = 4;
    }


    /**
     * Sets vertical to 4 and horizontal to 3, so write emits both as center.
     */
    public CellAlignment (Object variant) {

        vertical = 4;
        horizontal = 3;
    }


    public final void write (XmlWriter xml) {

        xml.startTag("alignment");
        // Names are written in lower case, except centerContinuous.
        if (horizontal != 1)
            xml.strAttr("horizontal", horizontal == 8 ? "centerContinuous"
                    : horizontalText(horizontal).toLowerCase());
        // For example, vertical code 3 maps to Bottom and is written as bottom.
        if (vertical != 1)
            xml.strAttr("vertical", verticalText(vertical).toLowerCase());
        // Reading order passes through EnumUnboxing.ordinal before it is written, unlike the other
        // numeric fields.
        if (readingOrder != 0)
            xml.intAttr(EnumUnboxing.ordinal(readingOrder), "readingOrder");
        if (indent != -1)
            xml.intAttr(indent, "indent");
        if (relativeIndent != -1)
            xml.intAttr(relativeIndent, "relativeIndent");
        if (shrinkToFit != -1)
            xml.intAttr(shrinkToFit, "shrinkToFit");
        if (wrapText != -1)
            xml.intAttr(wrapText, "wrapText");
        if (textRotation != 0)
            xml.intAttr(textRotation, "textRotation");
        // justifyLastLine is written last, after textRotation, so the attribute order differs from
        // the field order.
        if (justifyLastLine != -1)
            xml.intAttr(justifyLastLine, "justifyLastLine");
        xml.endTag();
    }


    /**
     * Maps a horizontal code to its name; a code outside 1 to 9 throws NullPointerException.
     */
    private static String horizontalText (int horizontal) {

        switch (horizontal) {
            case 1:
                return "Automatic";
            case 2:
                return "General";
            case 3:
                return "Center";
            case 4:
                return "Left";
            case 5:
                return "Right";
            case 6:
                return "Fill";
            case 7:
                return "Justify";
            case 8:
                return "CenterContinuous";
            case 9:
                return "Distributed";
            default:
                throw new NullPointerException();
        }
    }


    /**
     * Maps a vertical code to its name; a code outside 1 to 6 throws NullPointerException.
     */
    private static String verticalText (int vertical) {

        switch (vertical) {
            case 1:
                return "Automatic";
            case 2:
                return "Top";
            case 3:
                return "Bottom";
            case 4:
                return "Center";
            case 5:
                return "Justify";
            case 6:
                return "Distributed";
            default:
                throw new NullPointerException();
        }
    }

}
