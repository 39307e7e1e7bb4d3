/*
 * View holder kept in a spinner row's tag so getView skips repeated lookups.
 */
package app.db;

import android.widget.TextView;

public final class SpinnerItemViews {
    public TextView subtitle;
    public TextView title;
}
