package app.sheet;

/**
 * Position, from 0 to 1, is always written, even when 0.
 */
public final class GradientStop {

    public float position;

    public Color color;

}
