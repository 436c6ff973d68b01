// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider), not served by a registry: a chart holding scatter data.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.data.ScatterData;

public interface ScatterDataProvider extends BarLineScatterCandleBubbleDataProvider {
    ScatterData getScatterData();
}
