package app.report;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.service.secretary.R;
import com.service.secretary.preferences.GeneralPreference;

import app.date.DateUtils;
import html.HtmlBuilder;
import app.text.StringUtils;
import app.ui.TimeSpan;
import app.util.ErrorLogger;

import java.util.Locale;

/**
 * Base view that renders a ReportLine as "label: value" lines. Subclasses must set titleView and
 * detailView before showDetails is called.
 */
public abstract class SummaryItemView extends LinearLayout
{
	public final Context context;
	/**
	 * Set on demand by ensureActivity, so it may still be null before that call.
	 */
	public Activity activity;
	public TextView titleView;
	public TextView detailView;
	public ReportLine item;

	public SummaryItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public static String formatLine(int resLabel, int value, Context c)
	{
		return formatLabel(c, c.getString(resLabel), String.valueOf(value));
	}

	public static String formatLabel(Context c, String label, String text)
	{
		return new StringBuilder(label).append(c.getString(R.string.colon)).append(" ").append(text).toString();
	}

	/**
	 * The lookup runs only while no activity is cached. A found activity is reused, and a failed
	 * lookup is tried again on the next call.
	 */
	public final boolean ensureActivity()
	{
		if (this.activity == null) {
			this.activity = ErrorLogger.findActivity(this.context, true);
		}
		return this.activity != null;
	}

	public final void appendFloat(HtmlBuilder builder, int resLabel, float value)
	{
		Context c = this.context;
		appendFloatLine(builder, c.getString(resLabel), value);
	}

	public final void appendCount(HtmlBuilder builder, int resLabel, int value)
	{
		Context c = this.context;
		String label = c.getString(resLabel);
		// A zero or negative value appends nothing, although the label string is still fetched.
		if (value > 0) {
			builder.append(formatLabel(c, label, String.valueOf(value)));
		}
	}

	public final void appendText(HtmlBuilder builder, int resLabel, String value)
	{
		Context c = this.context;
		String html = formatLabel(c, c.getString(resLabel), value);
		builder.append(html);
	}

	public final void appendValue(HtmlBuilder builder, int resLabel, TimeSpan value)
	{
		Context c = this.context;
		String text = value.formatWithUnits(c);
		builder.append(formatLabel(c, c.getString(resLabel), text));
	}

	public final void appendFloatLine(HtmlBuilder builder, String label, float value)
	{
		// The negated test also skips NaN as well as zero and negatives. Output uses one decimal
		// in the default locale; for example, 3.14f prints as "3.1", or "3,1" in a locale that
		// uses a decimal comma.
		if (!(value > 0f)) {
			return;
		}
		String text = String.format(Locale.getDefault(), "%.1f", value);
		builder.append(formatLabel(this.context, label, text));
	}

	public final String formatValue(String label, TimeSpan time)
	{
		Context c = this.context;
		return new StringBuilder(label)
					.append(c.getString(R.string.colon))
					.append(" ")
					.append(time.formatWithUnits(c)).toString();
	}

	/**
	 * Text already in sb stays ahead of the meetings line, because the builder is appended to and
	 * never cleared.
	 */
	public final void showDetails(ReportLine month, StringBuilder sb)
	{
		Context c = this.context;
		setVisibility(View.VISIBLE);
		this.item = month;
		this.titleView.setText(month.title);

		sb.append(formatLine(R.string.meetings, month.meetings, c));
		sb.append("\n");

		boolean elderOrServant = DateUtils.isActive(month.status);
		// Both flags are reset on every call, so they always match the line's latest display.
		month.showAttendance = false;
		month.showRequests = false;
		// With owner 0, type 0 shows attendance, and type 10 shows attendance and adds requests
		// only for an active status; other types show neither. With a non-zero owner, attendance
		// shows only when it is above 0.
		if (month.ownerId == 0) {
			switch (month.type) {
			case 0:
				month.showAttendance = true;
				break;
			case 10:
				if (elderOrServant) {
					month.showRequests = true;
				}
				month.showAttendance = true;
				break;
			}
		} else {
			if (month.attendance > 0) {
				month.showAttendance = true;
			}
		}

		if (month.showAttendance) {
			sb.append(formatLabel(c, c.getString(R.string.attendance), String.valueOf(month.attendance)));
			sb.append("\n");
		}
		// An inactive status lists count, men count, entered time and video count. An active
		// status lists the entered time only when the line has time.
		if (!DateUtils.isActive(month.status)) {
			sb.append(formatLabel(c, c.getString(R.string.count), String.valueOf(month.count)));
			sb.append("\n");
			sb.append(formatLabel(c, c.getString(R.string.count_men), String.valueOf(month.menCount)));
			sb.append("\n");
			sb.append(formatValue(c.getString(R.string.custom_time_entered), month.time));
			sb.append("\n");
			sb.append(formatLabel(c, c.getString(R.string.video_count), String.valueOf(month.videoCount)));
			sb.append("\n");
		} else if (month.hasTime()) {
			sb.append(formatValue(c.getString(R.string.custom_time_entered), month.time));
			sb.append("\n");
		}

		if (month.showRequests) {
			sb.append(formatLabel(c, c.getString(R.string.requests), String.valueOf(month.requests)));
			sb.append("\n");
			sb.append(formatLabel(c, c.getString(R.string.reviews), String.valueOf(month.reviews)));
			sb.append("\n");
		}

		// Publications is the last fixed line. Each optional line after it starts with its own
		// newline, so the text never ends with an empty line.
		sb.append(formatLabel(c, c.getString(R.string.publications), String.valueOf(month.publications)));
		if (month.hasBibleStudy2) {
			sb.append("\n");
			sb.append(formatLabel(c, GeneralPreference.getBibleStudy2Title(c), String.valueOf(month.bibleStudy2)));
		}
		if (month.hasDistance) {
			sb.append("\n");
			sb.append(formatLabel(c, c.getString(GeneralPreference.getPrefDistanceTitle(c)), String.valueOf(month.distance)));
		}
		if (month.hasCustomTime1) {
			sb.append("\n");
			sb.append(formatValue(c.getString(R.string.custom_time1), month.customTime1));
		}
		if (month.hasCustomTime2) {
			sb.append("\n");
			sb.append(formatValue(c.getString(R.string.custom_time2), month.customTime2));
		}
		if (month.hasCustomTime3) {
			sb.append("\n");
			sb.append(formatValue(c.getString(R.string.custom_time3), month.customTime3));
		}
		this.detailView.setText(sb);
	}
}
