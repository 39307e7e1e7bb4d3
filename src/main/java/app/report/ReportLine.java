package app.report;

import android.content.Context;

import com.service.secretary.R;

import app.ui.TimeSpan;

/**
 * One line of a report summary: a kind of reports (publishers, auxiliary or regular pioneers...)
 * added up, or averaged, over a month or a period. The fields from meetings on are those that
 * SummaryItemView.showDetails shows.
 */
public final class ReportLine {
	public String title;
	public int reportCount;
	public int placements;
	public int video;
	public TimeSpan time = new TimeSpan();
	public int returnVisits;
	public int bibleStudies;

	public int meetings;
	public int status;
	public boolean showAttendance;
	public boolean showRequests;
	public long ownerId;
	public int type;
	public int attendance;
	public int count;
	public int menCount;
	public int videoCount;
	public int requests;
	public int reviews;
	public int publications;
	public boolean hasBibleStudy2;
	public int bibleStudy2;
	public boolean hasDistance;
	public int distance;
	public boolean hasCustomTime1;
	public boolean hasCustomTime2;
	public boolean hasCustomTime3;
	public TimeSpan customTime1;
	public TimeSpan customTime2;
	public TimeSpan customTime3;

	public ReportLine(String title) {
		this.title = title;
	}

	public boolean hasTime() {
		return time != null && !time.isZero();
	}

	/**
	 * Adds the figures of one row (reports or adjustments): count, hours, minutes, placements,
	 * videos, return visits, Bible studies.
	 */
	public void add(int count, int hours, int minutes, int placements, int video, int returnVisits, int bibleStudies) {
		this.reportCount += count;
		this.time.addMinutes(hours, minutes);
		this.placements += placements;
		this.video += video;
		this.returnVisits += returnVisits;
		this.bibleStudies += bibleStudies;
	}

	/**
	 * The figures per report, the time to the minute; the count becomes reports per month.
	 */
	public ReportLine average(int months) {
		ReportLine average = new ReportLine(title);
		if (reportCount > 0) {
			average.reportCount = Math.round(reportCount / (float) Math.max(1, months));
			average.time = new TimeSpan(0, Math.round(time.totalMinutes() / (float) reportCount), 0, 0);
			average.placements = Math.round(placements / (float) reportCount);
			average.video = Math.round(video / (float) reportCount);
			average.returnVisits = Math.round(returnVisits / (float) reportCount);
			average.bibleStudies = Math.round(bibleStudies / (float) reportCount);
		}
		return average;
	}

	/**
	 * "Label: value" lines of the count (when withCount), time, placements, videos, return visits
	 * and Bible studies, under the title when withTitle.
	 */
	public StringBuilder appendTo(Context c, StringBuilder sb, boolean withTitle, boolean withCount) {
		if (withTitle) {
			sb.append(title).append("\n");
		}
		if (withCount) {
			sb.append(SummaryItemView.formatLine(R.string.loc_report_plural, reportCount, c)).append("\n");
		}
		sb.append(SummaryItemView.formatLabel(c, c.getString(R.string.header_hours), time.formatWithUnits(c))).append("\n");
		sb.append(SummaryItemView.formatLine(R.string.Placements_list, placements, c)).append("\n");
		sb.append(SummaryItemView.formatLine(R.string.Video_list, video, c)).append("\n");
		sb.append(SummaryItemView.formatLine(R.string.ReturnVisits_list, returnVisits, c)).append("\n");
		sb.append(SummaryItemView.formatLine(R.string.loc_BibleStudy_plural, bibleStudies, c));
		return sb;
	}
}
