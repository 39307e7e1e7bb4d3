package lookup;

import java.util.ArrayList;

import app.sheet.SharedString;
import app.sheet.RichText;

/**
 * A workbook's shared strings. Items are numbered by position, the index that cells of type "s"
 * hold; each text is held once. count is the number of cells that refer to a shared string.
 */
public final class SharedStringLookup {

    public int count;
    public final ArrayList<SharedString> items = new ArrayList<>();


    /**
     * kind is the role code the callers pass (2); this class has no other role.
     */
    public SharedStringLookup (int kind) {
    }


    /**
     * The text of the item at index: its t element, or else its runs joined. An item with neither
     * gives "". A null lookup or index, or an index with no item, gives null.
     */
    public static String getString (SharedStringLookup lookup, Integer index) {

        if (lookup == null || index == null || index < 0 || index >= lookup.items.size())
            return null;
        SharedString item = lookup.items.get(index);
        if (item.text != null && item.text.text != null)
            return item.text.text;
        if (item.runs != null)
            return RichText.toPlainText(item.runs);
        return "";
    }

}
