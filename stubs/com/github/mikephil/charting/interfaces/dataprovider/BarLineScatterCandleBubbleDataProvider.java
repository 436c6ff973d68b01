// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider), not served by a registry.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

/**
 * Lacks the library's isInverted(AxisDependency) and narrower getData().
 */
public interface BarLineScatterCandleBubbleDataProvider extends ChartInterface {
    Transformer getTransformer(YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();
}
