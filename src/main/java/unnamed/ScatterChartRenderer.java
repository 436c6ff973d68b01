/*
 * Draws a scatter chart on a Canvas in three passes: shapes at each entry of each visible data
 * set, then optional value labels and icons, then highlight lines at selected entries. Each pass
 * gets pixel positions from the data provider's transformer for the set's axis and multiplies y by
 * the animator's phase, so points grow in during animation. Each loop stops at the first point
 * past the right edge of the view port, which skips any later entries.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.renderer.LineScatterCandleRadarRenderer;
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ScatterChartRenderer extends LineScatterCandleRadarRenderer {
    /**
     * Supplies the scatter data and the transformer for each axis.
     */
    public ScatterDataProvider dataProvider;
    /**
     * Two-element x,y scratch array that pointValuesToPixel overwrites in place for each entry, so
     * no array is allocated per point.
     */
    public float[] pointBuffer = new float[2];

    public ScatterChartRenderer(ScatterDataProvider dataProvider, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.dataProvider = dataProvider;
    }

    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        // Sets whose isVisible is false are skipped.
        for (IScatterDataSet set : this.dataProvider.getScatterData().getDataSets()) {
            if (set.isVisible()) {
                this.drawDataSet(c, set);
            }
        }

    }

    public void drawDataSet(Canvas c, IScatterDataSet dataSet) {
        // A set with no entries draws nothing.
        if (dataSet.getEntryCount() >= 1) {
            ViewPortHandler mViewPortHandler = this.mViewPortHandler;
            Transformer trans = this.dataProvider.getTransformer(dataSet.getAxisDependency());
            float phaseY = this.mAnimator.getPhaseY();
            IShapeRenderer shape = dataSet.getShapeRenderer();
            // A set without a shape renderer draws no points.
            if (shape != null) {
                // The X phase limits how many entries are drawn, rounded up and capped at the
                // count; for example, 10 entries at phase 0.25 give ceil(2.5) = 3.
                int entryCount = (int)Math.min(Math.ceil((double)((float)dataSet.getEntryCount() * this.mAnimator.getPhaseX())), (double)dataSet.getEntryCount());

                for(int j = 0; j < entryCount; ++j) {
                    Entry e = dataSet.getEntryForIndex(j);
                    this.pointBuffer[0] = e.getX();
                    // y is scaled before the transform, so at phase 0.5 a value of 8 is drawn as
                    // 4.
                    this.pointBuffer[1] = e.getY() * phaseY;
                    trans.pointValuesToPixel(this.pointBuffer);
                    if (!mViewPortHandler.isInBoundsRight(this.pointBuffer[0])) {
                        break;
                    }

                    // Points left of the area or outside it vertically are skipped, but the loop
                    // goes on.
                    if (mViewPortHandler.isInBoundsLeft(this.pointBuffer[0]) && mViewPortHandler.isInBoundsY(this.pointBuffer[1])) {
                        // The color is chosen by entry index j.
                        this.mRenderPaint.setColor(dataSet.getColor(j));
                        shape.renderShape(c, dataSet, mViewPortHandler, this.pointBuffer[0], this.pointBuffer[1], this.mRenderPaint);
                    }
                }

            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        // Nothing is drawn when the provider does not allow value drawing.
        if (this.isDrawingValuesAllowed(this.dataProvider)) {
            List<IScatterDataSet> dataSets = this.dataProvider.getScatterData().getDataSets();

            for(int i = 0; i < this.dataProvider.getScatterData().getDataSetCount(); ++i) {
                IScatterDataSet dataSet = dataSets.get(i);
                if (this.shouldDrawValues(dataSet) && dataSet.getEntryCount() >= 1) {
                    this.applyValueTextStyle(dataSet);
                    // mXBounds sets the visible entry range, and positions starts at entry
                    // mXBounds.min.
                    this.mXBounds.set(this.dataProvider, dataSet);
                    Transformer trans = this.dataProvider.getTransformer(dataSet.getAxisDependency());
                    float phaseX = this.mAnimator.getPhaseX();
                    float phaseY = this.mAnimator.getPhaseY();
                    // positions holds x,y pixel pairs: entry k of the range is at positions[2k]
                    // and positions[2k + 1].
                    float[] positions = trans.generateTransformedValuesScatter(dataSet, phaseX, phaseY, this.mXBounds.min, this.mXBounds.max);
                    // Labels are raised by the shape size in pixels so they sit above the point.
                    float shapeSize = Utils.convertDpToPixel(dataSet.getScatterShapeSize());
                    ValueFormatter formatter = dataSet.getValueFormatter();
                    // Pooled copy of the icon offset, converted from dp to pixels below and
                    // returned to the pool after the loop.
                    MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                    iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x);
                    iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y);

                    // Steps over x,y pairs and stops at the first x past the right edge.
                    for(int j = 0; j < positions.length && this.mViewPortHandler.isInBoundsRight(positions[j]); j+=2) {
                        if (this.mViewPortHandler.isInBoundsLeft(positions[j]) && this.mViewPortHandler.isInBoundsY(positions[j + 1])) {
                            // For example, j = 6 gives valueIndex 3, which is the entry at
                            // mXBounds.min + 3.
                            int valueIndex = j / 2;
                            Entry entry = dataSet.getEntryForIndex(this.mXBounds.min + valueIndex);
                            if (dataSet.isDrawValuesEnabled()) {
                                String formattedValue = formatter.getPointLabel(entry);
                                this.drawValue(c, formattedValue, positions[j], positions[j + 1] - shapeSize, dataSet.getValueTextColor(valueIndex + this.mXBounds.min));
                            }

                            // Icons are drawn whether or not the label was drawn.
                            if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                Drawable icon = entry.getIcon();
                                // Draws the icon at the point moved by the offset, at its
                                // intrinsic size.
                                Utils.drawImage(c, icon, (int)(positions[j] + iconsOffset.x), (int)(positions[j + 1] + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                            }
                        }
                    }

                    MPPointF.recycleInstance(iconsOffset);
                }
            }

        }
    }

    /**
     * Sets the value paint's color, then draws the text with x, y as its baseline origin.
     */
    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        this.mValuePaint.setColor(color);
        c.drawText(valueText, x, y, this.mValuePaint);
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // Each highlight is resolved against its data set on its own.
        ScatterData scatterData = this.dataProvider.getScatterData();

        for (Highlight high : indices) {
            IScatterDataSet set = (IScatterDataSet) scatterData.getDataSetByIndex(high.getDataSetIndex());
            // A highlight with no set at its index, or on a set with highlighting turned off, is
            // ignored.
            if (set != null && set.isHighlightEnabled()) {
                Entry e = set.getEntryForXValue(high.getX(), high.getY());
                // Entries outside the visible x range get no lines.
                if (this.isInBoundsX(e, set)) {
                    Transformer trans = this.dataProvider.getTransformer(set.getAxisDependency());
                    // Uses the same phaseY scaling as the points so the lines cross the drawn
                    // point during animation.
                    MPPointD pos = trans.getPixelForValues(e.getX(), e.getY() * this.mAnimator.getPhaseY());
                    // Records the pixel position on the Highlight object.
                    high.setDraw((float) pos.x, (float) pos.y);
                    this.drawHighlightLines(c, (float) pos.x, (float) pos.y, set);
                }
            }
        }

    }
}
