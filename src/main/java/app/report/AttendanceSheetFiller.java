/*
 * Fills a spreadsheet of monthly service reports, one row per cursor record, and splits the rows
 * into one block per service year. Each block ends with a totals row and, when it has more than
 * one month, an averages row. prepareCell runs for the first header cell; it decides whether the
 * records span more than one service year and builds the cell styles the other methods use.
 * handleCell writes the special columns of each data row and, from the Notes or Minutes column,
 * calls splitServiceYear. That method peeks at the next record and, when its service year differs,
 * writes the totals through fillCell and then a new header. blockStartRow and monthCount carry the
 * current block between these calls.
 */
package app.report;

import android.app.Activity;
import android.database.Cursor;

import com.service.secretary.R;
import com.service.secretary.ServiceDetailSave;

import app.date.DateUtils;
import app.sheet.Cell;
import app.sheet.CellFormat;
import app.sheet.ColumnDef;
import app.sheet.RowBuilder;
import app.sheet.RowFiller;
import app.sheet.SheetInfo;
import app.sheet.XlsxWorkbook;
import app.text.StringUtils;
import app.ui.DateValue;
import table.SheetColumns;

public final class AttendanceSheetFiller implements RowFiller {
	public final Activity activity;
	public final SheetColumns columns;
	public CellFormat decimalStyle;
	public CellFormat hoursStyle;
	public CellFormat minutesStyle;
	public CellFormat totalStyle;
	public CellFormat boldStyle;
	/**
	 * Set once any row has a partial hour and never cleared, so from then on every hour total uses
	 * two decimals.
	 */
	public boolean fractionSeen;
	/**
	 * First data row covered by the totals SUM; starts at 6 and moves to the row under each new
	 * header.
	 */
	public int blockStartRow;
	/**
	 * Months written in the current block, used as the divisor for the averages row.
	 */
	public int monthCount;
	/**
	 * Service year of the block being written, or -1 when all records fall in one service year and
	 * no splitting happens.
	 */
	public int lastYearKey;

	public AttendanceSheetFiller(Activity activity, SheetColumns columns) {
		this.activity = activity;
		this.columns = columns;
		fractionSeen = false;
		blockStartRow = 6;
		monthCount = 0;
		lastYearKey = -1;
	}

