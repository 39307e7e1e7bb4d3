/*
 * Represents a color in one of several forms and writes it as a single element carrying one
 * attribute, chosen by write.
 */
package app.sheet;

import app.util.EnumUnboxing;
import xml.XmlWriter;

public final class Color {

    public String rgb;
    public final int theme;
    public final float tint;
    public final boolean auto;

    public int indexed = -1;


    public Color() {

        theme = -1;
        tint = 0;
        auto = false;
    }


    public Color (int tempIndexed, EnumUnboxing marker) {

        theme = -1;
        tint = 0;
        auto = false;

        indexed = EnumUnboxing.ordinal(tempIndexed) - 1;
    }


    public Color (int tempTheme) {

        tint = 0;
        auto = false;

        theme = tempTheme;
    }


    public Color (String tempRgb) {

        theme = -1;
        tint = 0;
        auto = false;

        // The '#' is stripped first, so "#1A2B3C" becomes "FF1A2B3C" while "#ABC" stays "ABC".
        if (tempRgb.length() > 0) {

            tempRgb = tempRgb.replace("#", "");

            // a six-digit value gets an opaque alpha prefix
            if (tempRgb.length() == 6)
                tempRgb = "FF" + tempRgb;
        }

        rgb = tempRgb;
    }


    /**
     * A tint of 0 counts as unset in write, which then falls through to auto.
     */
    public Color (float tempTint) {

        theme = -1;
        auto = false;

        tint = tempTint;
    }


    public Color (boolean tempAuto) {

        theme = -1;
        tint = 0;

        auto = tempAuto;
    }


    /**
     * Picks the first set form in the order indexed, rgb, theme, nonzero tint, then auto; auto is
     * written as 1 or 0, even when false.
     */
    public final void write (XmlWriter xml, String tag) {

        if (indexed != -1)
            xml.intValueElement(indexed, tag, "indexed");

        else if (rgb != null)
            xml.addValueElement(tag, "rgb", rgb);

        else if (theme != -1)
            xml.intValueElement(theme, tag, "theme");

        else if (tint != 0)
            xml.addValueElement(tag, "tint", String.valueOf(tint));

        else
            xml.intValueElement(auto ? 1 : 0, tag, "auto");
    }

}
