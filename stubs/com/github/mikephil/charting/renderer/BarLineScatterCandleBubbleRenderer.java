// Stand-in for MPAndroidChart (com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer), not served by a registry: visible-entry bounds.
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class BarLineScatterCandleBubbleRenderer extends DataRenderer {
    protected XBounds mXBounds = new XBounds();

    public BarLineScatterCandleBubbleRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
    }

    /** Whether the entry lies in the part of its set that the x animation has revealed. */
    protected boolean isInBoundsX(Entry e, IDataSet set) {
        return e != null && set.getEntryIndex(e) < set.getEntryCount() * mAnimator.getPhaseX();
    }

    /** Index range of the entries inside the chart's visible x range. */
    protected class XBounds {
        public int min;
        public int max;
        public int range;

        public void set(BarLineScatterCandleBubbleDataProvider chart, IDataSet dataSet) {
            float phaseX = Math.max(0.f, Math.min(1.f, mAnimator.getPhaseX()));
            float low = chart.getLowestVisibleX();
            float high = chart.getHighestVisibleX();
            int count = dataSet.getEntryCount();
            // Scans linearly for the first entry with x at or above low and the last at or below
            // high; the library searches by x and keeps the entries just outside both edges.
            min = 0;
            while (min < count - 1 && dataSet.getEntryForIndex(min).getX() < low) {
                min++;
            }
            max = Math.max(count - 1, 0);
            while (max > min && dataSet.getEntryForIndex(max).getX() > high) {
                max--;
            }
            range = (int) ((max - min) * phaseX);
        }
    }
}
