package app.report;

import android.content.Context;
import android.database.Cursor;

import app.util.ErrorLogger;
import app.ui.ChoiceItem;
import app.ui.DateValue;

/**
 * Report totals for three periods, built from stored totals plus the stored month row. Values
 * taken out by clamping are kept in remainder.
 */
public final class MinistryReport {
    public int hours;
    public int minutes;
    /**
     * True when at least one field was moved into remainder during construction.
     */
    public boolean clamped;

    public int reportCount;
    public int placements;
    public int video;

    public int bibleStudies;
    public int returnVisits;
    public int activePublishers;

    public int periodTwoReportCount;
    public int periodTwoPlacements;
    public int periodTwoVideo;

    public int periodTwoBibleStudies;
    public int periodTwoReturnVisits;

    /**
     * Periods two and three keep whole hours only; they have no minutes field.
     */
    public int periodTwoHours;

    public int periodThreeReportCount;
    public int periodThreePlacements;
    public int periodThreeVideo;

    public int periodThreeBibleStudies;
    public int periodThreeReturnVisits;

    public int periodThreeHours;

    /**
     * Holds each value moved out of this report: negative totals and leftover minutes. Fields that
     * were not moved stay 0.
     */
    public MinistryReport remainder;

    /**
     * All fields stay 0 and remainder stays null. The loading constructor uses this for its
     * remainder.
     */
    public MinistryReport() {
    }



    //region Constructor

