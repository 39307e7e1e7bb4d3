package app.report;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.service.secretary.R;
import app.sheet.Cell;
import app.sheet.CellFormat;
import app.sheet.RowBuilder;
import app.sheet.RowFiller;
import app.sheet.SheetInfo;
import app.text.StringUtils;

/**
 * Fills the rows of the detailed attendance report and closes each meeting
 * block with its totals.
 *
 */
public final class AttendanceTableFiller implements RowFiller {

    /*
     * State information for the listener
     */
    public final boolean attendance2Enabled;
    public final Context context;

    /*
     * Handler variables
     */
    public final ReportTask owner;

    /**
     * Stores whether a day of week has been counted
     */
    public boolean countedWeeks[];
    public int attendanceTotal;
    public int attendance2Total;
    public int weekCount;

    /**
     * Formatting to the attendance title cells
     */
    public CellFormat headerStyle;
    public CellFormat attendanceStyle;

    public AttendanceTableFiller(ReportTask owner, boolean attendance2Enabled,
            Context context)
    {
        // Totals and counted days persist across rows and are reset at the start of each meeting
        // block.
        this.owner = owner;
        this.attendance2Enabled = attendance2Enabled;
        this.context = context;

        attendanceTotal = 0;
        attendance2Total = 0;
        weekCount = 0;
        // Slots are indexed by the week of the month minus one: readWeekOfMonth gives 1 to 5.
        countedWeeks = new boolean[] { false, false, false, false, false };
    }

    @Override
    public void prepareCell(SheetInfo info, Cursor cursor, int cursorIndex,
            Cell cell, RowBuilder builder)
    {
        // Styles are created only while styling the DayofWeek column. Until then headerStyle and
        // attendanceStyle are null.
        if (cursorIndex ==
                cursor.getColumnIndex("DayofWeek"))
        {
            headerStyle = info.workbook.addDefaultCellXf();
            headerStyle.font = info.workbook.getBoldFont();
            attendanceStyle = info.workbook.addDefaultCellXf();
            // The attendance style shares the header's bold font and adds a fill.
            attendanceStyle.font = headerStyle.font;
            attendanceStyle.fill = info.workbook.addSolidFill(
                    "#e4dfef");
        }
    }

    @Override
    public void fillCell(SheetInfo info, Cursor cursor, int cursorIndex, int builderIndex,
            RowBuilder builder)
    {
        Activity activity = owner.activity;

        // Writes the totals of the last block, since handleCell only closes a block when the next
        // one begins. A block with one day or fewer gets no totals.
        if (weekCount > 1
                && cursorIndex == cursor
                        .getColumnIndex("Meeting"))
        {
            // Totals of the last meeting block
            AttendanceSummaryFragment.fillTableRows(info,
                    builderIndex, builder, activity, headerStyle,
                    attendance2Enabled,
                    attendanceTotal, attendance2Total, weekCount);
        }
    }

    @Override
    public boolean handleCell(SheetInfo info, Cursor cursor, int cursorIndex, int builderIndex,
            RowBuilder builder)
    {
        int colCount;
        int meetingType;

        // A row with _id 0 is a block header. All of its cells are consumed, but only the Meeting
        // cell writes anything.
        if (cursor.getLong(cursor
                .getColumnIndexOrThrow("_id")) == 0)
        {
            // Rows without an id start a new meeting block
            if (cursorIndex == cursor
                    .getColumnIndex("Meeting"))
            {
                // The previous totals go on the current row, and the new title goes two rows
                // further down.
                if (weekCount > 1)
                {
                    // Close the previous block with its totals
                    AttendanceSummaryFragment.fillTableRows(info,
                            builderIndex, builder, owner.activity,
                            headerStyle, attendance2Enabled,
                            attendanceTotal, attendance2Total, weekCount);
                    RowBuilder previousBuilder = builder;
                    builder = info.getOrAddRow(previousBuilder.rowNumber + 2);
                }

                attendanceTotal = 0;
                attendance2Total = 0;
                weekCount = 0;
                countedWeeks = new boolean[]
                { false, false, false, false, false };

                // Insert the meeting as title
                meetingType = cursor.getInt(cursorIndex);
                // Meeting type 0 is midweek; any other value is weekend.
                String title = owner.activity.getString(meetingType == 0
                        ? R.string.term_midweek : R.string.term_weekend);
                // the sheet holds a service year: the block is named by its month too, as the list's are
                title = new app.ui.DateValue(cursor.getInt(cursor.getColumnIndex("Year")),
                        cursor.getInt(cursor.getColumnIndex("Month")), 1).getTitle(context) + " " + title;

                // Column count
                if (attendance2Enabled)
                {
                    // The title is merged over columns 0 to colCount, which is 6 columns with the
                    // second attendance column and 5 without.
                    colCount = 5;
                }
                else
                {
                    colCount = 4;
                }

                //Add the cell that has the meeting title, and format
                builder.addText(0, title).style = attendanceStyle;
                for (int i = 1; i <= colCount; ++i)
                {
                    builder.addCell(i).style = attendanceStyle;
                }

                builder.setExtraHeight(15f);
                int iRowNumber = builder.rowNumber;
                info.mergeCells(0, iRowNumber, colCount, iRowNumber);

            }
            // Handled
        }
        else if (cursorIndex == cursor.getColumnIndex("DayofWeek"))
        {
            builder.addInteger(builderIndex,
                    AttendanceSummaryFragment.readWeekOfMonth(cursor));
        }
        else if (cursorIndex == cursor.getColumnIndex("Meeting"))
        {
            // Nothing to do
        }
        else if (cursorIndex == cursor.getColumnIndex("Attendance"))
        {
            // Returns false so the default writer still prints the value, while the sum and
            // distinct day count are kept.
            attendanceTotal += cursor.getInt(cursorIndex);

            int week = AttendanceSummaryFragment.readWeekOfMonth(cursor);
            if (!countedWeeks[week - 1]) {
                weekCount++;
                countedWeeks[week - 1] = true;
            }
            return false;
        }
        else if (cursorIndex == cursor.getColumnIndex("Attendance2"))
        {
            attendance2Total += cursor.getInt(cursorIndex);
            return false;
        }
        else if (cursorIndex == cursor.getColumnIndex("Notes")
                && owner.publisherInfo.groupId == 0)
        {
            // When the report covers all groups (id 0), notes are prefixed with the group
            // description.
            Cursor publisherCursor = cursor;
            String group = publisherCursor.getString(publisherCursor
                            .getColumnIndexOrThrow("GroupDesc"));
            String name = cursor.getString(cursorIndex);
            builder.addText(builderIndex,
                    StringUtils.formatLabel(context, group, name));
            return true;
        }
        else
        {
            return false;
        }
        return true;
    }

}
