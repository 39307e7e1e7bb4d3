/*
 * Writes one row per month with meeting counts, attendance and average formulas, in a midweek
 * group and a weekend group of columns, and ends the sheet with a total row. prepareCell builds
 * the shared styles when the Month column is prepared, and puts a merged group title on row 4
 * above each Meetings column. handleCell writes each month's cells, and fillCell writes the total
 * row. The styles are fields set in prepareCell and read by the other two methods, so the Month
 * column must be prepared before the Meetings columns; ReportTask adds Month first. The average
 * formulas point at neighbouring cells, so they depend on the column order that ReportTask sets.
 */
package app.report;

import android.database.Cursor;

import com.service.secretary.R;
import app.sheet.Cell;
import app.sheet.CellAlignment;
import app.sheet.CellFill;
import app.sheet.CellFormat;
import app.sheet.RowBuilder;
import app.sheet.RowFiller;
import app.sheet.SheetInfo;
import app.sheet.XlsxWorkbook;
import app.text.StringUtils;

/**
 * Fills the monthly meeting summary and adds the formulas of the averages
 * and of the total row
 *
 */
public final class MonthlySummaryFiller implements RowFiller {

    /**
     * Handler variables
     */
    public final boolean attendance2Enabled;
    /**
     * Used for its activity, which supplies the month names and the group title and total strings.
     */
    public final ReportTask owner;

    /**
     * Cell styles
     */
    public CellFormat titleStyle;
    public CellFormat headerStyle;
    public CellFormat meetingStyle;
    /**
     * Style of the per-month average formulas, which shares headerStyle's whole-number format.
     */
    public CellFormat averageLinkStyle;
    public CellFormat averageStyle;
    public CellFormat weekEndStyle;

    
    public MonthlySummaryFiller(ReportTask owner, boolean attendance2Enabled)
    {
        this.owner = owner;
        this.attendance2Enabled = attendance2Enabled;
    }

    @Override
    public void prepareCell(SheetInfo info, Cursor cursor, int cursorIndex,
            Cell cell, RowBuilder builder)
    {
        if (cursorIndex == cursor
                .getColumnIndex("Month"))
        {
            // Formatting as title
            CellFill spaceFill = info.defaultFormat().fill;
            XlsxWorkbook document = info.workbook;

            // Bold style for the merged group titles on row 4. Its border object is also shared by
            // meetingStyle.
            titleStyle = document.addDefaultCellXf();
            titleStyle.font = document.getBoldFont();

            titleStyle.border = document.addBorder();
            titleStyle.border.left.style = 4;
            titleStyle.alignment = new CellAlignment(3, null);
            titleStyle.fill = spaceFill;

            meetingStyle = document.addDefaultCellXf();
            meetingStyle.border = titleStyle.border;

            // The "0" number format shows values rounded to whole numbers, so an average of 117.5
            // displays as a whole number. The total row uses this style.
            headerStyle = info.createFormat();
            headerStyle.numberFormat = info.addNumberFormat("0");

            averageLinkStyle = document.addDefaultCellXf();
            averageLinkStyle.numberFormat = headerStyle.numberFormat;

            // Copies the default format instead of changing it. The result is set on the Meetings
            // header cells through cell.style.
            averageStyle = info.copyFormat(info.defaultFormat());
            averageStyle.border = document.addBorder();
            averageStyle.border.left.style = 4;
            averageStyle.border.bottom.style = 4;
            averageStyle.fill = spaceFill;

            // A copy of headerStyle with left and top borders, used on the total row's meeting
            // sums.
            weekEndStyle = info.copyFormat(headerStyle);
            weekEndStyle.border = document.addBorder();
            weekEndStyle.border.left.style = 4;
            weekEndStyle.border.top.style = 4;
        }
        else if (cursorIndex == cursor
                .getColumnIndex("Meetings" + "MidWeek"))
        {
            String title = owner.activity.getString(R.string.term_midweek);
            // The span starts at the column given by cell.column on row 4. It covers Meetings through
            // Average, or through Average2 when the second attendance is enabled.
            info.getOrAddRow(4).addText(cell.column, title).style =
                    titleStyle;
            info.mergeCells(cell.column, 4, cell.column
                    + (attendance2Enabled ? 4 : 2), 4);
            cell.style = averageStyle;
        }
        else if (cursorIndex == cursor
                .getColumnIndex("Meetings" + "WeekEnd"))
        {
            // Same group title and span as the midweek block, placed above the weekend Meetings
            // column.
            String title = owner.activity.getString(R.string.term_weekend);
            info.getOrAddRow(4).addText(cell.column, title).style =
                    titleStyle;
            info.mergeCells(cell.column, 4, cell.column
                    + (attendance2Enabled ? 4 : 2), 4);
            cell.style = averageStyle;
        }
    }

