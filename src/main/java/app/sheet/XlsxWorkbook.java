/*
 * Loads an XLSX package into an in-memory model and writes it back as a new package. readZip walks
 * ZIP entries in stored order, passing workbook, style, shared-string, sheet, drawing and
 * relationship parts to pull-parser routines and keeping media as raw bytes. Most style objects
 * sit in lists where position equals id, and cross-part references resolve by id against what was
 * read so far, an unmatched id giving a detached object that keeps the number. Element parsers end
 * on the closing tag they started on, keeping callers' loops aligned. writeWorkbook rebuilds every
 * part in a memory buffer, then copies it out.
 */
package app.sheet;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.util.EnumUnboxing;

import app.db.OrderBy;
import app.text.StringUtils;
import holder.ItemList;
import app.loader.SharedLoaderFactory;
import lookup.SharedStringLookup;
import palette.ColorPalette;
import palette.IndexedColors;
import pattern.PatternFill;
import text.PlainText;
import xml.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A cell format refers to its font, fill and border by id. Those ids are found by searching the
 * workbook's lists for an entry with the same id, so list order and ids must stay in step. readZip
 * empties the style, drawing and media lists before it reads a file, but it leaves the worksheet
 * list alone. Reading into an instance that already holds sheets therefore appends the new sheets
 * after the old ones.
 */
public final class XlsxWorkbook {
    /**
     * Sheets are kept in the order they were added or read. Each SheetInfo's index gives its part
     * name, xl/worksheets/sheet<index>.xml, both when reading and when writing, so two sheets with
     * the same index would write to the same entry.
     */
    public final ArrayList<SheetInfo> worksheets = new ArrayList<>();
    /**
     * The list is created on the first media entry read and stays null until then. writeWorkbook
     * skips it while it is null and otherwise writes each blob back under xl/media/ with its
     * stored name.
     */
    public ArrayList<EmbeddedBlob> mediaFiles;
    /**
     * The list is created lazily by addDrawing. A drawing's part name comes from its number, not
     * from its position in this list, and sheets reach a drawing through that number.
     */
    public ArrayList<Drawing> drawings;
    /**
     * readSharedStrings replaces this table as a whole. writeWorkbook takes the count attribute
     * from the table's stored count and takes uniqueCount from the number of items it holds.
     */
    public SharedStringLookup sharedStrings;
    
    /**
     * These lists mirror the sections of xl/styles.xml and are written back in the order given
     * here. In each list except numFmts, an entry's position is the id that other entries use to
     * refer to it, such as fontId, fillId, borderId or xfId. Removing or reordering an entry
     * therefore shifts every reference that comes after it.
     */
    public final ArrayList<FontStyle> fonts = new ArrayList<>();
    public final ArrayList<CellFormat> cellStyleXfs = new ArrayList<>();
    public final ArrayList<CellFormat> cellXfs = new ArrayList<>();
    public final ArrayList<CellStyle> cellStyles = new ArrayList<>();
    /**
     * These are the differential formats that table style elements refer to by dxfId. Their font,
     * fill and border parts carry id -1 because they are not entered into the main style lists.
     */
    public final ArrayList<StyleBundle> dxfs = new ArrayList<>();
    public final ArrayList<CellFill> fills = new ArrayList<>();
    public final ArrayList<CellBorder> borders = new ArrayList<>();
    /**
     * Custom number formats are keyed by the numFmtId attribute, not by their list position.
     * readStyles merges repeated ids into one entry.
     */
    public final ArrayList<NumberFormat> numFmts = new ArrayList<>();

    /**
     * After readZip these four fields point at entry 0 of their lists. When the file had no
     * entries of that kind, they keep the objects built by the constructor, and readZip puts those
     * objects back into the empty list.
     */
    public FontStyle defaultFont;
    public CellFill defaultFill;
    public CellFormat defaultCellXf;
    public CellBorder defaultBorder;
    public DecimalFormat decimalFormat = null;
    /**
     * These are the sheet entries from xl/workbook.xml, each holding a sheetId and a name. The
     * field is null until readWorkbook runs; readSheet then uses it to name sheets whose parts are
     * read later.
     */
    public ArrayList<SheetEntry> sheets;
    /**
     * OrderBy is reused as the table-style holder. Its column field holds defaultPivotStyle, its
     * direction field holds defaultTableStyle, and its terms list holds the TableStyle entries.
     */
    public OrderBy tableStyles;
    /**
     * The palette is set only when styles.xml contains a colors element. writeWorkbook writes a
     * colors section only when this field is non-null.
     */
    public ColorPalette colorPalette;
    public CellFormat percentStyle;
    public CellFormat currencyStyle;
    public CellFormat textStyle;
    public CellFormat dateStyle;
    /**
     * getBoldFont fills this field once and returns the cached font on every later call, so
     * repeated calls do not add more fonts.
     */
    public FontStyle boldFont;

    /**
     * The constructor seeds each style list with what a minimal styles part needs. It adds one
     * font, two fills, one border, one cell format, one style format and the Normal cell style,
     * which points at xfId 0. readZip clears these lists but keeps the default fields, and puts
     * those objects back only into lists that the file left empty.
     */
    public XlsxWorkbook() {
        // The font's id is the list size taken before it is appended, so this first font gets id
        // 0. Every add method in the class follows the same pattern to keep each id equal to its
        // position.
        defaultFont = new FontStyle(fonts.size());
        fonts.add(defaultFont);
        defaultFont.size = 10;
        defaultFont.color = new Color(2, null);
        defaultFont.name = "Arial";
        defaultFont.family = 2;
        defaultFont.scheme = "minor";

        // The first fill becomes defaultFill. The second fill takes id 1 and is not kept in any
        // field, so the next addFill or addSolidFill on a new workbook returns a fill with id 2.
        defaultFill = addFill(new PatternFill(1));
        addFill(new PatternFill(2));

        defaultBorder = addBorder();
        // addDefaultCellXf reads defaultFont, defaultFill and defaultBorder, so it has to run
        // after all three are assigned. Called any earlier, the cell format would hold nulls for
        // the fields not yet set.
        defaultCellXf = addDefaultCellXf();
        // The single style format, entry 0 of cellStyleXfs, uses the same defaults. The Normal
        // style below reaches it through xfId 0.
        cellStyleXfs.add(new CellFormat(0, defaultFont, defaultFill, defaultBorder));

        CellStyle normal = new CellStyle();
        normal.xfId = 0;
        normal.name = "Normal";
        normal.builtinId = 0;
        cellStyles.add(normal);
        // A shared-string table exists from construction on, so writeWorkbook can run on a
        // workbook that never read a file without meeting a null table.
        sharedStrings = new SharedStringLookup(2);
    }

    /**
     * The new border's id is its position in borders, so a cell format can refer to it by borderId
     * as soon as this method returns.
     */
    public CellBorder addBorder() {
        CellBorder border = new CellBorder(borders.size());
        borders.add(border);
        return border;
    }

    /**
     * Drawing numbers start at 1, because the number is the list size plus one. The first call on
     * an empty list gives number 1 and the third gives 3. This number names the drawingN.xml part,
     * and readZip overwrites it with the number taken from the file name.
     */
    public Drawing addDrawing() {
        if (drawings == null) {
            drawings = new ArrayList<>();
        }
        Drawing drawing = new Drawing(drawings.size() + 1);
        drawings.add(drawing);
        return drawing;
    }

    /**
     * The pattern is wrapped in a CellFill whose id is the list size before appending. On a new
     * workbook, whose constructor added two fills, the first call returns id 2.
     */
    public CellFill addFill(PatternFill fill) {
        CellFill result = new CellFill(fills.size(), fill);
        fills.add(result);
        return result;
    }

    /**
     * The rgb string becomes the foreground of a new pattern fill, which is then registered
     * through addFill. Each call appends a new fill, even when the same rgb was used before.
     */
    public CellFill addSolidFill(String rgb) {
        Color color = new Color(rgb);
        PatternFill fill = new PatternFill(3);
        fill.foreground = color;
        return addFill(fill);
    }

    /**
     * The method appends a field-by-field copy of defaultFont under the next free id, so callers
     * can change the copy without touching font 0. The color is assigned by reference, so both
     * fonts share the same Color object.
     */
    public FontStyle copyDefaultFont() {
        FontStyle defaultFont = this.defaultFont;
        FontStyle font = new FontStyle(fonts.size());
        font.color = defaultFont.color;
        font.size = defaultFont.size;
        font.name = defaultFont.name;
        font.family = defaultFont.family;
        font.scheme = defaultFont.scheme;
        font.strike = defaultFont.strike;
        font.charset = defaultFont.charset;
        font.condense = defaultFont.condense;
        font.extend = defaultFont.extend;
        font.vertAlign = defaultFont.vertAlign;
        font.bold = defaultFont.bold;
        font.italic = defaultFont.italic;
        font.underline = defaultFont.underline;
        font.outline = defaultFont.outline;
        font.shadow = defaultFont.shadow;
        fonts.add(font);
        return font;
    }

    /**
     * The new cell format uses the current default font, fill and border. After readZip these are
     * entry 0 of their lists, or the constructor's objects when the file had none of that kind.
     */
    public CellFormat addDefaultCellXf() {
        CellFormat format = new CellFormat(cellXfs.size(), defaultFont, defaultFill, defaultBorder);
        cellXfs.add(format);
        return format;
    }

    /**
     * The given font is paired with the default fill and default border. The returned format's id
     * is its position in cellXfs, and that id is the number that rows, columns and cells store in
     * their s attribute.
     */
    public CellFormat addCellXf(FontStyle font) {
        CellFormat format = new CellFormat(cellXfs.size(), font, defaultFill, defaultBorder);
        cellXfs.add(format);
        return format;
    }

    /**
     * Sheet indexes start at 1 because the index is the list size plus one, so the first sheet
     * becomes sheet1.xml. The SheetInfo also receives this workbook, which writeWorkbook later
     * uses to reach the shared drawings list.
     */
    public SheetInfo addSheet() {
        SheetInfo sheet = new SheetInfo(this, worksheets.size() + 1);
        worksheets.add(sheet);
        return sheet;
    }

    /**
     * A null or empty name leaves in place whatever name the SheetInfo constructor gave the sheet.
     */
    public SheetInfo addNamedSheet(String name) {
        SheetInfo sheet = addSheet();
        if (name != null && name.length() > 0) {
            sheet.name = name;
        }
        return sheet;
    }

