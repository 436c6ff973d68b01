// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets.IDataSet), not served by a registry: what renderers read from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Declares only some of the library's methods; getLabel() and calcMinMax(), for one, are absent.
 */
public interface IDataSet<T extends Entry> {
    int getEntryCount();

    T getEntryForIndex(int index);

    T getEntryForXValue(float xValue, float closestToY);

    int getEntryIndex(Entry e);

    boolean isVisible();

    YAxis.AxisDependency getAxisDependency();

    int getColor(int index);

    ValueFormatter getValueFormatter();

    MPPointF getIconsOffset();

    boolean isDrawValuesEnabled();

    boolean isDrawIconsEnabled();

    int getValueTextColor(int index);

    float getValueTextSize();

    boolean isHighlightEnabled();
}
