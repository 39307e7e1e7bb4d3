// Stand-in for the chart library class CombinedChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

/** A view drawing bars and lines together. */
public class CombinedChart extends BarLineChartBase {
    private CombinedData data;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CombinedData data) {
        this.data = data;
        dataChanged(bars(), lines());
    }

    private BarData bars() {
        return data != null ? data.getBarData() : null;
    }

    private LineData lines() {
        return data != null ? data.getLineData() : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only bar and line data are drawn. The library's combined chart can also draw other kinds
        // of data.
        drawData(canvas, bars(), lines());
    }
}
