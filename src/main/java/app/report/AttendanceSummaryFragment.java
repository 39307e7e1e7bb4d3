/*
 * Shows the attendance list for one group and also provides static helpers that write attendance
 * totals, averages and SUM formulas into a spreadsheet. The fragment's group, date filter, Option
 * and orderAsc are read from a Bundle by readExtras and written back by writeExtras. The Option
 * and orderAsc keys match those that AttendanceCursorLoader reads. onViewReady sets the adapter
 * and then starts the load. Option 1 selects per-meeting rows with header rows, and any other
 * value selects monthly summary rows, so the adapter's column names must match what the loader
 * returns for the same Option.
 */
package app.report;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

import com.service.secretary.preferences.GeneralPreference;

import app.adapter.ChangeableCursorAdapter;
import app.util.AppUtils;
import app.content.AsyncLoader;
import app.db.PlaceholderCursorAdapter;
import app.db.ContactGroup;
import app.format.AttendanceMonthBinder;
import app.format.AttendanceRowBinder;
import app.text.StringUtils;
import app.ref.CellArea;
import app.sheet.CellFormat;
import app.sheet.PhoneticRun;
import app.sheet.RowBuilder;
import app.sheet.SheetInfo;
import app.ui.CursorListFragment;
import app.ui.DateValue;
import com.service.secretary.R;

public class AttendanceSummaryFragment extends CursorListFragment {
    public ContactGroup groupKey;
    public DateValue filter;
    public int option;
    public boolean orderAsc = false;

    /**
     * Reads the Year, Month and Day columns and gives the day's week of the month (1 to 5). A row
     * with day 0 and a year above 1870 gets day 1: 2020/5/0 counts as 2020/5/1.
     */
    public static int readWeekOfMonth(Cursor cursor) {
        // The cursor must sit on a row that has Year, Month and Day columns. The empty-string
        // concatenations leave the names unchanged.
        int yearIndex = cursor.getColumnIndex("Year" + "");
        int monthIndex = cursor.getColumnIndex("Month" + "");
        int dayIndex = cursor.getColumnIndex("Day" + "");

        int y = cursor.getInt(yearIndex);
        int m = cursor.getInt(monthIndex);
        int d = cursor.getInt(dayIndex);

        // The year test means a row whose year is 1870 or lower keeps day 0 and is passed on
        // unchanged.
        if (d == 0 && y > 1870) {
            d = 1;
        }

        return StringUtils.weekOfMonth(y, m, d);
    }

    /**
     * Puts the midweek label in column 0 of row0 and the weekend label in column 0 of row1. Both
     * rows get 15 extra height units and headerFormat.
     */
    public static void fillTitleRows(final Activity activity, RowBuilder row0, RowBuilder row1, CellFormat headerFormat) {
        row0.setExtraHeight(15);
        row0.addText(0, activity.getString(R.string.loc_meetings_midweek)).style = headerFormat;

        row1.setExtraHeight(15);
        row1.addText(0, activity.getString(R.string.loc_meetings_weekend)).style = headerFormat;
    }

    /**
     * Writes two rows. The given row holds the totals, and the row after it holds each total
     * divided by divisor. The label goes at base-1, preaching at base+1 and habilitation at
     * base+2 when extraColumns is set. Column base itself stays unwritten.
     */
    public static void fillTableRows(SheetInfo sheet, int base, RowBuilder dataline, Activity activity, CellFormat hourFormat, boolean extraColumns, int preachingValue, int habilitationValue, int divisor) {
        int labelColumn = base - 1;
        int valueColumn = base + 1;

        dataline.addText(labelColumn, activity.getString(R.string.rpt_Total)).style = sheet.defaultFormat();
        dataline.addInteger(valueColumn, preachingValue).style = sheet.defaultFormat();

        // With base 2 and extraColumns set, the label goes in column 1, preaching in 3,
        // habilitation in 4, and blank styled cells in 5 and 6. Without extraColumns the blanks
        // move to 4 and 5.
        int emptyColumn;

        if (extraColumns) {
            dataline.addInteger(base + 2, habilitationValue).style = sheet.defaultFormat();
            emptyColumn = base + 3;
        } else
            emptyColumn = base + 2;

        for (int index = emptyColumn; index <= emptyColumn + 1; index++)
            dataline.addCell(index).style = sheet.defaultFormat();

        // The average row is fetched or created directly below the totals row. It gets no blank
        // styled cells, only the label and the averages.
        dataline = sheet.getOrAddRow(dataline.rowNumber + 1);

        dataline.addText(labelColumn, activity.getString(R.string.rpt_average)).style = hourFormat;
        dataline.addInteger(valueColumn, AppUtils.divide(preachingValue, divisor)).style = hourFormat;

        if (extraColumns) {
            dataline.addInteger(base + 2, AppUtils.divide(habilitationValue, divisor)).style = hourFormat;
        }
    }

