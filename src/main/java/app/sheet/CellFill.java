package app.sheet;

import pattern.PatternFill;
import xml.HtmlBuilder;

/**
 * A fill holds a pattern or a gradient. If both are set, only the pattern is written, and with
 * neither the fill element is empty.
 */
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


    public final void write (HtmlBuilder string) {

        string.startGroup("fill");
        if (patternFill != null) {

            string.startElement("patternFill");
            // These casts throw ClassCastException if the pattern's fields hold other types.
            string.strAttr("patternType", (String) patternFill.pattern);
            string.beginChildren(true);

            Color fgColor = (Color) patternFill.foreground;
            if (fgColor != null)
                fgColor.write(string, "fgColor");
            Color bgColor = (Color) patternFill.background;
            if (bgColor != null)
                bgColor.write(string, "bgColor");
            string.endElement(true);

        } else if (gradientFill != null) {

            string.startElement("gradientFill");

            if (gradientFill.type != null)
                string.strAttr("type", gradientFill.type);
            // Zero bounds and a zero degree count as unset and are left out.
            if (gradientFill.top != 0)
                string.floatAttr("top", gradientFill.top);
            if (gradientFill.bottom != 0)
                string.floatAttr("bottom", gradientFill.bottom);
            if (gradientFill.left != 0)
                string.floatAttr("left", gradientFill.left);
            if (gradientFill.right != 0)
                string.floatAttr("right", gradientFill.right);
            if (gradientFill.degree != 0)
                string.intAttr(gradientFill.degree, "degree");

            string.beginChildren(true);
            // Stops are written in list order. Position is always written, and a null stop color
            // writes an empty stop.
            for (GradientStop gradientStop : gradientFill.stops) {

                string.startElement("stop");
                string.floatAttr("position", gradientStop.position);
                string.beginChildren(true);

                if (gradientStop.color != null)
                    gradientStop.color.write(string, "color");
                string.endElement(true);
            }
            string.endElement(true);
        }
        string.endElement(true);
    }

}
