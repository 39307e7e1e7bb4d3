/*
 * Caches a row's views; the detail adapter fills all five fields, while the list adapter fills
 * only icon and name.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
    public TextView name;
    public TextView modifiedText;
    public TextView sizeText;
    public TextView primaryText;
    public ImageView icon;
}
