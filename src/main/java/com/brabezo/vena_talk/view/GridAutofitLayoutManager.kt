/*
 * Sets a grid's span count from a fixed column width, so the number of columns follows the size of
 * the RecyclerView. The column width comes from updateColumnWidth, either as a dimension resource
 * or as a 62 dp default. On each layout pass, onLayoutChildren recomputes the span count only when
 * the width, the height or the column width has changed since the last computation.
 */
package com.brabezo.vena_talk.view

import android.content.Context
import android.util.TypedValue
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabezo.vena_talk.R

/**
 * A [androidx.recyclerview.widget.RecyclerView.LayoutManager] for grid that auto fit the span count
 * by its column width.
 */
internal class GridAutofitLayoutManager(private var context: Context) : GridLayoutManager(context, 1) {

    /**
     * These hold the sizes used for the last span computation; -1 never matches a real size, so
     * the first measured layout always computes.
     */
    private var lastWidth: Int = -1
    private var lastHeight: Int = -1
    private var lastColumnWidth: Float = -1f

    // Column width in pixels
    var columnWidth: Float = -1f
        private set

    init {
        // The default is applied first and then replaced by the resource dimension, so the
        // resource value is the one in effect.
        this.updateColumnWidth(-1)
        this.updateColumnWidth(R.dimen.learning_point_item_width)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        val width = this.width
        val height = this.height
        // Before measurement the width or height is 0, so the previous span count is kept.
        if (width > 0 && height > 0 && columnWidth > 0) {
            if (width != lastWidth || height != lastHeight || columnWidth != lastColumnWidth) {
                val totalSpace: Int
                if (orientation == GridLayoutManager.VERTICAL) {
                    totalSpace = width - paddingRight - paddingLeft
                } else {
                    totalSpace = height - paddingTop - paddingBottom
                }
                // For example, 1080 px of usable space with a 186 px column gives floor(5.8) = 5
                // spans. If the space is narrower than one column, floor gives 0 and max raises it
                // to 1.
                val spanCount = Math.max(1.0, Math.floor(totalSpace.toDouble() / columnWidth.toDouble())).toInt()
                setSpanCount(spanCount)
                lastColumnWidth = columnWidth
                lastWidth = width
                lastHeight = height
            }
        }
        // The parent layout runs on every pass, whether or not the span count changed.
        super.onLayoutChildren(recycler, state)
    }

    /**
     * This does not request a layout. A new width only takes effect on the next onLayoutChildren.
     * A negative id selects 62 dp converted to pixels, for example 186 px at density 3.
     */
    fun updateColumnWidth(columnId: Int) {
        if (columnId >= 0) {
            columnWidth = context.resources.getDimension(columnId)
        } else {
            val defaultSize = 62f
            columnWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                defaultSize,
                context.resources.displayMetrics
            )
        }
    }
}
