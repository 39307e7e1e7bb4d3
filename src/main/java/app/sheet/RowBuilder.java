/*
 * Builds one spreadsheet row. Cells are added by column to a list kept sorted by column, then
 * filled with numbers, shared-string text or escaped formulas. They are later read back by column
 * as an int, a String or a Date. Each reader picks its conversion from the ordinal of the cell's
 * valueType, and falls back to a default when the cell is missing or its value is null. Number
 * formatting reuses one DecimalFormat cached on the workbook.
 */
package app.sheet;

import app.util.EnumUnboxing;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lookup.SharedStringLookup;

public final class RowBuilder {

    public final SheetInfo sheet;
    public final ArrayList cells = new ArrayList();

    public CellFormat style;
    /**
     * When set, cellStyle is copied onto every cell added after it.
     */
    public CellFormat cellStyle;
    public String spans;

    /**
     * Row attributes use -1 for unset, and height uses -1.0.
     */
    public int customFormat = -1;
    public int hidden = -1;
    public int outlineLevel = -1;
    public int collapsed = -1;
    public float height = -1.0F;
    public int customHeight = -1;
    public int phonetic = -1;
    public int thickBottom = -1;
    public int thickTop = -1;
    public int rowNumber;

    public RowBuilder(SheetInfo sheet, int rowNumber) {
        this.sheet = sheet;
        this.rowNumber = rowNumber;
    }

    /**
     * Adds a cell at the column, stored in Cell.column, keeping the list sorted by that field and
     * applying the row's cell style if set.
     */
    public final Cell addCell(int column) {
        Cell cell = new Cell(sheet, column, rowNumber);
        CellFormat cellStyle = this.cellStyle;
        if (cellStyle != null) {
            cell.style = cellStyle;
        }

        // Keep the cells sorted by index
        ArrayList list = cells;
        // Appending is the common case: the cell goes at the end when the list is empty or the
        // last cell lies left of column. Otherwise the loop walks back to the last cell left of
        // column. With columns 1, 3, 5 and a new 3, the loop stops at index 0 and inserts at 1,
        // giving 1, 3 (new), 3, 5.
        int i = list.size();
        if (i != 0 && ((Cell) list.get(i - 1)).column >= column) {
            for (i = list.size() - 2;
                    i >= 0 && ((Cell) list.get(i)).column >= column;
                 i--);
            // Lands before every cell at a column >= column, so a repeated index shadows the older
            // cell in findCell.
            list.add(i + 1, cell);
            return cell;
        }

        list.add(cell);
        return cell;
    }

    public final Cell addNumber(int column, double number) {
        Cell cell = addCell(column);
        // Stored boxed as a Double, with valueType 4, the same value the Cell constructor sets.
        cell.value = number;
        cell.valueType = 4;
        return cell;
    }

    public final Cell addInteger(int column, int value) {
        Cell cell = addCell(column);
        cell.value = value;
        cell.valueType = 4;
        return cell;
    }

    public final Cell addText(int column, String text) {
        Cell cell = addCell(column);
        cell.setText(text);
        return cell;
    }

    public final Cell addEscapedFormula(int column, String formula) {
        Cell cell = addCell(column);

        // Strips one leading '=' and XML-escapes five characters; null stays null. Example: =A1<B1
        // becomes A1&lt;B1.
        if (formula != null) {
            if (formula.startsWith("=")) {
                formula = formula.substring(1);
            }

            formula = formula.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("'", "&apos;").replace("\"", "&quot;");
        }

        // Only the formula is set; value and valueType keep the new cell's defaults.
        cell.formula = new CellFormula(formula);
        return cell;
    }

    public final Cell addSum(int column, int top, int bottom) {
        // For top 2 and bottom 5 this builds SUM(X2:X5), where X is columnLetter(column).
        // addEscapedFormula keeps that text unchanged, since it has no leading '=' and no
        // character that needs escaping.
        String topCell = ColumnInfo.columnLetter(column) + top;
        String bottomCell = ColumnInfo.columnLetter(column) + bottom;

        if (bottomCell != null) {
            topCell = topCell.concat(":").concat(bottomCell);
        }

        return addEscapedFormula(column, "SUM(" + topCell + ")");
    }

