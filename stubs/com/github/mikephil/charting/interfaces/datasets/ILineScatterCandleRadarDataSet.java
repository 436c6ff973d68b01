// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet), not served by a registry: highlight-line style.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineScatterCandleRadarDataSet<T extends Entry> extends IDataSet<T> {
    int getHighLightColor();

    float getHighlightLineWidth();
}
