package unnamed

import android.graphics.Color

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry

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
    val xAxisFormatter: m41 = object : m41 {
        // The value is truncated toward zero before indexing, so 2.7 reads labels[2] and -0.5
        // reads labels[0].
        override fun LII1(value: Float): String {
            return labels
                .takeIf { value.toInt() < it.size && value.toInt() > -1 }
                ?.get((value).toInt())
                ?: ""
        }
    }

    init {
        configureChart()
    }

    fun configureChart() {
        chart.apply {

            //Global
            setScaleEnabled(false)
            legend.LILLI(false)

            var description = x3().also { it.LILLI(false) };
            setDescription(description);


            //Y
            axisRight.ILl1lILl1(-3F)
            axisLeft.ILl1lILl1(-3F)
            axisRight.LILLI(false)
            axisLeft.LILLI(false)

            //X
            xAxis.apply {
                iIiLIiI11l(Color.parseColor("#333333"))
                L1111IL(11F)
                ILl1lILl1(0F)
                lLliil(false)
                liI11L1Ii(false)
                ILii11L(false)
                liiIi1Li(x81.IIIilLIiL.BOTTOM)
                IILL(1F)
                iLLL1I(xAxisFormatter)
                lIIiiIiiIl(true)
                ILii11L(false)
            }


            //Legend
            legend.apply {
                IILL(zu.iLIiiliI.LINE)
                iLLL1I(zu.LII1.TOP)
                Ill1l1ll(zu.ilil1i1i.CENTER)
                Li1Il11i(zu.iI1ILL11.HORIZONTAL)
                liI11L1Ii(false)
            }



            //Populate with placeholder data
            for (i in 1..10) {
                labels.add("")
                // Even steps get a value in [0, 50) and odd steps one in [0, 5), giving
                // placeholder data that alternates high and low.
                val random = if (i % 2 == 0) Entry(
                    labels.size.toFloat(), 50 * Random.nextFloat()
                ) else Entry(labels.size.toFloat(), 5 * Random.nextFloat())

                entries.add(random)

            }

            val dataSet = createDataSet(entries, colorString, seriesLabel)
            val data = sv()

            data.let {
                it.IIIilLIiL(dataSet)
                setData(it)
            }

            LILLI(300)

            setNoDataText("No Data")
            I11i(3F, 5F, 3F, 5F)

            invalidate()
        }
    }


    /**
     * Guards the paired updates to labels and entries when addEntry is called from several
     * threads.
     */
    @Synchronized
    fun addEntry(entryValue: Float) {

        labels.add("")
        // The x value is the label count after the add, so x values start at 1 and keep rising.
        val entry = Entry(labels.size.toFloat(), entryValue)
        entries.add(entry)

        // Only entries is passed on once it holds more than 30 points; labels keeps growing.
        if (entries.size > 30) IILiiII.ilLl1LlL(entries)

        val dataSet = createDataSet(entries, colorString, seriesLabel)
        val data = sv().apply {
            IIIilLIiL(dataSet)
        }

        chart.apply {
            setData(data)
            iLiLi()
            setVisibleXRangeMaximum(30F)
            iL1ILLI11L(labels.size.toFloat(), 0F, b91.IIIilLIiL.RIGHT, 300L)
        }
    }

    fun createDataSet(entries: List<Entry>, colorString: String, seriesLabel: String): uv {

        val set = uv(entries, seriesLabel)


        set.apply {
            // Color.parseColor throws IllegalArgumentException for an unparseable colorString.
            il1l1Lli(Color.parseColor(colorString))
            ILlLlLLI1i(false)
            ililli1I(uv.IIIilLIiL.HORIZONTAL_BEZIER)
            ili1I1LlI(false)
            iIII(Color.parseColor("#60B0F2"))
            ilL1I1I(50)
            lLll1il1(2F)
        }

        return set
    }


}
