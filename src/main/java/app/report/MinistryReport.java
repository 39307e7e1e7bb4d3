/*
 * Builds the report totals for one month in three periods (report count, placements, video, hours,
 * return visits and Bible studies for each) by opening the database, taking its computed totals
 * and adding any stored month row on top. Time in the first period is then normalized, and every
 * negative total, plus any leftover first-period minutes, is moved into a separate remainder
 * report and zeroed. The clamped flag records whether anything was moved. The database and cursor
 * are closed whatever happens.
 */
package app.report;

import android.content.Context;
import android.database.Cursor;

import app.util.ErrorLogger;
import app.ui.ChoiceItem;
import app.ui.DateValue;

public final class MinistryReport {
    public int hours;
    public int minutes;
    /**
     * True when the constructor moved at least one value into remainder. This includes nonzero
     * leftover minutes, so it can be true even when no total was negative.
     */
    public boolean clamped;

    /**
     * Only the first period tracks minutes. The period-two and period-three groups hold whole
     * hours only.
     */
    public int reportCount;
    public int placements;
    public int video;

    public int bibleStudies;
    public int returnVisits;
    /**
     * Filled by AppDatabase.countMatching with ChoiceItem(-2L). It is not clamped and not carried
     * into remainder.
     */
    public int activePublishers;

    public int periodTwoReportCount;
    public int periodTwoPlacements;
    public int periodTwoVideo;

    public int periodTwoBibleStudies;
    public int periodTwoReturnVisits;

    public int periodTwoHours;

    public int periodThreeReportCount;
    public int periodThreePlacements;
    public int periodThreeVideo;

    public int periodThreeBibleStudies;
    public int periodThreeReturnVisits;

    public int periodThreeHours;

    /**
     * Holds the values taken out of this report during clamping: negative totals and leftover
     * minutes. Fields never clamped stay 0. It is created with the empty constructor, so its own
     * remainder is null.
     */
    public MinistryReport remainder;

    /**
     * Leaves every count at 0 and remainder null. The main constructor uses it to build the
     * remainder.
     */
    public MinistryReport() {
    }



    //region Constructor