    @Override
    public void fillCell(SheetInfo info, Cursor cursor, int cursorIndex, int builderIndex,
            RowBuilder builder)
    {
        if (cursorIndex == cursor
                .getColumnIndex("Month"))
        {
            // In the total row, the Month column holds the total label.
            builder.addText(builderIndex,
                    owner.activity.getString(R.string.text_total)).style = headerStyle;
        }
        else if (cursorIndex == cursor
                .getColumnIndex("Meetings" + "MidWeek")
                || cursorIndex == cursor
                        .getColumnIndex("Meetings" + "WeekEnd"))
        {
            // Sums the column from row 5 down to the row just above the total row. On row 17, for
            // example, it covers rows 5 to 16.
            builder.addSum(builderIndex,
                    5,
                    builder.rowNumber - 1).style = weekEndStyle;
        }
        else if (cursorIndex == cursor
                .getColumnIndex("Average" + "MidWeek")
                || cursorIndex == cursor
                        .getColumnIndex("Average" + "WeekEnd"))
        {
            // The total average divides the total attendance (one column left) by the total
            // meetings (two columns left), so each meeting weighs the same. Example: 4 meetings
            // totalling 400 and 5 meetings totalling 600 give 1000/9, about 111, not the mean of
            // the two monthly averages.
            String formula = builder
                    .getCellRef(builderIndex - 1) + "/" + builder.getCellRef(builderIndex - 2);
            builder.addEscapedFormula(builderIndex, formula).style = headerStyle;
        }
        else if (cursorIndex == cursor
                .getColumnIndex("Average2" + "MidWeek")
                || cursorIndex == cursor
                .getColumnIndex("Average2" + "WeekEnd"))
        {
            // Average2 sits four columns after its Meetings column (Meetings, Attendance, Average,
            // Attendance2, Average2), hence the -4 offset.
            String formula = builder
                .getCellRef(builderIndex - 1) + "/" + builder.getCellRef(builderIndex - 4);
            builder.addEscapedFormula(builderIndex, formula).style = headerStyle;
        } else
        {
            // Every other column, such as the attendance counts, gets a plain sum over the same
            // rows.
            builder.addSum(builderIndex, 5,
                    builder.rowNumber - 1).style = headerStyle;
        }
    }
    
    @Override
    public boolean handleCell(SheetInfo info, Cursor cursor, int cursorIndex, int builderIndex,
            RowBuilder builder)
    {
        if (cursorIndex == cursor
                .getColumnIndex("Month"))
        {
            // Inserts the name of the month
            int period;

            // The month arrives as an int and StringUtils.getMonthName turns it into a name.
            period = cursor.getInt(cursorIndex);

            builder.addText(builderIndex,
                    StringUtils.getMonthName(
                            owner.activity,
                            period));
        }
        else if (cursorIndex == cursor
                .getColumnIndex("Meetings" + "MidWeek")
                || cursorIndex == cursor
                .getColumnIndex("Meetings" + "WeekEnd"))
        {
            // Number of meetings
            int sum = cursor.getInt(cursorIndex);

            // Meeting counts take meetingStyle, which shares the title's border.
            builder.addInteger(builderIndex, sum).style = meetingStyle;
        }
        else if (cursorIndex == cursor
                .getColumnIndex("Average" + "MidWeek")
                || cursorIndex == cursor
                .getColumnIndex("Average" + "WeekEnd"))
        {
            // Reads the meetings count two cursor columns back. This is the right column only
            // while the cursor columns follow the same order as the sheet columns.
            int denominator = cursor.getInt(cursorIndex - 2);

            // A month with no meetings gets no formula, so the average cell stays empty instead of
            // dividing by zero. The method still returns true, marking the cell as handled.
            if (denominator != 0)
            {
                String formula = builder
                    .getCellRef(builderIndex - 1) + "/" + builder.getCellRef(builderIndex - 2);
                builder.addEscapedFormula(builderIndex, formula).style = averageLinkStyle;
            }
        }
        else if (cursorIndex == cursor
                .getColumnIndex("Average2" + "MidWeek")
                || cursorIndex == cursor
                .getColumnIndex("Average2" + "WeekEnd"))
        {
            // Same check for Average2, with the meetings count four columns back.
            int denominator = cursor.getInt(cursorIndex - 4);

            if (denominator != 0)
            {
                String formula = builder
                    .getCellRef(builderIndex - 1) + "/" + builder.getCellRef(builderIndex - 4);
                builder.addEscapedFormula(builderIndex, formula).style = averageLinkStyle;
            }
        } else
        {
            // Columns not matched above, such as the attendance counts, return false and are not
            // written here.
            return false;
        }
        return true;
    }

}
