// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.ScatterData), not served by a registry: the scatter data sets of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public class ScatterData extends ChartData<IScatterDataSet> {
    /**
     * Only the empty constructor, unlike the library.
     */
    public ScatterData() {
    }
}
