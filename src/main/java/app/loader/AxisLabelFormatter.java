package app.loader;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * Names the positions of a chart's x axis by their labels, x 0 the first; option 1 shortens them
 * to three letters. A position without a label is left blank.
 */
public final class AxisLabelFormatter implements IAxisValueFormatter {
	public final Context context;
	public final List<String> labels;
	public final int option;

	public AxisLabelFormatter(Context context, List<String> labels, int option) {
		this.context = context;
		this.labels = labels;
		this.option = option;
	}

	@Override
	public String getFormattedValue(float value, AxisBase axis) {
		int index = Math.round(value);
		if (labels == null || index < 0 || index >= labels.size()) {
			return "";
		}
		String label = labels.get(index);
		return option == 1 && label.length() > 3 ? label.substring(0, 3) : label;
	}
}
