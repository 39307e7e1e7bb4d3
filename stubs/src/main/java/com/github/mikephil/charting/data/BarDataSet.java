// Stand-in for the chart library class BarDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

/** Entries drawn as bars. */
public class BarDataSet extends BaseDataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
