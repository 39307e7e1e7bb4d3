/*
 * Describes a cell fill, either a pattern fill or a gradient fill, and writes it as a fill group.
 * A pattern fill takes precedence, so gradientFill is ignored whenever patternFill is set. When
 * both are null, the fill group is written empty.
 */
package app.sheet;

import pattern.PatternFill;
import xml.XmlWriter;

public final class CellFill {

    public final int id;
    public PatternFill patternFill;
    public GradientFill gradientFill;


    public CellFill (int tempId) {

        id = tempId;
    }


    public CellFill (int tempId, PatternFill tempFill) {

        id = tempId;
        patternFill = tempFill;
    }


    public final void write (XmlWriter xml) {

        xml.startGroup("fill");
        if (patternFill != null) {

            xml.startElement("patternFill");
            // pattern, foreground and background are cast to String and Color, so other types held
            // there throw ClassCastException.
            xml.strAttr("patternType", (String) patternFill.pattern);
            xml.beginChildren(true);

            Color fgColor = (Color) patternFill.foreground;
            if (fgColor != null)
                fgColor.write(xml, "fgColor");
            Color bgColor = (Color) patternFill.background;
            if (bgColor != null)
                bgColor.write(xml, "bgColor");
            xml.endElement(true);

        } else if (gradientFill != null) {

            xml.startElement("gradientFill");

            // Type is left out when null, and each offset and the degree are left out when zero.
            if (gradientFill.type != null)
                xml.strAttr("type", gradientFill.type);
            if (gradientFill.top != 0)
                xml.floatAttr("top", gradientFill.top);
            if (gradientFill.bottom != 0)
                xml.floatAttr("bottom", gradientFill.bottom);
            if (gradientFill.left != 0)
                xml.floatAttr("left", gradientFill.left);
            if (gradientFill.right != 0)
                xml.floatAttr("right", gradientFill.right);
            if (gradientFill.degree != 0)
                xml.intAttr(gradientFill.degree, "degree");

            xml.beginChildren(true);
            // Every stop becomes a stop element, and its color child is written only when the
            // color is set.
            for (GradientStop gradientStop : gradientFill.stops) {

                xml.startElement("stop");
                xml.floatAttr("position", gradientStop.position);
                xml.beginChildren(true);

                if (gradientStop.color != null)
                    gradientStop.color.write(xml, "color");
                xml.endElement(true);
            }
            // Closes gradientFill; the endElement after the branch closes the fill group in both
            // cases.
            xml.endElement(true);
        }
        xml.endElement(true);
    }

}
