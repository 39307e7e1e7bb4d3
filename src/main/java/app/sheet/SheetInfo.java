package app.sheet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import holder.AttendanceHolder;
import keys.KeyUtils;
import xml.HtmlBuilder;

/**
 * One worksheet of a workbook: its rows and cells, columns, merged cells, views and print
 * settings, and the children read from a file that it does not model (extraElements). Rows are
 * numbered from 1 and columns from 0. write gives the sheet's part,
 * xl/worksheets/sheet{index}.xml.
 */
public final class SheetInfo {

    /**
     * The worksheet's children in the order the format requires. write follows it, and each
     * element kept in extraElements goes back in its own place.
     */
    private static final String[] PART_ORDER = { "sheetPr", "dimension", "sheetViews",
            "sheetFormatPr", "cols", "sheetData", "sheetCalcPr", "sheetProtection",
            "protectedRanges", "scenarios", "autoFilter", "sortState", "dataConsolidate",
            "customSheetViews", "mergeCells", "phoneticPr", "conditionalFormatting",
            "dataValidations", "hyperlinks", "printOptions", "pageMargins", "pageSetup",
            "headerFooter", "rowBreaks", "colBreaks", "customProperties", "cellWatches",
            "ignoredErrors", "smartTags", "drawing", "legacyDrawing", "legacyDrawingHF",
            "drawingHF", "picture", "oleObjects", "controls", "webPublishItems", "tableParts",
            "extLst" };

    /**
     * The t attribute of each value type, from 1; numbers (4) have none.
     */
    private static final String[] VALUE_TYPES = { "str", "s", "inlineStr", null, "b", "d", "e" };

    public final XlsxWorkbook workbook;

    /**
     * One-based. It names the part and is written as the sheet's sheetId.
     */
    public final int index;

    public String name;

    /**
     * The id of the sheet in the workbook's relationships, which give rId1 and rId2 to the shared
     * strings and the styles: sheet 1 is rId3.
     */
    public final String relationshipId;

    /**
     * The id, in relationships, of the sheet's drawing; null when it has none.
     */
    public String drawingId;
    public ArrayList<Relationship> relationships;

    /**
     * Sorted by row number.
     */
    public final ArrayList<RowBuilder> rows = new ArrayList<>();

    /**
     * Sorted by their first column.
     */
    public final ArrayList<ColumnInfo> columns = new ArrayList<>();

    public final SheetFormat sheetFormat = new SheetFormat();
    public final AttendanceHolder<SheetView> sheetViews = new AttendanceHolder<>(15);
    public final PageMargins pageMargins = new PageMargins();

    /**
     * printOptions: level, firstYearColumn, secondYearColumn, startYear and reserved hold
     * gridLines, gridLinesSet, headings, horizontalCentered and verticalCentered.
     */
    public SchoolYearCalendar printOptions;
    public PageSetup pageSetup;
    public ArrayList<Range> mergeCells;
    public ArrayList<Hyperlink> hyperlinks;
    public ArrayList<XmlElement> extraElements;

    private CellFormat totalsFormat;
    private CellFormat headerFormat;


    public SheetInfo (XlsxWorkbook tempWorkbook, int tempIndex) {

        workbook = tempWorkbook;
        index = tempIndex;
        name = "Sheet" + tempIndex;
        relationshipId = KeyUtils.makeKey(tempIndex + 2, "rId");
    }


    /**
     * The row with this number, added in its place when the sheet has none yet.
     */
    public final RowBuilder getOrAddRow (int rowNumber) {

        int position = rows.size();
        // rows are mostly added at the end, so the search starts there
        while (position > 0 && rows.get(position - 1).rowNumber >= rowNumber) {
            position--;
            if (rows.get(position).rowNumber == rowNumber)
                return rows.get(position);
        }
        RowBuilder row = new RowBuilder(this, rowNumber);
        rows.add(position, row);
        return row;
    }


    /**
     * A column of the given width, in characters, at the 0-based index.
     */
    public final ColumnInfo addColumn (float width, int index) {

        ColumnInfo column = new ColumnInfo(index, width);
        int position = columns.size();
        while (position > 0 && columns.get(position - 1).min > column.min)
            position--;
        columns.add(position, column);
        return column;
    }


    /**
     * Merges the block from (firstColumn, firstRow) to (lastColumn, lastRow).
     */
    public final void mergeCells (int firstColumn, int firstRow, int lastColumn, int lastRow) {

        if (mergeCells == null)
            mergeCells = new ArrayList<>();
        mergeCells.add(new Range(firstRow, lastRow, firstColumn, lastColumn));
    }


