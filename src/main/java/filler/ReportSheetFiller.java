package filler;

import android.app.Activity;
import android.database.Cursor;

import app.report.AttendanceSheetFiller;
import app.sheet.Cell;
import app.sheet.ColumnInfo;
import app.sheet.RowBuilder;
import app.sheet.RowFiller;
import app.sheet.SheetInfo;
import table.ApiTask;

/**
 * Fills a publisher's report card in the layout of the reports from 2024 on: the Minutes column
 * tells whether the publisher shared in the ministry that month, and its
 * total counts those months; every other cell is written as in the older layout
 * (AttendanceSheetFiller).
 */
public final class ReportSheetFiller implements RowFiller {
	public final Activity activity;
	public final AttendanceSheetFiller older;
	/** The first data row, the top of the count of the Minutes column. */
	public int firstRow = -1;

	public ReportSheetFiller(Activity activity, ApiTask columns) {
		this.activity = activity;
		older = new AttendanceSheetFiller(activity, columns);
	}

	@Override
	public boolean handleCell(SheetInfo sheet, Cursor cursor, int dataColumn, int column, RowBuilder row) {
		if (dataColumn != cursor.getColumnIndex("Minutes"))
			return older.handleCell(sheet, cursor, dataColumn, column, row);
		if (firstRow < 0)
			firstRow = row.rowNumber;
		// months without a report come from the query with no id of their own (-1 - month); a
		// PioneerReport of -1 is a report of no share in the ministry
		if (cursor.getLong(cursor.getColumnIndex("_id")) > 0 && cursor.getInt(cursor.getColumnIndex("PioneerReport")) != -1)
			row.addText(column, activity.getString(android.R.string.yes));
		return true;
	}

	@Override
	public void fillCell(SheetInfo sheet, Cursor cursor, int dataColumn, int column, RowBuilder row) {
		if (dataColumn != cursor.getColumnIndex("Minutes")) {
			older.fillCell(sheet, cursor, dataColumn, column, row);
			return;
		}
		String letter = ColumnInfo.columnLetter(column);
		Cell cell = row.addEscapedFormula(column, "COUNTA(" + letter + Math.max(firstRow, 1) + ":" + letter + (row.rowNumber - 1) + ")");
		cell.font = sheet.defaultFormat();
	}

	@Override
	public void prepareCell(SheetInfo sheet, Cursor cursor, int dataColumn, Cell cell, RowBuilder row) {
		older.prepareCell(sheet, cursor, dataColumn, cell, row);
	}
}
