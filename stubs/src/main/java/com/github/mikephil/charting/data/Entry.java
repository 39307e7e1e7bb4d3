// Stand-in for the chart library class Entry.
package com.github.mikephil.charting.data;

/** One data point: an x position and a y value. */
public class Entry {
    float x;
    float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