    public MinistryReport(Context context, DateValue date) {
        // Loads the totals, adds the stored month row, normalizes the time, then clamps. If
        // anything throws, the error is logged and the fields keep whatever was assigned so far;
        // remainder is still null if the failure came before it was created.
        AttendanceStatusUtils attendanceDb = null;
        MonthTotals monthTotals;
        Cursor cursor = null;
        ReportLine currentValues;
        int currentContinue;
        int startYear;
        try {
            attendanceDb = new AttendanceStatusUtils(context, true);
            attendanceDb.open();
            monthTotals = attendanceDb.getReportTotals(1, -2L, date, true);
            currentValues = monthTotals.periodOne;
            reportCount = currentValues.reportCount;
            placements = currentValues.placements;
            video = currentValues.video;
            // Only period one carries minutes. The other periods read time.hours alone, so their
            // minutes are not included.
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

            activePublishers = AttendanceStatusUtils.countMatching(attendanceDb, date, new ChoiceItem(-2L));

            // The month row is added on top of the computed totals, and only when hasMonth reports
            // that the row exists.
            boolean monthFound = attendanceDb.hasMonth(date);
            if (monthFound) {
                cursor = attendanceDb.queryMonth(date);

                // Values are read only when the cursor is on its first row; otherwise the computed
                // totals stand unchanged.
                if (cursor != null && cursor.isFirst()) {
                    int pos;

                    //First period
                    pos = cursor.getColumnIndex("ReportCount");
                    // The same pattern repeats for every column. A NULL column leaves the total
                    // untouched, and a non-NULL one is added to it. reportCountTemp is scratch
                    // space that holds the prior value of whichever field is being updated.
                    int reportCountTemp = reportCount;
                    if (cursor.isNull(pos) == false) {
                        reportCount = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Placements");
                    reportCountTemp = placements;
                    if (cursor.isNull(pos) == false) {
                        placements = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Video");
                    reportCountTemp = video;
                    if (cursor.isNull(pos) == false) {
                        video = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Hours");
                    reportCountTemp = hours;
                    if (cursor.isNull(pos) == false) {
                        hours = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Minutes");
                    reportCountTemp = minutes;
                    if (cursor.isNull(pos) == false) {
                        minutes = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("ReturnVisits");
                    reportCountTemp = returnVisits;
                    if (cursor.isNull(pos) == false) {
                        returnVisits = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("BibleStudies");
                    reportCountTemp = bibleStudies;
                    if (cursor.isNull(pos) == false) {
                        bibleStudies = cursor.getInt(pos) + reportCountTemp;
                    }

                    //Second period
                    pos = cursor.getColumnIndex("ReportCount".concat(AttendanceStatusUtils.periodTwoSuffix));
                    reportCountTemp = periodTwoReportCount;
                    if (cursor.isNull(pos) == false) {
                        periodTwoReportCount = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Placements".concat(AttendanceStatusUtils.periodTwoSuffix));
                    reportCountTemp = periodTwoPlacements;
                    if (cursor.isNull(pos) == false) {
                        periodTwoPlacements = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Video".concat(AttendanceStatusUtils.periodTwoSuffix));
                    reportCountTemp = periodTwoVideo;
                    if (cursor.isNull(pos) == false) {
                        periodTwoVideo = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Hours".concat(AttendanceStatusUtils.periodTwoSuffix));
                    reportCountTemp = periodTwoHours;
                    if (cursor.isNull(pos) == false) {
                        periodTwoHours = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("ReturnVisits".concat(AttendanceStatusUtils.periodTwoSuffix));
                    reportCountTemp = periodTwoReturnVisits;
                    if (cursor.isNull(pos) == false) {
                        periodTwoReturnVisits = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("BibleStudies".concat(AttendanceStatusUtils.periodTwoSuffix));
                    reportCountTemp = periodTwoBibleStudies;
                    if (cursor.isNull(pos) == false) {
                        periodTwoBibleStudies = cursor.getInt(pos) + reportCountTemp;
                    }

                    //Third period
                    pos = cursor.getColumnIndex("ReportCount".concat(AttendanceStatusUtils.periodThreeSuffix));
                    reportCountTemp = periodThreeReportCount;
                    if (cursor.isNull(pos) == false) {
                        periodThreeReportCount = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Placements".concat(AttendanceStatusUtils.periodThreeSuffix));
                    reportCountTemp = periodThreePlacements;
                    if (cursor.isNull(pos) == false) {
                        periodThreePlacements = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Video".concat(AttendanceStatusUtils.periodThreeSuffix));
                    reportCountTemp = periodThreeVideo;
                    if (cursor.isNull(pos) == false) {
                        periodThreeVideo = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("Hours".concat(AttendanceStatusUtils.periodThreeSuffix));
                    reportCountTemp = periodThreeHours;
                    if (cursor.isNull(pos) == false) {
                        periodThreeHours = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("ReturnVisits".concat(AttendanceStatusUtils.periodThreeSuffix));
                    reportCountTemp = periodThreeReturnVisits;
                    if (cursor.isNull(pos) == false) {
                        periodThreeReturnVisits = cursor.getInt(pos) + reportCountTemp;
                    }

                    pos = cursor.getColumnIndex("BibleStudies".concat(AttendanceStatusUtils.periodThreeSuffix));
                    reportCountTemp = periodThreeBibleStudies;
                    if (cursor.isNull(pos) == false) {
                        periodThreeBibleStudies = cursor.getInt(pos) + reportCountTemp;
                    }

                }
            }

            //region Normalize Time
            currentContinue = 60 * hours;
            currentContinue += minutes;
            hours = currentContinue / 60;
            minutes = currentContinue % 60;


            //endregion

            this.remainder = new MinistryReport();

            // Each field that fails its check below is copied to remainder, set to 0 here, and
            // sets this flag.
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

            // startYear is reused as scratch space for hours.
            startYear = hours;
            if (startYear < 0) {
                this.remainder.hours = startYear;
                startYear = 0;
                this.clamped = true;
            }
            this.hours = startYear;

            // Any non-zero minutes are moved, positive ones included, so this report always ends
            // with minutes 0. For example, 5 h 15 min becomes hours 5 with remainder.minutes 15,
            // and clamped is set.
            startYear = minutes;
            if (minutes != 0) {
                this.remainder.minutes = startYear;
                startYear = 0;
                this.clamped = true;
            }
            this.minutes = startYear;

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

            // Period two and three hours are clamped but never normalized with minutes.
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
            // The exception is swallowed, so callers get a partly filled object rather than a
            // failure.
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
