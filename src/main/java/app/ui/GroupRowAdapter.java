/*
 * An ArrayAdapter serving three row styles, chosen by mode and set by the constructor used. Mode 1
 * draws drawer rows from ContactGroup items, mode 0 draws two-line rows from LabelItem entries,
 * and mode 2 draws two-line rows for Drive files. In mode 1 every count, item, type and enabled
 * query reads items directly. In modes 0 and 2 the base adapter's separate list supplies the count
 * while getView reads items at the same position. source is a LayoutInflater, a Context or a
 * DriveBackupHelper depending on mode.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.service.secretary.R;

import app.db.ContactGroup;
import app.drive.DriveBackupHelper;
import app.util.ErrorLogger;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GroupRowAdapter extends ArrayAdapter
{
    /**
     * Fixed per constructor: 1 for the List constructor, 0 for the label constructor and 2 for the
     * Drive constructor; every override branches on it.
     */
    public final int mode;
    public final Object source;
    public List items = Collections.emptyList();

    public GroupRowAdapter(Context context, List items)
    {
        // The base adapter gets the same list, though mode 1 overrides count and item lookup to
        // read items itself.
        super(context, R.layout.drawer_row_icon, android.R.id.text1, items);
        mode = 1;
        source = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        // Returning false in mode 1 makes the list ask isEnabled for each row, so headers, titles,
        // separators and hidden rows stay unclickable.
        switch (mode)
        {
            default:
                return super.areAllItemsEnabled();

            case 1: // '\001'
                return false;
        }
    }

    @Override
    public final int getCount()
    {
        switch (mode)
        {
            default:
                return super.getCount();

            case 1: // '\001'
                return items.size();
        }
    }

    @Override
    public final Object getItem(int pos)
    {
        switch (mode)
        {
        default:
            return super.getItem(pos);

        case 1: // '\001'
            return (ContactGroup)items.get(pos);
        }
    }

    @Override
    public final int getItemViewType(int pos)
    {
        switch (mode)
        {
        default:
            return super.getItemViewType(pos);

        case 1: // '\001'
            // Maps group modes 2, 3 and 4 to view types 1, 2 and 3. Mode 1 and any other value
            // share type 0, which keeps every result below the 4 that getViewTypeCount reports.
            switch (((ContactGroup)items.get(pos)).mode)
            {
            default:
                return 0;

            case 2: // '\002'
                return 1;

            case 3: // '\003'
                return 2;

            case 4: // '\004'
                return 3;
            }
        }
    }

    @Override
    public final View getView(int pos, View view, ViewGroup parent)
    {
        switch (mode)
        {
        case 0: // '\0'
        {
            // The base adapter inflates or recycles the two-line row, and its text is then
            // overwritten from the LabelItem at the same position.
            View row = super.getView(pos, view, parent);
            TextView titleView = (TextView)row.findViewById(android.R.id.text1);
            TextView labelView = (TextView)row.findViewById(android.R.id.text2);
            ArrayList labels = (ArrayList)items;
            String text = ((LabelItem)labels.get(pos)).text;
            // A null text means the title comes from resId, resolved through source as a Context.
            if (text == null)
            {
                titleView.setText(((Context)source).getString(((LabelItem)labels.get(pos)).resId));
            } else
            {
                titleView.setText(text);
            }
            text = ((LabelItem)labels.get(pos)).label;
            // An empty label sets the second line to GONE, so a row without a label takes up only
            // one line.
            if (StringUtils.isEmpty(text))
            {
                labelView.setVisibility(View.GONE);
            } else
            {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(text);
            }
            return row;
        }

        case 1: // '\001'
        {
            // Mode 1 ignores the recycled view and inflates a new row on each call.
            ContactGroup contactgroup = (ContactGroup)items.get(pos);
            int groupMode = contactgroup.mode;
            boolean checked = contactgroup.checked;
            LayoutInflater inflater = (LayoutInflater)source;
            // An unchecked group is drawn as a hidden row whatever its mode, and isEnabled also
            // reports it as disabled.
            if (!checked)
            {
                return inflater.inflate(R.layout.drawer_row_hidden, parent, false);
            }
            String name = contactgroup.name;
            // Group modes 2 and 4 draw only the name in a header or title layout, and mode 3 draws
            // a bare separator. Any other mode becomes a normal row.
            if (groupMode == 2)
            {
                View row = inflater.inflate(R.layout.drawer_row_header, parent, false);
                ((TextView)row.findViewById(android.R.id.text1)).setText(name);
                return row;
            } else
            if (groupMode == 4)
            {
                View row = inflater.inflate(R.layout.drawer_row_title, parent, false);
                ((TextView)row.findViewById(android.R.id.text1)).setText(name);
                return row;
            } else
            if (groupMode == 3)
            {
                return inflater.inflate(R.layout.drawer_row_separator, parent, false);
            } else
            if (contactgroup.photo != null)
            {
                // The picture comes from the first source present: photo bitmap, then icon
                // drawable, then iconResId. With none of them the row is text only.
                View row = inflateRow(R.layout.drawer_row_image, contactgroup, parent);
                ((ImageView)row.findViewById(R.id.drawer_image)).setImageBitmap(contactgroup.photo);
                return row;
            } else
            if (contactgroup.icon != null)
            {
                View row = inflateRow(R.layout.drawer_row_image, contactgroup, parent);
                ((ImageView)row.findViewById(R.id.drawer_image)).setImageDrawable(contactgroup.icon);
                return row;
            } else
            if (contactgroup.iconResId != 0)
            {
                // iconResId goes straight to setImageResource, so a non-zero value must be a valid
                // drawable id.
                View row = inflateRow(R.layout.drawer_row_icon, contactgroup, parent);
                ((ImageView)row.findViewById(R.id.drawer_icon)).setImageResource(contactgroup.iconResId);
                return row;
            } else
            {
                View row = inflater.inflate(R.layout.drawer_row_text, parent, false);
                ((TextView)row.findViewById(android.R.id.text1)).setText(name);
                return row;
            }
        }

        // Mode 2: the second line is the date, three spaces, then the size in parentheses. source
        // must be the DriveBackupHelper.
        default:
        {
            View row = super.getView(pos, view, parent);
            TextView titleView = (TextView)row.findViewById(android.R.id.text1);
            TextView detailView = (TextView)row.findViewById(android.R.id.text2);
            File file = (File)items.get(pos);
            titleView.setText(file.getDescription());
            DateTime modified = file.getModifiedTime();
            String date = DriveBackupHelper.format((DriveBackupHelper)source, modified, true);
            StringBuilder stringbuilder = new StringBuilder(date);
            // getSize is unboxed with longValue, so every listed file needs a size.
            stringbuilder.append("   (").append(ErrorLogger.formatSize(file.getSize().longValue())).append(")");
            detailView.setText(stringbuilder);
            return row;
        }
        }
    }

    @Override
    public final int getViewTypeCount()
    {
        switch (mode)
        {
        default:
            return super.getViewTypeCount();

        case 1: // '\001'
            // Four types cover the values 0 to 3 that getItemViewType returns.
            return 4;
        }
    }

    @Override
    public final boolean isEnabled(int pos)
    {
        switch (mode)
        {
        default:
            return super.isEnabled(pos);

        case 1: // '\001'
            ContactGroup contactgroup = (ContactGroup)items.get(pos);
            // Only groups that are in mode 1 and checked respond to clicks.
            return contactgroup.mode == 1 && contactgroup.checked;
        }
    }

    /**
     * Shared by the image and icon rows: it inflates the given layout, fills in the name and
     * description, and collapses the description when it is empty. The caller sets the picture.
     */
    public View inflateRow(int layout, ContactGroup cg, ViewGroup parent)
    {
        View view = ((LayoutInflater)source).inflate(layout, parent, false);
        TextView nameView = (TextView)view.findViewById(android.R.id.text1);
        nameView.setText(cg.name);
        TextView descriptionView = (TextView)view.findViewById(android.R.id.text2);
        descriptionView.setText(cg.description);
        int visibility;
        if (StringUtils.isEmpty(cg.description))
        {
            visibility = View.GONE;
        } else
        {
            visibility = View.VISIBLE;
        }
        descriptionView.setVisibility(visibility);
        return view;
    }

    /**
     * Mode 0: list drives the count, labels supplies the row contents and stringContext resolves
     * resId strings.
     */
    public GroupRowAdapter(Context context, ArrayList list, ArrayList labels, Context stringContext)
    {
        // Rows read labels at the same position as list, so labels must hold at least as many
        // entries as list.
        super(context, R.layout.list_item_two_lines, android.R.id.text1, list);
        mode = 0;
        items = labels;
        source = stringContext;
    }

    /**
     * Mode 2: list drives the count and files holds the Drive files.
     */
    public GroupRowAdapter(DriveBackupHelper helper, Context context, List list, List files)
    {
        // files is read by position for each row of list, so it must be at least as long as list.
        super(context, R.layout.list_item_two_lines, android.R.id.text1, list);
        mode = 2;
        source = helper;
        items = files;
    }
}