	@Override
	public final boolean handleCell(SheetInfo sheet, Cursor cursor, int dataColumn, int columnIndex, RowBuilder row) {
		// Zero counts return true without writing anything, as the branches below do after writing
		// their own cell; non-zero counts return false, like columns this method does not take.
		if (dataColumn == cursor.getColumnIndex("Video") ||
				dataColumn == cursor.getColumnIndex("Placements") ||
				dataColumn == cursor.getColumnIndex("ReturnVisits") ||
				dataColumn == cursor.getColumnIndex("BibleStudies") ||
				dataColumn == cursor.getColumnIndex("BibleStudies2") ||
				dataColumn == cursor.getColumnIndex("Miles") ||
				dataColumn == cursor.getColumnIndex("HoursLDC") ||
				dataColumn == cursor.getColumnIndex("TSHours"))
			return cursor.getInt(dataColumn) == 0;
		else if (dataColumn == cursor.getColumnIndex("Hours")) {
			// Example: 3 hours and 30 minutes give 210 minutes, split into 3 whole hours and 30
			// minutes and written as 3 + 30 × 100 / 6000 = 3.5.
			final int minutes = cursor.getInt(dataColumn) * 60 + cursor.getInt(cursor.getColumnIndex("Minutes"));
			int wholeHours = minutes / 60;
			int remainderMinutes = minutes % 60;
			// Whole hours are written as an integer instead, and zero hours leave the cell empty
			// unless PioneerReport is -1.
			if (remainderMinutes != 0) {
				// partial hours are written as a decimal number
				Cell cell = row.addNumber(columnIndex, wholeHours + (remainderMinutes == 0 ? 0 : (float) remainderMinutes * 100 / 6000));
				cell.style = totalStyle;
				fractionSeen = true;
			} else if (wholeHours != 0 || remainderMinutes != 0 ||
					cursor.getInt(cursor.getColumnIndex("PioneerReport")) == -1)
				row.addInteger(columnIndex, wholeHours);
			return true;
		} else if (dataColumn == cursor.getColumnIndex("Year")) {
			// This column shows the month's hour total rather than the year; the year and month
			// only serve to build firstDay, the first day of that month, for computeHours.
			final int hoursTransferred = cursor.getInt(cursor.getColumnIndex("TSHours"));
			final int hoursLDC = cursor.getInt(cursor.getColumnIndex("HoursLDC"));
			final int hours = cursor.getInt(cursor.getColumnIndex("Hours"));
			final int minutes = cursor.getInt(cursor.getColumnIndex("Minutes"));
			final DateValue firstDay = new DateValue(cursor.getInt(cursor.getColumnIndex("Year")),
			cursor.getInt(cursor.getColumnIndex("Month")), 1);
			// Total is the computeHours result plus transferred hours, in whole hours. A zero total
			// leaves the cell empty.
			final int value = (ServiceDetailSave.computeHours(firstDay, hours, minutes, hoursLDC) + hoursTransferred) * 60;
			// The value is a multiple of 60, so remainderMinutes is always 0 and wholeHours is the
			// total itself.
			final int wholeHours = value / 60;
			final int remainderMinutes = value % 60;
			if (wholeHours != 0 || remainderMinutes != 0)
				row.addInteger(columnIndex, wholeHours);
			return true;
		} else if (dataColumn == cursor.getColumnIndex("Month")) {
			// Month 0 stands for a period of the year and is named with the year; other months get
			// their month name.
			if (cursor.getInt(dataColumn) == 0)
				row.addText(columnIndex,
						StringUtils.periodName(cursor.getInt(dataColumn), cursor.getInt(cursor.getColumnIndex("Year")), activity));
			else
				row.addText(columnIndex, StringUtils.monthName(activity, cursor.getInt(dataColumn)));
			// Counts one month per row written, for the averages row of this block.
			monthCount++;
			return true;
		} else if (dataColumn == cursor.getColumnIndex("PioneerReport")) {
			row.addText(columnIndex, DateUtils.pioneerName(activity, cursor.getInt(dataColumn)));
			return true;
		} else if (dataColumn == cursor.getColumnIndex("Notes")) {
			String notes = textPioneer(cursor.getColumnIndex("PioneerReport"),
									cursor.getColumnIndex("Hours"),
									cursor.getColumnIndex("Minutes"),
									dataColumn,
									cursor);
			// Each part of the text starts with ", ", so substring(2) drops the first separator;
			// with no parts the cell is left empty.
			row.addText(columnIndex, notes.length() == 0 ? null : notes.substring(2));
			return splitServiceYear(sheet, cursor, row);
		} else if (dataColumn == cursor.getColumnIndex("Minutes")) {
			// Builds a formula that divides this row's column D cell by the cell just left of this
			// column, then by 24, so the [h]:mm style shows the result as hours and minutes.
			final String cellRef = SheetInfo.referenceInColumn(row.rowNumber, "D") + '/' +
					SheetInfo.reference(columnIndex - 1, row.rowNumber);
			Cell cell = row.addEscapedFormula(columnIndex, '=' + cellRef + "/24");
			cell.style = minutesStyle;
			// Both the Notes and Minutes branches try the split; when one row passes both, the
			// second call finds lastYearKey already updated and adds nothing.
			return splitServiceYear(sheet, cursor, row);
		}
		return false;
	}

