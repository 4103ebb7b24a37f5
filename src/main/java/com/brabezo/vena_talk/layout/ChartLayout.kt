/*
 * Draws a radar chart of per-type counts next to a grade label, with an empty-state panel as the
 * fallback. The constructor styles the chart once and leaves the empty panel visible.
 * showGradeChart either fills the chart and swaps the panels, or keeps the empty panel when the
 * map is empty. Axis labels come from the map keys through LabelFormatter, which maps an entry
 * index to its key, and value text goes through PercentFormatter, which clamps to 0..100.
 */
package com.brabezo.vena_talk.layout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.fileutil.FileUtils
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.ui.TextViewNotoSansBold
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ChartLayout : ConstraintLayout {
    lateinit var mContext: Context;
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        mContext = context
        View.inflate(context, R.layout.layout_chart, this);

        findViewById<RadarChart>(R.id.chart).setBackgroundColor(Color.rgb(255, 255, 255));
        findViewById<RadarChart>(R.id.chart).setPadding(0, 0, 0, 0)
        findViewById<RadarChart>(R.id.chart).description.isEnabled = false;

        findViewById<RadarChart>(R.id.chart).setRotationEnabled(false);

        // Outer web lines get zero width, while inner rings are 1 px gray at alpha 100.
        findViewById<RadarChart>(R.id.chart).setWebLineWidth(0f)
        findViewById<RadarChart>(R.id.chart).setWebColor(Color.WHITE)
        findViewById<RadarChart>(R.id.chart).setWebLineWidthInner(1f)
        findViewById<RadarChart>(R.id.chart).setWebColorInner(Color.GRAY)
        findViewById<RadarChart>(R.id.chart).setWebAlpha(100);

        // Starts in the empty state until showGradeChart receives a non-empty map.
        findViewById<ConstraintLayout>(R.id.chart_layout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.none_layout).visibility = View.VISIBLE
    }

    fun showGradeChart(grade: String, typeMap: HashMap<String, Long>) {
        if(typeMap.size > 0) {
            // Uppercased with the root locale so the result does not depend on the device
            // language; for example, "b+" becomes "B+".
            findViewById<TextViewNotoSansBold>(R.id.grade_value).setText(grade.uppercase(Locale.ROOT));

            val xVals: ArrayList<RadarEntry> = ArrayList()
            val xVals2 = ArrayList<String>()

            // Values and keys are added in the same pass, so entry i and label i always come from
            // the same map entry; their order around the chart follows the HashMap's iteration
            // order, not insertion order.
            for(entry in typeMap.entries) {
                xVals.add(RadarEntry(entry.value.toFloat()));
                xVals2.add(entry.key);
            }

            findViewById<RadarChart>(R.id.chart).apply {
                xAxis.apply {
                    textSize = 12f
                    yOffset = 0f
                    xOffset = 0f
                    valueFormatter = LabelFormatter(xVals2)
                    textColor = Color.BLACK
                }

                yAxis.apply {
                    var size =  typeMap.size;

                    // The label count is clamped to 2..25: one type gives 2, six give 6, thirty
                    // give 25; false leaves the count unforced.
                    size = if (size > 25) {
                        25;
                    } else {
                        size;
                    }

                    setLabelCount(if (size < 2) {
                        2;
                    } else {
                        size;
                    }, false)
                    // A zero minimum scales the radius from the center rather than from the
                    // smallest count.
                    axisMinimum = 0f
                    setDrawLabels(false)
                }

                val set1 = RadarDataSet(xVals, "")
                set1.apply {
                    val color = Color.rgb(41, 205, 230)
                    // Guards against a missing color list before replacing its contents with the
                    // single line color.
                    if (colors == null) {
                        colors = ArrayList()
                    }
                    colors.clear()
                    colors.add(color)

                    fillColor = Color.argb(100, 41, 205, 230);
                    setDrawFilled(true)
                    fillAlpha = 180
                    // One dp converted to pixels and clamped to 0..10; for example, at density 3.0
                    // the line is 3 px wide.
                    var width: Float = FileUtils.dpToPx(1, mContext);

                    if (width < 0f) {
                        width = 0f;
                    }

                    if(width > 10f) {
                        width = 10f;
                    }
                    lineWidth = width;
                    setDrawIcons(false);
                    setDrawHighlightIndicators(false);
                    setDrawValues(false)
                    isDrawHighlightCircleEnabled = true
                    valueFormatter = PercentFormatter()
                }

                val sets: ArrayList<IRadarDataSet> = ArrayList();
                sets.add(set1)

                val data = RadarData(sets)

                // Only one set exists, but each loop applies its setting to every set in the data.
                for (set in data.dataSets) {
                    (set as IDataSet).setValueTextSize(10f)
                }

                for (set in data.dataSets) {
                    (set as IDataSet).setDrawValues(false)
                }

                for (set in data.dataSets) {
                    (set as IDataSet).setValueTextColor(Color.BLACK)
                }

                // Installing the data and then invalidating makes the chart redraw with the new
                // entries.
                setData(data);
                setDrawMarkers(false);
                (legend).isEnabled = false;
                findViewById<RadarChart>(R.id.chart).invalidate();
            }

            // Switches to the chart panel; the empty-map branch below switches back.
            findViewById<ConstraintLayout>(R.id.chart_layout).visibility = View.VISIBLE;
            findViewById<RelativeLayout>(R.id.none_layout).visibility = View.GONE;
        } else {
            findViewById<ConstraintLayout>(R.id.chart_layout).visibility = View.GONE;
            findViewById<RelativeLayout>(R.id.none_layout).visibility = View.VISIBLE;
        }
    }

    /**
     * Turns an axis value, which is the entry index, into its label. The modulo wraps out-of-range
     * indexes; for example, with 5 labels the value 7 maps to label 2. The list is not empty here
     * because showGradeChart creates this formatter only when the map has entries.
     */
    internal class LabelFormatter : ValueFormatter {
        internal  lateinit var mLabelList: ArrayList<String>

        constructor(labelList: ArrayList<String>) : super() {
            mLabelList = labelList
        }

        override fun getFormattedValue(value: Float): String {
            val index = value.toInt() % mLabelList.size
            return mLabelList[index]
        }
    }

    internal class PercentFormatter : ValueFormatter() {

        /**
         * Clamps to 0..100 and then truncates: 150 gives "100", -3 gives "0", and 42.9 gives "42".
         */
        override fun getFormattedValue(value: Float): String {
            var tempValue : Float = value;
            if (tempValue > 100f) {
                tempValue = 100f;
            } else {
                if (0f > tempValue) {
                    tempValue = 0f;
                }
            }

            return Integer.toString((tempValue).toInt())
        }
    }

    val mainScope = CoroutineScope(Dispatchers.Main)
}
