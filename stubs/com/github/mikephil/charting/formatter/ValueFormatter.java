// Stand-in for MPAndroidChart (com.github.mikephil.charting.formatter.ValueFormatter), not served by a registry: turns values into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        // One decimal with grouping; the library's default gives String.valueOf(value).
        return new DecimalFormat("###,###,##0.0").format(value);
    }

    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }
}
