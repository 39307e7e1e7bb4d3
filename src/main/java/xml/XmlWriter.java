package xml;

import android.util.Xml;

import app.sheet.Color;
import app.sheet.XmlElement;
import app.sheet.XmlAttribute;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Three roles share this class.
 *
 * As a writer it builds one XML part of a workbook in memory and stores it in the archive with
 * writeEntry. Every start method opens an element and leaves its start tag open, so attributes
 * may follow. A child element or text closes the start tag, and the end methods close the
 * innermost element: as an empty element when its start tag is still open, with an end tag
 * otherwise. The flag taken by closeStartTag, beginChildren, endElement and endGroup asks for a
 * line break after the tag. Attribute values and text are escaped, except through rawAttribute
 * and rawText.
 *
 * As a border side (left, right, top, bottom, diagonal, vertical or horizontal) it holds a style
 * code and a colour and writes itself with appendTo.
 *
 * Its static methods read parts: createParser and readElement.
 */
public final class XmlWriter {

    private static final String[] BORDER_STYLES = { "none", "thin", "medium", "thick", "dotted",
            "hair", "double", "dashDot", "dashDotDot", "dashed", "mediumDashDot",
            "mediumDashDotDot", "mediumDashed", "slantDashDot" };

    /**
     * The border side's element name.
     */
    public String tag;

    /**
     * Border style code: 1 unset (no style attribute), then 2 none, 3 thin, 4 medium, 5 thick,
     * 6 dotted, 7 hair, 8 double, 9 dashDot, 10 dashDotDot, 11 dashed, 12 mediumDashDot,
     * 13 mediumDashDotDot, 14 mediumDashed and 15 slantDashDot.
     */
    public int style = 1;

    /**
     * The border side's colour; null writes none.
     */
    public Color color;

    private StringBuilder out;
    private ArrayList<String> openElements;
    private boolean startTagOpen;


