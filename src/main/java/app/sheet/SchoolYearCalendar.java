/*
 * Builds spreadsheet label strings for meeting, attendance and average figures in one of two
 * styles, chosen by level. The constructor picks level and two base columns from saved choices and
 * Android integer resources. The label methods then pass period, year and month either to
 * cellIndex, for numbered Text labels, or to periodLabel, for named labels. startYear is not set
 * by the choice constructor, so it is 0 there.
 */
package app.sheet;

import android.app.Activity;
import app.util.EnumUnboxing;
import app.preferences.ChoiceStore;
import app.date.DateUtils;
import com.service.secretary.R;

public final class SchoolYearCalendar {

    public int level;

    public int firstYearColumn;
    public int secondYearColumn;
    public int reserved;
    public int startYear;


    public SchoolYearCalendar () {

        level = -1;
        firstYearColumn = -1;
        secondYearColumn = -1;
        reserved = -1;
        startYear = -1;
    }


    /**
     * "Service Year_4" is checked before "Year6", so level 6 wins when both are present; with
     * neither, level becomes 5 and both columns stay 0.
     */
    public SchoolYearCalendar (Activity context, ChoiceStore choiceStore) {

        if (choiceStore.contains("Service Year_4")) {

            level = 6;
            firstYearColumn = context.getResources().getInteger(R.integer.s88_midweek_column);
            secondYearColumn = context.getResources().getInteger(R.integer.s88_weekend_column);

        } else if (choiceStore.contains("Year6")) {

            level = 1;
            firstYearColumn = context.getResources().getInteger(R.integer.s88_cells_midweek_column);
            secondYearColumn = context.getResources().getInteger(R.integer.s88_cells_weekend_column);

        } else {

            level = 5;
        }

        // Only the fallback branch sets level 5, so S88 is added exactly when neither key was
        // found.
        if (level == 5)
            choiceStore.add("S88");
    }


    public String attendanceLabel (int period, int year, int month) {

        switch (period) {

            // Period 0 uses the first column and period 1 the second, and any other period gives
            // null. The type passed to cellIndex is 1 here, against 0 for meetings and 2 for
            // averages.
            case 0:
                return EnumUnboxing.ordinal(level) != 5
                        ? "Text" + cellIndex(year, month, 0, 1)
                        : periodLabel(year, month, "Attendance", firstYearColumn);
            case 1:
                return EnumUnboxing.ordinal(level) != 5
                        ? "Text" + cellIndex(year, month, 1, 1)
                        : periodLabel(year, month, "Attendance", secondYearColumn);
            default:
                return null;
        }
    }


    public String averageLabel (int period, int year, int month) {

        switch (period) {

            case 0:
                return EnumUnboxing.ordinal(level) != 5
                        ? "Text" + cellIndex(year, month, 0, 2)
                        : periodLabel(year, month, "Average", firstYearColumn);
            case 1:
                return EnumUnboxing.ordinal(level) != 5
                        ? "Text" + cellIndex(year, month, 1, 2)
                        : periodLabel(year, month, "Average", secondYearColumn);
            default:
                return null;
        }
    }


    public String meetingLabel (int period, int year, int month) {

        switch (period) {

            case 0:
                return EnumUnboxing.ordinal(level) != 5
                        ? "Text" + cellIndex(year, month, 0, 0)
                        : periodLabel(year, month, "Meeting", firstYearColumn);
            case 1:
                return EnumUnboxing.ordinal(level) != 5
                        ? "Text" + cellIndex(year, month, 1, 0)
                        : periodLabel(year, month, "Meeting", secondYearColumn);
            default:
                return null;
        }
    }


    /**
     * When EnumUnboxing.ordinal(level) is 5, the label is "Service Year_" followed by the year;
     * otherwise it is "Year" followed by the year.
     */
    public String yearLabel (int year) {

        return EnumUnboxing.ordinal(level) != 5 ? "Year" + year : "Service Year_" + year;
    }


    /**
     * Month 8 maps to 1 and month 12 to 5, while month 1 maps to 6 and month 7 to 12. With yearOf
     * equal to startYear, column 2, prefix Meeting and month 9, the result is "3-Meeting_2".
     */
    public String periodLabel (int year, int month, String prefix, int column) {

        // months from August on count from 1, earlier months follow them
        String monthText = (month == -1) ? "Total"
                : (month >= 8 ? String.valueOf(month - 7) : String.valueOf(month + 5));

        return String.valueOf(DateUtils.yearOf(year, month) - startYear + 1 + column) + "-" + prefix + "_" + monthText;
    }


    /**
     * Example: firstYearColumn 10, period 0, yearOf equal to startYear, month 9 and type 2 give
     * base 11, block 11 + 39 = 50, offset 3 and index 55. A month of -1 selects the total cells at
     * offset 36.
     */
    public String cellIndex (int year, int month, int period, int type) {

        int baseColumn = (period == 0) ? firstYearColumn + 1 : secondYearColumn + 1;
        // each year takes 39 cells: three per month plus three for the total
        int startBlock = baseColumn + (DateUtils.yearOf(year, month) - startYear + 1) * 39;

        int offset;

        if (month == -1)
            offset = 12 * 3;
        else
            offset = (month >= 8 ? month - 8 : month + 4) * 3;

        return String.valueOf(startBlock + offset + type);
    }

}
