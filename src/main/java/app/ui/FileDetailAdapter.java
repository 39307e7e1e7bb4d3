/*
 * Binds file entries to detailed list rows showing a name, modification date and time, size and an
 * icon. getView reuses rows through a ViewHolder kept in the row's tag, then fills the row as one
 * of four kinds: parent link, more row, folder or file. Only file rows show the date and size
 * views and ask FileListFragment to load a thumbnail. The other kinds hide those views and set a
 * fixed icon.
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.text.StringUtils;
import app.util.ErrorLogger;

public final class FileDetailAdapter extends ArrayAdapter<FileEntry> {
    public final SimpleDateFormat dateFormat;
    public final DateFormat timeFormat;
    public final FragmentActivity activity;
    public final int layoutRes;
    public ThumbnailLoader thumbnails;
    public boolean multiSelect;

    public FileDetailAdapter(FragmentActivity activity, ArrayList<FileEntry> entries) {
        super(activity, R.layout.file_detail_row, entries);
        this.layoutRes = R.layout.file_detail_row;
        this.activity = activity;
        // The date pattern comes from StringUtils, while the time format follows the device's 12-
        // or 24-hour setting.
        this.dateFormat = StringUtils.getDateFormat(activity);
        this.timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FragmentActivity activity = this.activity;
        ViewHolder holder;
        boolean loadFailed = false;
        // A new row is inflated and its child views are looked up once; a recycled row supplies
        // them from its tag, so every row handed back to this adapter must carry a ViewHolder tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(this.layoutRes, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.primaryText = (TextView) convertView.findViewById(android.R.id.text1);
            holder.modifiedText = (TextView) convertView.findViewById(R.id.last_modified);
            holder.sizeText = (TextView) convertView.findViewById(R.id.size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FileEntry entry = getItem(position);
        // A null item leaves the row as inflated or recycled, so it may still show a previous
        // entry's content.
        if (entry != null) {
            String name;
            Date modDate;
            // Every branch sets all texts and visibilities, since a recycled row may carry values
            // from another kind of entry. name and primaryText take turns: name holds file names
            // and primaryText holds everything else.
            if (entry.parent) {
                holder.name.setText("");
                holder.primaryText.setText(entry.displayName);
                holder.modifiedText.setText("");
                holder.modifiedText.setVisibility(View.GONE);
                holder.sizeText.setText("");
                holder.sizeText.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.folder_parent);
            } else if (entry.moreRow) {
                holder.name.setText("");
                holder.primaryText.setText(activity.getString(R.string.com_more));
                holder.modifiedText.setText("");
                holder.modifiedText.setVisibility(View.GONE);
                holder.sizeText.setText("");
                holder.sizeText.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.file_checked);
            } else if (entry.directory) {
                holder.name.setText("");
                holder.primaryText.setText(entry.displayName);
                holder.modifiedText.setText("");
                holder.modifiedText.setVisibility(View.GONE);
                holder.sizeText.setText("");
                holder.sizeText.setVisibility(View.GONE);
                holder.icon.setImageResource(R.drawable.folder);
            } else {
                name = entry.displayName;
                holder.name.setText(name);
                holder.primaryText.setText("");
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(entry.modified);
                modDate = cal.getTime();
                // The line reads as the formatted date, a bullet padded by two spaces on each
                // side, then the formatted time.
                holder.modifiedText.setText(this.dateFormat.format(modDate).concat("  •  ").concat(this.timeFormat.format(modDate)));
                holder.modifiedText.setVisibility(View.VISIBLE);
                holder.sizeText.setText(ErrorLogger.formatSize(entry.size));
                holder.sizeText.setVisibility(View.VISIBLE);
                // loadThumbnail's boolean result decides below whether the icon is entered in the
                // loader's badge map.
                loadFailed = FileListFragment.loadThumbnail(holder, entry, this.thumbnails, this.multiSelect);
            }
            // The icon is mapped to null in the loader's badge map unless multi-select is on, no
            // loader is set, or loadThumbnail returned true. Parent, more and folder rows never
            // call loadThumbnail, so with a loader set and multi-select off they always reach this
            // put.
            if (!(this.multiSelect || this.thumbnails == null || loadFailed)) {
                this.thumbnails.badgeKeys.put(holder.icon, null);
            }
        }
        return convertView;
    }
}
