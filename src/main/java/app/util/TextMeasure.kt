/*
 * Both helpers work without a Context: one uses the system display metrics, the other the given
 * Paint.
 */
package app.util

import android.content.res.Resources
import android.graphics.Paint
import android.util.TypedValue

/**
 * Text size helpers for laying out hint rows before they are drawn.
 */
object TextMeasure {

    /** Converts a size in sp to pixels with the system display metrics. */
    @JvmStatic
    fun spToPx(sp: Float): Float {
        // Example: at density 3 and font scale 1, 14 sp gives 42 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().displayMetrics)
    }

    /** Width in pixels of text drawn with paint. */
    @JvmStatic
    fun measureWidth(paint: Paint, text: String): Float {
        // The width follows the paint's text size and typeface.
        return paint.measureText(text)
    }
}