    /**
     * The style of totals rows, made on first use: the bold font on a grey fill. The title cells
     * of a report share its fill.
     */
    public final CellFormat defaultFormat () {

        if (totalsFormat == null) {
            totalsFormat = workbook.addCellXf(workbook.getBoldFont());
            totalsFormat.fill = workbook.addSolidFill("#D9D9D9");
        }
        return totalsFormat;
    }


    /**
     * The style of header cells, made on first use: the totals style centred both ways, wrapped,
     * with a thin line below.
     */
    public final CellFormat headerStyle () {

        if (headerFormat == null) {
            headerFormat = copyFormat(defaultFormat());
            headerFormat.border = workbook.addBorder();
            headerFormat.border.bottom.style = 3;
            headerFormat.alignment = new CellAlignment(3, null);
            headerFormat.alignment.vertical = 4;
            headerFormat.alignment.wrapText = 1;
        }
        return headerFormat;
    }


    /**
     * A new xf with the workbook's default font, fill and border.
     */
    public final CellFormat createFormat () {

        return workbook.addDefaultCellXf();
    }


    /**
     * A new xf with the same parts as the given one. The parts are shared, not copied.
     */
    public final CellFormat copyFormat (CellFormat format) {

        CellFormat copy = new CellFormat(workbook.cellXfs.size(), format.font, format.fill,
                format.border);
        copy.alignment = format.alignment;
        copy.protection = format.protection;
        copy.parentFormat = format.parentFormat;
        copy.numberFormat = format.numberFormat;
        copy.applyAlignment = format.applyAlignment;
        copy.applyBorder = format.applyBorder;
        copy.applyFill = format.applyFill;
        copy.applyFont = format.applyFont;
        copy.applyNumberFormat = format.applyNumberFormat;
        copy.applyProtection = format.applyProtection;
        copy.pivotButton = format.pivotButton;
        copy.quotePrefix = format.quotePrefix;
        workbook.cellXfs.add(copy);
        return copy;
    }


    /**
     * The workbook's number format with this code, added after the highest id (164 at least)
     * when it has none.
     */
    public final NumberFormat addNumberFormat (String code) {

        int lastId = 163;
        for (NumberFormat format : workbook.numFmts) {
            if (code.equals(format.formatCode))
                return format;
            lastId = Math.max(lastId, format.id);
        }
        NumberFormat format = new NumberFormat(lastId + 1 - 164, code);
        workbook.numFmts.add(format);
        return format;
    }


    /**
     * The reference of a cell: column 2 of row 5 is "C5".
     */
    public static String reference (int column, int row) {

        return ColumnInfo.columnLetter(column) + row;
    }


    /**
     * The reference of a cell in a column given by its letters: row 5 of "D" is "D5".
     */
    public static String referenceInColumn (int row, String column) {

        return column + row;
    }


