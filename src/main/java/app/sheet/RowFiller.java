package app.sheet;

import android.database.Cursor;

/**
 * Lets a report write its own cells while a sheet is filled from a cursor, column by column.
 * dataColumn is the cursor's column index and column the sheet's 0-based column.
 */
public interface RowFiller {

    /**
     * Called for each data cell. True means handled (written, or left blank on purpose), and the
     * default write of the cursor's value is skipped; false lets the default write happen.
     */
    boolean handleCell (SheetInfo sheet, Cursor cursor, int dataColumn, int column, RowBuilder row);

    /**
     * Writes the cell of the totals row that follows the data rows.
     */
    void fillCell (SheetInfo sheet, Cursor cursor, int dataColumn, int column, RowBuilder row);

    /**
     * Called for each header cell once it is written; the styles that the other cells use are
     * made here.
     */
    void prepareCell (SheetInfo sheet, Cursor cursor, int dataColumn, Cell cell, RowBuilder row);

}