    /**
     * Each of the two rows gets the same pair of formulas built from its own row number. Column 6
     * holds the SUM over the cells of columns 1 to 5. Column 7 divides the column 6 cell by an IF
     * expression over that same area.
     */
    public static void fillSumRows(RowBuilder row1, RowBuilder row2, CellFormat formatNumber, CellFormat formatAverage) {
        String start1;
        String end1;
        String start2;
        String end2;

        String cell;

        int position = row1.rowNumber;

        start1 = app.sheet.ColumnInfo.columnLetter(1) + position;
        end1 = app.sheet.ColumnInfo.columnLetter(5) + position;

        // end1 comes from string concatenation, so it is never null and the range form is always
        // used.
        cell = "SUM(" + (end1 != null ? start1 + ":" + end1 : start1) + ")";

        row1.addEscapedFormula(6, cell).style = formatNumber;


        position = row1.rowNumber;

        String range = new CellArea(position, position, 1, 5).asText();
        String sum = row1.getCellRef(6);

        byte averageColumn = 7;

        // The divisor is written as IF(area=0,1,area), which puts 1 in place of the area when the
        // comparison with 0 holds.
        cell = sum + "/IF(" + range + "=0,1," + range + ")";

        row1.addEscapedFormula(averageColumn, cell).style = formatAverage;


        position = row2.rowNumber;

        start2 = app.sheet.ColumnInfo.columnLetter(1) + position;
        end2 = app.sheet.ColumnInfo.columnLetter(5) + position;

        cell = "SUM(" + (end2 != null ? start2 + ":" + end2 : start2) + ")";

        row2.addEscapedFormula(6, cell).style = formatNumber;


        position = row2.rowNumber;

        range = new CellArea(position, position, 1, 5).asText();
        sum = row2.getCellRef(6);

        cell = sum + "/IF(" + range + "=0,1," + range + ")";

        row2.addEscapedFormula(averageColumn, cell).style = formatAverage;
    }

    //Define a configuração da lista
    public final ChangeableCursorAdapter buildAdapterConfig() {
        //Relaciona os campos, assim define quais campos serão relacionados com quais VIEWs
        final ChangeableCursorAdapter adapter;

        // Option 1 gives one row per meeting, with a second layout for header rows. These column
        // names must exist in the cursor that the loader returns for Option 1.
        if (option == 1) {
            final String[] from = {"Meeting", "Day", "DayofWeek", "Attendance", "Attendance2", "Notes"};
            final int[] to = {R.id.attendance_meeting, R.id.attendance_date, R.id.attendance_day_of_week, R.id.attendance_count, R.id.attendance_count2, R.id.attendance_notes};

            adapter = new PlaceholderCursorAdapter(context, R.layout.attendance_row, R.layout.attendance_row_header, from, to);
            adapter.viewBinder = new AttendanceRowBinder(this);
        } else {
            // Any other Option gives one row per month. The concatenations build names such as
            // MeetingsMidWeek and Average2WeekEnd, and each name pairs with the view id at the
            // same index in to.
            final String[] from = {"Month", "Meetings" + "MidWeek", "Attendance" + "MidWeek", "Average" + "MidWeek", "Attendance2" + "MidWeek", "Average2" + "MidWeek", "Meetings" + "WeekEnd", "Attendance" + "WeekEnd", "Average" + "WeekEnd", "Attendance2" + "WeekEnd", "Average2" + "WeekEnd"};
            final int[] to = {R.id.summary_month, R.id.summary_meetings_midweek, R.id.summary_attendance_midweek, R.id.summary_average_midweek, R.id.summary_attendance2_midweek, R.id.summary_average2_midweek, R.id.summary_meetings_weekend, R.id.summary_attendance_weekend, R.id.summary_average_weekend, R.id.summary_attendance2_weekend, R.id.summary_average2_weekend};

            // The title for the second attendance count comes from preferences and is handed to
            // the month binder.
            final String title2 = GeneralPreference.getAttendance2Title(context);

            adapter = new ChangeableCursorAdapter(context, R.layout.attendance_summary_row, null, from, to);
            adapter.viewBinder = new AttendanceMonthBinder(this, title2, 28, false);
        }

        return adapter;
    }

    @Override
    public final AsyncLoader onCreateLoader(int id, Bundle state) {
        // context must be the hosting FragmentActivity, because the loader's constructor takes one
        // to open the database.
        return new AttendanceCursorLoader(context, state);
    }

    @Override
    public final void readExtras(Bundle state) {
        //Lê o grupo, o filtro e as opções da lista
        this.groupKey = new ContactGroup(state);
        this.filter = new DateValue(state);
        this.option = state.getInt("Option");
        this.orderAsc = state.getBoolean("orderAsc");
    }

    @Override
    public final void onViewReady() {
        // The adapter is in place before loading starts, so the cursor the load delivers has an
        // adapter to go to.
        setAdapter(buildAdapterConfig());
        startLoading(createState());
    }

    @Override
    public final void writeExtras(Bundle outState) {
        ContactGroup groupKey = this.groupKey;
        // groupKey must be non-null here. Its id and name are saved under idGroup and GroupDesc,
        // beside the filter, Option and orderAsc.
        outState.putInt("idGroup", groupKey.groupId);
        outState.putString("GroupDesc", groupKey.name);

        filter.writeTo(outState);

        outState.putInt("Option", option);
        outState.putBoolean("orderAsc", orderAsc);
    }
}
