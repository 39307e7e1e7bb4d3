package holder;

import java.util.ArrayList;

/**
 * A list of the items of one element: the colours of a palette's mruColors, the sheetView
 * elements of a sheet's sheetViews.
 */
public final class ItemList<T> {

    public final ArrayList<T> items = new ArrayList<>();


    /**
     * kind is the role code the callers pass (15); this class has no other role.
     */
    public ItemList (int kind) {
    }

}