    /**
     * A writer. The part starts with the XML declaration, which says standalone="yes" when
     * standalone is true.
     */
    public XmlWriter (boolean standalone) {

        out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"");
        if (standalone)
            out.append(" standalone=\"yes\"");
        out.append("?>\n");
        openElements = new ArrayList<>();
    }


    /**
     * A border side with no style and no colour.
     */
    public XmlWriter (String tempTag) {

        tag = tempTag;
    }


    public XmlWriter (String tempTag, Color tempColor) {

        tag = tempTag;
        color = tempColor;
    }


    /**
     * Writes this border side into a border element.
     */
    public final void appendTo (XmlWriter xml) {

        xml.startElement(tag);
        if (style >= 2 && style <= 15)
            xml.strAttr("style", BORDER_STYLES[style - 2]);
        if (color != null)
            color.write(xml, "color");
        xml.endElement(false);
    }


    // Writer: elements

    private void open (String name) {

        closeStartTag(false);
        out.append('<').append(name);
        openElements.add(name);
        startTagOpen = true;
    }


    private void close (boolean lineBreak) {

        String name = openElements.remove(openElements.size() - 1);
        if (startTagOpen) {
            out.append("/>");
            startTagOpen = false;
        } else
            out.append("</").append(name).append('>');
        if (lineBreak)
            out.append('\n');
    }


    /**
     * Opens the root element with its default namespace.
     */
    public final void writeRoot (String name, String namespace) {

        open(name);
        rawAttribute("xmlns", namespace);
    }


    public final void startRoot (String name) {

        open(name);
    }


    public final void startGroup (String name) {

        open(name);
    }


    public final void startElement (String name) {

        open(name);
    }


    public final void startEntry (String name) {

        open(name);
    }


    public final void startTag (String name) {

        open(name);
    }


    /**
     * Marks where the attributes begin; they may follow any start method directly as well.
     */
    public final void beginAttributes () {
    }


    /**
     * Ends the open start tag, if any, so that children or text follow.
     */
    public final void closeStartTag (boolean lineBreak) {

        if (startTagOpen) {
            out.append('>');
            startTagOpen = false;
            if (lineBreak)
                out.append('\n');
        }
    }


    public final void beginChildren (boolean lineBreak) {

        closeStartTag(lineBreak);
    }


    public final void beginContent () {

        closeStartTag(false);
    }


    public final void endElement (boolean lineBreak) {

        close(lineBreak);
    }


    public final void endGroup (boolean lineBreak) {

        close(lineBreak);
    }


    public final void endEntry () {

        close(false);
    }


    public final void endTag () {

        close(false);
    }


    /**
     * An empty element.
     */
    public final void emptyTag (String name) {

        open(name);
        close(false);
    }


    public final void emptyElement (String name) {

        emptyTag(name);
    }


    /**
     * An empty element with one attribute, such as {@code <sz val="10"/>}.
     */
    public final void addValueElement (String name, String attribute, String value) {

        open(name);
        attribute(attribute, value);
        close(false);
    }


    public final void intValueElement (int value, String name, String attribute) {

        addValueElement(name, attribute, String.valueOf(value));
    }


    public final void intElement (int value, String name, String attribute) {

        addValueElement(name, attribute, String.valueOf(value));
    }


    /**
     * An element with one attribute and text, such as core.xml's created date.
     */
    public final void dateElement (String name, String attribute, String value, String content) {

        open(name);
        attribute(attribute, value);
        text(content);
        close(false);
    }


    // Writer: attributes and text

    /**
     * A null value leaves the attribute out.
     */
    public final void attribute (String name, String value) {

        if (value != null)
            rawAttribute(name, escape(value));
    }


    public final void rawAttribute (String name, String value) {

        if (!startTagOpen)
            throw new IllegalStateException("No open start tag for " + name);
        out.append(' ').append(name).append("=\"").append(value).append('"');
    }


    public final void strAttr (String name, String value) {

        attribute(name, value);
    }


    public final void intAttr (int value, String name) {

        rawAttribute(name, String.valueOf(value));
    }


    public final void numberAttribute (int value, String name) {

        rawAttribute(name, String.valueOf(value));
    }


    public final void floatAttr (String name, float value) {

        rawAttribute(name, String.valueOf(value));
    }


    public final void text (String content) {

        closeStartTag(false);
        if (content != null)
            out.append(escape(content));
    }


    /**
     * Text that is escaped already.
     */
    public final void rawText (String content) {

        closeStartTag(false);
        if (content != null)
            out.append(content);
    }


    /**
     * Escapes the five characters XML reserves: "a<b & 'c'" gives "a&lt;b &amp; &apos;c&apos;".
     */
    public static String escape (String text) {

        StringBuilder escaped = null;
        for (int i = 0; i < text.length(); i++) {
            String entity;
            switch (text.charAt(i)) {
                case '&':
                    entity = "&amp;";
                    break;
                case '<':
                    entity = "&lt;";
                    break;
                case '>':
                    entity = "&gt;";
                    break;
                case '"':
                    entity = "&quot;";
                    break;
                case '\'':
                    entity = "&apos;";
                    break;
                default:
                    if (escaped != null)
                        escaped.append(text.charAt(i));
                    continue;
            }
            if (escaped == null)
                escaped = new StringBuilder(text.length() + 16).append(text, 0, i);
            escaped.append(entity);
        }
        return escaped == null ? text : escaped.toString();
    }


    /**
     * Stores the part under the given name. Elements still open are closed first.
     */
    public final void writeEntry (ZipOutputStream zip, String name) throws IOException {

        while (!openElements.isEmpty())
            close(false);
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(bytes, 0, bytes.length);
        zip.closeEntry();
    }


    // Reader

    /**
     * A parser on the part's root START_TAG. Namespaces are not processed, so names keep their
     * prefixes ("r:id", "xml:space", "xdr:wsDr"). The stream is not closed.
     */
    public static XmlPullParser createParser (InputStream stream) throws XmlPullParserException,
            IOException {

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(stream, null);
        parser.nextTag();
        return parser;
    }


    /**
     * Reads the element the parser is on, with its attributes, children and text, into a tree
     * that XmlElement.write gives back. The parser is left on the element's END_TAG. The text of
     * an element that has children is dropped.
     */
    public static XmlElement readElement (XmlPullParser parser, String name) throws IOException,
            XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, name);
        XmlElement element = new XmlElement(name);
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++)
            element.attributes.add(new XmlAttribute(parser.getAttributeName(i),
                    parser.getAttributeValue(i)));

        StringBuilder content = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (element.children == null)
                    element.children = new ArrayList<>();
                element.children.add(readElement(parser, parser.getName()));
            } else if (parser.getEventType() == XmlPullParser.TEXT)
                content.append(parser.getText());
        }
        if (element.children == null && content.length() > 0)
            element.text = content.toString();
        return element;
    }

}
