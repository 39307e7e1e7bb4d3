package app.sheet;

import xml.HtmlBuilder;

/**
 * The constructor creates only the four side edges. Diagonal, vertical and horizontal stay null
 * and are skipped on write.
 */
public final class CellBorder {

    public final int id;

    public int diagonalDown = -1;
    public int diagonalUp = -1;
    public int outline = -1;

    public HtmlBuilder bottom;
    public HtmlBuilder diagonal;
    public HtmlBuilder horizontal;
    public HtmlBuilder left;
    public HtmlBuilder right;
    public HtmlBuilder top;
    public HtmlBuilder vertical;


    public CellBorder (int tempId) {

        id = tempId;

        // All four edges receive the same Color instance.
        Color color = new Color(2, null);

        left = new HtmlBuilder("left", color);
        right = new HtmlBuilder("right", color);
        top = new HtmlBuilder("top", color);
        bottom = new HtmlBuilder("bottom", color);
    }


    public final void write (HtmlBuilder string) {

        string.startElement("border");
        if (diagonalDown != -1)
            string.intAttr(diagonalDown, "diagonalDown");
        if (diagonalUp != -1)
            string.intAttr(diagonalUp, "diagonalUp");
        if (outline != -1)
            string.intAttr(outline, "outline");
        string.beginChildren(true);

        // Keep this child order, since the border schema lists these elements as a fixed sequence.
        if (left != null)
            left.appendTo(string);
        if (right != null)
            right.appendTo(string);
        if (top != null)
            top.appendTo(string);
        if (bottom != null)
            bottom.appendTo(string);
        if (diagonal != null)
            diagonal.appendTo(string);
        if (vertical != null)
            vertical.appendTo(string);
        if (horizontal != null)
            horizontal.appendTo(string);

        string.endElement(true);
    }

}