    public final void write (HtmlBuilder string) {

        string.startRoot("worksheet");
        string.beginAttributes();
        string.rawAttribute("xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        string.rawAttribute("xmlns:r",
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        string.closeStartTag(true);
        string.beginContent();

        for (String part : PART_ORDER) {
            switch (part) {
                case "sheetViews":
                    if (sheetViews.items.size() > 0) {
                        string.startGroup("sheetViews");
                        for (SheetView view : sheetViews.items)
                            view.write(string);
                        string.endGroup(true);
                    }
                    break;
                case "sheetFormatPr":
                    sheetFormat.write(string);
                    break;
                case "cols":
                    if (columns.size() > 0) {
                        string.startGroup("cols");
                        for (ColumnInfo column : columns)
                            column.write(string);
                        string.endGroup(true);
                    }
                    break;
                case "sheetData":
                    writeRows(string);
                    break;
                case "mergeCells":
                    if (mergeCells != null && mergeCells.size() > 0) {
                        string.startElement("mergeCells");
                        string.numberAttribute(mergeCells.size(), "count");
                        for (Range range : mergeCells)
                            string.addValueElement("mergeCell", "ref", range.value.asText());
                        string.endElement(true);
                    }
                    break;
                case "hyperlinks":
                    if (hyperlinks != null && hyperlinks.size() > 0) {
                        string.startGroup("hyperlinks");
                        for (Hyperlink link : hyperlinks) {
                            string.startEntry("hyperlink");
                            string.attribute("ref", link.reference.asText());
                            if (link.relationshipId.length() > 0)
                                string.attribute("r:id", link.relationshipId);
                            string.endEntry();
                        }
                        string.endGroup(true);
                    }
                    break;
                case "printOptions":
                    if (printOptions != null)
                        writePrintOptions(string);
                    break;
                case "pageMargins":
                    string.startTag("pageMargins");
                    string.floatAttr("left", pageMargins.left);
                    string.floatAttr("right", pageMargins.right);
                    string.floatAttr("top", pageMargins.top);
                    string.floatAttr("bottom", pageMargins.bottom);
                    string.floatAttr("header", pageMargins.header);
                    string.floatAttr("footer", pageMargins.footer);
                    string.endTag();
                    break;
                case "pageSetup":
                    if (pageSetup != null)
                        writePageSetup(string);
                    break;
                case "drawing":
                    if (drawingId != null && drawingId.length() > 0) {
                        string.startTag("drawing");
                        string.attribute("r:id", drawingId);
                        string.endTag();
                    }
                    break;
                default:
                    break;
            }

            // Elements kept from a file go back in their own place. One with a name the format
            // does not list here is left out.
            if (extraElements != null)
                for (XmlElement element : extraElements)
                    if (element.name.equals(part))
                        element.write(string);
        }
        string.endGroup(true);
    }


    private void writeRows (HtmlBuilder string) {

        string.startGroup("sheetData");
        for (RowBuilder row : rows) {
            string.startElement("row");
            string.intAttr(row.rowNumber, "r");
            if (row.spans != null)
                string.strAttr("spans", row.spans);
            if (row.style != null)
                string.intAttr(row.style.id, "s");
            if (row.customFormat != -1)
                string.intAttr(row.customFormat, "customFormat");
            if (row.height != -1)
                string.floatAttr("ht", row.height);
            if (row.hidden != -1)
                string.intAttr(row.hidden, "hidden");
            if (row.customHeight != -1)
                string.intAttr(row.customHeight, "customHeight");
            if (row.outlineLevel != -1)
                string.intAttr(row.outlineLevel, "outlineLevel");
            if (row.collapsed != -1)
                string.intAttr(row.collapsed, "collapsed");
            if (row.thickTop != -1)
                string.intAttr(row.thickTop, "thickTop");
            if (row.thickBottom != -1)
                string.intAttr(row.thickBottom, "thickBot");
            if (row.phonetic != -1)
                string.intAttr(row.phonetic, "ph");
            string.beginChildren(false);

            // Cells are in column order. Of the cells at one column, the first in the list is the
            // one findCell gives, and only that one is written.
            int lastColumn = -1;
            for (Cell cell : (ArrayList<Cell>) row.cells) {
                if (cell.column == lastColumn)
                    continue;
                lastColumn = cell.column;
                writeCell(string, row, cell);
            }
            string.endElement(true);
        }
        string.endGroup(true);
    }


    /**
     * Value types: 1 str, 2 s (the index of a shared string), 3 inlineStr, 4 n (no t attribute),
     * 5 b, 6 d and 7 e. A cell without a value has no t attribute and no v element.
     */
    private void writeCell (HtmlBuilder string, RowBuilder row, Cell cell) {

        string.startElement("c");
        string.strAttr("r", reference(cell.column, row.rowNumber));
        if (cell.style != null)
            string.intAttr(cell.style.id, "s");
        Object value = cell.value;
        if (value != null && cell.valueType >= 1 && cell.valueType <= VALUE_TYPES.length)
            string.strAttr("t", VALUE_TYPES[cell.valueType - 1]);
        if (cell.cellMetadata != -1)
            string.intAttr(cell.cellMetadata, "cm");
        if (cell.valueMetadata != -1)
            string.intAttr(cell.valueMetadata, "vm");
        if (cell.showPhonetic != -1)
            string.intAttr(cell.showPhonetic, "ph");
        string.beginChildren(false);

        if (cell.formula != null)
            writeFormula(string, cell.formula);

        if (value instanceof RichText) {
            // An inline string read from a file is one run holding a t element, and is written
            // back the same way.
            ArrayList<TextRun> runs = (ArrayList<TextRun>) ((RichText) value).runs;
            string.startGroup("is");
            for (TextRun run : runs) {
                if (runs.size() > 1)
                    run.write(string);
                else if (run.text != null)
                    run.text.write(string);
            }
            string.endElement(false);
        } else if (value != null) {
            String text;
            if (value instanceof Boolean)
                text = (Boolean) value ? "1" : "0";
            else if (value instanceof Date)
                text = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)
                        .format((Date) value);
            else
                text = String.valueOf(value);
            string.startElement("v");
            string.text(text);
            string.endElement(false);
        }
        string.endElement(false);
    }


