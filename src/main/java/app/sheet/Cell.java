package app.sheet;

import java.util.ArrayList;

import lookup.SharedStringLookup;

/// A cell, belonging to a xlsx spreadsheet.
public final class Cell {

	public final SheetInfo sheet;

	public final int column;
	public final int row;

	// The cm, vm and ph attributes of the c element, -1 when absent
	public int cellMetadata = -1;
	public int valueMetadata = -1;
	public int showPhonetic = -1;

	// Text, shared string index, rich text, number, boolean or date, depending on valueType
	public Object value;

	// Format of the text
	public CellFormat style;

	public int valueType;

	// Formula, or null
	public CellFormula formula;

	// Creates an empty Cell
	public Cell(SheetInfo sheetInfo, int column, int row) {
		this.sheet = sheetInfo;
		this.column = column;
		this.row = row;
		// Type 4 is the same type addNumber assigns.
		valueType = 4;
	}

	/// Set this Cell to use the given formatting.
	public final void setStyle(CellFormat style) {
		this.style = style;
	}

	/// Sets the contents of the Cell to the given text.
	public final void setText(String text) {
		// Create the entry in SharedStrings.
		if (text != null && !text.isEmpty()) {
			// Return the value's index in SharedStrings
			Integer i = null;
			SharedStringLookup stringLookup = sheet.workbook.sharedStrings;
			// Counts every reference, repeats included; items keeps each distinct text once.
			stringLookup.count++;
			ArrayList<SharedString> strings = stringLookup.items;

			// Linear search, so each call scans every shared string. The text is kept as it is
			// and escaped when it is written.
			for (SharedString shared : strings) {
				if (shared.text != null && text.equals(shared.text.text)) {
					i = shared.id;
					break;
				}
			}

			if (i == null) {
				// Append the new string to the list
				i = strings.size();
				SharedString sharedString = new SharedString(i, text);
				strings.add(sharedString);
			}
			this.value = i;
		} else {
			// Null or empty text leaves no value, yet the type still becomes 2.
			value = null;
		}
		valueType = 2;
	}
}
