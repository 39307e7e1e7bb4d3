package app.sheet;

import java.util.ArrayList;

public final class TableStyle {

    public String name;
    /**
     * -1 marks the pivot and table flags as not yet set.
     */
    public int pivot = -1;
    public int table = -1;

    public final ArrayList<TableStyleElement> elements = new ArrayList<>();
}