    /**
     * The method updates format in place, and a missing numFmtId or formatCode keeps the value the
     * object already had. The element has to be empty: nextTag moves from the start tag straight
     * to the end tag. XmlPullParser.nextTag throws if it meets non-whitespace text in between, and
     * a child start tag would leave the caller's loop out of step.
     */
    public static void parseNumFmt(XmlPullParser parser, String tag, NumberFormat format) throws IOException,
            XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        format.id = getIntAttr(parser, "numFmtId", format.id);
        String code = parser.getAttributeValue(null, "formatCode");
        if (code == null) {
            code = format.formatCode;
        }
        format.formatCode = code;
        parser.nextTag();
    }

    /**
     * A missing hidden attribute gives -1, while a missing locked attribute keeps CellProtection's
     * own default. Both attributes accept 0 and 1 as well as false and true, because they are read
     * through getIntAttr.
     */
    public static CellProtection parseProtection(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        CellProtection protection = new CellProtection();
        protection.hidden = getIntAttr(parser, "hidden", -1);
        protection.locked = getIntAttr(parser, "locked", protection.locked);
        parser.nextTag();
        return protection;
    }

    /**
     * Every Relationship child of the root is appended to items, and entries already in the list
     * stay. Other children are skipped whole. A missing Id, Type, Target or TargetMode is stored
     * as an empty string, so no field of a Relationship read here is null.
     */
    public static void readRelationships(ZipInputStream stream, ArrayList<Relationship> items)
            throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlWriter.createParser(stream);
        parser.require(XmlPullParser.START_TAG, null, "Relationships");
        // The loop stops at the first end tag that next() returns at this level, which is
        // </Relationships>. skipElement and the nextTag call below each end on the end tag of
        // their own child, so those end tags never reach this test.
        while (parser.next() != XmlPullParser.END_TAG) {
            String item;
            // Whitespace and text between elements are passed over here, and only start tags reach
            // the switch.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            item = parser.getName();
            switch (item) {
            case "Relationship":
                break;
            default:
                skipElement(parser);
                continue;
            }
            parser.require(XmlPullParser.START_TAG, null, "Relationship");
            String id = parser.getAttributeValue(null, "Id");
            if (id == null) {
                id = "";
            }
            String type = parser.getAttributeValue(null, "Type");
            if (type == null) {
                type = "";
            }
            String target = parser.getAttributeValue(null, "Target");
            if (target == null) {
                target = "";
            }
            String mode = parser.getAttributeValue(null, "TargetMode");
            if (mode == null) {
                mode = "";
            }
            // Relationship elements are empty, so nextTag lands on their end tag and the loop's
            // next call to next() moves past it.
            parser.nextTag();
            items.add(new Relationship(id, type, target, mode));
        }
    }

    /**
     * The method reads one run container, either an r element or the is element of an inline
     * string, into a TextRun. Properties inside rPr set the formatting fields. A t child, whether
     * it sits directly in the container or inside rPr, becomes the run text, and a later t
     * replaces an earlier one. The method ends on the container's end tag, which the final require
     * checks.
     */
    public static TextRun parseRichText(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        TextRun target = new TextRun();
        parser.require(XmlPullParser.START_TAG, null, tag);
        while (parser.next() != XmlPullParser.END_TAG) {
            String name;
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            name = parser.getName();
            switch (name) {
            // A t child breaks out of the switch and is read as text by the lines after it. rPr
            // and unknown children use continue instead, so they never reach those text lines.
            case "t":
                break;
            case "rPr":
                parser.require(XmlPullParser.START_TAG, null, name);
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String value = parser.getName();
                    switch (value) {
                    // A vertAlign element without a val attribute stores an empty string, not
                    // null.
                    case "vertAlign":
                        String variant = parser.getAttributeValue(null, "val");
                        if (variant == null) {
                            variant = "";
                        }
                        target.vertAlign = variant;
                        parser.nextTag();
                        break;
                    // This rule holds for every flag property here. An element present without val
                    // means true. With val, only 1 or true count as true, so val="0", val="false"
                    // and even val="TRUE" all give false.
                    case "extend":
                        String extend = parser.getAttributeValue(null, "val");
                        boolean extendFlag;
                        if (extend != null) {
                            extendFlag = parseBool(extend);
                        } else {
                            extendFlag = true;
                        }
                        target.extend = extendFlag;
                        parser.nextTag();
                        break;
                    case "family":
                        target.family = getIntAttr(parser, "val", target.family);
                        parser.nextTag();
                        break;
                    case "outline":
                        String outline = parser.getAttributeValue(null, "val");
                        boolean outlineFlag;
                        if (outline != null) {
                            outlineFlag = parseBool(outline);
                        } else {
                            outlineFlag = true;
                        }
                        target.outline = outlineFlag;
                        parser.nextTag();
                        break;
                    // A scheme without val keeps the scheme the run already had, whereas vertAlign
                    // without val becomes an empty string.
                    case "scheme":
                        String text = target.scheme;
                        String scheme = parser.getAttributeValue(null, "val");
                        if (scheme != null) {
                            text = scheme;
                        }
                        target.scheme = text;
                        parser.nextTag();
                        break;
                    case "shadow":
                        String shadow = parser.getAttributeValue(null, "val");
                        boolean shadowFlag;
                        if (shadow != null) {
                            shadowFlag = parseBool(shadow);
                        } else {
                            shadowFlag = true;
                        }
                        target.shadow = shadowFlag;
                        parser.nextTag();
                        break;
                    case "strike":
                        String strike = parser.getAttributeValue(null, "val");
                        boolean strikeFlag;
                        if (strike != null) {
                            strikeFlag = parseBool(strike);
                        } else {
                            strikeFlag = true;
                        }
                        target.strike = strikeFlag;
                        parser.nextTag();
                        break;
                    case "condense":
                        String condense = parser.getAttributeValue(null, "val");
                        boolean condenseFlag;
                        if (condense != null) {
                            condenseFlag = parseBool(condense);
                        } else {
                            condenseFlag = true;
                        }
                        target.condense = condenseFlag;
                        parser.nextTag();
                        break;
                    case "b":
                        String bold = parser.getAttributeValue(null, "val");
                        boolean boldFlag;
                        if (bold != null) {
                            boldFlag = parseBool(bold);
                        } else {
                            boldFlag = true;
                        }
                        target.bold = boldFlag;
                        parser.nextTag();
                        break;
                    case "i":
                        String italic = parser.getAttributeValue(null, "val");
                        boolean italicFlag;
                        if (italic != null) {
                            italicFlag = parseBool(italic);
                        } else {
                            italicFlag = true;
                        }
                        target.italic = italicFlag;
                        parser.nextTag();
                        break;
                    case "t":
                        PlainText runText = parseSharedText(parser, value);
                        target.text = runText;
                        break;
                    // Underline is read with parseUnderline, not parseBool, so a style name such
                    // as double or singleAccounting counts as underlined.
                    case "u":
                        String underline = parser.getAttributeValue(null, "val");
                        boolean underlineFlag;
                        if (underline != null) {
                            underlineFlag = parseUnderline(underline);
                        } else {
                            underlineFlag = true;
                        }
                        target.underline = underlineFlag;
                        parser.nextTag();
                        break;
                    // Fractional sizes such as val="10.5" are kept as floats. A missing or
                    // unreadable val keeps the run's previous size.
                    case "sz":
                        target.size = getFloatAttr(parser, "val", target.size);
                        parser.nextTag();
                        break;
                    // parseColor reads the whole color element, including its end tag, so no
                    // nextTag follows here as it does in the other cases.
                    case "color":
                        Color runColor = parseColor(parser, value);
                        target.color = runColor;
                        break;
                    case "rFont":
                        String rFont = target.fontName;
                        String fontName = parser.getAttributeValue(null, "val");
                        if (fontName != null) {
                            rFont = fontName;
                        }
                        target.fontName = rFont;
                        parser.nextTag();
                        break;
                    case "charset":
                        target.charset = getIntAttr(parser, "val", target.charset);
                        parser.nextTag();
                        break;
                    default:
                        skipElement(parser);
                    }
                }
                // When the property loop ends, the parser must sit on </rPr>. The continue then
                // resumes the outer loop without touching the run text.
                parser.require(XmlPullParser.END_TAG, null, name);
                continue;
            default:
                skipElement(parser);
                continue;
            }
            PlainText runText = parseSharedText(parser, name);
            target.text = runText;
        }
        parser.require(XmlPullParser.END_TAG, null, tag);
        return target;
    }

    /**
     * The method returns the element's text and leaves the parser on the element's end tag. For an
     * empty element such as <t/>, the first next() already returns the end tag, so the result is
     * "" and no nextTag is needed. An element holding a child tag instead of text is also returned
     * as "", with the parser left on that child's start tag.
     */
    public static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String text = "";
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText();
            parser.nextTag();
        }
        return text;
    }

    /**
     * The xml:space attribute is looked up by its literal prefixed name with no namespace. Only
     * the exact value preserve sets the flag; any other value leaves PlainText's default in place.
     */
    public static PlainText parseSharedText(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        PlainText plainText = new PlainText();
        String attr = parser.getAttributeValue(null, "xml:space");
        if (attr == null) {
            attr = "";
        }
        if (attr.equals("preserve")) {
            plainText.preserve = true;
        }
        plainText.text = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, tag);
        return plainText;
    }

    /**
     * The method skips the current element and everything inside it by counting depth. It leaves
     * the parser on the matching end tag, so the caller's next() moves on to the following
     * sibling. For <a><b/>x</a>, depth goes 1, then 2 on <b>, 1 on </b>, stays 1 on the text and
     * reaches 0 on </a>. Called on anything but a start tag, it throws IllegalStateException.
     */
    public static void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        parser.getName();
        int depth = 1;
        while (depth != 0) {
            int next = parser.next();
            switch (next) {
                case XmlPullParser.START_TAG:
                    depth++;
                    parser.getName();
                    int count = parser.getAttributeCount();
                    for (int i = 0; i < count; i++) {
                        parser.getAttributeName(i);
                        parser.getAttributeValue(i);
                    }
                    break;
                case XmlPullParser.TEXT:
                    parser.getText();
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    parser.getName();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null argument is ignored, and any Throwable that close throws, Errors included, is caught
     * and dropped. A close inside a finally block therefore never replaces an exception that is
     * already propagating.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable e) {
        }
    }

    /**
     * The fallback is returned when the attribute is missing, empty or cannot be parsed.
     * Float.parseFloat trims surrounding whitespace and accepts exponents, so "1e3" gives 1000.0
     * and " 12.5 " gives 12.5, while "abc" gives the fallback.
     */
    public static float getFloatAttr(XmlPullParser parser, String name, float value) {
        String text = parser.getAttributeValue(null, name);
        if (text != null && text.length() > 0) {
            try {
                value = Float.parseFloat(text);
            } catch (Throwable e) {
                return value;
            }
        }
        return value;
    }

    /**
     * An empty, missing or unparsable value returns the fallback and never throws. "12" gives 12.
     * "12.7" goes through Float and the cast truncates it to 12, and "-1.5" gives -1. "1e3" has no
     * '.', fails parseInt and returns the fallback. So does "2147483648", which overflows int.
     * "true" and "false", the other spelling of the format's flags, give 1 and 0.
     */
    public static int getIntAttr(XmlPullParser parser, String name, int fallback) {
        String value = parser.getAttributeValue(null, name);
        if (value != null && value.length() > 0) {
            if (value.equals("true") || value.equals("false")) {
                return parseBool(value) ? 1 : 0;
            }
            try {
                if (value.contains(".")) {
                    return (int) Float.parseFloat(value);
                }
                return Integer.parseInt(value);
            } catch (Throwable ignored) {
            }
        }
        return fallback;
    }

    /**
     * The method reads the number that sits between prefix and the first occurrence of suffix.
     * With name xl/worksheets/sheet12.xml, prefix xl/worksheets/sheet and suffix .xml, it returns
     * 12. A null or empty name, or a suffix that is absent or at position 0, gives -1. Only the
     * prefix's length is used to find the start, and a non-number in that span makes
     * Integer.parseInt throw NumberFormatException.
     */
    public static int parseIndexFromName(String name, String prefix, String suffix) {
        if (name != null) {
            if (name.length() == 0) {
                return -1;
            }
            int end = name.indexOf(suffix);
            if (end > 0) {
                return Integer.parseInt(name.substring(prefix.length(), end));
            }
        }
        return -1;
    }

    /**
     * Only the exact strings 1 and true give true; 0, false, TRUE, yes and every other text give
     * false. The argument must not be null: each caller here either checks for null first or, in
     * getIntAttr, passes a string already known to be true or false.
     */
    public static boolean parseBool(String text) {
        return text.equals("1") || text.equals("true");
    }

    /**
     * An underline's val: a named style (single, double...) underlines; none, 0 and false don't.
     */
    public static boolean parseUnderline(String text) {
        return !text.equals("none") && !text.equals("0") && !text.equals("false");
    }

    /**
     * The alignment attributes are mapped to numeric codes. A missing or unknown horizontal value
     * gives 1, which is kept apart from an explicit general, which gives 2. A missing or unknown
     * vertical value also gives 1. The parser then moves to the element's end tag, so the element
     * has to be empty.
     */
    public static CellAlignment parseAlignment(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        CellAlignment alignment = new CellAlignment();

        // parse horizontal alignment
        String horizontal = parser.getAttributeValue(null, "horizontal");
        // The switch cannot take a null string, so a missing attribute is turned into "" first and
        // then lands in the default case, which gives 1.
        if (horizontal == null) horizontal = "";
        switch (horizontal) {
            case "center":
                alignment.horizontal = 3;
                break;
            case "centerContinuous":
                alignment.horizontal = 8;
                break;
            case "justify":
                alignment.horizontal = 7;
                break;
            case "distributed":
                alignment.horizontal = 9;
                break;
            case "fill":
                alignment.horizontal = 6;
                break;
            case "left":
                alignment.horizontal = 4;
                break;
            case "right":
                alignment.horizontal = 5;
                break;
            case "general":
                alignment.horizontal = 2;
                break;
            default:
                alignment.horizontal = 1;
                break;
        }

        // parse vertical alignment
        String vertical = parser.getAttributeValue(null, "vertical");
        if (vertical == null) vertical = "";
        switch (vertical) {
            case "bottom":
                alignment.vertical = 3;
                break;
            case "distributed":
                alignment.vertical = 6;
                break;
            case "justify":
                alignment.vertical = 5;
                break;
            case "center":
                alignment.vertical = 4;
                break;
            case "top":
                alignment.vertical = 2;
                break;
            default:
                alignment.vertical = 1;
                break;
        }

        // parse reading order
        int readingOrder = getIntAttr(parser, "readingOrder", -1);
        if (readingOrder == 1) {
            alignment.readingOrder = 2;
        } else if (readingOrder == 2) {
            alignment.readingOrder = 3;
        } else if (readingOrder == 0) {
            alignment.readingOrder = 1;
        } else {
            alignment.readingOrder = 0;
        }

        // These numeric fields keep CellAlignment's defaults when their attributes are absent.
        // wrapText and shrinkToFit accept 0 and 1 as well as false and true. A fractional
        // textRotation such as "45.5" is truncated to 45 by getIntAttr.
        alignment.indent = getIntAttr(parser, "indent", alignment.indent);
        alignment.relativeIndent = getIntAttr(parser, "relativeIndent", alignment.relativeIndent);
        alignment.shrinkToFit = getIntAttr(parser, "shrinkToFit", alignment.shrinkToFit);
        alignment.wrapText = getIntAttr(parser, "wrapText", alignment.wrapText);
        alignment.textRotation = getIntAttr(parser, "textRotation", alignment.textRotation);
        alignment.justifyLastLine = getIntAttr(parser, "justifyLastLine", alignment.justifyLastLine);
        parser.nextTag();
        return alignment;
    }

    /**
     * The method fills target in place. It first reads the diagonal and outline flags from
     * attributes, then reads one side for each known child element. Sides that are absent from the
     * XML keep whatever target already held, and a repeated side replaces the earlier one. The
     * loop ends on the border's end tag.
     */
    public static void parseBorder(XmlPullParser parser, String tag, CellBorder target) throws IOException,
            XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        target.diagonalDown = getIntAttr(parser, "diagonalDown", target.diagonalDown);
        target.diagonalUp = getIntAttr(parser, "diagonalUp", target.diagonalUp);
        target.outline = getIntAttr(parser, "outline", target.outline);
        while (parser.next() != XmlPullParser.END_TAG) {
            String name;
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            name = parser.getName();
            switch (name) {
            case "horizontal":
                XmlWriter horizontal = parseBorderSide(parser, name);
                target.horizontal = horizontal;
                break;
            case "vertical":
                XmlWriter vertical = parseBorderSide(parser, name);
                target.vertical = vertical;
                break;
            case "diagonal":
                XmlWriter diagonal = parseBorderSide(parser, name);
                target.diagonal = diagonal;
                break;
            case "top":
                XmlWriter top = parseBorderSide(parser, name);
                target.top = top;
                break;
            case "bottom":
                XmlWriter bottom = parseBorderSide(parser, name);
                target.bottom = bottom;
                break;
            case "right":
                XmlWriter right = parseBorderSide(parser, name);
                target.right = right;
                break;
            case "left":
                XmlWriter left = parseBorderSide(parser, name);
                target.left = left;
                break;
            default:
                skipElement(parser);
                break;
            }
        }
    }

    /**
     * The method returns a side named after tag and takes its style code from the style attribute.
     * Only color children are read; any other child is skipped whole. The loop ends on the side's
     * end tag, so an empty side such as <left/> returns straight away with no color set.
     */
    public static XmlWriter parseBorderSide(XmlPullParser parser, String tag) throws IOException,
            XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        XmlWriter side = new XmlWriter(tag);
        String border = parser.getAttributeValue(null, "style");
        if (border == null) border = "";
        // The code 1 is set before the checks, so any value that none of the branches below
        // matches keeps it. Examples are a missing attribute, which is read as "", and
        // style="Thin" with a capital letter. The named styles map to codes 2 through 15 in the
        // order they are tested.
        side.style = 1;
        if (border.equals("none")) {
            side.style = 2;
        } else if (border.equals("thin")) {
            side.style = 3;
        } else if (border.equals("medium")) {
            side.style = 4;
        } else if (border.equals("thick")) {
            side.style = 5;
        } else if (border.equals("dotted")) {
            side.style = 6;
        } else if (border.equals("hair")) {
            side.style = 7;
        } else if (border.equals("double")) {
            side.style = 8;
        } else if (border.equals("dashDot")) {
            side.style = 9;
        } else if (border.equals("dashDotDot")) {
            side.style = 10;
        } else if (border.equals("dashed")) {
            side.style = 11;
        } else if (border.equals("mediumDashDot")) {
            side.style = 12;
        } else if (border.equals("mediumDashDotDot")) {
            side.style = 13;
        } else if (border.equals("mediumDashed")) {
            side.style = 14;
        } else if (border.equals("slantDashDot")) {
            side.style = 15;
        }

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("color")) {
                side.color = parseColor(parser, name);
            } else {
                skipElement(parser);
            }
        }
        return side;
    }

    /**
     * One representation is picked in a fixed order of precedence: indexed, then a non-empty rgb,
     * then theme, then a non-zero tint, and finally auto, which is false when absent. Only the
     * first one found is kept, so <color theme="1" tint="0.5"/> yields new Color(1). The finally
     * block moves the parser to the element's end tag on every return path, so the color element
     * must be empty.
     */
    public static Color parseColor(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        Color value;
        try {
            // An indexed attribute of "64" stores index 64. Only a missing or unreadable
            // attribute, which gives the fallback -1, moves on to the rgb test.
            int index = getIntAttr(parser, "indexed", -1);
            if (index != -1) {
                value = new Color();
                value.indexed = index;
                return value;
            }
            String rgb = parser.getAttributeValue(null, "rgb");
            if (rgb == null) {
                rgb = "";
            }
            if (rgb.length() > 0) {
                value = new Color(rgb);
                return value;
            } else {
                int theme = getIntAttr(parser, "theme", -1);
                if (theme != -1) {
                    value = new Color(theme);
                    return value;
                } else {
                    float tint = getFloatAttr(parser, "tint", 0.0f);
                    // In Java, 0.0f compares equal to -0.0f, so this is an ordinary non-zero test.
                    // A missing tint reads as 0.0 through the fallback and falls through to the
                    // auto case.
                    if (tint != -0.0f) {
                        value = new Color(tint);
                        return value;
                    } else {
                        boolean result;
                        String autoStr = parser.getAttributeValue(null, "auto");
                        if (autoStr != null) {
                            result = XlsxWorkbook.parseBool(autoStr);
                        } else {
                            result = false;
                        }
                        value = new Color(result);
                        return value;
                    }
                }
            }
        } finally {
            parser.nextTag();
        }
    }

    /**
     * The method reads a fill's gradientFill and patternFill children into fill. If both children
     * are present, both fields are set. Gradient stops are appended in document order, each with
     * its position and one color; when a stop holds several color elements, the last one wins.
     */
    public static void parseFill(XmlPullParser parser, String tag, CellFill fill) throws IOException,
            XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        while (parser.next() != XmlPullParser.END_TAG) {
            String name;
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            name = parser.getName();
            switch (name) {
            case "gradientFill":
                parser.require(XmlPullParser.START_TAG, null, name);
                GradientFill gradient = new GradientFill();
                // The gradient's edge offsets and degree keep GradientFill's defaults when their
                // attributes are absent. A fractional degree such as "90.5" is truncated to 90 by
                // getIntAttr.
                gradient.top = getFloatAttr(parser, "top", gradient.top);
                gradient.bottom = XlsxWorkbook.getFloatAttr(parser, "bottom", gradient.bottom);
                gradient.left = XlsxWorkbook.getFloatAttr(parser, "left", gradient.left);
                gradient.right = XlsxWorkbook.getFloatAttr(parser, "right", gradient.right);
                gradient.degree = XlsxWorkbook.getIntAttr(parser, "degree", gradient.degree);
                // A missing type stays null, which CellFill.write leaves out.
                gradient.type = parser.getAttributeValue(null, "type");
                while (parser.next() != XmlPullParser.END_TAG) {
                    String stop;
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    stop = parser.getName();
                    switch (stop) {
                    case "stop":
                        parser.require(XmlPullParser.START_TAG, null, stop);
                        GradientStop gradientStop = new GradientStop();
                        gradientStop.position = XlsxWorkbook.getFloatAttr(parser, "position", gradientStop.position);
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                continue;
                            }
                            String color = parser.getName();
                            switch (color) {
                            case "color":
                                Color gradientStopColor = XlsxWorkbook.parseColor(parser, color);
                                gradientStop.color = gradientStopColor;
                                break;
                            default:
                                XlsxWorkbook.skipElement(parser);
                            }
                        }
                        // The stop is added only after its children are read, so the stops list
                        // follows document order even when stops contain unknown children that are
                        // skipped.
                        gradient.stops.add(gradientStop);
                        break;
                    default:
                        XlsxWorkbook.skipElement(parser);
                    }
                }
                fill.gradientFill = gradient;
                break;
            case "patternFill":
                parser.require(XmlPullParser.START_TAG, null, name);
                // A missing patternType keeps whatever value PatternFill(false) gave the pattern
                // field. The background and foreground colors stay unset unless bgColor or fgColor
                // children are present.
                PatternFill pattern = new PatternFill(false);
                String text = (String) pattern.pattern;
                String value = parser.getAttributeValue(null, "patternType");
                if (value != null) {
                    text = value;
                }
                pattern.pattern = text;
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String colorTag = parser.getName();
                    switch (colorTag) {
                    case "bgColor":
                        Color bgcolor = XlsxWorkbook.parseColor(parser, colorTag);
                        pattern.background = bgcolor;
                        break;
                    case "fgColor":
                        Color color = XlsxWorkbook.parseColor(parser, colorTag);
                        pattern.foreground = color;
                        break;
                    default:
                        XlsxWorkbook.skipElement(parser);
                    }
                }
                fill.patternFill = pattern;
                break;
            default:
                XlsxWorkbook.skipElement(parser);
            }
        }
    }

    /**
     * The method reads a font element's children into font, one property per child. name and
     * vertAlign become "" when val is missing, while charset, family, sz and scheme keep the
     * font's earlier values. Flag elements mean true when val is absent, and u is read through
     * parseUnderline. Unknown children are skipped, and the method ends on the font's end tag.
     */
    public static void parseFont(XmlPullParser parser, String tag, FontStyle font) throws IOException,
            XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        while (parser.next() != XmlPullParser.END_TAG) {
            String name;
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            name = parser.getName();
            switch (name) {
            case "name":
                String text = "";
                String val = parser.getAttributeValue(null, "val");
                if (val != null) {
                    text = val;
                }
                font.name = text;
                parser.nextTag();
                break;
            case "charset":
                int charset = XlsxWorkbook.getIntAttr(parser, "val", font.charset);
                font.charset = charset;
                parser.nextTag();
                break;
            case "family":
                int family = XlsxWorkbook.getIntAttr(parser, "val", font.family);
                font.family = family;
                parser.nextTag();
                break;
            case "b":
                String bold = parser.getAttributeValue(null, "val");
                boolean boldFlag;
                if (bold != null) {
                    boldFlag = XlsxWorkbook.parseBool(bold);
                } else {
                    boldFlag = true;
                }
                font.bold = boldFlag;
                parser.nextTag();
                break;
            case "i":
                String italic = parser.getAttributeValue(null, "val");
                boolean italicFlag;
                if (italic != null) {
                    italicFlag = XlsxWorkbook.parseBool(italic);
                } else {
                    italicFlag = true;
                }
                font.italic = italicFlag;
                parser.nextTag();
                break;
            case "strike":
                String strike = parser.getAttributeValue(null, "val");
                boolean strikeFlag;
                if (strike != null) {
                    strikeFlag = XlsxWorkbook.parseBool(strike);
                } else {
                    strikeFlag = true;
                }
                font.strike = strikeFlag;
                parser.nextTag();
                break;
            case "outline":
                String outline = parser.getAttributeValue(null, "val");
                boolean outlineFlag;
                if (outline != null) {
                    outlineFlag = XlsxWorkbook.parseBool(outline);
                } else {
                    outlineFlag = true;
                }
                font.outline = outlineFlag;
                parser.nextTag();
                break;
            case "shadow":
                String shadow = parser.getAttributeValue(null, "val");
                boolean shadowFlag;
                if (shadow != null) {
                    shadowFlag = XlsxWorkbook.parseBool(shadow);
                } else {
                    shadowFlag = true;
                }
                font.shadow = shadowFlag;
                parser.nextTag();
                break;
            case "condense":
                String condense = parser.getAttributeValue(null, "val");
                boolean condenseFlag;
                if (condense != null) {
                    condenseFlag = XlsxWorkbook.parseBool(condense);
                } else {
                    condenseFlag = true;
                }
                font.condense = condenseFlag;
                parser.nextTag();
                break;
            case "extend":
                String extend = parser.getAttributeValue(null, "val");
                boolean extendFlag;
                if (extend != null) {
                    extendFlag = XlsxWorkbook.parseBool(extend);
                } else {
                    extendFlag = true;
                }
                font.extend = extendFlag;
                parser.nextTag();
                break;
            case "color":
                Color color = XlsxWorkbook.parseColor(parser, name);
                font.color = color;
                break;
            case "vertAlign":
                String vertAlign = "";
                String align = parser.getAttributeValue(null, "val");
                if (align != null) {
                    vertAlign = align;
                }
                font.vertAlign = vertAlign;
                parser.nextTag();
                break;
            case "sz":
                float size = XlsxWorkbook.getFloatAttr(parser, "val", font.size);
                font.size = size;
                parser.nextTag();
                break;
            case "scheme":
                String schemeText = font.scheme;
                String scheme = parser.getAttributeValue(null, "val");
                if (scheme != null) {
                    schemeText = scheme;
                }
                font.scheme = schemeText;
                parser.nextTag();
                break;
            case "u":
                String underline = parser.getAttributeValue(null, "val");
                boolean underlineFlag;
                if (underline != null) {
                    underlineFlag = XlsxWorkbook.parseUnderline(underline);
                } else {
                    underlineFlag = true;
                }
                font.underline = underlineFlag;
                parser.nextTag();
                break;
            default:
                XlsxWorkbook.skipElement(parser);
                break;
            }
        }
    }

    /**
     * The first call copies defaultFont into a new entry in fonts and sets bold on that copy.
     * Later calls return the same object. When the call comes after readZip, the copy is taken
     * from the file's font 0.
     */
    public FontStyle getBoldFont() {
        if (boldFont == null) {
            FontStyle baseFont = this.copyDefaultFont();
            boldFont = baseFont;
            baseFont.bold = true;
        }
        return boldFont;
    }

    /**
     * The method resolves the font id held in the attribute named by tag. A missing id gives null.
     * An id found in fonts gives that shared object. Any other id gives a new FontStyle built from
     * the id alone, which is not added to fonts. This happens, for example, when shared strings
     * are read before styles.xml while fonts is still empty.
     */
    public FontStyle getFontRef(XmlPullParser parser, String tag) {
        int fontId = getIntAttr(parser, tag, -1);
        if (fontId == -1) {
            return null;
        }
        for (FontStyle font : fonts) {
            if (font.id == fontId) {
                return font;
            }
        }
        return new FontStyle(fontId);
    }

    /**
     * The shared-string table is replaced with the one in this part. Each si element gets an id
     * equal to its position, which is the index that a shared-string cell's value points to in
     * SpreadsheetML. Plain t text, rich r runs, rPh phonetic runs and phoneticPr properties are
     * kept separately, so writeWorkbook can emit each kind again.
     */
    public void readSharedStrings(ZipInputStream stream) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlWriter.createParser(stream);
        parser.require(XmlPullParser.START_TAG, null, "sst");
        sharedStrings = new SharedStringLookup(2);
        // count is the number of string uses across the workbook, which can be larger than the
        // number of si items. It is kept as read and written back from this field.
        sharedStrings.count = getIntAttr(parser, "count", sharedStrings.count);
        while (true) {
            if (parser.next() == XmlPullParser.END_TAG) {
                break;
            }
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                    case "si":
                        parser.require(XmlPullParser.START_TAG, null, name);
                        // The id is the list size before the item is added, so ids run 0, 1, 2 in
                        // document order. This matches the positions that cells use to refer to
                        // shared strings.
                        SharedString item = new SharedString(sharedStrings.items.size());
                        sharedStrings.items.add(item);
                        while (true) {
                            if (parser.next() == XmlPullParser.END_TAG) {
                                break;
                            }
                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                String itemTag = parser.getName();
                                switch (itemTag) {
                                    case "r":
                                        TextRun run = parseRichText(parser, itemTag);
                                        if (item.runs == null) {
                                            item.runs = new ArrayList<>();
                                        }
                                        item.runs.add(run);
                                        break;
                                    case "rPh":
                                        PhoneticRun phoneticRun = new PhoneticRun();
                                        parser.require(XmlPullParser.START_TAG, null, itemTag);
                                        // When eb or sb is absent it defaults to 0. writeWorkbook
                                        // writes both numbers back for every phonetic run.
                                        phoneticRun.endBase = getIntAttr(parser, "eb", 0);
                                        phoneticRun.startBase = getIntAttr(parser, "sb", 0);
                                        while (true) {
                                            if (parser.next() == XmlPullParser.END_TAG) {
                                                break;
                                            }
                                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                String runTag = parser.getName();
                                                switch (runTag) {
                                                    case "t":
                                                        phoneticRun.text = parseSharedText(parser, runTag);
                                                        break;
                                                    default:
                                                        skipElement(parser);
                                                        break;
                                                }
                                            }
                                        }
                                        parser.require(XmlPullParser.END_TAG, null, itemTag);
                                        if (item.phoneticRuns == null) {
                                            item.phoneticRuns = new ArrayList<>();
                                        }
                                        item.phoneticRuns.add(phoneticRun);
                                        break;
                                    case "t":
                                        PlainText plainText = parseSharedText(parser, itemTag);
                                        item.text = plainText;
                                        break;
                                    case "phoneticPr":
                                        // The phonetic properties reuse PatternFill as a holder.
                                        // Its pattern field gets the font resolved from fontId,
                                        // its background field gets the type string and its
                                        // foreground field gets the alignment string.
                                        // writeWorkbook casts these three fields back in the same
                                        // roles.
                                        PatternFill properties = new PatternFill(false);
                                        parser.require(XmlPullParser.START_TAG, null, itemTag);
                                        // fontId, type and alignment are attributes; a missing one
                                        // stays null and is not written back.
                                        properties.pattern = getFontRef(parser, "fontId");
                                        properties.background = parser.getAttributeValue(null, "type");
                                        properties.foreground = parser.getAttributeValue(null, "alignment");
                                        while (true) {
                                            if (parser.next() == XmlPullParser.END_TAG) {
                                                break;
                                            }
                                            if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                skipElement(parser);
                                            }
                                        }
                                        parser.require(XmlPullParser.END_TAG, null, itemTag);
                                        item.phoneticProperties = properties;
                                        break;
                                    default:
                                        skipElement(parser);
                                        break;
                                }
                            }
                        }
                        break;
                    default:
                        skipElement(parser);
                        break;
                }
            }
        }
    }

    /**
     * The style lists are filled from xl/styles.xml, which readZip has already emptied. Within
     * each section, ids are element positions counted from 0. Cell formats and table style
     * elements look up fonts, fills, borders, numFmts and dxfs among the entries already read. The
     * SpreadsheetML schema places numFmts, fonts, fills, borders, cellStyleXfs, cellXfs,
     * cellStyles and dxfs ahead of tableStyles, which gives that order.
     */
    public void readStyles(ZipInputStream stream) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlWriter.createParser(stream);
        parser.require(XmlPullParser.START_TAG, null, "styleSheet");
        while (parser.next() != XmlPullParser.END_TAG) {
            String tag;
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            tag = parser.getName();
            switch (tag) {
                case "numFmts":
                    parser.require(XmlPullParser.START_TAG, null, tag);

                    // The label lets a repeated numFmtId skip the add below. Two numFmt elements
                    // with id 164 leave a single entry that holds the second formatCode.
                    innerLoop:
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String name = parser.getName();
                        switch (name) {
                            case "numFmt":
                                NumberFormat numFormat = new NumberFormat();
                                parseNumFmt(parser, name, numFormat);
                                for (NumberFormat existing : numFmts) {
                                    if (existing.id == numFormat.id) {
                                        existing.formatCode = numFormat.formatCode;
                                        continue innerLoop;
                                    }
                                }
                                numFmts.add(numFormat);
                                break;
                            default:
                                skipElement(parser);
                                break;
                        }
                    }
                    break;
                case "fonts":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    // fontId counts only font elements, so a foreign element skipped between two
                    // fonts does not shift the ids of the fonts after it.
                    int fontId = 0;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            tag = parser.getName();
                            switch (tag) {
                                case "font":
                                    // The font is added before it is parsed, and its id stays
                                    // equal to its position because the counter and the list grow
                                    // together. This depends on readZip having emptied fonts
                                    // first; on a list that already has entries, ids restart at 0
                                    // while positions do not.
                                    FontStyle font = new FontStyle(fontId);
                                    fonts.add(font);
                                    parseFont(parser, tag, font);
                                    fontId++;
                                    break;
                                default:
                                    skipElement(parser);
                                    break;
                            }
                        }
                    }
                    break;
                case "fills":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    // Fill ids count fill elements from 0 in the same way as font ids, and each
                    // fill is added to the list before its children are parsed.
                    int fillId = 0;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            tag = parser.getName();
                            switch (tag) {
                                case "fill":
                                    CellFill fill = new CellFill(fillId);
                                    fills.add(fill);
                                    parseFill(parser, tag, fill);
                                    fillId++;
                                    break;
                                default:
                                    skipElement(parser);
                                    break;
                            }
                        }
                    }
                    break;
                case "borders":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    // Border ids count border elements from 0, and each border is added before
                    // parseBorder reads its attributes and sides.
                    int borderId = 0;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            tag = parser.getName();
                            switch (tag) {
                                case "border":
                                    CellBorder border = new CellBorder(borderId);
                                    borders.add(border);
                                    parseBorder(parser, tag, border);
                                    borderId++;
                                    break;
                                default:
                                    skipElement(parser);
                                    break;
                            }
                        }
                    }
                    break;
                // cellStyleXfs must be read before cellXfs, so that the xfId links in readCellXf
                // find their parent formats. If the order were reversed, each link would get a
                // detached CellFormat.
                case "cellStyleXfs":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    int cellStyleXfId = 0;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            tag = parser.getName();
                            switch (tag) {
                                case "xf":
                                    CellFormat cellFormat = new CellFormat(cellStyleXfId);
                                    cellStyleXfs.add(cellFormat);
                                    readCellXf(parser, tag, cellFormat);
                                    cellStyleXfId++;
                                    break;
                                default:
                                    skipElement(parser);
                                    break;
                            }
                        }
                    }
                    break;
                case "cellXfs":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    // This section's cellXfId counter starts again at 0, separate from the
                    // cellStyleXfs counter. The ids created here are the numbers that the s
                    // attributes of rows, columns and cells refer to.
                    int cellXfId = 0;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            tag = parser.getName();
                            switch (tag) {
                                case "xf":
                                    CellFormat cellFormat = new CellFormat(cellXfId);
                                    cellXfs.add(cellFormat);
                                    readCellXf(parser, tag, cellFormat);
                                    cellXfId++;
                                    break;
                                default:
                                    skipElement(parser);
                                    break;
                            }
                        }
                    }
                    break;
                // Cell styles have no id of their own. Each one links to a style format through
                // xfId, and they are kept in document order, replacing the constructor's Normal
                // style that readZip cleared.
                case "cellStyles":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            tag = parser.getName();
                            switch (tag) {
                                case "cellStyle":
                                    parser.require(XmlPullParser.START_TAG, null, tag);
                                    CellStyle cellStyle = new CellStyle();
                                    cellStyles.add(cellStyle);
                                    cellStyle.builtinId = getIntAttr(parser, "builtinId", cellStyle.builtinId);
                                    cellStyle.customBuiltin = getIntAttr(parser, "customBuiltin", cellStyle.customBuiltin);
                                    cellStyle.hidden = getIntAttr(parser, "hidden", cellStyle.hidden);
                                    cellStyle.iLevel = getIntAttr(parser, "iLevel", cellStyle.iLevel);
                                    // A missing name keeps CellStyle's default. writeWorkbook
                                    // leaves the name attribute out only when that default is
                                    // null.
                                    String text = cellStyle.name;
                                    String name = parser.getAttributeValue(null, "name");
                                    if (name != null) {
                                        text = name;
                                    }
                                    cellStyle.name = text;
                                    cellStyle.xfId = getIntAttr(parser, "xfId", cellStyle.xfId);
                                    parser.nextTag();
                                    break;
                                default:
                                    skipElement(parser);
                                    break;
                            }
                        }
                    }
                    break;
                // Each dxf's parts are parsed into standalone objects with id -1 and are never
                // entered into the main fonts, fills or borders lists. The dxf ids themselves are
                // positions counted from 0, which is the number that tableStyleElement's dxfId
                // attribute refers to.
                case "dxfs":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    int dxfId = 0;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            String dxfTag = parser.getName();
                            switch (dxfTag) {
                                case "dxf":
                                    StyleBundle dxf = new StyleBundle(dxfId);
                                    dxfs.add(dxf);
                                    parser.require(XmlPullParser.START_TAG, null, dxfTag);
                                    while (parser.next() != XmlPullParser.END_TAG) {
                                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                                            continue;
                                        }
                                        String partTag = parser.getName();
                                        switch (partTag) {
                                            case "font":
                                                FontStyle dxfFont = new FontStyle(-1);
                                                parseFont(parser, partTag, dxfFont);
                                                dxf.font = dxfFont;
                                                break;
                                            case "fill":
                                                CellFill dxfFill = new CellFill(-1);
                                                parseFill(parser, partTag, dxfFill);
                                                dxf.fill = dxfFill;
                                                break;
                                            case "border":
                                                CellBorder dxfBorder = new CellBorder(-1);
                                                parseBorder(parser, partTag, dxfBorder);
                                                dxf.border = dxfBorder;
                                                break;
                                            // A number format inside a dxf stays on that dxf only.
                                            // It is not merged into numFmts, so it never appears
                                            // in the top-level numFmts section.
                                            case "numFmt":
                                                NumberFormat dxfNumFmt = new NumberFormat();
                                                parseNumFmt(parser, partTag, dxfNumFmt);
                                                dxf.numberFormat = dxfNumFmt;
                                                break;
                                            case "alignment":
                                                CellAlignment dxfAlignment = parseAlignment(parser, partTag);
                                                dxf.alignment = dxfAlignment;
                                                break;
                                            case "protection":
                                                CellProtection dxfProtection = parseProtection(parser, partTag);
                                                dxf.protection = dxfProtection;
                                                break;
                                            default:
                                                skipElement(parser);
                                                break;
                                        }
                                    }
                                    dxfId++;
                                    break;
                                default:
                                    skipElement(parser);
                                    break;
                            }
                        }
                    }
                    break;
                // A colors section replaces any palette read earlier. The mruColors and
                // indexedColors lists are each created on their first entry, so an empty colors
                // section leaves both of them null.
                case "colors":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    colorPalette = new ColorPalette(24);

                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String name = parser.getName();
                        switch (name) {
                            case "mruColors":
                                parser.require(XmlPullParser.START_TAG, null, name);
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    String colorTag;
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        continue;
                                    }
                                    colorTag = parser.getName();
                                    switch (colorTag) {
                                        case "color":
                                            ColorPalette colorPalette = this.colorPalette;

                                            Color color = parseColor(parser, colorTag);
                                            if (colorPalette.mruColors == null) {
                                                colorPalette.mruColors = new ItemList(15);
                                            }
                                            // Recent colors are appended in document order as full
                                            // Color objects parsed by parseColor, so indexed, rgb,
                                            // theme, tint or auto forms are all kept as read.
                                            colorPalette.mruColors.items.add(color);
                                            break;
                                        default:
                                            skipElement(parser);
                                            break;
                                    }
                                }
                                break;
                            case "indexedColors":
                                parser.require(XmlPullParser.START_TAG, null, name);
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        continue;
                                    }
                                    String colorTag = parser.getName();
                                    switch (colorTag) {
                                        case "rgbColor":
                                            parser.require(XmlPullParser.START_TAG, null, colorTag);
                                            String rgb = parser.getAttributeValue(null, "rgb");
                                            if (rgb == null) {
                                                rgb = "";
                                            }
                                            // An rgbColor without a usable rgb value is not
                                            // stored. Indexed colors are kept as plain strings,
                                            // and nextTag then moves past the empty element.
                                            if (!rgb.equals("")) {
                                                ColorPalette colorPalette = this.colorPalette;

                                                if (colorPalette.indexedColors == null) {
                                                    colorPalette.indexedColors = new IndexedColors(12);
                                                }
                                                colorPalette.indexedColors.colors.add(rgb);
                                            }
                                            parser.nextTag();
                                            break;
                                        default:
                                            skipElement(parser);
                                            break;
                                    }
                                }
                                break;
                            default:
                                skipElement(parser);
                                break;
                        }
                    }
                    break;
                case "tableStyles":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    // A new OrderBy replaces any earlier table styles. When defaultPivotStyle or
                    // defaultTableStyle is absent, the matching field keeps OrderBy's default.
                    tableStyles = new OrderBy();
                    String text = tableStyles.column;
                    String column = parser.getAttributeValue(null, "defaultPivotStyle");
                    if (column != null) {
                        text = column;
                    }
                    tableStyles.column = text;
                    String direction = tableStyles.direction;
                    String name = parser.getAttributeValue(null, "defaultTableStyle");
                    if (name != null) {
                        direction = name;
                    }
                    tableStyles.direction = direction;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        String styleTag;
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        styleTag = parser.getName();
                        switch (styleTag) {
                            case "tableStyle":
                                parser.require(XmlPullParser.START_TAG, null, styleTag);
                                TableStyle tableStyle = new TableStyle();
                                tableStyles.terms.add(tableStyle);
                                String styleName = tableStyle.name;
                                String style = parser.getAttributeValue(null, "name");
                                if (style != null) {
                                    styleName = style;
                                }
                                tableStyle.name = styleName;
                                // The pivot and table flags stay -1 when their attributes are
                                // absent, and -1 is left out when the styles are written.
                                tableStyle.pivot = getIntAttr(parser, "pivot", tableStyle.pivot);
                                tableStyle.table = getIntAttr(parser, "table", tableStyle.table);

                                while (parser.next() != XmlPullParser.END_TAG) {
                                    String elementTag;
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        continue;
                                    }
                                    elementTag = parser.getName();
                                    switch (elementTag) {
                                        case "tableStyleElement":
                                            parser.require(XmlPullParser.START_TAG, null, elementTag);
                                            TableStyleElement tableStyleElement = new TableStyleElement();
                                            tableStyle.elements.add(tableStyleElement);

                                            // A tableStyleElement's dxfId is resolved against the
                                            // dxfs read so far. An unmatched id gets a new
                                            // StyleBundle with that id, kept outside the dxfs
                                            // list, so the number is still written back. With no
                                            // dxfId, dxf stays null and writeWorkbook leaves the
                                            // attribute out.
                                            StyleBundle selected = null;
                                            int elementDxfId = getIntAttr(parser, "dxfId", -1);
                                            if (elementDxfId != -1) {
                                                for (StyleBundle dxf : dxfs) {
                                                    if (dxf.id == elementDxfId) {
                                                        selected = dxf;
                                                        break;
                                                    }
                                                }
                                                if (selected == null) {
                                                    selected = new StyleBundle(elementDxfId);
                                                }
                                            }
                                            tableStyleElement.dxf = selected;
                                            // A missing size keeps TableStyleElement's default.
                                            // writeWorkbook writes size only when it differs from
                                            // 1.
                                            tableStyleElement.size = getIntAttr(parser, "size", tableStyleElement.size);
                                            String type = tableStyleElement.type;
                                            String typeValue = parser.getAttributeValue(null, "type");
                                            if (typeValue != null) {
                                                type = typeValue;
                                            }
                                            tableStyleElement.type = type;
                                            parser.nextTag();
                                            break;
                                        default:
                                            skipElement(parser);
                                            break;
                                    }
                                }
                                break;
                            default:
                                skipElement(parser);
                                break;
                        }
                    }
                    break;
                default:
                    skipElement(parser);
                    break;
            }
        }
    }

    /**
     * The sheets list is read from xl/workbook.xml into sheets, replacing any earlier list, and
     * every other child of the workbook root is skipped. Each entry's name is also copied onto
     * worksheets already read whose index equals its sheetId. This handles archives that store
     * sheet parts before workbook.xml, while readSheet handles the opposite order.
     */
    public void readWorkbook(ZipInputStream stream) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlWriter.createParser(stream);
        parser.require(XmlPullParser.START_TAG, null, "workbook");
        while (parser.next() != XmlPullParser.END_TAG) {
            String name;
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            name = parser.getName();
            switch (name) {
                case "sheets":
                    parser.require(XmlPullParser.START_TAG, null, name);
                    sheets = new ArrayList<>();
                    while (parser.next() != XmlPullParser.END_TAG) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            String sheetTag = parser.getName();
                            switch (sheetTag) {
                                case "sheet":
                                    parser.require(XmlPullParser.START_TAG, null, sheetTag);
                                    SheetEntry sheet = new SheetEntry();
                                    sheet.sheetId = getIntAttr(parser, "sheetId", sheet.sheetId);
                                    String sheetName = sheet.name;
                                    String nameValue = parser.getAttributeValue(null, "name");
                                    if (nameValue != null) {
                                        sheetName = nameValue;
                                    }
                                    sheet.name = sheetName;
                                    sheets.add(sheet);

                                    // All matching worksheets are renamed, not only the first one,
                                    // because the loop does not break when it finds a match.
                                    int count = worksheets.size();
                                    for (int i = 0; i < count; i++) {
                                        SheetInfo workSheet = worksheets.get(i);
                                        if (workSheet.index == sheet.sheetId) {
                                            workSheet.name = sheet.name;
                                        }
                                    }
                                    parser.nextTag();
                                    break;
                                default:
                                    skipElement(parser);
                                    break;
                            }
                        }
                    }
                    break;
                default:
                    skipElement(parser);
                    break;
            }
        }
    }

    /**
     * A linear search by index, the number taken from the part name. It returns the first match,
     * or null when no sheet has that index.
     */
    public SheetInfo findSheetById(int id) {
        for (SheetInfo sheet : worksheets) {
            if (sheet.index == id) {
                return sheet;
            }
        }
        return null;
    }

    /**
     * The s attribute of the current row, column or cell is resolved to a cell format. A missing s
     * gives null. An id with no match, for example when the sheet is read before styles.xml, gives
     * a new CellFormat with that id, which is not added to cellXfs.
     */
    public CellFormat findStyleById(XmlPullParser parser) {
        int styleId = getIntAttr(parser, "s", -1);
        if (styleId == -1) {
            return null;
        }
        for (CellFormat cellXf : cellXfs) {
            if (cellXf.id == styleId) {
                return cellXf;
            }
        }
        return new CellFormat(styleId);
    }

    /**
     * One worksheet part is parsed into a new SheetInfo whose index comes from the part's file
     * name. The sheet is appended to worksheets before parsing starts, so it stays in the list
     * even if parsing fails partway. Known children fill typed fields, and any other top-level
     * element is kept verbatim in extraElements, in document order.
     */
    public void readSheet(ZipInputStream stream, int index) throws IOException, XmlPullParserException {
        XmlPullParser parser = XmlWriter.createParser(stream);
        String tag;
        SheetInfo sheet = new SheetInfo(this, index);
        worksheets.add(sheet);
        if (sheets != null) {
            // The loop does not stop at the first match, so when several entries share a sheetId,
            // the last entry's name wins.
            for (SheetEntry sheetEntry : sheets) {
                if (sheetEntry.sheetId == index) {
                    sheet.name = sheetEntry.name;
                }
            }
        }
        parser.require(XmlPullParser.START_TAG, null, "worksheet");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            tag = parser.getName();
            switch (tag) {
                case "sheetFormatPr":
                    // sheetFormatPr updates the sheet's existing SheetFormat in place. Attributes
                    // that are absent keep its defaults, and the two float attributes keep
                    // fractional widths and heights.
                    SheetFormat format = sheet.sheetFormat;

                    parser.require(XmlPullParser.START_TAG, null, tag);
                    format.baseColWidth = getIntAttr(parser, "baseColWidth", format.baseColWidth);
                    format.customHeight = getIntAttr(parser, "customHeight", format.customHeight);
                    format.defaultColWidth = getFloatAttr(parser, "defaultColWidth", format.defaultColWidth);
                    format.defaultRowHeight = getFloatAttr(parser, "defaultRowHeight", format.defaultRowHeight);
                    format.outlineLevelCol = getIntAttr(parser, "outlineLevelCol", format.outlineLevelCol);
                    format.outlineLevelRow = getIntAttr(parser, "outlineLevelRow", format.outlineLevelRow);
                    format.thickBottom = getIntAttr(parser, "thickBottom", format.thickBottom);
                    format.thickTop = getIntAttr(parser, "thickTop", format.thickTop);
                    format.zeroHeight = getIntAttr(parser, "zeroHeight", format.zeroHeight);
                    parser.nextTag();
                    break;
                case "sheetViews":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    while (parser.next() != XmlPullParser.END_TAG) {
                        String viewTag;
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        viewTag = parser.getName();
                        switch (viewTag) {
                            case "sheetView":
                                // Each sheetView element becomes a new entry in document order.
                                // The view is appended before its attributes and children are
                                // read.
                                SheetView view = new SheetView();
                                parser.require(XmlPullParser.START_TAG, null, viewTag);
                                sheet.sheetViews.items.add(view);
                                view.colorId = getIntAttr(parser, "colorId", view.colorId);
                                view.defaultGridColor = getIntAttr(parser, "defaultGridColor", view.defaultGridColor);
                                view.rightToLeft = getIntAttr(parser, "rightToLeft", view.rightToLeft);
                                String text = view.topLeftCell;
                                String value = parser.getAttributeValue(null, "topLeftCell");
                                if (value != null) {
                                    text = value;
                                }
                                view.topLeftCell = text;
                                view.showGridLines = getIntAttr(parser, "showGridLines", view.showGridLines);
                                view.showRowColHeaders = getIntAttr(parser, "showRowColHeaders", view.showRowColHeaders);
                                view.showRuler = getIntAttr(parser, "showRuler", view.showRuler);
                                view.showFormulas = getIntAttr(parser, "showFormulas", view.showFormulas);
                                view.showOutlineSymbols = getIntAttr(parser, "showOutlineSymbols", view.showOutlineSymbols);
                                view.showWhiteSpace = getIntAttr(parser, "showWhiteSpace", view.showWhiteSpace);
                                view.showZeros = getIntAttr(parser, "showZeros", view.showZeros);
                                view.tabSelected = getIntAttr(parser, "tabSelected", view.tabSelected);
                                view.workbookViewId = getIntAttr(parser, "workbookViewId", view.workbookViewId);
                                view.windowProtection = getIntAttr(parser, "windowProtection", view.windowProtection);
                                String viewText = view.view;
                                String viewValue = parser.getAttributeValue(null, "view");
                                if (viewValue != null) {
                                    viewText = viewValue;
                                }
                                view.view = viewText;
                                view.zoomScale = getIntAttr(parser, "zoomScale", view.zoomScale);
                                view.zoomScaleNormal = getIntAttr(parser, "zoomScaleNormal", view.zoomScaleNormal);
                                view.zoomScalePageLayoutView = getIntAttr(parser, "zoomScalePageLayoutView", view.zoomScalePageLayoutView);
                                view.zoomScaleSheetLayoutView = getIntAttr(parser, "zoomScaleSheetLayoutView", view.zoomScaleSheetLayoutView);
                                while (parser.next() != XmlPullParser.END_TAG) {
                                    String childTag;
                                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                                        continue;
                                    }
                                    childTag = parser.getName();
                                    switch (childTag) {
                                        case "pane":
                                            // The pane is held in a SharedLoaderFactory object.
                                            // Its string fields stay null when their attributes
                                            // are absent, and the split amounts default to 0.0.
                                            SharedLoaderFactory pane = new SharedLoaderFactory(19);
                                            view.pane = pane;
                                            parser.require(XmlPullParser.START_TAG, null, childTag);
                                            pane.activePane = parser.getAttributeValue(null, "activePane");
                                            pane.state = parser.getAttributeValue(null, "state");
                                            pane.topLeftCell = parser.getAttributeValue(null, "topLeftCell");
                                            pane.xSplit = getFloatAttr(parser, "xSplit", 0.0f);
                                            pane.ySplit = getFloatAttr(parser, "ySplit", 0.0f);
                                            parser.nextTag();
                                            break;
                                        default:
                                            // Every sheetView child other than pane, such as
                                            // selection, is stored whole as a generic element.
                                            // This lets it be written back without this code
                                            // having to understand its contents.
                                            if (view.selections == null) {
                                                view.selections = new ArrayList<>();
                                            }
                                            XmlElement element = XmlWriter.readElement(parser, childTag);
                                            view.selections.add(element);
                                            break;
                                    }
                                }
                                break;
                            default:
                                skipElement(parser);
                                break;
                        }
                    }
                    break;
                case "cols":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    // count numbers col elements from 0 in document order. It gives the column
                    // entry's list position; the range of columns it covers comes from min and max
                    // instead.
                    int count = 0;
                    while (parser.next() != XmlPullParser.END_TAG) {
                        String colTag;
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        colTag = parser.getName();
                        switch (colTag) {
                            case "col":
                                parser.require(XmlPullParser.START_TAG, null, colTag);
                                count++;
                                ColumnInfo column = sheet.addColumn(-1.0f, count - 1);
                                column.min = getIntAttr(parser, "min", column.min);
                                column.max = getIntAttr(parser, "max", column.max);
                                column.width = getFloatAttr(parser, "width", column.width);
                                column.customWidth = getIntAttr(parser, "customWidth", column.customWidth);
                                // A missing bestFit becomes -1, not the column's own default,
                                // unlike the attributes around it.
                                column.bestFit = getIntAttr(parser, "bestFit", -1);
                                column.hidden = getIntAttr(parser, "hidden", column.hidden);
                                // The column's style is resolved against the cellXfs read so far.
                                // See findStyleById for what happens with a missing or unmatched
                                // id.
                                column.style = findStyleById(parser);
                                column.collapsed = getIntAttr(parser, "collapsed", column.collapsed);
                                column.outlineLevel = getIntAttr(parser, "outlineLevel", column.outlineLevel);
                                column.phonetic = getIntAttr(parser, "phonetic", column.phonetic);
                                parser.nextTag();
                                break;
                            default:
                                skipElement(parser);
                                break;
                        }
                    }
                    break;
                case "sheetData":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    while (true) {
                        String name;
                        if (parser.next() == XmlPullParser.END_TAG) {
                            break;
                        } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                            name = parser.getName();
                            switch (name) {
                                case "row":
                                    parser.require(XmlPullParser.START_TAG, null, name);
                                    // A row without an r attribute is passed index 1. The
                                    // attributes that follow are written onto the row that
                                    // getOrAddRow returns.
                                    int rowIndex = getIntAttr(parser, "r", 1);
                                    RowBuilder row = sheet.getOrAddRow(rowIndex);
                                    row.hidden = getIntAttr(parser, "hidden", row.hidden);
                                    row.style = findStyleById(parser);
                                    row.customFormat = getIntAttr(parser, "customFormat", row.customFormat);
                                    row.phonetic = getIntAttr(parser, "ph", row.phonetic);
                                    // ht is read as a float, so fractional heights such as 15.75
                                    // are kept. When the attribute is absent, the row keeps its
                                    // previous height.
                                    row.height = getFloatAttr(parser, "ht", row.height);
                                    row.customHeight = getIntAttr(parser, "customHeight", row.customHeight);
                                    // The attribute in the file is named thickBot, but its value
                                    // is stored in the thickBottom field.
                                    row.thickBottom = getIntAttr(parser, "thickBot", row.thickBottom);
                                    row.thickTop = getIntAttr(parser, "thickTop", row.thickTop);
                                    row.outlineLevel = getIntAttr(parser, "outlineLevel", row.outlineLevel);
                                    row.collapsed = getIntAttr(parser, "collapsed", row.collapsed);
                                    // A missing spans attribute keeps the row's earlier spans
                                    // string, which is then written back as it stands.
                                    String text = row.spans;
                                    String spans = parser.getAttributeValue(null, "spans");
                                    if (spans != null) {
                                        text = spans;
                                    }
                                    row.spans = text;

                                    while (true) {
                                        if (parser.next() == XmlPullParser.END_TAG) {
                                            break;
                                        }
                                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                                            String cellTag = parser.getName();
                                            switch (cellTag) {
                                                case "c":
                                                    parser.require(XmlPullParser.START_TAG, null, cellTag);
                                                    String ref = parser.getAttributeValue(null, "r");
                                                    if (ref == null) {
                                                        ref = "";
                                                    }
                                                    // The reference is upper-cased with Locale.ROOT, so
                                                    // lowercase letters count the same and no
                                                    // locale-specific case rule applies. For "AB12", A
                                                    // gives 1, B gives 2 + 1 * 26 = 28, and the digits
                                                    // are skipped, so the cell goes to zero-based column
                                                    // 27. A leading '$' is ignored, and a '$' at any
                                                    // later position throws IllegalArgumentException.
                                                    char[] chars = ref.toUpperCase(Locale.ROOT).toCharArray();
                                                    int column = 0;
                                                    // letters count in base 26, digits of the row are skipped
                                                    for (int i = 0; i < chars.length; i++) {
                                                        char c = chars[i];
                                                        if (c == '$') {
                                                            if (i != 0) {
                                                                throw new IllegalArgumentException(StringUtils.concat("Bad col ref format '", ref, "'"));
                                                            }
                                                        } else if (c < '0' || c > '9') {
                                                            // Subtracting 64 maps 'A' (65) to 1 and 'Z' (90) to
                                                            // 26. The running total is multiplied by 26 before
                                                            // each new letter is added, so "Z" gives 26 and "AA"
                                                            // gives 27.
                                                            column = (c - 64) + column * 26;
                                                        }
                                                    }
                                                    // addCell takes a zero-based column, so one is
                                                    // subtracted: A1 goes to column 0 and C5 to column
                                                    // 2.
                                                    Cell cell = row.addCell(column - 1);
                                                    cell.style = findStyleById(parser);
                                                    cell.cellMetadata = getIntAttr(parser, "cm", cell.cellMetadata);
                                                    cell.valueMetadata = getIntAttr(parser, "vm", cell.valueMetadata);
                                                    cell.showPhonetic = getIntAttr(parser, "ph", cell.showPhonetic);
                                                    // The type codes are str 1, s 2, inlineStr 3, b 5, d
                                                    // 6 and e 7. A missing t attribute, or any other
                                                    // value including n, gives 4.
                                                    String type = parser.getAttributeValue(null, "t");
                                                    if (type == null) {
                                                        type = "";
                                                    }
                                                    if (type.equals("str")) {
                                                        cell.valueType = 1;
                                                    } else if (type.equals("s")) {
                                                        cell.valueType = 2;
                                                    } else if (type.equals("inlineStr")) {
                                                        cell.valueType = 3;
                                                    } else if (type.equals("e")) {
                                                        cell.valueType = 7;
                                                    } else if (type.equals("d")) {
                                                        cell.valueType = 6;
                                                    } else if (type.equals("b")) {
                                                        cell.valueType = 5;
                                                    } else {
                                                        cell.valueType = 4;
                                                    }
                                                    // The children of a cell may come in any order. The
                                                    // loop ends on the cell's end tag, and the require
                                                    // after the loop checks that.
                                                    while (true) {
                                                        if (parser.next() == XmlPullParser.END_TAG) {
                                                            break;
                                                        }
                                                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                                                            String childTag = parser.getName();
                                                            switch (childTag) {
                                                                case "f":
                                                                    parser.require(XmlPullParser.START_TAG, null, childTag);
                                                                    CellFormula cellFormula = new CellFormula("");
                                                                    // A missing aca becomes -1, while the other formula
                                                                    // flags and strings keep CellFormula's defaults when
                                                                    // their attributes are absent.
                                                                    cellFormula.aca = getIntAttr(parser, "aca", -1);
                                                                    cellFormula.bx = getIntAttr(parser, "bx", cellFormula.bx);
                                                                    cellFormula.ca = getIntAttr(parser, "ca", cellFormula.ca);
                                                                    cellFormula.del1 = getIntAttr(parser, "del1", cellFormula.del1);
                                                                    cellFormula.del2 = getIntAttr(parser, "del2", cellFormula.del2);
                                                                    cellFormula.dt2D = getIntAttr(parser, "dt2D", cellFormula.dt2D);
                                                                    String r1 = cellFormula.r1;
                                                                    String value = parser.getAttributeValue(null, "r1");
                                                                    if (value != null) {
                                                                        r1 = value;
                                                                    }
                                                                    cellFormula.r1 = r1;
                                                                    String r2 = cellFormula.r2;
                                                                    String r2Value = parser.getAttributeValue(null, "r2");
                                                                    if (r2Value != null) {
                                                                        r2 = r2Value;
                                                                    }
                                                                    cellFormula.r2 = r2;
                                                                    String formulaRef = cellFormula.ref;
                                                                    String refValue = parser.getAttributeValue(null, "ref");
                                                                    if (refValue != null) {
                                                                        formulaRef = refValue;
                                                                    }
                                                                    cellFormula.ref = formulaRef;
                                                                    cellFormula.sharedIndex = getIntAttr(parser, "si", cellFormula.sharedIndex);
                                                                    String formulaType = cellFormula.type;
                                                                    String typeValue = parser.getAttributeValue(null, "t");
                                                                    if (typeValue != null) {
                                                                        formulaType = typeValue;
                                                                    }
                                                                    cellFormula.type = formulaType;
                                                                    // readText leaves the parser on </f>, which keeps
                                                                    // the cell's child loop aligned. The text is held
                                                                    // escaped, as addEscapedFormula holds it.
                                                                    cellFormula.text = XmlWriter.escape(readText(parser));
                                                                    cell.formula = cellFormula;
                                                                    break;
                                                                case "v":
                                                                    parser.require(XmlPullParser.START_TAG, null, childTag);
                                                                    // readText returns "" for an empty <v/>. The length
                                                                    // test below then leaves cell.value untouched.
                                                                    String valueText = readText(parser);
                                                                    parser.require(XmlPullParser.END_TAG, null, childTag);
                                                                    if (valueText != null && valueText.length() > 0) {
                                                                        // The branch is chosen from the stored valueType
                                                                        // through EnumUnboxing.ordinal. One branch reads an
                                                                        // Integer, one reads a double, one reads a boolean
                                                                        // through parseBool, one parses a date, and every
                                                                        // other branch keeps the raw text. Integer.valueOf
                                                                        // and Double.parseDouble throw NumberFormatException
                                                                        // on text they cannot read, and that exception
                                                                        // propagates out of readSheet.
                                                                        switch (EnumUnboxing.ordinal(cell.valueType)) {
                                                                            case 1:
                                                                                cell.value = Integer.valueOf(valueText);
                                                                                break;
                                                                            case 3:
                                                                                cell.value = Double.parseDouble(valueText);
                                                                                break;
                                                                            case 4:
                                                                                cell.value = XlsxWorkbook.parseBool(valueText);
                                                                                break;
                                                                            case 5:
                                                                                // The date text may carry an optional time after a
                                                                                // T, written as HH:MM[:SS] or as compact HHMM[SS],
                                                                                // with any Z removed. The date part may be a week
                                                                                // date containing W, an ordinal date YYYY-DDD or
                                                                                // YYYYDDD, six digits YYMMDD, YYYY-MM[-DD], compact
                                                                                // YYYYMMDD, or --MM-DD and --MMDD, which get year 0.
                                                                                int year = 0;
                                                                                int month = 0;
                                                                                int day = 1;
                                                                                int hour = 0;
                                                                                int minute = 0;
                                                                                int second = 0;
                                                                                // parts read before a failure are kept, the rest keep these values
                                                                                try {
                                                                                    String[] dateParts = valueText.split("T");
                                                                                    // "T10:30:45Z" gives hour 10, minute 30 and second
                                                                                    // 45. The compact form "T1030" gives hour 10 and
                                                                                    // minute 30, and the second stays 0.
                                                                                    if (dateParts.length > 1) {
                                                                                        String timeText = dateParts[1].replace("Z", "");
                                                                                        String[] timeParts = timeText.split(":");
                                                                                        if (timeParts.length > 1) {
                                                                                            hour = Integer.parseInt(timeParts[0]);
                                                                                            minute = Integer.parseInt(timeParts[1]);
                                                                                            if (timeParts.length > 2) {
                                                                                                second = Integer.parseInt(timeParts[2]);
                                                                                            }
                                                                                        } else {
                                                                                            hour = Integer.parseInt(timeText.substring(0, 2));
                                                                                            if (timeText.length() >= 4) {
                                                                                                minute = Integer.parseInt(timeText.substring(2, 4));
                                                                                                if (timeText.length() >= 6) {
                                                                                                    second = Integer.parseInt(timeText.substring(4, 6));
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    String datePart = dateParts[0];
                                                                                    // "--MM-DD" becomes "0000-MM-DD" and "--MMDD"
                                                                                    // becomes "0000MMDD", so both forms go through the
                                                                                    // general branches below with year 0.
                                                                                    if (datePart.startsWith("--")) {
                                                                                        String dateDashStr = datePart.substring(2);
                                                                                        datePart = dateDashStr.contains("-") ? "0000-" + dateDashStr : "0000" + dateDashStr;
                                                                                    }
                                                                                    // "YYYY-Www-D" is split on '-' into year, week (with
                                                                                    // the W dropped) and day, while the compact
                                                                                    // "YYYYWwwD" form reads the week at positions 5 to 6
                                                                                    // and the day at position 7. A missing day becomes 0
                                                                                    // and then Thursday. The date is found by setting
                                                                                    // year, day of week and week of year on a default
                                                                                    // Calendar, so the result follows that Calendar's
                                                                                    // week rules.
                                                                                    if (datePart.contains("W")) {
                                                                                        String[] weekParts = datePart.split("-");
                                                                                        int w;
                                                                                        int dy;
                                                                                        if (weekParts.length > 1) {
                                                                                            year = Integer.parseInt(weekParts[0]);
                                                                                            w = Integer.parseInt(weekParts[1].substring(1));
                                                                                            dy = weekParts.length > 2 ? Integer.parseInt(weekParts[2]) : 0;
                                                                                        } else {
                                                                                            year = Integer.parseInt(datePart.substring(0, 4));
                                                                                            if (datePart.length() >= 6) {
                                                                                                w = Integer.parseInt(datePart.substring(5, 7));
                                                                                                dy = datePart.length() >= 8 ? Integer.parseInt(datePart.substring(7, 8)) : 0;
                                                                                            } else {
                                                                                                w = 0;
                                                                                                dy = 0;
                                                                                            }
                                                                                        }
                                                                                        Calendar cal = Calendar.getInstance();
                                                                                        cal.set(year, 0, 1, 0, 0, 0);
                                                                                        cal.set(Calendar.DAY_OF_WEEK, dy == 0 ? Calendar.THURSDAY : dy);
                                                                                        cal.set(Calendar.WEEK_OF_YEAR, w);
                                                                                        year = cal.get(Calendar.YEAR);
                                                                                        month = cal.get(Calendar.MONTH) + 1;
                                                                                        day = cal.get(Calendar.DAY_OF_MONTH);
                                                                                    } else {
                                                                                        String[] dateDashParts = datePart.split("-");
                                                                                        // With two dash-separated parts, a three-character
                                                                                        // second part is a day of the year and any other
                                                                                        // second part is a month. For a day of year of 032,
                                                                                        // 31 days are added to the first of January, which
                                                                                        // lands on the first of February.
                                                                                        if (dateDashParts.length == 2) {
                                                                                            year = Integer.parseInt(dateDashParts[0]);
                                                                                            if (dateDashParts[1].length() == 3) {
                                                                                                int ordinal = Integer.parseInt(dateDashParts[1]);
                                                                                                Calendar cal = Calendar.getInstance();
                                                                                                cal.set(year, 0, 1, 0, 0, 0);
                                                                                                cal.add(Calendar.DAY_OF_YEAR, ordinal - 1);
                                                                                                month = cal.get(Calendar.MONTH) + 1;
                                                                                                day = cal.get(Calendar.DAY_OF_MONTH);
                                                                                            } else {
                                                                                                month = Integer.parseInt(dateDashParts[1]);
                                                                                            }
                                                                                        } else if (dateDashParts.length > 2) {
                                                                                            year = Integer.parseInt(dateDashParts[0]);
                                                                                            month = Integer.parseInt(dateDashParts[1]);
                                                                                            day = Integer.parseInt(dateDashParts[2]);
                                                                                        } else if (datePart.length() == 6) {
                                                                                            year = Integer.parseInt(datePart.substring(0, 2));
                                                                                            year += year >= 70 ? 1900 : 2000;
                                                                                            month = Integer.parseInt(datePart.substring(2, 4));
                                                                                            day = Integer.parseInt(datePart.substring(4, 6));
                                                                                        } else if (datePart.length() == 7) {
                                                                                            year = Integer.parseInt(datePart.substring(0, 4));
                                                                                            int ordinal = Integer.parseInt(datePart.substring(4, 7));
                                                                                            Calendar cal = Calendar.getInstance();
                                                                                            cal.set(year, 0, 1, 0, 0, 0);
                                                                                            cal.add(Calendar.DAY_OF_YEAR, ordinal - 1);
                                                                                            month = cal.get(Calendar.MONTH) + 1;
                                                                                            day = cal.get(Calendar.DAY_OF_MONTH);
                                                                                        } else {
                                                                                            year = Integer.parseInt(datePart.substring(0, 4));
                                                                                            if (datePart.length() >= 6) {
                                                                                                month = Integer.parseInt(datePart.substring(4, 6));
                                                                                                if (datePart.length() >= 8) {
                                                                                                    day = Integer.parseInt(datePart.substring(6, 8));
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                } catch (Exception ignored) {
                                                                                }
                                                                                // Date counts years from 1900 and months from 0,
                                                                                // which explains the two offsets. The deprecated
                                                                                // constructor interprets these fields in the default
                                                                                // time zone.
                                                                                int monthIndex = month - 1;
                                                                                cell.value = new Date(year - 1900, monthIndex, day, hour, minute, second);
                                                                                break;
                                                                            default:
                                                                                cell.value = valueText;
                                                                                break;
                                                                        }
                                                                    }
                                                                    break;
                                                                // An inline string is read as a single run.
                                                                // parseRichText takes the t and rPr children of the
                                                                // is element itself, and the result is wrapped as
                                                                // the only run of a new RichText.
                                                                case "is":
                                                                    RichText inline = new RichText();
                                                                    TextRun richText = parseRichText(parser, childTag);
                                                                    inline.runs.add(richText);
                                                                    cell.value = inline;
                                                                    break;
                                                                default:
                                                                    skipElement(parser);
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                    parser.require(XmlPullParser.END_TAG, null, cellTag);
                                                    break;
                                                default:
                                                    skipElement(parser);
                                                    break;
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    skipElement(parser);
                                    break;
                            }
                        }
                    }
                    break;
                case "pageMargins":
                    // The margins update the sheet's existing PageMargins in place. Any side whose
                    // attribute is absent keeps its default.
                    PageMargins pageMargins = sheet.pageMargins;
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    pageMargins.top = XlsxWorkbook.getFloatAttr(parser, "top", pageMargins.top);
                    pageMargins.bottom = XlsxWorkbook.getFloatAttr(parser, "bottom", pageMargins.bottom);
                    pageMargins.left = XlsxWorkbook.getFloatAttr(parser, "left", pageMargins.left);
                    pageMargins.right = XlsxWorkbook.getFloatAttr(parser, "right", pageMargins.right);
                    pageMargins.header = XlsxWorkbook.getFloatAttr(parser, "header", pageMargins.header);
                    pageMargins.footer = XlsxWorkbook.getFloatAttr(parser, "footer", pageMargins.footer);
                    parser.nextTag();
                    break;
                case "printOptions":
                    // The five print flags are stored in a SchoolYearCalendar. gridLines goes to
                    // level, gridLinesSet to firstYearColumn, headings to secondYearColumn,
                    // horizontalCentered to startYear and verticalCentered to reserved.
                    SchoolYearCalendar printOptions = new SchoolYearCalendar();
                    sheet.printOptions = printOptions;
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    printOptions.level = XlsxWorkbook.getIntAttr(parser, "gridLines", printOptions.level);
                    printOptions.firstYearColumn = XlsxWorkbook.getIntAttr(parser, "gridLinesSet", printOptions.firstYearColumn);
                    printOptions.secondYearColumn = XlsxWorkbook.getIntAttr(parser, "headings", printOptions.secondYearColumn);
                    printOptions.startYear = XlsxWorkbook.getIntAttr(parser, "horizontalCentered", printOptions.startYear);
                    printOptions.reserved = XlsxWorkbook.getIntAttr(parser, "verticalCentered", printOptions.reserved);
                    parser.nextTag();
                    break;
                case "pageSetup":
                    // A pageSetup element replaces any earlier PageSetup object. Attributes that
                    // are absent keep the new object's defaults, and cellComments, errors and
                    // pageOrder stay as plain strings.
                    PageSetup pageSetup = new PageSetup();
                    sheet.pageSetup = pageSetup;
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    pageSetup.blackAndWhite = getIntAttr(parser, "blackAndWhite", pageSetup.blackAndWhite);
                    String text = pageSetup.cellComments;
                    String string = parser.getAttributeValue(null, "cellComments");
                    if (string != null) {
                        text = string;
                    }
                    pageSetup.cellComments = text;
                    pageSetup.copies = getIntAttr(parser, "copies", pageSetup.copies);
                    pageSetup.draft = getIntAttr(parser, "draft", pageSetup.draft);
                    String errors = pageSetup.errors;
                    String errorsValue = parser.getAttributeValue(null, "errors");
                    if (errorsValue != null) {
                        errors = errorsValue;
                    }
                    pageSetup.errors = errors;
                    pageSetup.firstPageNumber = getIntAttr(parser, "firstPageNumber", pageSetup.firstPageNumber);
                    pageSetup.useFirstPageNumber = getIntAttr(parser, "useFirstPageNumber", pageSetup.useFirstPageNumber);
                    pageSetup.fitHeight = getIntAttr(parser, "fitToHeight", pageSetup.fitHeight);
                    pageSetup.fitWidth = getIntAttr(parser, "fitToWidth", pageSetup.fitWidth);
                    pageSetup.horizontalDpi = getIntAttr(parser, "horizontalDpi", pageSetup.horizontalDpi);
                    pageSetup.verticalDpi = getIntAttr(parser, "verticalDpi", pageSetup.verticalDpi);
                    String orientationText = "";
                    String orientation = parser.getAttributeValue(null, "orientation");
                    if (orientation != null) {
                        orientationText = orientation;
                    }
                    String orient = orientationText;
                    // The orientation codes are default 1, portrait 2 and landscape 3. A missing
                    // or unknown orientation leaves PageSetup's own default untouched.
                    switch (orient) {
                        case "landscape":
                            pageSetup.orientation = 3;
                            break;
                        case "portrait":
                            pageSetup.orientation = 2;
                            break;
                        case "default":
                            pageSetup.orientation = 1;
                            break;
                        default:
                            break;
                    }
                    String pageOrderText = pageSetup.pageOrder;
                    String pageOrder = parser.getAttributeValue(null, "pageOrder");
                    if (pageOrder != null) {
                        pageOrderText = pageOrder;
                    }
                    pageSetup.pageOrder = pageOrderText;
                    pageSetup.paperSize = XlsxWorkbook.getIntAttr(parser, "paperSize", pageSetup.paperSize);
                    pageSetup.scale = getIntAttr(parser, "scale", pageSetup.scale);
                    pageSetup.usePrinterDefaults = getIntAttr(parser, "usePrinterDefaults", pageSetup.usePrinterDefaults);
                    parser.nextTag();
                    break;
                case "mergeCells":
                    parser.require(XmlPullParser.START_TAG, null, tag);

                    while (parser.next() != XmlPullParser.END_TAG) {
                        String mergeTag;
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        mergeTag = parser.getName();
                        switch (mergeTag) {
                            case "mergeCell":
                                parser.require(XmlPullParser.START_TAG, null, mergeTag);
                                String mergeRef = parser.getAttributeValue(null, "ref");
                                if (mergeRef == null) {
                                    mergeRef = "";
                                }
                                // A mergeCell without a ref is dropped. The mergeCells list is
                                // created when the first range is kept, so a sheet without merges
                                // keeps the field null.
                                if (!mergeRef.equals("")) {
                                    Range mergeCell = new Range(mergeRef);
                                    if (sheet.mergeCells == null) {
                                        sheet.mergeCells = new ArrayList<>();
                                    }
                                    sheet.mergeCells.add(mergeCell);
                                }
                                parser.nextTag();
                                break;
                            default:
                                XlsxWorkbook.skipElement(parser);
                                break;
                        }
                    }
                    break;
                case "hyperlinks":
                    parser.require(XmlPullParser.START_TAG, null, tag);

                    while (parser.next() != XmlPullParser.END_TAG) {
                        String linkTag;
                        if (parser.getEventType() != XmlPullParser.START_TAG) {
                            continue;
                        }
                        linkTag = parser.getName();
                        switch (linkTag) {
                            case "hyperlink":
                                parser.require(XmlPullParser.START_TAG, null, linkTag);
                                // r:id is looked up by its prefixed name with no namespace. A
                                // missing id is stored as "", and the link is still kept as long
                                // as ref is present.
                                String linkId = parser.getAttributeValue(null, "r:id");
                                if (linkId == null) {
                                    linkId = "";
                                }
                                String linkRef = parser.getAttributeValue(null, "ref");
                                if (linkRef == null) {
                                    linkRef = "";
                                }
                                if (!linkRef.equals("")) {
                                    Hyperlink linkItem = new Hyperlink(linkId, linkRef);
                                    if (sheet.hyperlinks == null) {
                                        sheet.hyperlinks = new ArrayList<>();
                                    }
                                    sheet.hyperlinks.add(linkItem);
                                }
                                parser.nextTag();
                                break;
                            default:
                                XlsxWorkbook.skipElement(parser);
                                break;
                        }
                    }
                    break;
                case "drawing":
                    parser.require(XmlPullParser.START_TAG, null, tag);
                    // A drawing element without r:id stores "", not null. Any sheet that has a
                    // drawing element therefore has a non-null drawingId, which writeWorkbook
                    // looks up among the sheet's relationships.
                    String drawingId = "";
                    String drawingRef = parser.getAttributeValue(null, "r:id");
                    if (drawingRef != null) {
                        drawingId = drawingRef;
                    }
                    sheet.drawingId = drawingId;
                    parser.nextTag();
                    break;
                default:
                    // Every other top-level element is kept as a generic element tree in document
                    // order, so the sheet can write it back without parsing it here.
                    if (sheet.extraElements == null) {
                        sheet.extraElements = new ArrayList<>();
                    }
                    XmlElement extra = XmlWriter.readElement(parser, tag);
                    sheet.extraElements.add(extra);
                    break;
            }
        }
    }

    /**
     * The content is opened through the app's ContentResolver in read mode and parsed as a zip
     * archive. On every exit, the stream is closed first and then the descriptor, and errors from
     * either close are ignored. The return value is readZip's result: true when at least one
     * worksheet is in the list.
     */
    public boolean readFromUri(Context context, Uri uri) throws IOException, XmlPullParserException {
        ParcelFileDescriptor fd = null;
        FileInputStream stream = null;
        try {
            fd = context.getContentResolver().openFileDescriptor(uri, "r");
            stream = new FileInputStream(fd.getFileDescriptor());
            return readZip(stream);
        } finally {
            closeQuietly(stream);
            if (fd != null) {
                try {
                    fd.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * The archive is read entry by entry in stored order. The style, drawing and media lists are
     * emptied first, while worksheets is not, so earlier sheets remain. Each part is parsed
     * straight from the shared ZipInputStream. Links between parts are resolved against parts
     * already read, and placeholder objects or name copying in readWorkbook and readSheet cover
     * entries that arrive in the other order.
     */
    public boolean readZip(FileInputStream stream) throws IOException, XmlPullParserException {
        // The constructor's default objects are taken out of these lists but stay in the default
        // fields. The end of this method puts them back into any list that the file did not fill.
        fonts.clear();
        fills.clear();
        cellXfs.clear();
        cellStyleXfs.clear();
        numFmts.clear();
        cellStyles.clear();
        dxfs.clear();
        borders.clear();
        if (drawings != null) {
            drawings.clear();
        }
        if (mediaFiles != null) {
            mediaFiles.clear();
        }
        ZipInputStream zipStream = new ZipInputStream(stream);
        try {
            for (ZipEntry entry = zipStream.getNextEntry(); entry != null; entry = zipStream.getNextEntry()) {
                String name = entry.getName();
                // Sheet parts are matched by prefix, and their number is taken from the name, so
                // xl/worksheets/sheet2.xml gives index 2. A name without .xml after the number
                // gives -1 and is skipped.
                if (name.startsWith("xl/worksheets/sheet")) {
                    int index = parseIndexFromName(name, "xl/worksheets/sheet", ".xml");
                    if (index >= 0) {
                        readSheet(zipStream, index);
                    }
                } else if (name.equals("xl/sharedStrings.xml")) {
                    readSharedStrings(zipStream);
                } else if (name.equals("xl/styles.xml")) {
                    readStyles(zipStream);
                } else if (name.equals("xl/workbook.xml")) {
                    readWorkbook(zipStream);
                } else if (!name.startsWith("xl/media/")) {
                    if (name.startsWith("xl/drawings/drawing")) {
                        int index = parseIndexFromName(name, "xl/drawings/drawing", ".xml");
                        if (index >= 0) {
                            XmlPullParser parser = XmlWriter.createParser(zipStream);
                            Drawing drawing = addDrawing();
                            // The drawing takes the number from its file name in place of the one
                            // addDrawing gave it, so writeWorkbook reproduces the original part
                            // name and sheet links still match.
                            drawing.number = index;
                            // require compares the reported root name with the literal string
                            // xdr:wsDr, prefix included. Any other name throws
                            // XmlPullParserException and ends the whole read.
                            parser.require(XmlPullParser.START_TAG, null, "xdr:wsDr");
                            drawing.roots = new ArrayList<>();
                            // The whole drawing root is kept as one generic element tree. The
                            // writer later takes its attributes and children from this first
                            // root.
                            XmlElement root = XmlWriter.readElement(parser, parser.getName());
                            drawing.roots.add(root);
                        }
                    } else if (name.startsWith("xl/drawings/_rels/drawing")) {
                        int index = parseIndexFromName(name, "xl/drawings/_rels/drawing", ".xml.rels");
                        if (index >= 0) {
                            // Relationships are attached only to a drawing read from an earlier
                            // entry with the same number. The number comes from the file name and
                            // is matched against number.
                            int count = drawings == null ? 0 : drawings.size();
                            Drawing drawing = null;
                            for (int i = 0; i < count; i++) {
                                Drawing item = drawings.get(i);
                                if (item.number == index) {
                                    drawing = item;
                                    break;
                                }
                            }
                            if (drawing != null) {
                                if (drawing.relationships == null) {
                                    drawing.relationships = new ArrayList<>();
                                }
                                readRelationships(zipStream, drawing.relationships);
                            }
                        }
                    } else if (name.startsWith("xl/worksheets/_rels/sheet")) {
                        // Sheet relationships attach only to a sheet that has already been read,
                        // found by the number in the file name. A rels part stored before its
                        // sheet is passed over.
                        int index = parseIndexFromName(name, "xl/worksheets/_rels/sheet", ".xml.rels");
                        if (index >= 0) {
                            SheetInfo sheet = findSheetById(index);
                            if (sheet != null) {
                                if (sheet.relationships == null) {
                                    sheet.relationships = new ArrayList<>();
                                }
                                readRelationships(zipStream, sheet.relationships);
                            }
                        }
                    }
                } else {
                    if (mediaFiles == null) {
                        mediaFiles = new ArrayList<>();
                    }
                    EmbeddedBlob blob = new EmbeddedBlob();
                    // substring(9) drops the nine-character prefix xl/media/, so
                    // xl/media/image1.png is stored under the name image1.png.
                    blob.name = name.substring(9);
                    byte[] contents = null;
                    ByteArrayOutputStream output = null;
                    try {
                        // The entry is copied in 8 KB chunks until read() returns no more bytes. A
                        // read failure is swallowed and leaves contents null, and the blob is not
                        // added.
                        byte[] bytes = new byte[8192];
                        output = new ByteArrayOutputStream();
                        while (true) {
                            int read = zipStream.read(bytes);
                            if (read <= 0) {
                                break;
                            }
                            output.write(bytes, 0, read);
                        }
                        contents = output.toByteArray();
                    } catch (Exception ignored) {
                    } finally {
                        closeQuietly(output);
                    }
                    blob.data = contents;
                    if (contents != null) {
                        mediaFiles.add(blob);
                    }
                }
            }
        } finally {
            closeQuietly(zipStream);
        }
        // Each list the file left empty gets the constructor's default back. Otherwise entry 0
        // becomes the default, so afterwards each of these four default fields points into its
        // list.
        if (fonts.size() == 0) {
            fonts.add(defaultFont);
        } else {
            defaultFont = fonts.get(0);
        }
        if (fills.size() == 0) {
            fills.add(defaultFill);
        } else {
            defaultFill = fills.get(0);
        }
        if (borders.size() == 0) {
            borders.add(defaultBorder);
        } else {
            defaultBorder = borders.get(0);
        }
        if (cellXfs.size() == 0) {
            cellXfs.add(defaultCellXf);
        } else {
            defaultCellXf = cellXfs.get(0);
        }
        // Success means at least one worksheet is in the list, and sheets that were there before
        // this call also count.
        return worksheets.size() > 0;
    }

    /**
     * The file is opened from a filesystem path and read through readZip. The stream is closed on
     * every exit, and close errors are ignored.
     */
    public boolean readFromPath(String path) throws IOException, XmlPullParserException {
        File file = new File(path);
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            return readZip(stream);
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * target is filled from an xf element. fontId, fillId, borderId and numFmtId are resolved
     * against the lists already read, and xfId against cellStyleXfs. A missing attribute leaves
     * the link null. An id with no match gets a new object carrying only that id, which is added
     * to no list. Alignment and protection children are parsed, and all other children are
     * skipped.
     */
    public void readCellXf(XmlPullParser parser, String tag, CellFormat target) throws IOException, XmlPullParserException {
        CellFill fill;
        CellBorder border;
        NumberFormat numberFormat;
        CellFormat parentFormat;
        parser.require(XmlPullParser.START_TAG, null, tag);
        target.font = getFontRef(parser, "fontId");
        int fillId = getIntAttr(parser, "fillId", -1);
        if (fillId != -1) {
            // The iterator loop sets fill to null when it runs out of entries, so the check below
            // can tell a match from no match.
            Iterator<CellFill> fillIt = fills.iterator();
            while (true) {
                if (!fillIt.hasNext()) {
                    fill = null;
                    break;
                }
                fill = fillIt.next();
                if (fill.id == fillId) {
                    break;
                }
            }
            if (fill == null) {
                fill = new CellFill(fillId);
            }
        } else {
            fill = null;
        }
        target.fill = fill;
        int borderId = getIntAttr(parser, "borderId", -1);
        if (borderId != -1) {
            Iterator<CellBorder> borderIt = borders.iterator();
            while (true) {
                if (!borderIt.hasNext()) {
                    border = null;
                    break;
                }
                border = borderIt.next();
                if (border.id == borderId) {
                    break;
                }
            }
            if (border == null) {
                border = new CellBorder(borderId);
            }
        } else {
            border = null;
        }
        target.border = border;
        // A built-in format id such as 14, which has no numFmt element in the file, ends up as a
        // new NumberFormat(14) with no formatCode.
        int numFmtId = getIntAttr(parser, "numFmtId", -1);
        if (numFmtId != -1) {
            Iterator<NumberFormat> numberIt = numFmts.iterator();
            while (true) {
                if (!numberIt.hasNext()) {
                    numberFormat = null;
                    break;
                }
                NumberFormat number = numberIt.next();
                if (number.id == numFmtId) {
                    numberFormat = number;
                    break;
                }
            }
            if (numberFormat == null) {
                numberFormat = new NumberFormat(numFmtId);
            }
        } else {
            numberFormat = null;
        }
        target.numberFormat = numberFormat;
        int parentId = getIntAttr(parser, "xfId", -1);
        if (parentId != -1) {
            Iterator<CellFormat> parentIt = cellStyleXfs.iterator();
            while (true) {
                if (!parentIt.hasNext()) {
                    parentFormat = null;
                    break;
                }
                parentFormat = parentIt.next();
                if (parentFormat.id == parentId) {
                    break;
                }
            }
            if (parentFormat == null) {
                parentFormat = new CellFormat(parentId);
            }
        } else {
            parentFormat = null;
        }
        target.parentFormat = parentFormat;
        // The apply flags, pivotButton and quotePrefix keep CellFormat's defaults when absent.
        // They accept 0 and 1 as well as false and true.
        target.applyNumberFormat = getIntAttr(parser, "applyNumberFormat", target.applyNumberFormat);
        target.applyAlignment = getIntAttr(parser, "applyAlignment", target.applyAlignment);
        target.applyProtection = getIntAttr(parser, "applyProtection", target.applyProtection);
        target.applyFont = getIntAttr(parser, "applyFont", target.applyFont);
        target.applyFill = getIntAttr(parser, "applyFill", target.applyFill);
        target.applyBorder = getIntAttr(parser, "applyBorder", target.applyBorder);
        target.pivotButton = getIntAttr(parser, "pivotButton", target.pivotButton);
        target.quotePrefix = getIntAttr(parser, "quotePrefix", target.quotePrefix);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String childTag = parser.getName();
                switch (childTag) {
                    case "alignment":
                        CellAlignment alignment = parseAlignment(parser, childTag);
                        target.alignment = alignment;
                        break;
                    case "protection":
                        CellProtection protection = parseProtection(parser, childTag);
                        target.protection = protection;
                        break;
                    default:
                        skipElement(parser);
                        break;
                }
            }
        }
    }

    /**
     * The whole model is serialized as a new XLSX archive: content types, document properties,
     * package and workbook relationships, shared strings, styles, the workbook, each sheet with
     * its relationships, drawings and media. The archive is built in a memory buffer and copied to
     * stream only after every part is written, and then stream is closed. A null stream returns
     * without writing.
     */
    public void writeWorkbook(OutputStream stream) throws IOException {
        if (stream == null) {
            return;
        }
        // Because the archive is built in memory, a failure partway through leaves stream
        // untouched. The cost is that the whole archive is held in memory at once.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buffer);

        // In [Content_Types].xml, Default entries map the rels, xml, png and jpg extensions.
        // Override entries name each fixed part, every sheet, and each drawing that a sheet links
        // to.
        XmlWriter contentTypes = new XmlWriter(false);
        contentTypes.writeRoot("Types", "http://schemas.openxmlformats.org/package/2006/content-types");
        contentTypes.startEntry("Default");
        contentTypes.attribute("ContentType", "application/vnd.openxmlformats-package.relationships+xml");
        contentTypes.attribute("Extension", "rels");
        contentTypes.endEntry();
        contentTypes.startEntry("Default");
        contentTypes.attribute("ContentType", "application/xml");
        contentTypes.attribute("Extension", "xml");
        contentTypes.endEntry();
        contentTypes.startEntry("Default");
        contentTypes.attribute("ContentType", "image/png");
        contentTypes.attribute("Extension", "png");
        contentTypes.endEntry();
        contentTypes.startEntry("Default");
        contentTypes.attribute("ContentType", "image/jpeg");
        contentTypes.attribute("Extension", "jpg");
        contentTypes.endEntry();
        contentTypes.startEntry("Override");
        contentTypes.attribute("ContentType", "application/vnd.openxmlformats-officedocument.extended-properties+xml");
        contentTypes.attribute("PartName", "/docProps/app.xml");
        contentTypes.endEntry();
        contentTypes.startEntry("Override");
        contentTypes.attribute("ContentType", "application/vnd.openxmlformats-package.core-properties+xml");
        contentTypes.attribute("PartName", "/docProps/core.xml");
        contentTypes.endEntry();
        contentTypes.startEntry("Override");
        contentTypes.attribute("ContentType", "application/vnd.openxmlformats-officedocument.spreadsheetml.sharedStrings+xml");
        contentTypes.attribute("PartName", "/xl/sharedStrings.xml");
        contentTypes.endEntry();
        contentTypes.startEntry("Override");
        contentTypes.attribute("ContentType", "application/vnd.openxmlformats-officedocument.spreadsheetml.styles+xml");
        contentTypes.attribute("PartName", "/xl/styles.xml");
        contentTypes.endEntry();
        contentTypes.startEntry("Override");
        contentTypes.attribute("ContentType", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml");
        contentTypes.attribute("PartName", "/xl/workbook.xml");
        contentTypes.endEntry();
        for (SheetInfo sheet : worksheets) {
            contentTypes.startEntry("Override");
            contentTypes.attribute("ContentType", "application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml");
            contentTypes.attribute("PartName", "/xl/worksheets/sheet" + sheet.index + ".xml");
            contentTypes.endEntry();
            // For a sheet with a drawing, the drawing part is found by following drawingId to the
            // sheet's relationship, taking the number from that relationship's target and matching
            // it against the workbook's drawings. When no relationship or drawing matches, no
            // drawing Override is written for that sheet.
            if (sheet.drawingId != null) {
                boolean hasDrawingId = sheet.drawingId != null;
                Drawing drawing = null;
                if (hasDrawingId) {
                    Relationship relationship = null;
                    ArrayList<Relationship> relationships = sheet.relationships;
                    if (relationships != null) {
                        for (Relationship item : relationships) {
                            if (item.id.equals(sheet.drawingId)) {
                                relationship = item;
                                break;
                            }
                        }
                    }
                    if (relationship != null) {
                        // A target such as "../drawings/drawing3.xml" gives 3, which must equal
                        // the number of a drawing in the workbook.
                        int index = parseIndexFromName(relationship.target, "../drawings/drawing", ".xml");
                        if (index >= 0) {
                            Iterator<Drawing> iterator = sheet.workbook.drawings.iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                Drawing item = iterator.next();
                                if (item.number == index) {
                                    drawing = item;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    drawing = sheet.workbook.addDrawing();
                    if (sheet.relationships == null) {
                        sheet.relationships = new ArrayList<>();
                    }
                    Relationship item = new Relationship(sheet.relationships.size() + 1);
                    sheet.relationships.add(item);
                    item.type = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing";
                    item.target = "../drawings/drawing" + drawing.number + ".xml";
                    sheet.drawingId = item.id;
                }
                if (drawing != null) {
                    contentTypes.startEntry("Override");
                    contentTypes.attribute("ContentType", "application/vnd.openxmlformats-officedocument.drawing+xml");
                    contentTypes.attribute("PartName", "/xl/drawings/drawing" + drawing.number + ".xml");
                    contentTypes.endEntry();
                }
            }
        }
        contentTypes.endGroup(true);
        contentTypes.writeEntry(zip, "[Content_Types].xml");

        XmlWriter appProps = new XmlWriter(true);
        appProps.writeRoot("Properties", "http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
        appProps.endGroup(true);
        appProps.writeEntry(zip, "docProps/app.xml");

        XmlWriter coreProps = new XmlWriter(false);
        coreProps.startRoot("cp:coreProperties");
        coreProps.beginAttributes();
        coreProps.rawAttribute("xmlns:cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        coreProps.rawAttribute("xmlns:dc", "http://purl.org/dc/elements/1.1/");
        coreProps.rawAttribute("xmlns:dcterms", "http://purl.org/dc/terms/");
        coreProps.rawAttribute("xmlns:dcmitype", "http://purl.org/dc/dcmitype/");
        coreProps.rawAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        coreProps.closeStartTag(true);
        coreProps.beginContent();
        // The time is written in UTC, which the 'Z' says.
        SimpleDateFormat created = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        created.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The creation time is the moment of writing. It is not carried over from a file that was
        // read.
        coreProps.dateElement("dcterms:created", "xsi:type", "dcterms:W3CDTF", 
            created.format(Calendar.getInstance().getTime()));
        coreProps.endGroup(true);
        coreProps.writeEntry(zip, "docProps/core.xml");

        // The package relationships fix rId1 for the workbook, rId2 for app.xml and rId3 for
        // core.xml. These ids only need to be unique within _rels/.rels.
        XmlWriter rootRels = new XmlWriter(false);
        rootRels.writeRoot("Relationships", "http://schemas.openxmlformats.org/package/2006/relationships");
        rootRels.startEntry("Relationship");
        rootRels.beginAttributes();
        rootRels.rawAttribute("Id", "rId1");
        rootRels.attribute("Target", "xl/workbook.xml");
        rootRels.rawAttribute("Type", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
        rootRels.endEntry();
        rootRels.beginContent();
        rootRels.startEntry("Relationship");
        rootRels.beginAttributes();
        rootRels.rawAttribute("Id", "rId2");
        rootRels.attribute("Target", "docProps/app.xml");
        rootRels.rawAttribute("Type", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties");
        rootRels.endEntry();
        rootRels.beginContent();
        rootRels.startEntry("Relationship");
        rootRels.beginAttributes();
        rootRels.rawAttribute("Id", "rId3");
        rootRels.attribute("Target", "docProps/core.xml");
        rootRels.rawAttribute("Type", "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties");
        rootRels.endEntry();
        rootRels.beginContent();
        rootRels.endGroup(true);
        rootRels.writeEntry(zip, "_rels/.rels");

        // In the workbook relationships, rId1 and rId2 go to shared strings and styles, and each
        // sheet uses its own relationshipId. That id must differ from these two and match the r:id
        // written for the sheet in workbook.xml below.
        XmlWriter workbookRels = new XmlWriter(false);
        workbookRels.writeRoot("Relationships", "http://schemas.openxmlformats.org/package/2006/relationships");
        workbookRels.startEntry("Relationship");
        workbookRels.attribute("Id", "rId1");
        workbookRels.attribute("Target", "sharedStrings.xml");
        workbookRels.attribute("Type", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
        workbookRels.endEntry();
        workbookRels.startEntry("Relationship");
        workbookRels.attribute("Id", "rId2");
        workbookRels.attribute("Target", "styles.xml");
        workbookRels.attribute("Type", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
        workbookRels.endEntry();
        for (SheetInfo sheet : worksheets) {
            workbookRels.startEntry("Relationship");
            workbookRels.attribute("Id", sheet.relationshipId);
            workbookRels.attribute("Target", "worksheets/sheet" + sheet.index + ".xml");
            workbookRels.attribute("Type", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet");
            workbookRels.endEntry();
        }
        workbookRels.endGroup(true);
        workbookRels.writeEntry(zip, "xl/_rels/workbook.xml.rels");

        XmlWriter sharedStringsBuilder = new XmlWriter(true);
        SharedStringLookup sharedStrings = this.sharedStrings;

        sharedStringsBuilder.startRoot("sst");
        sharedStringsBuilder.attribute("xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        // count is written as stored, while uniqueCount is the number of items. Ten uses of four
        // distinct strings give count="10" and uniqueCount="4".
        sharedStringsBuilder.numberAttribute(sharedStrings.count, "count");
        sharedStringsBuilder.numberAttribute(sharedStrings.items.size(), "uniqueCount");
        sharedStringsBuilder.closeStartTag(true);
        // Each si is written in this order: runs first, then phonetic runs, then the plain text,
        // then the phonetic properties. An item holding both text and runs gets both written.
        for (SharedString item : sharedStrings.items) {
            sharedStringsBuilder.startRoot("si");
            sharedStringsBuilder.closeStartTag(true);
            if (item.runs != null) {
                for (TextRun run : item.runs) {
                    run.write(sharedStringsBuilder);
                }
            }
            if (item.phoneticRuns != null) {
                for (PhoneticRun phoneticRun : item.phoneticRuns) {
                    sharedStringsBuilder.startGroup("rPh");
                    sharedStringsBuilder.numberAttribute(phoneticRun.endBase, "eb");
                    sharedStringsBuilder.numberAttribute(phoneticRun.startBase, "sb");
                    sharedStringsBuilder.closeStartTag(true);
                    PlainText phoneticText = phoneticRun.text;
                    if (phoneticText != null) {
                        phoneticText.write(sharedStringsBuilder);
                    }
                    sharedStringsBuilder.endGroup(true);
                }
            }
            if (item.text != null) {
                item.text.write(sharedStringsBuilder);
            }
            if (item.phoneticProperties != null) {
                sharedStringsBuilder.startEntry("phoneticPr");
                // pattern must hold a FontStyle, as readSharedStrings stores there, and that
                // font's id is written as fontId.
                if (item.phoneticProperties.pattern != null) {
                    sharedStringsBuilder.numberAttribute(((FontStyle) item.phoneticProperties.pattern).id, "fontId");
                }
                if (item.phoneticProperties.foreground != null) {
                    sharedStringsBuilder.attribute("alignment", (String) item.phoneticProperties.foreground);
                }
                if (item.phoneticProperties.background != null) {
                    sharedStringsBuilder.attribute("type", (String) item.phoneticProperties.background);
                }
                sharedStringsBuilder.endEntry();
            }
            sharedStringsBuilder.endGroup(true);
        }
        sharedStringsBuilder.endGroup(true);
        sharedStringsBuilder.writeEntry(zip, "xl/sharedStrings.xml");

        // The sections are written in a fixed order, each with a count attribute taken from its
        // list size. The optional colors and tableStyles sections are written only when their
        // fields are set.
        XmlWriter stylesBuilder = new XmlWriter(true);
        stylesBuilder.writeRoot("styleSheet", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        stylesBuilder.startRoot("numFmts");
        stylesBuilder.numberAttribute(numFmts.size(), "count");
        stylesBuilder.closeStartTag(true);
        for (NumberFormat numFormat : numFmts) {
            if (numFormat.formatCode != null) {
                stylesBuilder.startEntry("numFmt");
                stylesBuilder.numberAttribute(numFormat.id, "numFmtId");
                stylesBuilder.attribute("formatCode", numFormat.formatCode);
                stylesBuilder.endEntry();
            }
        }
        stylesBuilder.endGroup(true);
        stylesBuilder.startRoot("fonts");
        stylesBuilder.numberAttribute(fonts.size(), "count");
        stylesBuilder.closeStartTag(true);
        for (FontStyle font : fonts) {
            font.write(stylesBuilder);
        }
        stylesBuilder.endGroup(true);
        stylesBuilder.startRoot("fills");
        stylesBuilder.numberAttribute(fills.size(), "count");
        stylesBuilder.closeStartTag(true);
        for (CellFill fill : fills) {
            fill.write(stylesBuilder);
        }
        stylesBuilder.endGroup(true);
        stylesBuilder.startRoot("borders");
        stylesBuilder.numberAttribute(borders.size(), "count");
        stylesBuilder.closeStartTag(true);
        for (CellBorder border : borders) {
            border.write(stylesBuilder);
        }
        stylesBuilder.endGroup(true);
        stylesBuilder.startRoot("cellStyleXfs");
        stylesBuilder.numberAttribute(cellStyleXfs.size(), "count");
        stylesBuilder.closeStartTag(true);
        for (CellFormat cellFormat : cellStyleXfs) {
            cellFormat.write(stylesBuilder);
        }
        stylesBuilder.endGroup(true);
        stylesBuilder.startRoot("cellXfs");
        stylesBuilder.numberAttribute(cellXfs.size(), "count");
        stylesBuilder.closeStartTag(true);
        for (CellFormat cellFormat : cellXfs) {
            cellFormat.write(stylesBuilder);
        }
        stylesBuilder.endGroup(true);
        stylesBuilder.startRoot("cellStyles");
        stylesBuilder.numberAttribute(cellStyles.size(), "count");
        stylesBuilder.closeStartTag(true);
        for (CellStyle cellStyle : cellStyles) {
            stylesBuilder.startEntry("cellStyle");
            // Each optional attribute is left out while it holds its unset value: negative for
            // builtinId, iLevel and xfId, -1 for customBuiltin and hidden, and null for name.
            if (cellStyle.builtinId >= 0) {
                stylesBuilder.numberAttribute(cellStyle.builtinId, "builtinId");
            }
            if (cellStyle.customBuiltin != -1) {
                stylesBuilder.numberAttribute(cellStyle.customBuiltin, "customBuiltin");
            }
            if (cellStyle.hidden != -1) {
                stylesBuilder.numberAttribute(cellStyle.hidden, "hidden");
            }
            if (cellStyle.iLevel >= 0) {
                stylesBuilder.numberAttribute(cellStyle.iLevel, "iLevel");
            }
            if (cellStyle.xfId >= 0) {
                stylesBuilder.numberAttribute(cellStyle.xfId, "xfId");
            }
            if (cellStyle.name != null) {
                stylesBuilder.attribute("name", cellStyle.name);
            }
            stylesBuilder.endEntry();
        }
        stylesBuilder.endGroup(true);
        stylesBuilder.startRoot("dxfs");
        stylesBuilder.numberAttribute(dxfs.size(), "count");
        stylesBuilder.closeStartTag(true);
        // Each dxf writes only the parts it has, in the order font, fill, border, numFmt,
        // alignment, protection. A numFmt without a formatCode is left out.
        for (StyleBundle dxf : dxfs) {
            stylesBuilder.startGroup("dxf");
            if (dxf.font != null) {
                dxf.font.write(stylesBuilder);
            }
            if (dxf.fill != null) {
                dxf.fill.write(stylesBuilder);
            }
            if (dxf.border != null) {
                dxf.border.write(stylesBuilder);
            }
            if (dxf.numberFormat != null && dxf.numberFormat.formatCode != null) {
                stylesBuilder.startEntry("numFmt");
                stylesBuilder.numberAttribute(dxf.numberFormat.id, "numFmtId");
                stylesBuilder.attribute("formatCode", dxf.numberFormat.formatCode);
                stylesBuilder.endEntry();
            }
            if (dxf.alignment != null) {
                dxf.alignment.write(stylesBuilder);
            }
            if (dxf.protection != null) {
                dxf.protection.write(stylesBuilder);
            }
            stylesBuilder.endGroup(true);
        }
        stylesBuilder.endGroup(true);
        // Only one palette list is written: indexedColors when it is present, and mruColors
        // otherwise. A palette with neither list gives an empty colors element.
        if (colorPalette != null) {
            stylesBuilder.startGroup("colors");
            if (colorPalette.indexedColors != null) {
                stylesBuilder.startGroup("indexedColors");
                for (String colorValue : colorPalette.indexedColors.colors) {
                    stylesBuilder.startEntry("rgbColor");
                    stylesBuilder.attribute("rgb", colorValue);
                    stylesBuilder.endEntry();
                }
                stylesBuilder.endGroup(true);
            } else if (colorPalette.mruColors != null) {
                stylesBuilder.startGroup("mruColors");
                for (Color color : colorPalette.mruColors.items) {
                    color.write(stylesBuilder, "color");
                }
                stylesBuilder.endGroup(true);
            }
            stylesBuilder.endGroup(true);
        }
        if (tableStyles != null) {
            stylesBuilder.startRoot("tableStyles");
            if (tableStyles.column != null) {
                stylesBuilder.attribute("defaultPivotStyle", tableStyles.column);
            }
            if (tableStyles.direction != null) {
                stylesBuilder.attribute("defaultTableStyle", tableStyles.direction);
            }
            stylesBuilder.numberAttribute(tableStyles.terms.size(), "count");
            stylesBuilder.closeStartTag(true);
            for (TableStyle tableStyle : (ArrayList<TableStyle>) tableStyles.terms) {
                stylesBuilder.startRoot("tableStyle");
                if (tableStyle.name != null) {
                    stylesBuilder.attribute("name", tableStyle.name);
                }
                if (tableStyle.pivot != -1) {
                    stylesBuilder.numberAttribute(tableStyle.pivot, "pivot");
                }
                if (tableStyle.table != -1) {
                    stylesBuilder.numberAttribute(tableStyle.table, "table");
                }
                stylesBuilder.numberAttribute(tableStyle.elements.size(), "count");
                stylesBuilder.closeStartTag(true);
                for (TableStyleElement element : tableStyle.elements) {
                    stylesBuilder.startEntry("tableStyleElement");
                    // The dxf id written here is the StyleBundle's id. For a placeholder bundle,
                    // that is the number originally read from the file.
                    if (element.dxf != null) {
                        stylesBuilder.numberAttribute(element.dxf.id, "dxfId");
                    }
                    if (element.size != 1) {
                        stylesBuilder.numberAttribute(element.size, "size");
                    }
                    if (element.type != null) {
                        stylesBuilder.attribute("type", element.type);
                    }
                    stylesBuilder.endEntry();
                }
                stylesBuilder.endGroup(true);
            }
            stylesBuilder.endGroup(true);
        }
        stylesBuilder.endGroup(true);
        stylesBuilder.writeEntry(zip, "xl/styles.xml");

        // workbook.xml holds an empty workbookPr, one workbookView with activeTab 0, and a sheets
        // list. Each sheet is written as visible, with the name, relationship id and sheetId taken
        // from its SheetInfo.
        XmlWriter workbookBuilder = new XmlWriter(true);
        workbookBuilder.startRoot("workbook");
        workbookBuilder.beginAttributes();
        workbookBuilder.rawAttribute("xmlns", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        workbookBuilder.rawAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        workbookBuilder.closeStartTag(true);
        workbookBuilder.beginContent();
        workbookBuilder.emptyElement("workbookPr");
        workbookBuilder.startGroup("bookViews");
        workbookBuilder.intElement(0, "workbookView", "activeTab");
        workbookBuilder.endGroup(true);
        workbookBuilder.startGroup("sheets");
        for (SheetInfo sheet : worksheets) {
            workbookBuilder.startEntry("sheet");
            workbookBuilder.attribute("name", sheet.name);
            workbookBuilder.attribute("r:id", sheet.relationshipId);
            workbookBuilder.numberAttribute(sheet.index, "sheetId");
            workbookBuilder.attribute("state", "visible");
            workbookBuilder.endEntry();
        }
        workbookBuilder.endGroup(true);
        workbookBuilder.endGroup(true);
        workbookBuilder.writeEntry(zip, "xl/workbook.xml");

        // Each sheet part is named from the sheet's index, which matches its Override and its
        // workbook relationship above. A relationships part is written only for a sheet that has
        // at least one relationship.
        for (SheetInfo sheet : worksheets) {
            XmlWriter sheetBuilder = new XmlWriter(true);
            sheet.write(sheetBuilder);
            sheetBuilder.writeEntry(zip, "xl/worksheets/sheet" + sheet.index + ".xml");
            if (sheet.relationships != null && sheet.relationships.size() > 0) {
                XmlWriter sheetRels = new XmlWriter(true);
                sheetRels.writeRoot("Relationships", "http://schemas.openxmlformats.org/package/2006/relationships");
                for (Relationship relationship : sheet.relationships) {
                    relationship.write(sheetRels);
                }
                sheetRels.endGroup(true);
                sheetRels.writeEntry(zip, "xl/worksheets/_rels/sheet" + sheet.index + ".xml.rels");
            }
        }

        // Each drawing is written from the first root read for it. That root's attributes are
        // copied and its children are written back unchanged. A drawing without a root gets the
        // three DrawingML namespace declarations and no content.
        if (drawings != null) {
            for (Drawing drawing : drawings) {
                XmlWriter drawingBuilder = new XmlWriter(true);
                XmlElement drawingRoot = null;
                if (drawing.roots != null && drawing.roots.size() > 0) {
                    drawingRoot = drawing.roots.get(0);
                }
                drawingBuilder.startRoot("xdr:wsDr");
                drawingBuilder.beginAttributes();
                if (drawingRoot != null) {
                    for (XmlAttribute attribute : drawingRoot.attributes) {
                        drawingBuilder.attribute(attribute.name, attribute.value);
                    }
                } else {
                    drawingBuilder.rawAttribute("xmlns:xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
                    drawingBuilder.rawAttribute("xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");
                    drawingBuilder.rawAttribute("xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
                }
                drawingBuilder.closeStartTag(true);
                drawingBuilder.beginContent();
                if (drawingRoot != null && drawingRoot.children != null) {
                    for (XmlElement child : drawingRoot.children) {
                        child.write(drawingBuilder);
                    }
                }
                // any entry of its own is of a type this writer cannot handle
                if (drawing.entries.iterator().hasNext()) {
                    throw new ClassCastException();
                }
                drawingBuilder.endGroup(true);
                drawingBuilder.writeEntry(zip, "xl/drawings/drawing" + drawing.number + ".xml");
                // A relationships part is written for each drawing, numbered the same way as the
                // drawing part, from the relationships read or added for it.
                XmlWriter drawingRels = new XmlWriter(true);
                drawingRels.writeRoot("Relationships", "http://schemas.openxmlformats.org/package/2006/relationships");
                for (Relationship relationship : drawing.relationships) {
                    relationship.write(drawingRels);
                }
                drawingRels.endGroup(true);
                drawingRels.writeEntry(zip, "xl/drawings/_rels/drawing" + drawing.number + ".xml.rels");
            }
        }

        // Media bytes are written back under xl/media/ with the name they were read with, each as
        // its own zip entry.
        if (mediaFiles != null) {
            for (EmbeddedBlob blob : mediaFiles) {
                zip.putNextEntry(new ZipEntry("xl/media/" + blob.name));
                zip.write(blob.data, 0, blob.data.length);
                zip.closeEntry();
            }
        }

        // finish writes the zip's central directory into buffer before the bytes are copied out.
        // Closing buffer and zip afterwards only releases them, and stream is closed here too, so
        // callers cannot write to it after this method returns.
        zip.finish();
        buffer.writeTo(stream);
        closeQuietly(buffer);
        closeQuietly(zip);
        closeQuietly(stream);
    }
}
