// Stand-in for the chart library class ILineDataSet.
package com.github.mikephil.charting.interfaces.datasets;

/** Marks a data set drawn as a line. */
public interface ILineDataSet {
}
