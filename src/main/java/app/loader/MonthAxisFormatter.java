package app.loader;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.text.StringUtils;
import app.ui.DateValue;

/**
 * Names the months under a chart: x is the month offset + x from month, as a three-letter name.
 */
public final class MonthAxisFormatter implements IAxisValueFormatter {
	public final Context context;
	public final DateValue month;
	public final int offset;

	public MonthAxisFormatter(Context context, DateValue month, int offset) {
		this.context = context;
		this.month = month;
		this.offset = offset;
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		DateValue shown = month.copy();
		shown.addMonths(Math.round(value) + offset);
		String name = StringUtils.getMonthName(context, shown.month);
		return name.length() > 3 ? name.substring(0, 3) : name;
	}
}
