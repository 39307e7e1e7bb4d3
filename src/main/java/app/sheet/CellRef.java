package app.sheet;

import text.PlainText;

/**
 * A phonetic run (rPh) of a shared string: row holds eb and column sb. Row and column start at 0,
 * and text starts null.
 */
public final class CellRef {

    public int column;
    public int row;
    public PlainText text;

}
