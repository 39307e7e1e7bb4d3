/*
 * Holds gradient settings read by CellFill, which omits a null type and any zero offset or degree.
 */
package app.sheet;

import java.util.ArrayList;

public final class GradientFill {

    public final ArrayList<GradientStop> stops = new ArrayList<>();
    public float bottom;
    public float left;
    public float right;
    public float top;
    public int degree;
    public String type;

}
