/*
 * Shows one publisher's monthly reports in a list and provides the static binders that fill each
 * row's labels. readExtras takes the publisher id, name, date range and option from a bundle.
 * onViewReady then builds the adapter for that option and starts loading, and onCreateLoader hands
 * the bundle to a ReportCursorLoader. writeExtras stores the same keys back. The bind helpers turn
 * cursor values into label text and hide a label with GONE when it has nothing to show, so empty
 * values take no space in a row.
 */
package app.report;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.adapter.ChangeableCursorAdapter;
import app.loader.LoaderHelper;
import com.service.secretary.R;
import com.service.secretary.preferences.GeneralPreference;
import app.ui.CursorListFragment;
import app.ui.DateValue;
import app.ui.TimeSpan;
import app.db.PlaceholderCursorAdapter;
import app.util.ErrorLogger;
import app.content.AsyncLoader;
import app.text.StringUtils;
import app.date.DateUtils;

/**
 * Lists the monthly reports of one publisher. Their export to a spreadsheet file is in
 * ExportTask.
 */
public class PublisherReportFragment extends CursorListFragment
{
    // Fields for loading data
    public long publisherId;
    public String fullName;
    public DateValue dateRange;
    public int option;

    /**
     * Builds the list adapter for one publisher's reports. Option 10 gets a PlaceholderCursorAdapter
     * with an extra list layout; every other option gets a plain ChangeableCursorAdapter with no
     * list layout.
     */
    public static ChangeableCursorAdapter buildTableAdapter(Activity activity,
            int option)
    {
        ChangeableCursorAdapter adapter;

        // columns and viewIds are paired by position: the cursor column at index i is bound to the
        // view at index i. Both arrays must change together and keep the same length.
        final String[] columns = {"Month",
                AppDatabase.COLUMN_SERVICE_YEAR, "Hours",
                "HoursLDC", "TSHours",
                "Minutes", "Miles",
                "Placements", "Video",
                "ReturnVisits", "BibleStudies",
                "BibleStudies2", "PioneerReport",
                "OtherCongregation", "Notes"};

        final int[] viewIds = {R.id.LabelMonth, R.id.LabelPublisher,
                R.id.LabelHours, R.id.LabelLDC, R.id.LabelTS, R.id.LabelMinutes,
                R.id.LabelMiles, R.id.LabelContinuous, R.id.LabelVideo,
                R.id.LabelReturnVisits, R.id.LabelBible,
                R.id.LabelBible2, R.id.LabelReport, R.id.LabelOther,
                R.id.LabelUser};

        if (option == 10)
        {
            adapter = new PlaceholderCursorAdapter(activity,
                    R.layout.row_publisher_simple_publisher_view,
                    R.layout.list_simple_publisher_view, columns, viewIds);
        }
        else
        {
            adapter = new ChangeableCursorAdapter(activity,
                    R.layout.row_publisher_simple_publisher_view, null, columns,
                    viewIds);
        }

        // The binder gets a flag for whether the distance preference equals 1, and the title used
        // for the second Bible study count.
        adapter.viewBinder = new LoaderHelper(activity,
                GeneralPreference.getPrefDistance(activity) == 1,
                GeneralPreference.getBibleStudy2Title(activity));

        return adapter;
    }

    public static void bindCountFromCursor(Activity vars, View view,
            Cursor cursor, int columnIndex, int labelId)
    {
        // Looks up the label text and reads the count, then leaves showing or hiding the view to
        // bindCountCell.
        String title = vars.getString(labelId);
        int count = cursor.getInt(columnIndex);
        bindCountCell(vars, view, count, title);
    }

    public static void bindCountCell(Activity vars, View view, int count,
            String title)
    {
        // A zero count hides the label with GONE, so it also takes no space in the row.
        if (count == 0)
        {
            view.setVisibility(View.GONE);
        }
        else
        {
            view.setVisibility(View.VISIBLE);
            // The text is the title, the colon string, a space and the count; a count of 3 ends in
            // " 3".
            StringBuilder text = new StringBuilder(title).append(
                    vars.getString(R.string.text_colon)).append(" ");
            text.append(count);

            TextView textCell = (TextView) view;
            textCell.setText(text.toString());
        }
    }

    public static void bindHoursCell(Activity activity, View view,
            Cursor cursor, int option_column)
    {
        int type;
        String text;
        int colorId;
        int minutesSum;

        // A null Hours value gets the no-data text in the hours_none colour, and the method
        // returns before any formatting.
        if (cursor.isNull(cursor.getColumnIndex("Hours")))
        {
            TextView textCell = (TextView) view;
            textCell.setText(R.string.text_no_data);
            textCell.setVisibility(View.VISIBLE);
            textCell.setTextColor(activity.getResources().getColor(
                    R.color.hours_none));
            return;
        }

        // Hours and minutes are combined into minutes, so 10 hours and 30 minutes give 630.
        minutesSum = cursor.getInt(cursor.getColumnIndex("Hours"))
                * 60 + cursor.getInt(cursor.getColumnIndex("Minutes"));

        // The value in option_column selects both the formatting done by DateUtils.formatHours and
        // the text colour below.
        type = cursor.getInt(option_column);

        text = DateUtils.formatHours(type, minutesSum, activity);

        // An empty formatted text hides the label.
        if (StringUtils.isEmpty(text))
        {
            view.setVisibility(View.GONE);
        }
        else
        {
            TextView textCell = (TextView) view;
            textCell.setText(text);
            textCell.setVisibility(View.VISIBLE);

            // Types 3 and 4 share one colour. Any type not listed, including 0, falls to
            // hours_computed.
            switch (type)
            {
            case -1:
                colorId = R.color.hours_paper;
                break;

            case 1:
                colorId = R.color.hours_aux1;
                break;

            case 2:
                colorId = R.color.hours_aux2;
                break;

            case 3:
            case 4:
                colorId = R.color.hours_aux3;
                break;

            default:
                colorId = R.color.hours_computed;
            }
            textCell.setTextColor(activity.getResources().getColor(colorId));
        }
    }

