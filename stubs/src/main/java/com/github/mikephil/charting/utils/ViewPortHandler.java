// Stand-in for the chart library class ViewPortHandler.
package com.github.mikephil.charting.utils;

/** Handed to value formatters; this stand-in keeps no view port state. */
public class ViewPortHandler {
}
