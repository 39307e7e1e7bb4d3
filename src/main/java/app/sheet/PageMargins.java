package app.sheet;

/**
 * Defaults are 0.75 top and bottom, 0.7 sides, and 0.3 header and footer.
 */
public final class PageMargins {

    public float bottom = (float) 0.75;
    public float footer = (float) 0.3;
    public float header = (float) 0.3;
    public float left = (float) 0.7;
    public float right = (float) 0.7;
    public float top = (float) 0.75;

}
