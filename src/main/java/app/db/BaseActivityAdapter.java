/*
 * Base for cursor adapters tied to an Activity: it starts the superclass with no cursor, keeps the
 * Activity for subclasses, and leaves onResult to them.
 */
package app.db;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

import app.adapter.ChangeableCursorAdapter;

public abstract class BaseActivityAdapter extends ChangeableCursorAdapter implements ResultCallback {
    public final Activity activity;

    public BaseActivityAdapter(Activity activity, int layout, String[] from, int[] to) {
        super(activity, layout, null, from, to);
        this.activity = activity;
    }

    /**
     * Copies the list in iteration order into an array of the same size; an empty list gives an
     * empty array, and a null element throws when unboxed.
     */
    public static int[] toIntArray(ArrayList<Integer> arrayList) {
        int[] values = new int[arrayList.size()];
        Iterator<Integer> it = arrayList.iterator();
        int i = 0;
        while (it.hasNext()) {
            values[i] = it.next().intValue();
            i++;
        }
        return values;
    }
}
