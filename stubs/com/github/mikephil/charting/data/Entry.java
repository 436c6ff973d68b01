// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.Entry), not served by a registry: one x/y point.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * No x or y setters, unlike the library's Entry.
 */
public class Entry {
    private float x;
    private float y;
    private Drawable icon;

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

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
