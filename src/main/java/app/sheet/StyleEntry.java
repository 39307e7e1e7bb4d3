package app.sheet;

/**
 * OutlineLevel starts at 1, and name and bundle start null.
 */
public final class StyleEntry {

    public String name;
    public StyleBundle bundle;

    public int outlineLevel = 1;

}
