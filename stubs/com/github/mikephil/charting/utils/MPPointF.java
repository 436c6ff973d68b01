// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils.MPPointF), not served by a registry: a pooled float point.
package com.github.mikephil.charting.utils;

import java.util.ArrayDeque;

public class MPPointF {
    private static final ArrayDeque<MPPointF> pool = new ArrayDeque<>();

    public float x;
    public float y;

    /**
     * Private here; the library's MPPointF constructors are public.
     */
    private MPPointF() {
    }

    public static synchronized MPPointF getInstance(float x, float y) {
        MPPointF result = pool.isEmpty() ? new MPPointF() : pool.pop();
        result.x = x;
        result.y = y;
        return result;
    }

    public static MPPointF getInstance(MPPointF copy) {
        return getInstance(copy.x, copy.y);
    }

    public static synchronized void recycleInstance(MPPointF instance) {
        pool.push(instance);
    }
}