    public final void setExtraHeight(float delta) {
        // The height is the sheet's default row height plus delta; customHeight = 1 marks it as
        // set.
        height = sheet.sheetFormat.defaultRowHeight + delta;
        customHeight = 1;
    }

    public final Cell findCell(int column) {
        // A linear scan that returns the first cell at column, or null.
        for (Cell cell : (ArrayList<Cell>) cells) {
            if (cell.column == column) {
                return cell;
            }
        }
        return null;
    }

    public final String getCellRef(int column) {
        return ColumnInfo.columnLetter(column) + rowNumber;
    }

    public final int getInt(int col, int defaultValue) {
        Cell cell = findCell(col);
        if (cell == null || cell.value == null) {
            return defaultValue;
        }

        int valueType = cell.valueType;
        String string = null;
        // The case is picked by the ordinal of valueType. Ordinals 0, 1 and 2 give text from a
        // String, a shared-string index or RichText, which is then parsed as a decimal int.
        // Ordinal 3 truncates a Double toward zero, so 7.9 gives 7. Ordinal 4 maps a Boolean to 1
        // or 0.
        switch (EnumUnboxing.ordinal(valueType)) {
            case 0:
                string = (String) cell.value;
                break;
            case 1:
                string = SharedStringLookup.getString(sheet.workbook.sharedStrings,
                        (Integer) cell.value);
                break;
            case 2:
                string = RichText.toPlainText(((RichText) cell.value).runs);
                break;
            case 3:
                if (cell.value instanceof Integer) {
                    return (Integer) cell.value;
                }
                return (int) (double) (Double) cell.value;
            case 4:
                return (Boolean) cell.value ? 1 : 0;
            case 5:
                // seconds since 1970: milliseconds overflow an int
                return (int) (((Date) cell.value).getTime() / 1000);
        }

        if (string == null) {
            return defaultValue;
        }

        // Text that is not a plain int, such as 3.5, yields defaultValue instead of throwing.
        try {
            return Integer.parseInt(string);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    public final String getString(int col) {
        Cell cell = findCell(col);
        if (cell == null || cell.value == null) {
            // Missing cells and null values read as an empty string rather than null.
            return "";
        }

        int valueType = cell.valueType;
        switch (EnumUnboxing.ordinal(valueType)) {
            case 1:
                return SharedStringLookup.getString(sheet.workbook.sharedStrings,
                        (Integer) cell.value);
            case 2:
                return RichText.toPlainText(((RichText) cell.value).runs);
            case 3:
                if (cell.value instanceof Integer) {
                    Object value = cell.value;
                    return String.valueOf(value);
                }

                // The first non-Integer numeric read builds the workbook's DecimalFormat, and
                // later reads reuse it. It uses no grouping and at most four fraction digits, so
                // 1234.56789 prints as 1234.5679 and 2.0 prints as 2.
                XlsxWorkbook workbook = sheet.workbook;
                if (workbook.decimalFormat == null) {
                    workbook.decimalFormat = new DecimalFormat("#");
                    sheet.workbook.decimalFormat.setMaximumFractionDigits(4);
                    sheet.workbook.decimalFormat.setGroupingUsed(false);
                }

                DecimalFormat decimalFormat = sheet.workbook.decimalFormat;
                Object value = cell.value;
                return decimalFormat.format(value);
            case 4:
                return (Boolean) cell.value ? "1" : "0";
            case 5:
                Date date = (Date) cell.value;
                // A new formatter is made on each call; it formats to minute precision with a
                // literal Z suffix.
                return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'").format(date);
            case 0:
            default:
                return (String) cell.value;
        }
    }

    public final Date getDate(int col) {
        Cell cell = findCell(col);
        // Anything other than a present ordinal-5 value gives new Date(0), the epoch, rather than
        // null.
        if (cell == null || cell.value == null || EnumUnboxing.ordinal(cell.valueType) != 5) {
            return new Date(0);
        }

        return (Date) cell.value;
    }
}
