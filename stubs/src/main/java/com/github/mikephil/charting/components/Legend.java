// Stand-in for the chart library class Legend.
package com.github.mikephil.charting.components;

import java.util.List;

/**
 * The chart's legend. Entries are computed from the data sets when data are set, unless a custom
 * list was given with setCustom; resetCustom goes back to computed entries.
 */
public class Legend {
    public enum LegendForm { SQUARE, CIRCLE }

    private LegendEntry[] entries = new LegendEntry[0];
    private boolean custom;

    public LegendEntry[] getEntries() {
        return entries;
    }

    /** Called by the chart with entries computed from its data sets. */
    public void setEntries(List<LegendEntry> computed) {
        this.entries = computed.toArray(new LegendEntry[0]);
    }

    public boolean isLegendCustom() {
        return custom;
    }

    public void setCustom(LegendEntry[] customEntries) {
        this.entries = customEntries;
        this.custom = true;
    }

    public void setCustom(List<LegendEntry> customEntries) {
        setCustom(customEntries.toArray(new LegendEntry[0]));
    }

    public void resetCustom() {
        this.custom = false;
    }
}
