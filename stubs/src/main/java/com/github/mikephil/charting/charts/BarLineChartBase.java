// Stand-in for the chart library class BarLineChartBase.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the bar and combined charts: keeps the x axis and legend, and draws plain bars,
 * lines, value labels, x axis labels and the legend. There is no zoom and no highlighting.
 */
public abstract class BarLineChartBase extends View {
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected BarLineChartBase(Context context) {
        super(context);
    }

    protected BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Nothing is ever highlighted here, so this only redraws. */
    public void highlightValues(Object[] highlights) {
        // The library stores the given highlights and draws them. This stub ignores the argument
        // and only redraws.
        invalidate();
    }

    /** No zoom is kept, so this only redraws. */
    public void fitScreen() {
        // The library resets its zoom and pan here. This stub keeps neither, so it only redraws.
        invalidate();
    }

    /** Recomputes the legend from the data sets, unless it is custom, and redraws. */
    protected void dataChanged(BarData bars, LineData lines) {
        if (!legend.isLegendCustom()) {
            List<LegendEntry> entries = new ArrayList<>();
            for (BaseDataSet<?> set : barSets(bars))
                entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.SQUARE, set.getColor()));
            for (BaseDataSet<?> set : lineSets(lines))
                entries.add(new LegendEntry(set.getLabel(), Legend.LegendForm.SQUARE, set.getColor()));
            legend.setEntries(entries);
        }
        invalidate();
    }

    private static List<BarDataSet> barSets(BarData bars) {
        return bars != null ? bars.getDataSets() : new ArrayList<BarDataSet>();
    }

    private static List<BaseDataSet<?>> lineSets(LineData lines) {
        List<BaseDataSet<?>> sets = new ArrayList<>();
        if (lines != null)
            for (ILineDataSet set : lines.getDataSets())
                if (set instanceof BaseDataSet)
                    sets.add((BaseDataSet<?>) set);
        return sets;
    }

    /** Draws bars, then lines, then x axis labels and the legend. */
    protected void drawData(Canvas canvas, BarData bars, LineData lines) {
        List<BarDataSet> barSets = barSets(bars);
        List<BaseDataSet<?>> lineSets = lineSets(lines);
        float barWidth = bars != null ? bars.getBarWidth() : 0f;

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0f, yMax = 0f;
        for (BarDataSet set : barSets)
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX() - barWidth / 2f);
                xMax = Math.max(xMax, e.getX() + barWidth / 2f);
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        for (BaseDataSet<?> set : lineSets)
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        if (xMin > xMax)
            return;
        if (xMax - xMin < 1f) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        if (yMax <= yMin)
            yMax = yMin + 1f;

        float d = getResources().getDisplayMetrics().density;
        float labelSize = 10f * d;
        LegendEntry[] legendEntries = legend.getEntries();
        float left = 4f * d;
        float right = getWidth() - 4f * d;
        float top = labelSize * 1.5f;
        float bottom = getHeight() - labelSize * 1.8f - (legendEntries.length > 0 ? labelSize * 2f : 0f);
        if (right <= left || bottom <= top)
            return;
        float sx = (right - left) / (xMax - xMin);
        float sy = (bottom - top) / (yMax - yMin);
        float zeroY = bottom + yMin * sy;

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(d);
        paint.setColor(Color.GRAY);
        // Only this grey line at y = 0 is drawn. The library's bar and combined charts also draw a
        // y axis with labels and grid lines.
        canvas.drawLine(left, zeroY, right, zeroY, paint);

        for (int i = 0; i < barSets.size(); i++) {
            BarDataSet set = barSets.get(i);
            for (Entry e : set.getEntries()) {
                float cx = left + (e.getX() - xMin) * sx;
                float y = bottom - (e.getY() - yMin) * sy;
                paint.setColor(set.getColor());
                canvas.drawRect(cx - barWidth / 2f * sx, Math.min(y, zeroY), cx + barWidth / 2f * sx, Math.max(y, zeroY), paint);
                drawValue(canvas, set, i, e, cx, Math.min(y, zeroY) - 2f * d, d);
            }
        }

        for (int i = 0; i < lineSets.size(); i++) {
            BaseDataSet<?> set = lineSets.get(i);
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float px = left + (e.getX() - xMin) * sx;
                float py = bottom - (e.getY() - yMin) * sy;
                if (first)
                    path.moveTo(px, py);
                else
                    path.lineTo(px, py);
                first = false;
            }
            paint.setColor(set.getColor());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f * d);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : set.getEntries()) {
                float px = left + (e.getX() - xMin) * sx;
                float py = bottom - (e.getY() - yMin) * sy;
                paint.setColor(set.getColor());
                canvas.drawCircle(px, py, 3f * d, paint);
                drawValue(canvas, set, i, e, px, py - 5f * d, d);
            }
        }

        paint.setColor(Color.DKGRAY);
        paint.setTextSize(labelSize);
        paint.setTextAlign(Paint.Align.CENTER);
        IAxisValueFormatter axisFormatter = xAxis.getValueFormatter();
        int step = Math.max(1, (int) Math.ceil(labelSize * 3f / sx));
        for (int x = (int) Math.ceil(xMin); x <= xMax; x += step) {
            String label = axisFormatter != null ? axisFormatter.getFormattedValue(x, xAxis) : String.valueOf(x);
            canvas.drawText(label, left + (x - xMin) * sx, bottom + labelSize * 1.3f, paint);
        }

        float lx = left;
        float ly = getHeight() - labelSize * 0.7f;
        paint.setTextAlign(Paint.Align.LEFT);
        for (LegendEntry entry : legendEntries) {
            float form = labelSize * 0.8f;
            paint.setColor(entry.formColor);
            if (entry.form == Legend.LegendForm.CIRCLE)
                canvas.drawCircle(lx + form / 2f, ly - form / 2f, form / 2f, paint);
            else
                canvas.drawRect(lx, ly - form, lx + form, ly, paint);
            lx += form + labelSize * 0.4f;
            paint.setColor(Color.DKGRAY);
            String label = entry.label != null ? entry.label : "";
            canvas.drawText(label, lx, ly, paint);
            lx += paint.measureText(label) + labelSize;
        }
    }

    private void drawValue(Canvas canvas, BaseDataSet<?> set, int index, Entry e, float x, float y, float d) {
        IValueFormatter formatter = set.getValueFormatter();
        // A set without a formatter gets plain String.valueOf, so a value of 12 shows as "12.0".
        // The library falls back to its default value formatter instead.
        String text = formatter != null ? formatter.getFormattedValue(e.getY(), e, index, viewPortHandler) : String.valueOf(e.getY());
        if (text == null || text.isEmpty())
            return;
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(set.getValueTextSize() * d);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y, paint);
    }
}
