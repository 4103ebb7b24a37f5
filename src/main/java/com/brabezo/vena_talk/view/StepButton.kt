/*
 * Provides a step indicator button, inflated from step_button, that shows a number and a title.
 * setSelected shows or removes the select line. setEnabled swaps between the _d and _n drawable
 * variants, hides or shows the title, and sets the number colour. Child views are cached per id,
 * and clicks are throttled for clickDelay milliseconds.
 */
package com.brabezo.vena_talk.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.fileutil.AppLog
import com.brabezo.vena_talk.R
import com.brabezo.vena_talk.ui.TextViewNotoSansBold

class StepButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    companion object {
        const val defaultState = 0
    }

    private val viewCache = mutableMapOf<Int, View?>()
    private var clickDelay: Long = 1000

    /**
     * A null number clears the number text.
     */
    fun setStepLabels(number: String?, title: String) {
        (findCachedView(R.id.step_title) as TextViewNotoSansBold).text = title
        (findCachedView(R.id.step_number) as TextViewNotoSansBold).text = number
    }

    init {
        View.inflate(getContext(), R.layout.step_button, this)

    }

    override fun setSelected(selected: Boolean) {
        // GONE removes the line from layout, so the button's height can change with selection.
        if (selected) {
            (findCachedView(R.id.step_select_line) as ImageView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.step_select_line) as ImageView).visibility = View.GONE
        }

        super.setSelected(selected)
    }

    override fun setEnabled(enabled: Boolean) {
        // When enabled, the title is hidden and the container background is cleared, because
        // resource id 0 removes it.
        if (enabled) {
            (findCachedView(R.id.step_title) as TextViewNotoSansBold).visibility = View.GONE
            (findCachedView(R.id.step_button) as ImageView).setBackgroundResource(R.drawable.shape_step_button_filled_d)
            (findCachedView(R.id.step_select_line) as ImageView).setBackgroundResource(R.drawable.shape_step_button_outline_d)
            // The number colour reads isClickable at call time, so setClickable must come before
            // setEnabled for the grey rgb(209, 209, 209) to apply.
            if (isClickable) {
                (findCachedView(R.id.step_number) as TextViewNotoSansBold).setTextColor(Color.rgb(253, 133, 108))
            } else {
                (findCachedView(R.id.step_number) as TextViewNotoSansBold).setTextColor(Color.rgb(209, 209, 209))
            }

            (findCachedView(R.id.setp_background) as LinearLayout).setBackgroundResource(0)
        } else {
            (findCachedView(R.id.step_title) as TextViewNotoSansBold).visibility = View.VISIBLE
            (findCachedView(R.id.step_button) as ImageView).setBackgroundResource(R.drawable.shape_step_button_filled_n)
            (findCachedView(R.id.step_select_line) as ImageView).setBackgroundResource(R.drawable.shape_step_button_outline_n)
            (findCachedView(R.id.step_number) as TextViewNotoSansBold).setTextColor(Color.rgb(253, 133, 108))
            (findCachedView(R.id.setp_background) as LinearLayout).setBackgroundResource(R.drawable.shape_step_button_filled_n)
        }
        // The base class state is updated after the child views are styled.
        super.setEnabled(enabled)
    }

    fun findCachedView(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) }

    override fun performClick(): Boolean {
        try {
            // The throttle changes only isClickable; it does not call setEnabled again, so the
            // number colour stays as it was during the delay.
            isClickable = false
            postDelayed({ isClickable = true }, clickDelay)
        } catch (e: Exception) {
            AppLog.logException(e)
        }

        return super.performClick()
    }
}
