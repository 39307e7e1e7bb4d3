package app.sheet;

/**
 * Position is written as an integer attribute, even when 0.
 */
public final class GradientStop {

    public int position;

    public Color color;

}
