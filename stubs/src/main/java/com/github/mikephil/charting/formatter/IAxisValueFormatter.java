// Stand-in for the chart library class IAxisValueFormatter.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis position into the label drawn under it. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
