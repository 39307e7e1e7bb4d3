package app.sheet;

import app.ref.CellArea;

/// Cell range.
public final class Range {

	public final CellArea value;

	/**
	 * Rows come before columns, in the order CellArea takes them.
	 */
	public Range(int startRow, int endRow, int startColumn, int endColumn) {
		value = new CellArea(startRow, endRow, startColumn, endColumn);
	}

	/// Parses a new Range from the given text.
	public Range(String range) {
		value = new CellArea(range);
	}
}
