package app.sheet;

import text.RichText;

/**
 * Row and column start at 0, and text starts null.
 */
public final class CellRef {

    public int column;
    public int row;
    public RichText text;

}
