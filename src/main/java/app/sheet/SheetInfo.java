package app.sheet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import holder.ItemList;
import keys.KeyUtils;
import xml.XmlWriter;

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
    public final ItemList<SheetView> sheetViews = new ItemList<>(15);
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


    public final void write (XmlWriter xml) {

        xml.startRoot("worksheet");
        xml.beginAttributes();
        xml.rawAttribute("xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        xml.rawAttribute("xmlns:r",
                "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        xml.closeStartTag(true);
        xml.beginContent();

        for (String part : PART_ORDER) {
            switch (part) {
                case "sheetViews":
                    if (sheetViews.items.size() > 0) {
                        xml.startGroup("sheetViews");
                        for (SheetView view : sheetViews.items)
                            view.write(xml);
                        xml.endGroup(true);
                    }
                    break;
                case "sheetFormatPr":
                    sheetFormat.write(xml);
                    break;
                case "cols":
                    if (columns.size() > 0) {
                        xml.startGroup("cols");
                        for (ColumnInfo column : columns)
                            column.write(xml);
                        xml.endGroup(true);
                    }
                    break;
                case "sheetData":
                    writeRows(xml);
                    break;
                case "mergeCells":
                    if (mergeCells != null && mergeCells.size() > 0) {
                        xml.startElement("mergeCells");
                        xml.numberAttribute(mergeCells.size(), "count");
                        for (Range range : mergeCells)
                            xml.addValueElement("mergeCell", "ref", range.value.asText());
                        xml.endElement(true);
                    }
                    break;
                case "hyperlinks":
                    if (hyperlinks != null && hyperlinks.size() > 0) {
                        xml.startGroup("hyperlinks");
                        for (Hyperlink link : hyperlinks) {
                            xml.startEntry("hyperlink");
                            xml.attribute("ref", link.reference.asText());
                            if (link.relationshipId.length() > 0)
                                xml.attribute("r:id", link.relationshipId);
                            xml.endEntry();
                        }
                        xml.endGroup(true);
                    }
                    break;
                case "printOptions":
                    if (printOptions != null)
                        writePrintOptions(xml);
                    break;
                case "pageMargins":
                    xml.startTag("pageMargins");
                    xml.floatAttr("left", pageMargins.left);
                    xml.floatAttr("right", pageMargins.right);
                    xml.floatAttr("top", pageMargins.top);
                    xml.floatAttr("bottom", pageMargins.bottom);
                    xml.floatAttr("header", pageMargins.header);
                    xml.floatAttr("footer", pageMargins.footer);
                    xml.endTag();
                    break;
                case "pageSetup":
                    if (pageSetup != null)
                        writePageSetup(xml);
                    break;
                case "drawing":
                    if (drawingId != null && drawingId.length() > 0) {
                        xml.startTag("drawing");
                        xml.attribute("r:id", drawingId);
                        xml.endTag();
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
                        element.write(xml);
        }
        xml.endGroup(true);
    }


    private void writeRows (XmlWriter xml) {

        xml.startGroup("sheetData");
        for (RowBuilder row : rows) {
            xml.startElement("row");
            xml.intAttr(row.rowNumber, "r");
            if (row.spans != null)
                xml.strAttr("spans", row.spans);
            if (row.style != null)
                xml.intAttr(row.style.id, "s");
            if (row.customFormat != -1)
                xml.intAttr(row.customFormat, "customFormat");
            if (row.height != -1)
                xml.floatAttr("ht", row.height);
            if (row.hidden != -1)
                xml.intAttr(row.hidden, "hidden");
            if (row.customHeight != -1)
                xml.intAttr(row.customHeight, "customHeight");
            if (row.outlineLevel != -1)
                xml.intAttr(row.outlineLevel, "outlineLevel");
            if (row.collapsed != -1)
                xml.intAttr(row.collapsed, "collapsed");
            if (row.thickTop != -1)
                xml.intAttr(row.thickTop, "thickTop");
            if (row.thickBottom != -1)
                xml.intAttr(row.thickBottom, "thickBot");
            if (row.phonetic != -1)
                xml.intAttr(row.phonetic, "ph");
            xml.beginChildren(false);

            // Cells are in column order. Of the cells at one column, the first in the list is the
            // one findCell gives, and only that one is written.
            int lastColumn = -1;
            for (Cell cell : (ArrayList<Cell>) row.cells) {
                if (cell.column == lastColumn)
                    continue;
                lastColumn = cell.column;
                writeCell(xml, row, cell);
            }
            xml.endElement(true);
        }
        xml.endGroup(true);
    }


    /**
     * Value types: 1 str, 2 s (the index of a shared string), 3 inlineStr, 4 n (no t attribute),
     * 5 b, 6 d and 7 e. A cell without a value has no t attribute and no v element.
     */
    private void writeCell (XmlWriter xml, RowBuilder row, Cell cell) {

        xml.startElement("c");
        xml.strAttr("r", reference(cell.column, row.rowNumber));
        if (cell.style != null)
            xml.intAttr(cell.style.id, "s");
        Object value = cell.value;
        if (value != null && cell.valueType >= 1 && cell.valueType <= VALUE_TYPES.length)
            xml.strAttr("t", VALUE_TYPES[cell.valueType - 1]);
        if (cell.cellMetadata != -1)
            xml.intAttr(cell.cellMetadata, "cm");
        if (cell.valueMetadata != -1)
            xml.intAttr(cell.valueMetadata, "vm");
        if (cell.showPhonetic != -1)
            xml.intAttr(cell.showPhonetic, "ph");
        xml.beginChildren(false);

        if (cell.formula != null)
            writeFormula(xml, cell.formula);

        if (value instanceof RichText) {
            // An inline string read from a file is one run holding a t element, and is written
            // back the same way.
            ArrayList<TextRun> runs = (ArrayList<TextRun>) ((RichText) value).runs;
            xml.startGroup("is");
            for (TextRun run : runs) {
                if (runs.size() > 1)
                    run.write(xml);
                else if (run.text != null)
                    run.text.write(xml);
            }
            xml.endElement(false);
        } else if (value != null) {
            String text;
            if (value instanceof Boolean)
                text = (Boolean) value ? "1" : "0";
            else if (value instanceof Date)
                text = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT)
                        .format((Date) value);
            else
                text = String.valueOf(value);
            xml.startElement("v");
            xml.text(text);
            xml.endElement(false);
        }
        xml.endElement(false);
    }


    /**
     * The formula's text is held escaped, and is written as it is.
     */
    private static void writeFormula (XmlWriter xml, CellFormula formula) {

        xml.startElement("f");
        if (formula.type != null)
            xml.strAttr("t", formula.type);
        if (formula.aca != -1)
            xml.intAttr(formula.aca, "aca");
        if (formula.ref != null)
            xml.strAttr("ref", formula.ref);
        if (formula.dt2D != -1)
            xml.intAttr(formula.dt2D, "dt2D");
        if (formula.del1 != -1)
            xml.intAttr(formula.del1, "del1");
        if (formula.del2 != -1)
            xml.intAttr(formula.del2, "del2");
        if (formula.r1 != null)
            xml.strAttr("r1", formula.r1);
        if (formula.r2 != null)
            xml.strAttr("r2", formula.r2);
        if (formula.ca != -1)
            xml.intAttr(formula.ca, "ca");
        if (formula.sharedIndex != -1)
            xml.intAttr(formula.sharedIndex, "si");
        if (formula.bx != -1)
            xml.intAttr(formula.bx, "bx");
        xml.beginChildren(false);
        xml.rawText((String) formula.text);
        xml.endElement(false);
    }


    private void writePrintOptions (XmlWriter xml) {

        xml.startTag("printOptions");
        if (printOptions.level != -1)
            xml.intAttr(printOptions.level, "gridLines");
        if (printOptions.firstYearColumn != -1)
            xml.intAttr(printOptions.firstYearColumn, "gridLinesSet");
        if (printOptions.secondYearColumn != -1)
            xml.intAttr(printOptions.secondYearColumn, "headings");
        if (printOptions.startYear != -1)
            xml.intAttr(printOptions.startYear, "horizontalCentered");
        if (printOptions.reserved != -1)
            xml.intAttr(printOptions.reserved, "verticalCentered");
        xml.endTag();
    }


    /**
     * Each field goes back to the attribute readSheet reads into it. Orientation
     * codes 1, 2 and 3 are default, portrait and landscape.
     */
    private void writePageSetup (XmlWriter xml) {

        xml.startTag("pageSetup");
        if (pageSetup.paperSize != -1)
            xml.intAttr(pageSetup.paperSize, "paperSize");
        if (pageSetup.scale != -1)
            xml.intAttr(pageSetup.scale, "scale");
        if (pageSetup.firstPageNumber != -1)
            xml.intAttr(pageSetup.firstPageNumber, "firstPageNumber");
        if (pageSetup.fitWidth != -1)
            xml.intAttr(pageSetup.fitWidth, "fitToWidth");
        if (pageSetup.fitHeight != -1)
            xml.intAttr(pageSetup.fitHeight, "fitToHeight");
        if (pageSetup.pageOrder != null)
            xml.strAttr("pageOrder", pageSetup.pageOrder);
        if (pageSetup.orientation >= 1 && pageSetup.orientation <= 3)
            xml.strAttr("orientation",
                    new String[] { "default", "portrait", "landscape" }[pageSetup.orientation - 1]);
        if (pageSetup.usePrinterDefaults != -1)
            xml.intAttr(pageSetup.usePrinterDefaults, "usePrinterDefaults");
        if (pageSetup.blackAndWhite != -1)
            xml.intAttr(pageSetup.blackAndWhite, "blackAndWhite");
        if (pageSetup.draft != -1)
            xml.intAttr(pageSetup.draft, "draft");
        if (pageSetup.cellComments != null)
            xml.strAttr("cellComments", pageSetup.cellComments);
        if (pageSetup.useFirstPageNumber != -1)
            xml.intAttr(pageSetup.useFirstPageNumber, "useFirstPageNumber");
        if (pageSetup.errors != null)
            xml.strAttr("errors", pageSetup.errors);
        if (pageSetup.horizontalDpi != -1)
            xml.intAttr(pageSetup.horizontalDpi, "horizontalDpi");
        if (pageSetup.verticalDpi != -1)
            xml.intAttr(pageSetup.verticalDpi, "verticalDpi");
        if (pageSetup.copies != -1)
            xml.intAttr(pageSetup.copies, "copies");
        xml.endTag();
    }


    /**
     * The row of that number (as getOrAddRow: an empty one when the sheet has none).
     */
    public final RowBuilder getRow (int rowNumber) {
        return getOrAddRow(rowNumber);
    }
}
