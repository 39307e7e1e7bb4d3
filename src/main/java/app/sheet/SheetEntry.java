package app.sheet;

/**
 * A sheet element of the workbook part: the sheet's name and its sheetId.
 */
public final class SheetEntry {

	public String name;
	public int sheetId;
}
