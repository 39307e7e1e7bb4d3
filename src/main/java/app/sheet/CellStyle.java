package app.sheet;

/**
 * A cellStyle of the styles part: a named style and the cellStyleXfs entry it uses. Every field
 * starts unset: -1, or null for the name.
 */
public final class CellStyle {

    public String name;
    public int xfId = -1;
    public int builtinId = -1;
    public int customBuiltin = -1;
    public int hidden = -1;
    public int iLevel = -1;

}
