package app.sheet;

/**
 * A column of an exported sheet: the cursor's column (-1 when the cursor has none), its title and
 * its width.
 */
public final class ColumnDef {
    public final int dataColumn;
    public final String title;
    public final float width;

    public ColumnDef(int dataColumn, String title, float width) {
        this.dataColumn = dataColumn;
        this.title = title;
        this.width = width;
    }
}