	@Override
	public final void fillCell(SheetInfo sheet, Cursor cursor, int dataColumn, int columnIndex, RowBuilder row) {
		// Column 0 of the totals row holds the summary label.
		if (columnIndex == 0)
			row.addText(columnIndex, activity.getString(R.string.sheet_summary)).style = sheet.defaultFormat();
		else if (dataColumn == cursor.getColumnIndex("Hours") ||
				dataColumn == cursor.getColumnIndex("HoursLDC") ||
				dataColumn == cursor.getColumnIndex("TSHours") ||
				dataColumn == cursor.getColumnIndex("Year")) {
			// Sums only the current block, from blockStartRow to the row above the totals.
			Cell cell = row.addSum(columnIndex, blockStartRow, row.rowNumber - 1);
			// Once any row had a partial hour, the hour sums show two decimals.
			if (fractionSeen)
				cell.style = decimalStyle;
			else
				cell.style = sheet.defaultFormat();
		} else if (dataColumn == cursor.getColumnIndex("Minutes")) {
			final String cellRef = SheetInfo.referenceInColumn(row.rowNumber, "D") + '/' +
					SheetInfo.reference(columnIndex - 1, row.rowNumber);
			// Same column-D formula as in the data rows, but in hoursStyle, which copies the
			// sheet's default format.
			Cell cell = row.addEscapedFormula(columnIndex, '=' + cellRef + "/24");
			cell.style = hoursStyle;
		} else if (dataColumn == cursor.getColumnIndex("Video") ||
				dataColumn == cursor.getColumnIndex("Placements") ||
				dataColumn == cursor.getColumnIndex("ReturnVisits") ||
				dataColumn == cursor.getColumnIndex("BibleStudies") ||
				dataColumn == cursor.getColumnIndex("Miles") ||
				dataColumn == cursor.getColumnIndex("ReportCount")) {
			final Cell cell = row.addSum(columnIndex, blockStartRow, row.rowNumber - 1);
			cell.style = sheet.defaultFormat();
		} else if (dataColumn == cursor.getColumnIndex("Notes")) {
			row.addCell(columnIndex).style = sheet.defaultFormat();
			// averages per month below the totals row
			if (monthCount > 1) {
				// The averages row sits directly under the totals row, which is why
				// splitServiceYear puts a new header three rows below the totals.
				final RowBuilder summary = sheet.getOrAddRow(row.rowNumber + 1);
				summary.cellStyle = boldStyle;
				int summaryColumnIndex = 0;
				for (ColumnDef column : columns.list) {
					if (column.dataColumn == cursor.getColumnIndex("Month")) {
						summary.addText(summaryColumnIndex, activity.getString(R.string.title_month_total));
					} else if (column.dataColumn == cursor.getColumnIndex("Video") ||
									column.dataColumn == cursor.getColumnIndex("Placements") ||
									column.dataColumn == cursor.getColumnIndex("ReturnVisits") ||
									column.dataColumn == cursor.getColumnIndex("BibleStudies") ||
									column.dataColumn == cursor.getColumnIndex("Hours") ||
									column.dataColumn == cursor.getColumnIndex("ReportCount") ||
									column.dataColumn == cursor.getColumnIndex("Hours") ||
									column.dataColumn == cursor.getColumnIndex("HoursLDC") ||
									column.dataColumn == cursor.getColumnIndex("TSHours") ||
									column.dataColumn == cursor.getColumnIndex("Year")) {
						String cellRef = SheetInfo.reference(summaryColumnIndex, summary.rowNumber - 1);
						// Each average divides the total just above by monthCount; for example, a
						// total of 240 over 12 months gives 20.
						summary.addEscapedFormula(summaryColumnIndex, cellRef + '/' + String.valueOf(monthCount));
					}
					summaryColumnIndex++;
				}
			}
		} else {
			// Any other column gets an empty cell in the default format.
			final Cell cell = row.addCell(columnIndex);
			cell.style = sheet.defaultFormat();
		}
	}


	/**
	 * Builds parts that each start with ", ": first a new-pioneer note when the pioneer report is
	 * not -1 and no time was reported, then the record's own notes. For example, report 0 with 0
	 * hours, 0 minutes and notes "late" gives ", " + the new-pioneer title + ", late".
	 */
	private String textPioneer(int fldReport, int fldHours, int fldMinutes, int fldNotes, Cursor cursor) {
		int pioneerReport = cursor.getInt(fldReport);
		int hours = cursor.getInt(fldHours);
		int minutes = cursor.getInt(fldMinutes);
		String notes = cursor.getString(fldNotes);
		final StringBuilder sb = new StringBuilder();
		if (pioneerReport != -1 && hours * 60 + minutes == 0) {
			sb.append(", ");
			sb.append(activity.getString(R.string.title_pioneer_new));
		}
		if (!StringUtils.isEmpty(notes)) {
			sb.append(", ");
			sb.append(notes);
		}
		return sb.toString();
	}

