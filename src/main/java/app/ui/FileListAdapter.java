/*
 * Binds file entries to compact list rows holding only an icon and a name, recycling rows through
 * a ViewHolder stored in the row tag. Parent links show the previous-menu label in brackets and
 * more rows show a fixed label. Folders show their name, and files show their name without its
 * extension plus a thumbnail request.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.db.ThumbnailLoader;

import com.service.common.FileListFragment;
import com.service.secretary.R;

import java.util.ArrayList;

public final class FileListAdapter extends ArrayAdapter<FileEntry> {
    public final FragmentActivity activity;
    public final int layoutRes;
    public ThumbnailLoader thumbnails;
    public boolean multiSelect;

    public FileListAdapter(FragmentActivity activity, ArrayList<FileEntry> entries) {
        super(activity, R.layout.file_list_row, entries);
        this.layoutRes = R.layout.file_list_row;
        this.activity = activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FragmentActivity activity = this.activity;
        ViewHolder holder;
        boolean loadFailed = false;
        // Only icon and name are looked up, so the holder's other views stay null for rows from
        // this adapter.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(this.layoutRes, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileEntry entry = getItem(position);
        if (entry != null) {
            String name;
            // Parent, more and folder rows set both name and icon, overwriting what a recycled row
            // held.
            if (entry.parent) {
                holder.name.setText("(" + activity.getString(R.string.com_menu_previous) + ")");
                holder.icon.setImageResource(R.drawable.folder_parent);
            } else if (entry.moreRow) {
                holder.name.setText(activity.getString(R.string.com_more));
                holder.icon.setImageResource(R.drawable.file_checked);
            } else {
                name = entry.displayName;
                if (entry.directory) {
                    holder.name.setText(name);
                    holder.icon.setImageResource(R.drawable.folder);
                } else {
                    // Cuts at the last dot: report.final.pdf shows as report.final, a name without
                    // a dot stays whole, and .hidden shows as empty.
                    int dotPos = name.lastIndexOf('.');
                    holder.name.setText(dotPos >= 0 ? name.substring(0, dotPos) : name);
                    loadFailed = FileListFragment.loadThumbnail(holder, entry, this.thumbnails, this.multiSelect);
                }
            }
            // Same badge-map rule as the detail adapter: the put is skipped under multi-select,
            // without a loader, or when loadThumbnail returned true.
            if (!(this.multiSelect || this.thumbnails == null || loadFailed)) {
                this.thumbnails.badgeKeys.put(holder.icon, null);
            }
        }
        return convertView;
    }
}
