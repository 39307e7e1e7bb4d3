// Stand-in for the chart library class BaseDataSet.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with its colour and value-label style. */
public abstract class BaseDataSet<T extends Entry> {
    private final List<T> entries;
    private final String label;
    private int color = 0xFF8CEAFF;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 9f;
    private IValueFormatter valueFormatter;

    protected BaseDataSet(List<T> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<T>();
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    /** Size in dp. */
    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public List<T> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public int getColor() {
        return color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /**
     * This gives null when no formatter was set. The library returns its default value formatter
     * instead.
     */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
