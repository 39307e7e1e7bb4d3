/*
 * Holds a cell formula together with the attributes of its f element, using -1 or null for absent
 * values. The String constructor stores the escaped formula text and sets the position and size
 * fields to -1. The int constructor instead sets columnIndex and a DateValue, and leaves the other
 * position fields at 0.
 */
package app.sheet;

import app.ui.DateValue;

public final class CellFormula {

	public Object date;
	public Object formula;
	public Object value;
	// Escaped formula text
	public Object text;

	public int columnIndex;
	public int rowIndex;
	public int format;
	public int span;
	public int style;
	public int width;
	public int height;

	public Object cachedValue;

	// Attributes of the f element, -1 or null when absent
	public String type;
	public String ref;
	public String r1;
	public String r2;
	public int aca = -1;
	public int bx = -1;
	public int ca = -1;
	public int del1 = -1;
	public int del2 = -1;
	public int dt2D = -1;
	public int sharedIndex = -1;

	public CellFormula(String value) {
		columnIndex = -1;
		rowIndex = -1;
		format = -1;
		span = -1;
		style = -1;
		width = -1;
		height = -1;
		text = value;
	}

	public CellFormula(int index) {
		cachedValue = null;
		text = null;
		columnIndex = index;
		// For example, index 2 gives DateValue(3, 7, 31).
		date = new DateValue(index + 1, 7, 31);
	}
}
