package filler;

import android.app.Activity;
import android.database.Cursor;
import android.database.CursorWrapper;

import com.service.secretary.R;

import app.report.AttendanceSheetFiller;
import app.sheet.Cell;
import app.sheet.CellFormula;
import app.sheet.ColumnInfo;
import app.sheet.RowBuilder;
import app.sheet.RowFiller;
import app.sheet.SheetInfo;
import table.SheetColumns;

/**
 * Fills a publisher's report card in the layout of the reports from 2024 on: the Minutes column
 * tells whether the publisher shared in the ministry that month, and its
 * total counts those months; every other cell is written as in the older layout
 * (AttendanceSheetFiller).
 */
public final class ReportSheetFiller implements RowFiller {
	public final Activity activity;
	public final AttendanceSheetFiller older;
	/** The sheet's column of the Minutes column. */
	public int ministryColumn;

	public ReportSheetFiller(Activity activity, SheetColumns columns) {
		this.activity = activity;
		older = new AttendanceSheetFiller(activity, columns);
	}

	@Override
	public boolean handleCell(SheetInfo sheet, Cursor cursor, int dataColumn, int column, RowBuilder row) {
		if (dataColumn == cursor.getColumnIndex("Notes")) {
			// the older filler's notes read a publisher's report (PioneerReport 0, or -1 for no
			// share in the ministry) as -1; the totals row it writes when a service year ends gets
			// the count of the Minutes column
			int top = older.blockStartRow;
			boolean handled = older.handleCell(sheet, new CursorWrapper(cursor) {
				@Override
				public int getInt(int index) {
					int value = super.getInt(index);
					return value == 0 && index == getColumnIndex("PioneerReport") ? -1 : value;
				}
			}, dataColumn, column, row);
			if (older.blockStartRow != top) {
				int totals = older.blockStartRow - 4;
				Cell cell = sheet.getOrAddRow(totals).findCell(ministryColumn);
				cell.formula = new CellFormula(count(top, totals));
				cell.style = sheet.defaultFormat();
			}
			return handled;
		}
		if (dataColumn != cursor.getColumnIndex("Minutes"))
			return older.handleCell(sheet, cursor, dataColumn, column, row);
		ministryColumn = column;
		// a PioneerReport of -1 is a report of no share in the ministry
		if (cursor.getInt(cursor.getColumnIndex("PioneerReport")) != -1)
			row.addText(column, activity.getString(R.string.com_yes));
		return true;
	}

	/**
	 * The count of the Minutes column's cells from the top row down to the totals row.
	 */
	String count(int top, int totals) {
		String letter = ColumnInfo.columnLetter(ministryColumn);
		return "COUNTA(" + letter + top + ":" + letter + (totals - 1) + ")";
	}

	@Override
	public void fillCell(SheetInfo sheet, Cursor cursor, int dataColumn, int column, RowBuilder row) {
		if (dataColumn != cursor.getColumnIndex("Minutes")) {
			older.fillCell(sheet, cursor, dataColumn, column, row);
			return;
		}
		Cell cell = row.addEscapedFormula(column, count(older.blockStartRow, row.rowNumber));
		cell.style = sheet.defaultFormat();
	}

	@Override
	public void prepareCell(SheetInfo sheet, Cursor cursor, int dataColumn, Cell cell, RowBuilder row) {
		older.prepareCell(sheet, cursor, dataColumn, cell, row);
	}
}