	private boolean splitServiceYear(SheetInfo sheet, Cursor cursor, RowBuilder row) {
		// Splitting applies only after prepareCell has found records from more than one service
		// year.
		if (lastYearKey != -1) {
			// The last record has no next record to compare with, so no split happens there.
			if (!cursor.isLast()) {
				// peek at the next record: a new service year closes the current block
				cursor.moveToNext();
				final int year = cursor.getInt(cursor.getColumnIndex("Year"));
				final int month = cursor.getInt(cursor.getColumnIndex("Month"));
				// Months 8 and above belong to the service year named by their own year, and
				// earlier months belong to the year before; month 9 of year Y gives Y, and month 7
				// gives Y - 1.
				final int yearKey = month >= 8 ? year : year - 1;
				if (lastYearKey != yearKey) {
					lastYearKey = month < 8 ? year - 1 : year;
					RowBuilder summary = sheet.getOrAddRow(row.rowNumber + 1);
					int summaryColumnIndex = 0;
					for (ColumnDef column : columns.list) {
						// fillCell only looks up column indices on the cursor, so it does not
						// matter that the cursor is on the next record here.
						fillCell(sheet, cursor, column.dataColumn, summaryColumnIndex, summary);
						summaryColumnIndex++;
					}
					// Leaves room for the averages row under the totals and one blank row before
					// the new header.
					row = sheet.getOrAddRow(summary.rowNumber + 3);
					int headerColumnIndex = 0;
					for (ColumnDef column : columns.list) {
						Cell cell = row.addText(headerColumnIndex, column.title);
						cell.style = sheet.headerStyle();
						// For the first column, prepareCell labels the header with the new service
						// year, taken from the record the cursor now points to.
						prepareCell(sheet, cursor, column.dataColumn, cell, row);
						headerColumnIndex++;
					}
					// The new block starts under its header with no months counted.
					blockStartRow = row.rowNumber + 1;
					monthCount = 0;
				}
				// Moves back so the caller's iteration continues from the same record.
				cursor.moveToPrevious();
			}
		}
		return true;
	}

	@Override
	public final void prepareCell(SheetInfo sheet, Cursor cursor, int dataColumn, Cell cell, RowBuilder row) {
		if (cell.column == 0) {
			final int fldYear = cursor.getColumnIndex("Year");
			final int fldMonth = cursor.getColumnIndex("Month");
			final DateValue firstDay = new DateValue(cursor.getInt(fldYear), cursor.getInt(fldMonth), 1);
			// data spanning several service years is split into blocks
			if (cursor.isFirst()) {
				cursor.moveToLast();
				final int year = cursor.getInt(fldYear);
				final int month = cursor.getInt(fldMonth);
				final int yearKey = month >= 8 ? year : year - 1;
				if (firstDay.serviceYear() != yearKey)
					lastYearKey = firstDay.serviceYear();
				cursor.moveToFirst();
			}
			// The header's first cell shows the service year only when splitting is on.
			if (lastYearKey > 0)
				cell.setText(firstDay.serviceYearText());

			// These styles are rebuilt each time column 0 is prepared and must exist before
			// handleCell or fillCell use them. decimalStyle and boldStyle use "0.00", and
			// hoursStyle and minutesStyle use "[h]:mm"; totalStyle and minutesStyle start from new
			// default formats rather than copies.
			decimalStyle = sheet.copyFormat(sheet.defaultFormat());
			decimalStyle.numberFormat = sheet.addNumberFormat("0.00");
			XlsxWorkbook workbook = sheet.workbook;

			totalStyle = workbook.addDefaultCellXf();
			totalStyle.numberFormat = decimalStyle.numberFormat;

			hoursStyle = sheet.copyFormat(sheet.defaultFormat());
			hoursStyle.numberFormat = sheet.addNumberFormat("[h]:mm");
			minutesStyle = workbook.addDefaultCellXf();
			minutesStyle.numberFormat = hoursStyle.numberFormat;

			boldStyle = workbook.addDefaultCellXf();
			boldStyle.font = workbook.getBoldFont();
			boldStyle.numberFormat = decimalStyle.numberFormat;
		}
	}
}
