/*
 * Keeps a line chart that shows a sliding window of recent values. The constructor configures the
 * chart once and seeds ten placeholder points. After that, each addEntry call appends a point,
 * drops the oldest once more than 30 remain, rebuilds the styled data set and scrolls to the
 * newest point. The labels list only grows, and its size gives each new entry its x, so x values
 * keep rising while entries trims from the front.
 */
package unnamed

import android.graphics.Color

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter

import kotlin.random.Random

class LiveLineChart(
    @JvmField var chart: LineChart,
    @JvmField val colorString: String,
    @JvmField val seriesLabel: String
) {

    @JvmField
    val entries: ArrayList<Entry> = ArrayList()

    @JvmField
    val labels: MutableList<String> = ArrayList()

    // Shows the label for an x index, or an empty string outside the label range
    @JvmField
    val xAxisFormatter: ValueFormatter = object : ValueFormatter() {
        override fun getFormattedValue(value: Float): String {
            // The range check stops get from throwing for x values outside the labels list; labels
            // added by this class are empty strings.
            return labels
                .takeIf { value.toInt() < it.size && value.toInt() > -1 }
                ?.get((value).toInt())
                ?: ""
        }
    }

    init {
        // Runs from init, so the chart must be usable at construction; calling configureChart
        // again would add ten more placeholder points.
        configureChart()
    }

    fun configureChart() {
        chart.apply {

            //Global
            setScaleEnabled(false)
            legend.setEnabled(false)

            var description = Description().also { it.setEnabled(false) };
            setDescription(description);


            //Y
            axisRight.setAxisMinimum(-3F)
            // Sets the y floor at -3, just below the smallest placeholder value (0).
            axisLeft.setAxisMinimum(-3F)
            axisRight.setEnabled(false)
            axisLeft.setEnabled(false)

            //X
            xAxis.apply {
                setTextColor(Color.parseColor("#333333"))
                setTextSize(11F)
                setAxisMinimum(0F)
                setDrawGridLines(false)
                setDrawAxisLine(false)
                setDrawLabels(false)
                setPosition(XAxis.XAxisPosition.BOTTOM)
                setGranularity(1F)
                setValueFormatter(xAxisFormatter)
                setGranularityEnabled(true)
                setDrawLabels(false)
            }


            //Legend
            legend.apply {
                setForm(Legend.LegendForm.LINE)
                setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
                setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER)
                setOrientation(Legend.LegendOrientation.HORIZONTAL)
                setDrawInside(false)
            }



            //Populate with placeholder data
            for (i in 1..10) {
                labels.add("")
                // The x is labels.size after the add, so the placeholders take x 1 to 10; even i
                // gives a value in [0, 50) and odd i gives [0, 5), which makes an alternating
                // spiky line.
                val random = if (i % 2 == 0) Entry(
                    labels.size.toFloat(), 50 * Random.nextFloat()
                ) else Entry(labels.size.toFloat(), 5 * Random.nextFloat())

                entries.add(random)

            }

            val dataSet = createDataSet(entries, colorString, seriesLabel)
            val data = LineData()

            data.let {
                it.addDataSet(dataSet)
                setData(it)
            }

            animateX(300)

            setNoDataText("No Data")
            setExtraOffsets(3F, 5F, 3F, 5F)

            invalidate()
        }
    }


    /**
     * Locks on this instance; configureChart is not synchronized.
     */
    @Synchronized
    fun addEntry(entryValue: Float) {

        labels.add("")
        // For example, after the ten placeholders the first added value gets x 11.
        val entry = Entry(labels.size.toFloat(), entryValue)
        entries.add(entry)

        // Only one entry goes per call, which holds the window at 30 because each call adds
        // exactly one; the 21st add after the placeholders is the first to trim.
        if (entries.size > 30) entries.removeAt(0)

        val dataSet = createDataSet(entries, colorString, seriesLabel)
        val data = LineData().apply {
            addDataSet(dataSet)
        }

        chart.apply {
            setData(data)
            notifyDataSetChanged()
            setVisibleXRangeMaximum(30F)
            // labels.size equals the newest entry's x, so the view scrolls to the latest point.
            moveViewToAnimated(labels.size.toFloat(), 0F, YAxis.AxisDependency.RIGHT, 300L)
        }
    }

    /**
     * Builds a fresh styled set on each call; Color.parseColor throws IllegalArgumentException if
     * colorString cannot be parsed.
     */
    fun createDataSet(entries: List<Entry>, colorString: String, seriesLabel: String): LineDataSet {

        val set = LineDataSet(entries, seriesLabel)


        set.apply {
            setColor(Color.parseColor(colorString))
            setDrawValues(false)
            setMode(LineDataSet.Mode.HORIZONTAL_BEZIER)
            setDrawCircles(false)
            setFillColor(Color.parseColor("#60B0F2"))
            setFillAlpha(50)
            setLineWidth(2F)
        }

        return set
    }


}
