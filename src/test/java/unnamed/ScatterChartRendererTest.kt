/*
 * Robolectric test that draws one scatter data set through ScatterChartRenderer and records the
 * paint colour at each shape draw. The data set gives each index its own colour and a shape
 * renderer that only logs. A minimal ScatterDataProvider hands the renderer the data, a
 * transformer and a visible x range that covers all three entries.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Color
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.ScatterData
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scatter renderer draws each point in its entry's colour. */
@RunWith(RobolectricTestRunner::class)
class ScatterChartRendererTest {
    @Test
    fun eachPointTakesTheColourOfItsEntry() {
        val colours = listOf(Color.RED, Color.GREEN, Color.BLUE)
        val drawn = mutableListOf<Int>()
        val set = object : DataSet<Entry>(mutableListOf(Entry(1f, 1f), Entry(2f, 1f), Entry(3f, 1f)), "s"), IScatterDataSet {
            override fun getColor(index: Int) = colours[index]
            override fun getScatterShapeSize() = 4f
            // Reads paint.color at draw time, so it captures the colour set for that point.
            override fun getShapeRenderer() = IShapeRenderer { _, _, _, _, _, paint -> drawn.add(paint.color) }
            override fun getHighLightColor() = Color.BLACK
            override fun getHighlightLineWidth() = 1f
        }
        val data = ScatterData().apply { addDataSet(set) }
        // A 100 by 100 viewport. prepareMatrixValuePx takes xChartMin 0, deltaX 4, deltaY 2 and
        // yChartMin 0, which puts the entries at x 1, 2, 3 and y 1 inside it.
        val viewPort = ViewPortHandler().apply { setChartDimens(100f, 100f) }
        val transformer = Transformer(viewPort).apply { prepareMatrixValuePx(0f, 4f, 2f, 0f) }
        val chart = object : ScatterDataProvider {
            override fun getScatterData() = data
            override fun getData() = data
            override fun getTransformer(axis: YAxis.AxisDependency?) = transformer
            override fun getLowestVisibleX() = 0f
            // Visible x from 0 to 4 covers every entry, so none is skipped.
            override fun getHighestVisibleX() = 4f
            override fun getMaxVisibleCount() = 100
        }
        // The animator's listener does nothing, and its phases keep their default of 1, so every
        // point is drawn.
        ScatterChartRenderer(chart, ChartAnimator {}, viewPort).drawData(Canvas())
        // List equality also checks order: the colours must arrive in entry order.
        assertEquals(colours, drawn)
    }
}
