/*
 * Holds a border's diagonal and outline flags plus one writer per edge, and writes them as a
 * border element whose side elements follow its attributes. The constructor fills left, right, top
 * and bottom, and leaves diagonal, vertical and horizontal null.
 */
package app.sheet;

import xml.XmlWriter;

public final class CellBorder {

    public final int id;

    public int diagonalDown = -1;
    public int diagonalUp = -1;
    public int outline = -1;

    public XmlWriter bottom;
    public XmlWriter diagonal;
    public XmlWriter horizontal;
    public XmlWriter left;
    public XmlWriter right;
    public XmlWriter top;
    public XmlWriter vertical;


    public CellBorder (int tempId) {

        id = tempId;

        // One Color, built through the indexed constructor, is shared by all four sides.
        Color color = new Color(2, null);

        left = new XmlWriter("left", color);
        right = new XmlWriter("right", color);
        top = new XmlWriter("top", color);
        bottom = new XmlWriter("bottom", color);
    }


    public final void write (XmlWriter xml) {

        xml.startElement("border");
        if (diagonalDown != -1)
            xml.intAttr(diagonalDown, "diagonalDown");
        if (diagonalUp != -1)
            xml.intAttr(diagonalUp, "diagonalUp");
        if (outline != -1)
            xml.intAttr(outline, "outline");
        // Attributes must come before beginChildren; each non-null side is then appended in a
        // fixed order.
        xml.beginChildren(true);

        if (left != null)
            left.appendTo(xml);
        if (right != null)
            right.appendTo(xml);
        if (top != null)
            top.appendTo(xml);
        if (bottom != null)
            bottom.appendTo(xml);
        if (diagonal != null)
            diagonal.appendTo(xml);
        if (vertical != null)
            vertical.appendTo(xml);
        if (horizontal != null)
            horizontal.appendTo(xml);

        xml.endElement(true);
    }

}