    public MinistryReport(Context context, DateValue date) {
        // Declared outside the try so the finally block can close whichever resources were
        // actually opened.
        AppDatabase attendanceDb = null;
        MonthTotals monthTotals;
        Cursor cursor = null;
        ReportLine currentValues;
        int totalMinutes;
        int clampedValue;
        try {
            // The database is opened here and closed only in the finally block. Every query below
            // needs this open connection.
            attendanceDb = new AppDatabase(context, true);
            attendanceDb.open();
            // The first-period values below come from periodOne. Only that period copies
            // time.minutes; the other two take time.hours alone.
            monthTotals = attendanceDb.getReportTotals(1, -2L, date, true);
            currentValues = monthTotals.periodOne;
            reportCount = currentValues.reportCount;
            placements = currentValues.placements;
            video = currentValues.video;
            hours = currentValues.time.hours;
            minutes = currentValues.time.minutes;
            returnVisits = currentValues.returnVisits;
            bibleStudies = currentValues.bibleStudies;

            currentValues = monthTotals.periodTwo;
            periodTwoReportCount = currentValues.reportCount;
            periodTwoPlacements = currentValues.placements;
            periodTwoVideo = currentValues.video;
            periodTwoHours = currentValues.time.hours;
            periodTwoReturnVisits = currentValues.returnVisits;
            periodTwoBibleStudies = currentValues.bibleStudies;

            currentValues = monthTotals.periodThree;
            periodThreeReportCount = currentValues.reportCount;
            periodThreePlacements = currentValues.placements;
            periodThreeVideo = currentValues.video;
            periodThreeHours = currentValues.time.hours;
            periodThreeReturnVisits = currentValues.returnVisits;
            periodThreeBibleStudies = currentValues.bibleStudies;

            activePublishers = AppDatabase.countMatching(attendanceDb, date, new ChoiceItem(-2L));

            // Without a stored row for the month, the totals stay exactly as getReportTotals
            // returned them.
            boolean monthFound = attendanceDb.hasMonth(date);
            if (monthFound) {
                cursor = attendanceDb.queryMonth(date);

                // Row values are added only when the cursor is non-null and positioned on its
                // first row. Otherwise the step is skipped without error.
                if (cursor != null && cursor.isFirst()) {
                    int pos;

                    //First period
                    pos = cursor.getColumnIndex("ReportCount");
                    // The same pattern repeats for every column. A NULL column leaves the total
                    // untouched, and a non-NULL one is added to it. previous is scratch
                    // space that holds the prior value of whichever field is being updated.
                    int previous = reportCount;
                    if (cursor.isNull(pos) == false) {
                        reportCount = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Placements");
                    previous = placements;
                    if (cursor.isNull(pos) == false) {
                        placements = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Video");
                    previous = video;
                    if (cursor.isNull(pos) == false) {
                        video = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Hours");
                    previous = hours;
                    if (cursor.isNull(pos) == false) {
                        hours = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Minutes");
                    previous = minutes;
                    if (cursor.isNull(pos) == false) {
                        minutes = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("ReturnVisits");
                    previous = returnVisits;
                    if (cursor.isNull(pos) == false) {
                        returnVisits = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("BibleStudies");
                    previous = bibleStudies;
                    if (cursor.isNull(pos) == false) {
                        bibleStudies = cursor.getInt(pos) + previous;
                    }

                    //Second period
                    pos = cursor.getColumnIndex("ReportCount".concat(AppDatabase.periodTwoSuffix));
                    previous = periodTwoReportCount;
                    if (cursor.isNull(pos) == false) {
                        periodTwoReportCount = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Placements".concat(AppDatabase.periodTwoSuffix));
                    previous = periodTwoPlacements;
                    if (cursor.isNull(pos) == false) {
                        periodTwoPlacements = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Video".concat(AppDatabase.periodTwoSuffix));
                    previous = periodTwoVideo;
                    if (cursor.isNull(pos) == false) {
                        periodTwoVideo = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Hours".concat(AppDatabase.periodTwoSuffix));
                    previous = periodTwoHours;
                    if (cursor.isNull(pos) == false) {
                        periodTwoHours = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("ReturnVisits".concat(AppDatabase.periodTwoSuffix));
                    previous = periodTwoReturnVisits;
                    if (cursor.isNull(pos) == false) {
                        periodTwoReturnVisits = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("BibleStudies".concat(AppDatabase.periodTwoSuffix));
                    previous = periodTwoBibleStudies;
                    if (cursor.isNull(pos) == false) {
                        periodTwoBibleStudies = cursor.getInt(pos) + previous;
                    }

                    //Third period
                    pos = cursor.getColumnIndex("ReportCount".concat(AppDatabase.periodThreeSuffix));
                    previous = periodThreeReportCount;
                    if (cursor.isNull(pos) == false) {
                        periodThreeReportCount = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Placements".concat(AppDatabase.periodThreeSuffix));
                    previous = periodThreePlacements;
                    if (cursor.isNull(pos) == false) {
                        periodThreePlacements = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Video".concat(AppDatabase.periodThreeSuffix));
                    previous = periodThreeVideo;
                    if (cursor.isNull(pos) == false) {
                        periodThreeVideo = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("Hours".concat(AppDatabase.periodThreeSuffix));
                    previous = periodThreeHours;
                    if (cursor.isNull(pos) == false) {
                        periodThreeHours = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("ReturnVisits".concat(AppDatabase.periodThreeSuffix));
                    previous = periodThreeReturnVisits;
                    if (cursor.isNull(pos) == false) {
                        periodThreeReturnVisits = cursor.getInt(pos) + previous;
                    }

                    pos = cursor.getColumnIndex("BibleStudies".concat(AppDatabase.periodThreeSuffix));
                    previous = periodThreeBibleStudies;
                    if (cursor.isNull(pos) == false) {
                        periodThreeBibleStudies = cursor.getInt(pos) + previous;
                    }

                }
            }

            //region Normalize Time
            totalMinutes = 60 * hours;
            totalMinutes += minutes;
            hours = totalMinutes / 60;
            minutes = totalMinutes % 60;


            //endregion

            this.remainder = new MinistryReport();

            // Reset before the checks. Each branch below sets it when it moves a value.
            this.clamped = false;

            //region Move negative values and leftover minutes into the remainder
            if (this.reportCount < 0) {
                this.remainder.reportCount = this.reportCount;
                this.reportCount = 0;
                this.clamped = true;
            }

            if (this.placements < 0) {
                this.remainder.placements = this.placements;
                this.placements = 0;
                this.clamped = true;
            }

            if (this.video < 0) {
                this.remainder.video = this.video;
                this.video = 0;
                this.clamped = true;
            }

            // clampedValue holds the hours, then the minutes, while they are clamped.
            clampedValue = hours;
            if (clampedValue < 0) {
                this.remainder.hours = clampedValue;
                clampedValue = 0;
                this.clamped = true;
            }
            this.hours = clampedValue;

            clampedValue = minutes;
            // Unlike the other checks, this moves any nonzero minutes, positive or negative. After
            // normalizing 5 h 15 min, the report keeps 5 h and remainder.minutes gets 15. After
            // -30 min, remainder.minutes gets -30. On success, minutes always ends at 0.
            if (minutes != 0) {
                this.remainder.minutes = clampedValue;
                clampedValue = 0;
                this.clamped = true;
            }
            this.minutes = clampedValue;

            if (this.returnVisits < 0) {
                this.remainder.returnVisits = this.returnVisits;
                this.returnVisits = 0;
                this.clamped = true;
            }

            if (this.bibleStudies < 0) {
                this.remainder.bibleStudies = this.bibleStudies;
                this.bibleStudies = 0;
                this.clamped = true;
            }

            if (this.periodTwoReportCount < 0) {
                this.remainder.periodTwoReportCount = this.periodTwoReportCount;
                this.periodTwoReportCount = 0;
                this.clamped = true;
            }

            if (this.periodTwoPlacements < 0) {
                this.remainder.periodTwoPlacements = this.periodTwoPlacements;
                this.periodTwoPlacements = 0;
                this.clamped = true;
            }

            if (this.periodTwoVideo < 0) {
                this.remainder.periodTwoVideo = this.periodTwoVideo;
                this.periodTwoVideo = 0;
                this.clamped = true;
            }

            // Second- and third-period hours were never normalized against minutes, so only their
            // sign is checked.
            if (this.periodTwoHours < 0) {
                this.remainder.periodTwoHours = this.periodTwoHours;
                this.periodTwoHours = 0;
                this.clamped = true;
            }

            if (this.periodTwoReturnVisits < 0) {
                this.remainder.periodTwoReturnVisits = this.periodTwoReturnVisits;
                this.periodTwoReturnVisits = 0;
                this.clamped = true;
            }

            if (this.periodTwoBibleStudies < 0) {
                this.remainder.periodTwoBibleStudies = this.periodTwoBibleStudies;
                this.periodTwoBibleStudies = 0;
                this.clamped = true;
            }

            if (this.periodThreeReportCount < 0) {
                this.remainder.periodThreeReportCount = this.periodThreeReportCount;
                this.periodThreeReportCount = 0;
                this.clamped = true;
            }

            if (this.periodThreePlacements < 0) {
                this.remainder.periodThreePlacements = this.periodThreePlacements;
                this.periodThreePlacements = 0;
                this.clamped = true;
            }

            if (this.periodThreeVideo < 0) {
                this.remainder.periodThreeVideo = this.periodThreeVideo;
                this.periodThreeVideo = 0;
                this.clamped = true;
            }

            if (this.periodThreeHours < 0) {
                this.remainder.periodThreeHours = this.periodThreeHours;
                this.periodThreeHours = 0;
                this.clamped = true;
            }

            if (this.periodThreeReturnVisits < 0) {
                this.remainder.periodThreeReturnVisits = this.periodThreeReturnVisits;
                this.periodThreeReturnVisits = 0;
                this.clamped = true;
            }

            if (this.periodThreeBibleStudies < 0) {
                this.remainder.periodThreeBibleStudies = this.periodThreeBibleStudies;
                this.periodThreeBibleStudies = 0;
                this.clamped = true;
            }
            //endregion

        } catch (Exception e) {
            ErrorLogger.logError(e, context);
        } finally {

            // Runs on success and on failure. The cursor is closed before the database it came
            // from.
            if (cursor != null) {
                cursor.close();
            }

            if (attendanceDb != null) {
                attendanceDb.close();
            }
        }

    }
    //endregion

}
