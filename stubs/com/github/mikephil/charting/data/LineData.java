// Stand-in for MPAndroidChart (com.github.mikephil.charting.data.LineData), not served by a registry: the line data sets of a LineChart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    /**
     * Only the empty constructor; the library's LineData also takes data sets.
     */
    public LineData() {
    }
}
