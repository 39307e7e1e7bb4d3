/*
 * Groups an id with alignment, fill, border, protection, font and number format; only the id is
 * set by the constructor.
 */
package app.sheet;

public final class StyleBundle {

    public final int id;
    public CellAlignment alignment;
    public CellFill fill;
    public CellBorder border;
    public CellProtection protection;
    public FontStyle font;
    public NumberFormat numberFormat;


    public StyleBundle (int tempId) {

        id = tempId;
    }

}