    /**
     * The formula's text is held escaped, and is written as it is.
     */
    private static void writeFormula (HtmlBuilder string, CellFormula formula) {

        string.startElement("f");
        if (formula.type != null)
            string.strAttr("t", formula.type);
        if (formula.aca != -1)
            string.intAttr(formula.aca, "aca");
        if (formula.ref != null)
            string.strAttr("ref", formula.ref);
        if (formula.dt2D != -1)
            string.intAttr(formula.dt2D, "dt2D");
        if (formula.del1 != -1)
            string.intAttr(formula.del1, "del1");
        if (formula.del2 != -1)
            string.intAttr(formula.del2, "del2");
        if (formula.r1 != null)
            string.strAttr("r1", formula.r1);
        if (formula.r2 != null)
            string.strAttr("r2", formula.r2);
        if (formula.ca != -1)
            string.intAttr(formula.ca, "ca");
        if (formula.sharedIndex != -1)
            string.intAttr(formula.sharedIndex, "si");
        if (formula.bx != -1)
            string.intAttr(formula.bx, "bx");
        string.beginChildren(false);
        string.rawText((String) formula.text);
        string.endElement(false);
    }


    private void writePrintOptions (HtmlBuilder string) {

        string.startTag("printOptions");
        if (printOptions.level != -1)
            string.intAttr(printOptions.level, "gridLines");
        if (printOptions.firstYearColumn != -1)
            string.intAttr(printOptions.firstYearColumn, "gridLinesSet");
        if (printOptions.secondYearColumn != -1)
            string.intAttr(printOptions.secondYearColumn, "headings");
        if (printOptions.startYear != -1)
            string.intAttr(printOptions.startYear, "horizontalCentered");
        if (printOptions.reserved != -1)
            string.intAttr(printOptions.reserved, "verticalCentered");
        string.endTag();
    }


    /**
     * Each field goes back to the attribute readSheet reads into it. Orientation
     * codes 1, 2 and 3 are default, portrait and landscape.
     */
    private void writePageSetup (HtmlBuilder string) {

        string.startTag("pageSetup");
        if (pageSetup.paperSize != -1)
            string.intAttr(pageSetup.paperSize, "paperSize");
        if (pageSetup.scale != -1)
            string.intAttr(pageSetup.scale, "scale");
        if (pageSetup.firstPageNumber != -1)
            string.intAttr(pageSetup.firstPageNumber, "firstPageNumber");
        if (pageSetup.fitWidth != -1)
            string.intAttr(pageSetup.fitWidth, "fitToWidth");
        if (pageSetup.fitHeight != -1)
            string.intAttr(pageSetup.fitHeight, "fitToHeight");
        if (pageSetup.pageOrder != null)
            string.strAttr("pageOrder", pageSetup.pageOrder);
        if (pageSetup.orientation >= 1 && pageSetup.orientation <= 3)
            string.strAttr("orientation",
                    new String[] { "default", "portrait", "landscape" }[pageSetup.orientation - 1]);
        if (pageSetup.usePrinterDefaults != -1)
            string.intAttr(pageSetup.usePrinterDefaults, "usePrinterDefaults");
        if (pageSetup.blackAndWhite != -1)
            string.intAttr(pageSetup.blackAndWhite, "blackAndWhite");
        if (pageSetup.draft != -1)
            string.intAttr(pageSetup.draft, "draft");
        if (pageSetup.cellComments != null)
            string.strAttr("cellComments", pageSetup.cellComments);
        if (pageSetup.useFirstPageNumber != -1)
            string.intAttr(pageSetup.useFirstPageNumber, "useFirstPageNumber");
        if (pageSetup.errors != null)
            string.strAttr("errors", pageSetup.errors);
        if (pageSetup.horizontalDpi != -1)
            string.intAttr(pageSetup.horizontalDpi, "horizontalDpi");
        if (pageSetup.verticalDpi != -1)
            string.intAttr(pageSetup.verticalDpi, "verticalDpi");
        if (pageSetup.copies != -1)
            string.intAttr(pageSetup.copies, "copies");
        string.endTag();
    }


    /**
     * The row of that number (as getOrAddRow: an empty one when the sheet has none).
     */
    public final RowBuilder getRow (int rowNumber) {
        return getOrAddRow(rowNumber);
    }
}
