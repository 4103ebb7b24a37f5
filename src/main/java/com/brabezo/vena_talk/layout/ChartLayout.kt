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
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ChartLayout : ConstraintLayout {
    lateinit var mContext: Context;
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        mContext = context
        View.inflate(context, R.layout.layout_chart, this);

        (findViewById(R.id.chart) as RadarChart).setBackgroundColor(Color.rgb(255, 255, 255));
        (findViewById(R.id.chart) as RadarChart).setPadding(0, 0, 0, 0)
        (findViewById(R.id.chart) as RadarChart).description.a = false;

        (findViewById(R.id.chart) as RadarChart).setRotationEnabled(false);

        (findViewById(R.id.chart) as RadarChart).setWebLineWidth(0f)
        (findViewById(R.id.chart) as RadarChart).setWebColor(Color.WHITE)
        (findViewById(R.id.chart) as RadarChart).setWebLineWidthInner(1f)
        (findViewById(R.id.chart) as RadarChart).setWebColorInner(Color.GRAY)
        (findViewById(R.id.chart) as RadarChart).setWebAlpha(100);

        // The empty-state layout shows until showGradeChart gets a non-empty map.
        findViewById<ConstraintLayout>(R.id.chart_layout).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.none_layout).visibility = View.VISIBLE
    }

    fun showGradeChart(grade: String, typeMap: HashMap<String, Long>) {
        if(typeMap.size > 0) {
            // Locale.ROOT keeps the upper-casing independent of the device locale.
            findViewById<TextViewNotoSansBold>(R.id.grade_value).setText(grade.toUpperCase(Locale.ROOT));

            val xVals: ArrayList<c3.k_2> = ArrayList()
            val xVals2 = ArrayList<String>()

            // HashMap order is not defined, but values and labels are filled in the same loop, so
            // index n in both lists is the same entry.
            for(entry in typeMap.entries) {
                xVals.add(c3.k_2(entry.value.toFloat()));
                xVals2.add(entry.key);
            }

            (findViewById(R.id.chart) as RadarChart).apply {
                xAxis.apply {
                    d = i3.e_2.c(12f);
                    c = i3.e_2.c(0f);
                    b = i3.e_2.c(0f);
                    f = LabelFormatter(xVals2)
                    e = Color.BLACK
                }

                yAxis.apply {
                    var size =  typeMap.size;

                    // Entry count clamped to 2..25 before it is assigned below; e.g. 1 entry gives
                    // 2, 30 entries give 25.
                    size = if (size > 25) {
                        25;
                    } else {
                        size;
                    }

                    j = if (size < 2) {
                        2;
                    } else {
                        size;
                    }
                    l = false
                    o = true
                    q = 0f
                    r = Math.abs(p - 0f)
                    m = false
                }

                val set1 = c3.j_2(xVals)
                set1.apply {
                    val color = Color.rgb(41, 205, 230)
                    // The color list may be null; it is created first so it ends holding exactly
                    // one color.
                    if (a == null) {
                        a = ArrayList()
                    }
                    a.clear()
                    a.add(color)

                    x = Color.argb(100, 41, 205, 230);
                    A = true
                    y = 180
                    // Line width is 1 dp in pixels, clamped to 0..10 so very dense screens never
                    // exceed 10.
                    var width: Float = FileUtils.dpToPx(1, mContext);

                    if (width < 0f) {
                        width = 0f;
                    }

                    if(width > 10f) {
                        width = 10f;
                    }
                    z = i3.e_2.c(width);
                    k = false;
                    u = false;
                    v = false;
                    j = false
                    B = true
                    f = PercentFormatter()
                }

                val sets: ArrayList<f3.h_2> = ArrayList();
                sets.add(set1)

                val data = c3.i_2(sets)

                for (set in data.i) {
                    (set as f3.d_2).e()
                }

                for (set in data.i) {
                    (set as f3.d_2).i()
                }

                for (set in data.i) {
                    (set as f3.d_2).F()
                }

                setData(data);
                setDrawMarkers(false);
                (legend).a = false;
                (findViewById(R.id.chart) as RadarChart).invalidate();
            }

            // Visibility is swapped only after the chart data has been set.
            findViewById<ConstraintLayout>(R.id.chart_layout).visibility = View.VISIBLE;
            findViewById<RelativeLayout>(R.id.none_layout).visibility = View.GONE;
        } else {
            // With an empty map the previous chart data stays in the chart but is hidden.
            findViewById<ConstraintLayout>(R.id.chart_layout).visibility = View.GONE;
            findViewById<RelativeLayout>(R.id.none_layout).visibility = View.VISIBLE;
        }
    }

    internal class LabelFormatter : d3.c{
        internal  lateinit var mLabelList: ArrayList<String>

        constructor(labelList: ArrayList<String>) : super() {
            mLabelList = labelList
        }

        /**
         * Value is truncated and wrapped by label count; e.g. 3 labels and value 4.0 give index 1.
         * Labels come from a non-empty map, so size is never zero here.
         */
        override fun a(value: Float): String {
            val index = value.toInt() % mLabelList.size
            return mLabelList[index]
        }
    }

    internal class PercentFormatter : d3.c {

        /**
         * Clamped to 0..100 and truncated; e.g. 87.9 gives "87", 120 gives "100", -5 gives "0".
         */
        override fun a(value: Float): String {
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
