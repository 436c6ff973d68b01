package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class ScatterChartRenderer extends PointChartRenderer {
    public ScatterDataProvider dataProvider;
    /**
     * Scratch x/y pair reused for every entry to avoid allocating while drawing. One renderer must
     * not draw on two threads at once.
     */
    public float[] pointBuffer = new float[2];

    public ScatterChartRenderer(ScatterDataProvider dataProvider, PhaseAnimator animator, ViewPortBounds viewPortHandler) {
        super(animator, viewPortHandler);
        this.dataProvider = dataProvider;
    }

    /**
     * Nothing to allocate; pointBuffer has a fixed size.
     */
    @Override
    public void initBuffers() {
    }

    @Override
    public void drawData(Canvas c) {
        for (ScatterSeries set : this.dataProvider.getScatterData().getDataSets()) {
            if (set.isVisible()) {
                this.drawDataSet(c, set);
            }
        }

    }

    public void drawDataSet(Canvas c, ScatterSeries dataSet) {
        // Empty data sets draw nothing.
        if (dataSet.getEntryCount() >= 1) {
            ViewPortBounds mViewPortHandler = this.viewPortHandler;
            ValueTransformer trans = this.dataProvider.getTransformer(dataSet.getAxisDependency());
            float phaseY = this.animator.getPhaseY();
            ShapeRenderer shape = dataSet.getShapeRenderer();
            // Without a shape renderer no points are drawn.
            if (shape != null) {
                // Entries revealed by the x animation, rounded up and capped at the count.
                // Example: 10 entries at phaseX 0.35 gives ceil(3.5) = 4 entries drawn.
                int entryCount = (int)Math.min(Math.ceil((double)((float)dataSet.getEntryCount() * this.animator.getPhaseX())), (double)dataSet.getEntryCount());

                for(int j = 0; j < entryCount; ++j) {
                    Entry e = dataSet.getEntryForIndex(j);
                    this.pointBuffer[0] = e.getX();
                    // Scaling y by phaseY animates points rising from the baseline.
                    this.pointBuffer[1] = e.getY() * phaseY;
                    trans.pointValuesToPixel(this.pointBuffer);
                    // Stops at the first point past the right edge. Entries must be in ascending x
                    // order, or later visible points are lost.
                    if (!mViewPortHandler.isInBoundsRight(this.pointBuffer[0])) {
                        break;
                    }

                    if (mViewPortHandler.isInBoundsLeft(this.pointBuffer[0]) && mViewPortHandler.isInBoundsY(this.pointBuffer[1])) {
                        this.renderPaint.setColor(dataSet.getColor(j / 2));
                        shape.renderShape(c, dataSet, mViewPortHandler, this.pointBuffer[0], this.pointBuffer[1], this.renderPaint);
                    }
                }

            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        if (this.isReady(this.dataProvider)) {
            List<ScatterSeries> dataSets = this.dataProvider.getScatterData().getDataSets();

            // The count comes from the data object while items come from its list; both must
            // describe the same sets.
            for(int i = 0; i < this.dataProvider.getScatterData().getDataSetCount(); ++i) {
                ScatterSeries dataSet = dataSets.get(i);
                if (this.isDataSetDrawable(dataSet) && dataSet.getEntryCount() >= 1) {
                    this.prepareDataSet(dataSet);
                    this.xBounds.set(this.dataProvider, dataSet);
                    ValueTransformer trans = this.dataProvider.getTransformer(dataSet.getAxisDependency());
                    float phaseX = this.animator.getPhaseX();
                    float phaseY = this.animator.getPhaseY();
                    // Flat x,y pixel pairs for entries from xBounds.min on, so j steps by 2.
                    float[] positions = trans.generateTransformedValues(dataSet, phaseX, phaseY, this.xBounds.min, this.xBounds.max);
                    float shapeSize = ChartUtils.dpToPx(dataSet.getScatterShapeSize());
                    ValueTextFormatter formatter = dataSet.getValueFormatter();
                    // Copied because the offset is converted to pixels here. The copy is returned
                    // to the pool after the loop.
                    MutablePoint iconsOffset = MutablePoint.copyOf(dataSet.getIconsOffset());
                    iconsOffset.x = ChartUtils.dpToPx(iconsOffset.x);
                    iconsOffset.y = ChartUtils.dpToPx(iconsOffset.y);

                    for(int j = 0; j < positions.length && this.viewPortHandler.isInBoundsRight(positions[j]); j+=2) {
                        if (this.viewPortHandler.isInBoundsLeft(positions[j]) && this.viewPortHandler.isInBoundsY(positions[j + 1])) {
                            // Example: j = 6 gives pair 3, which is entry xBounds.min + 3.
                            int valueIndex = j / 2;
                            Entry entry = dataSet.getEntryForIndex(this.xBounds.min + valueIndex);
                            if (dataSet.isDrawValuesEnabled()) {
                                String formattedValue = formatter.getFormattedValue(entry);
                                // Text sits shapeSize pixels above the point so it does not cover
                                // the shape.
                                this.drawValue(c, formattedValue, positions[j], positions[j + 1] - shapeSize, dataSet.getValueTextColor(valueIndex + this.xBounds.min));
                            }

                            if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                Drawable icon = entry.getIcon();
                                ChartUtils.drawImage(c, icon, (int)(positions[j] + iconsOffset.x), (int)(positions[j + 1] + iconsOffset.y), icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                            }
                        }
                    }

                    // Must run once per data set, after the last use of the offset.
                    MutablePoint.recycle(iconsOffset);
                }
            }

        }
    }

    public void drawValue(Canvas c, String valueText, float x, float y, int color) {
        this.valuePaint.setColor(color);
        c.drawText(valueText, x, y, this.valuePaint);
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    /**
     * Highlights whose data set index has no set, or whose set disables highlighting, are skipped.
     */
    @Override
    public void drawHighlighted(Canvas c, HighlightInfo[] indices) {
        ScatterDataGroup scatterData = this.dataProvider.getScatterData();

        for (HighlightInfo high : indices) {
            ScatterSeries set = (ScatterSeries) scatterData.getDataSetByIndex(high.getDataSetIndex());
            if (set != null && set.isHighlightEnabled()) {
                Entry e = set.getEntryForXValue(high.getX(), high.getY());
                if (this.isInBounds(e, set)) {
                    ValueTransformer trans = this.dataProvider.getTransformer(set.getAxisDependency());
                    PixelPoint pos = trans.getPixelForValues(e.getX(), e.getY() * this.animator.getPhaseY());
                    // Stores the pixel position in the highlight for later drawing.
                    high.setDraw((float) pos.x, (float) pos.y);
                    this.drawHighlightValue(c, (float) pos.x, (float) pos.y, set);
                }
            }
        }

    }
}
