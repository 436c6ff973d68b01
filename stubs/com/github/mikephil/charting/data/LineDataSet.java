// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.LineDataSet), not served by a registry: a line's entries and look.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private Mode mMode = Mode.LINEAR;
    private boolean mDrawCircles = true;
    private int mFillColor;
    private int mFillAlpha = 85;
    private float mLineWidth = 2.5f;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        // Fill defaults to the line colour, unlike the library.
        mFillColor = getColor();
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public void setLineWidth(float width) {
        // Stored raw; the library clamps to 0..10 dp, then converts to pixels.
        mLineWidth = width;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public enum Mode {
        LINEAR,
        HORIZONTAL_BEZIER
    }
}
