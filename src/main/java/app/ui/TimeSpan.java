/*
 * Holds a duration in hours, minutes, seconds and milliseconds, normalising carries in its
 * constructor. It parses text that uses the locale's hour separator and formats hours and minutes
 * back with that separator. addMinutes and add build a normalised TimeSpan and copy its fields
 * back.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import com.service.secretary.R;

import app.util.AppUtils;

public final class TimeSpan {
    public int hours;
    public int minutes;
    public int seconds;
    public int millis;

    public TimeSpan() {
    }

    public TimeSpan(int hours, int minutes, int seconds, int millis) {
        // Whole seconds in millis carry over: 1500 ms leaves 500 ms and adds one second.
        this.millis = millis % 1000;
        seconds += millis / 1000;
        // Without seconds only hours and minutes are normalised
        if (seconds == 0) {
            // Example: 1 h 75 min gives 135 minutes, so 2 h 15 min.
            int total = hours * 60 + minutes;
            this.hours = total / 60;
            this.minutes = total % 60;
            this.seconds = 0;
            return;
        }
        // Example: 0 h 0 min 3725 s gives 1 h, 2 min and 5 s.
        int totalSeconds = (hours * 3600) + (minutes * 60) + seconds;
        this.hours = totalSeconds / 3600;
        this.minutes = (totalSeconds - (this.hours * 3600)) / 60;
        this.seconds = totalSeconds % 60;
    }

    public TimeSpan(Activity activity, String text) {
        // The locale hour separator becomes a colon before splitting, so both forms parse alike.
        text = "".concat(text).replace(activity.getString(R.string.com_sepHour_2), ":");
        String[] parts = text.split(":");
        // Five characters without a delimiter are read as two-digit hours and minutes
        if (parts.length == 1 && text.length() == 5) {
            // Characters 0-1 give the hours and 3-4 the minutes, and the middle character is
            // ignored; 08.30 reads as 8 h 30 min when the dot is not the separator.
            this.hours = AppUtils.parseInt(0, text.substring(0, 2));
            this.minutes = AppUtils.parseInt(0, text.substring(3, 5));
            return;
        }
        this.hours = AppUtils.parseInt(0, parts[0]);
        this.minutes = 0;
        if (parts.length > 1) {
            this.minutes = AppUtils.parseInt(0, parts[1]);
        }
        this.seconds = 0;
        if (parts.length > 2) {
            this.seconds = AppUtils.parseInt(0, parts[2]);
        }
    }

    public final void addMinutes(int hours, int minutes) {
        // totalMinutes already includes the current hours, so the hours argument is extra. With no
        // seconds, 2 h 10 min plus (1, 30) becomes 1 h and 160 min, normalised to 3 h 40 min.
        TimeSpan ts = new TimeSpan(hours, totalMinutes() + minutes, this.seconds, this.millis);
        this.hours = ts.hours;
        this.minutes = ts.minutes;
        this.seconds = ts.seconds;
        this.millis = ts.millis;
    }

    public final void add(TimeSpan ts) {
        // Adds field by field and folds the current hours into minutes; the constructor then
        // carries milliseconds, seconds and minutes upward.
        TimeSpan sum = new TimeSpan(ts.hours, totalMinutes() + ts.minutes, this.seconds + ts.seconds, this.millis + ts.millis);
        this.hours = sum.hours;
        this.minutes = sum.minutes;
        this.seconds = sum.seconds;
        this.millis = sum.millis;
    }

    public final boolean isZero() {
        return this.hours == 0 && this.minutes == 0 && this.seconds == 0 && this.millis == 0;
    }

    public final float toHours() {
        // Minutes become a fraction of an hour: 1 h 30 min gives 1.5.
        return this.minutes == 0 ? (float) this.hours : ((((float) this.minutes) * 100.0f) / 6000.0f) + ((float) this.hours);
    }

    public final String toDisplayString(Context context) {
        return formatWithUnits(context);
    }

    public final String formatWithUnits(Context context) {
        String hourMinSecDelimiter = context.getString(R.string.com_sepHour_2);
        boolean colon = hourMinSecDelimiter.equals(":");
        StringBuilder sb = new StringBuilder();
        // The sign follows total minutes, and hours and minutes are then printed without signs of
        // their own.
        if (totalMinutes() < 0) {
            sb.append("-");
        }
        sb.append(Math.abs(this.hours));
        sb.append(hourMinSecDelimiter);
        // Minutes appear, as two digits, only when non-zero or when the separator is a colon. With
        // a colon, 2 h 5 min gives 2:05 plus the end string; with another separator, 2 h 0 min
        // prints just the hours and separator. Seconds and milliseconds are never shown.
        if (this.minutes != 0 || colon) {
            sb.append(String.format("%02d", Math.abs(Math.abs(this.minutes))));
            sb.append(context.getString(R.string.ref_sepHourEnd_2));
        }
        return sb.toString();
    }

    public final int totalMinutes() {
        return (this.hours * 60) + this.minutes;
    }

    @Override
    public final String toString() {
        return "";
    }
}
