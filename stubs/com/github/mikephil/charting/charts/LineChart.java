// Stand-in for MPAndroidChart (com.github.mikephil.charting.charts.LineChart), not served by a registry: a View drawing its data sets as lines.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {
    private LineData mData;
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private String mNoDataText = "No chart data available.";
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    /** Left edge asked for by moveViewTo; clamped to the data when drawing. */
    private float mViewLeftX = -Float.MAX_VALUE;
    private float mLowestVisibleX = 0f;
    private float mExtraLeftOffset;
    private float mExtraTopOffset;
    private float mExtraRightOffset;
    private float mExtraBottomOffset;
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final ChartAnimator mAnimator = new ChartAnimator(animation -> postInvalidate());
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(LineData data) {
        mData = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        // Only the data bounds are recomputed, whereas MPAndroidChart also recalculates its axes,
        // legend and offsets.
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * Only stored: this stub handles no touch input, so nothing pans or zooms, unlike
     * MPAndroidChart, where these flags allow pinch scaling.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    /** Extra space around the content area, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    /** Slides the left edge of the visible x range to xValue over the duration; the whole y range stays in view. */
    public void moveViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        // yValue and axis are ignored, unlike MPAndroidChart, which also centers the view
        // vertically on yValue.
        ValueAnimator animator = ValueAnimator.ofFloat(mLowestVisibleX, xValue);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            mViewLeftX = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        // Only the lines, circles and value labels are drawn; unlike MPAndroidChart, no axes, grid
        // lines, legend or description appear.
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(Utils.convertDpToPixel(mExtraLeftOffset), Utils.convertDpToPixel(mExtraTopOffset),
                Utils.convertDpToPixel(mExtraRightOffset), Utils.convertDpToPixel(mExtraBottomOffset));
        float xMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin();
        float xMax = mData.getXMax();
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        float yMax = mData.getYMax();
        float rangeX = Math.min(mVisibleXRangeMaximum, xMax - xMin);
        mLowestVisibleX = Math.max(xMin, Math.min(mViewLeftX, xMax - rangeX));
        // All sets share one y scale taken from the data's bounds, unlike MPAndroidChart, which
        // maps each set through its own left or right axis.
        mTransformer.prepareMatrixValuePx(mLowestVisibleX, rangeX > 0 ? rangeX : 1f, yMax > yMin ? yMax - yMin : 1f, yMin);
        canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        for (LineDataSet set : mData.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(canvas, set);
            }
        }
        canvas.restore();
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        if (count < 1) {
            return;
        }
        float[] pts = new float[count * 2];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            pts[i * 2] = e.getX();
            pts[i * 2 + 1] = e.getY() * mAnimator.getPhaseY();
        }
        mTransformer.pointValuesToPixel(pts);
        mPath.reset();
        mPath.moveTo(pts[0], pts[1]);
        for (int j = 2; j < pts.length; j += 2) {
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (pts[j - 2] + pts[j]) / 2f;
                mPath.cubicTo(midX, pts[j - 1], midX, pts[j + 1], pts[j], pts[j + 1]);
            } else {
                mPath.lineTo(pts[j], pts[j + 1]);
            }
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        canvas.drawPath(mPath, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < pts.length; j += 2) {
            if (set.isDrawCirclesEnabled()) {
                canvas.drawCircle(pts[j], pts[j + 1], Utils.convertDpToPixel(4f), mRenderPaint);
            }
            if (set.isDrawValuesEnabled()) {
                mValuePaint.setColor(set.getValueTextColor(j / 2));
                mValuePaint.setTextSize(set.getValueTextSize());
                String label = set.getValueFormatter().getPointLabel(set.getEntryForIndex(j / 2));
                canvas.drawText(label, pts[j], pts[j + 1] - Utils.convertDpToPixel(5f), mValuePaint);
            }
        }
    }
}
