// Stand-in for the chart library class XAxis.
package com.github.mikephil.charting.components;

/** The horizontal axis of a chart, labelled under the plot. */
public class XAxis extends AxisBase {
}
