package app.sheet;

/**
 * Size starts at 1, and type and dxf start null.
 */
public final class TableStyleElement {

    public String type;
    public StyleBundle dxf;

    public int size = 1;

}
