// Stand-in for the chart library class BarData.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bar data sets of a chart and the width of each bar in x units. */
public class BarData {
    private final List<BarDataSet> dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        this(Arrays.asList(dataSets));
    }

    public BarData(List<BarDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * Places the i-th entry of every set side by side in group i. Group i starts at
     * fromX + i * (groupSpace + sets * (barWidth + barSpace)); half of groupSpace pads each end of
     * a group and half of barSpace each side of a bar. Entries' x values are moved to the bar
     * centres.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (BarDataSet set : dataSets)
            groups = Math.max(groups, set.getEntries().size());
        float groupWidth = groupSpace + dataSets.size() * (barWidth + barSpace);
        for (int i = 0; i < groups; i++) {
            float x = fromX + i * groupWidth + groupSpace / 2f;
            for (BarDataSet set : dataSets) {
                x += barSpace / 2f;
                if (i < set.getEntries().size())
                    set.getEntries().get(i).x = x + barWidth / 2f;
                x += barWidth + barSpace / 2f;
            }
        }
    }
}
