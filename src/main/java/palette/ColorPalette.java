package palette;

import app.sheet.Color;
import holder.ItemList;

/**
 * The colors element of a workbook's styles: the indexed colours that replace the built-in
 * palette, and the most recently used colours.
 */
public final class ColorPalette {

    public IndexedColors indexedColors;
    public ItemList<Color> mruColors;


    /**
     * kind is the role code the callers pass (24); this class has no other role.
     */
    public ColorPalette (int kind) {
    }

}
