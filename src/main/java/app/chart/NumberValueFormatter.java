package app.chart;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.NumberFormat;

/**
 * Chart value labels as numbers of the device's locale: whole numbers, or with one decimal when
 * decimals is set.
 */
public final class NumberValueFormatter implements IValueFormatter {
	public final NumberFormat format;

	public NumberValueFormatter(Context context, boolean decimals) {
		format = NumberFormat.getNumberInstance(context.getResources().getConfiguration().getLocales().get(0));
		format.setMaximumFractionDigits(decimals ? 1 : 0);
	}

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
		return format.format(value);
	}
}
