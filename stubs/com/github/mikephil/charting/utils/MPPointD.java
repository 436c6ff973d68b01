// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.MPPointD), not served by a registry: a double point.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        // New object each call, not pooled as in the library.
        return new MPPointD(x, y);
    }
}
