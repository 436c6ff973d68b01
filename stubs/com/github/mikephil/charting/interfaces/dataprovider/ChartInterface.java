// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.dataprovider.ChartInterface), not served by a registry: a chart as renderers see it.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ChartData;

public interface ChartInterface {
    ChartData getData();

    int getMaxVisibleCount();
}
