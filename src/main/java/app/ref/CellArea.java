package app.ref;

import java.util.Locale;

import app.sheet.ColumnInfo;

/**
 * A cell or a block of cells. Rows count from 1, as in "A1", and columns from 0, so "B2:D5" has
 * startRow 2, endRow 5, startColumn 1 and endColumn 3. A reference without digits (a whole
 * column) has rows 0, and one without letters (a whole row) has columns -1.
 */
public final class CellArea {

	public final int startRow;
	public final int endRow;
	public final int startColumn;
	public final int endColumn;

	/**
	 * Rows come before columns.
	 */
	public CellArea(int startRow, int endRow, int startColumn, int endColumn) {
		this.startRow = startRow;
		this.endRow = endRow;
		this.startColumn = startColumn;
		this.endColumn = endColumn;
	}

	/**
	 * Parses "B2", "B2:D5" or "$B$2:$D$5". A single cell starts and ends on itself.
	 */
	public CellArea(String reference) {
		String text = reference.toUpperCase(Locale.ROOT);
		int colon = text.indexOf(':');
		String first = colon < 0 ? text : text.substring(0, colon);
		String last = colon < 0 ? text : text.substring(colon + 1);
		startRow = rowOf(first);
		startColumn = columnOf(first);
		endRow = rowOf(last);
		endColumn = columnOf(last);
	}

	/**
	 * The reference text: "B2" for a single cell, "B2:D5" for a block.
	 */
	public String asText() {
		String first = cellText(startColumn, startRow);
		if (startRow == endRow && startColumn == endColumn) {
			return first;
		}
		return first + ":" + cellText(endColumn, endRow);
	}

	private static int rowOf(String cell) {
		int row = 0;
		for (int i = 0; i < cell.length(); i++) {
			char c = cell.charAt(i);
			if (c >= '0' && c <= '9') {
				row = row * 10 + (c - '0');
			}
		}
		return row;
	}

	// Letters count in base 26 with A as 1, so the 0-based column is one less.
	private static int columnOf(String cell) {
		int column = 0;
		for (int i = 0; i < cell.length(); i++) {
			char c = cell.charAt(i);
			if (c >= 'A' && c <= 'Z') {
				column = column * 26 + (c - 'A' + 1);
			}
		}
		return column - 1;
	}

	private static String cellText(int column, int row) {
		String letters = column < 0 ? "" : ColumnInfo.columnLetter(column);
		return row > 0 ? letters + row : letters;
	}
}