    public static void bindTotalHoursCell(Activity activity, View view,
            Cursor cursor, int minutes_column)
    {
        int credit_hours;
        int hours_to_add = 0;
        int minutes_to_add;

        // LDC hours count only when positive. In that case hours_to_add ends up as the credited
        // LDC minutes; otherwise it stays 0.
        credit_hours = cursor.getInt(cursor.getColumnIndexOrThrow("HoursLDC"));
        if (credit_hours > 0)
        {
            final int year, month;
            int hours, minutes;
            int cutoff_hours;

            hours = cursor.getInt(cursor.getColumnIndexOrThrow("Hours"));
            // The minutes come from the column the caller passes, while Hours is looked up by
            // name.
            minutes = cursor.getInt(minutes_column);

            year = cursor.getInt(cursor.getColumnIndexOrThrow("Year"));
            month = cursor.getInt(cursor.getColumnIndexOrThrow("Month"));

            credit_hours *= 60;
            if (credit_hours > 0)
            {
                hours_to_add = hours * 60 + minutes; //We make it in minutes

                /*
                 * Limit in minutes up to which LDC hours are credited:
                 * 55h from March 2023, before that 75h from the 2019 year
                 * (counted from September; Month counts from 0) and 70h earlier
                 */
                if (year > 2023 || (year == 2023 && month >= 2))
                {
                    cutoff_hours = 55 * 60;
                }
                else if ((month < 8 ? year - 1 : year) >= 2019)
                {
                    // Months before September count toward the previous year: August 2019 maps to
                    // 2018 and gets 70h, while September 2019 gets 75h.
                    cutoff_hours = 75 * 60;
                }
                else
                {
                    cutoff_hours = 70 * 60;
                }

                // Only the part below the limit is credited, capped at the reported LDC minutes.
                // Example for April 2024: 40 hours worked gives 2400 minutes against a limit of
                // 3300, so 20 LDC hours (1200 minutes) credit min(900, 1200) = 900 minutes.
                if (hours_to_add < cutoff_hours)
                {
                    hours_to_add = Math.min(cutoff_hours - hours_to_add, credit_hours);
                }
                else
                {
                    // At or above the limit, no LDC time is credited.
                    hours_to_add = 0;
                }
            }
        }

        // The total is TSHours in minutes plus the credited LDC minutes; Hours and Minutes
        // themselves are not added. With 2 TS hours and the 900 credited minutes above, the total
        // is 1020 minutes.
        minutes_to_add = cursor.getInt(cursor.getColumnIndexOrThrow("TSHours"));
        minutes_to_add = minutes_to_add * 60 + hours_to_add;

        // Only positive totals are shown, even though add_empty is passed as true. A zero total
        // hides the label.
        if (minutes_to_add > 0)
        {
            bindTextCell(activity, view, new TimeSpan(0, minutes_to_add, 0, 0),
                    true, activity.getString(R.string.text_hours_total));
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    public static void bindIntCell(Activity vars, View view, Cursor cursor,
            int columnIndex, int columnIndex2, int labelId)
    {
        int text_field;
        String text;

        // The int from columnIndex goes in as the first TimeSpan field. The label comes from
        // columnIndex2 when it has a value, and falls back to the string resource labelId when it
        // is null.
        text_field = cursor.getInt(columnIndex);
        if (cursor.isNull(columnIndex2))
        {
            text = vars.getString(labelId);
        }
        else
        {
            text = cursor.getString(columnIndex2);
        }

        bindTextCell(vars, view, new TimeSpan(text_field, 0, 0, 0), false,
                text);
    }

    public static void bindTextCell(Activity vars, View view,
            TimeSpan timespan, boolean add_empty, String label)
    {
        String time_value;

        // Zero spans are hidden unless add_empty asks to show them.
        if (timespan.isZero() && !add_empty)
        {
            view.setVisibility(View.GONE);
            return;
        }

        time_value = timespan.formatWithUnits(vars);
        TextView textCell = (TextView) view;
        textCell.setVisibility(View.VISIBLE);

        // A null label shows the value alone; otherwise StringUtils.formatField combines the label
        // and the value.
        if (label == null)
        {
            textCell.setText(time_value);
        }
        else
        {
            textCell.setText(StringUtils.formatField(vars, label,
                    time_value));
        }
    }

    @Override
    public final void readExtras(Bundle bundle)
    {
        // These keys must match writeExtras and the keys read by PublisherReportLoader.
        publisherId = bundle.getLong("idPublisher");
        fullName = bundle.getString("FullName");
        dateRange = new DateValue(bundle);
        option = bundle.getInt("Option");
    }

    @Override
    public final void onViewReady()
    {
        // Builds the adapter for the option read in readExtras, then starts loading with a fresh
        // state.
        setAdapter(buildTableAdapter(hostActivity, option));
        startLoading(createState());
    }

    @Override
    public final void writeExtras(Bundle bundle)
    {
        // Writes the same keys that readExtras reads, so the fragment can be rebuilt from the
        // bundle.
        bundle.putLong("idPublisher", publisherId);
        bundle.putString("FullName", fullName);
        dateRange.writeTo(bundle);
        bundle.putInt("Option", option);
    }

    @Override
    public final AsyncLoader onCreateLoader(int id,
                                                   Bundle bundle)
    {
        // The loader receives the bundle given for this loader id.
        return new ReportCursorLoader(hostActivity, bundle);
    }
}
