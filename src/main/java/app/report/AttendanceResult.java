package app.report;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;

import app.ui.DateValue;

/**
 * The meeting attendance of a group over a month: the midweek and the weekend meetings added up.
 * The result of the attendance card (loadAttendance) also holds the last attendance entered and
 * the chart of the twelve months up to the month: one label, result (values) and midweek (entries)
 * and weekend (compareEntries) average for each month, at x 0 to 11.
 */
public final class AttendanceResult {
	/**
	 * The meetings of one kind in a month: how many were held (a count above 0), their counts and
	 * second counts added up, and how many have a second count.
	 */
	public static final class MeetingTotals {
		public int meetings;
		public int attendance;
		public int attendance2;
		public int meetings2;

		public int getAttendance() {
			return attendance;
		}

		public int getAttendance2() {
			return attendance2;
		}

		/**
		 * The attendance per meeting, rounded; null without meetings.
		 */
		public Integer getAverage() {
			return meetings == 0 ? null : Math.round((float) attendance / meetings);
		}

		public Integer getAverage2() {
			return meetings2 == 0 ? null : Math.round((float) attendance2 / meetings2);
		}

		/**
		 * The attendance per meeting (the S-1's average); null without meetings.
		 */
		public Integer getMeetingsAttendedCount() {
			return getAverage();
		}
	}

	public DateValue period;
	/**
	 * The meetings that the S-1 reports (loadReport): the weekend ones.
	 */
	public MeetingTotals summary;
	public final MeetingTotals midWeek = new MeetingTotals();
	public final MeetingTotals weekEnd = new MeetingTotals();
	/**
	 * 1 for a person's own attendance, which offers "only me" on the card; the results of a group
	 * or of the congregation are 0.
	 */
	public int kind;

	/** The last attendance entered: its row, date (null when there is none), meeting and count. */
	public long lastId;
	public DateValue lastDate;
	public int lastMeeting;
	public int lastAttendance;

	public ArrayList<String> labels = new ArrayList<>();
	public ArrayList<AttendanceResult> values = new ArrayList<>();
	public ArrayList<BarEntry> entries = new ArrayList<>();
	public ArrayList<BarEntry> compareEntries = new ArrayList<>();

	public AttendanceResult(DateValue period) {
		this.period = period;
	}

	public MeetingTotals totals(int meeting) {
		return meeting == 0 ? midWeek : weekEnd;
	}
}
