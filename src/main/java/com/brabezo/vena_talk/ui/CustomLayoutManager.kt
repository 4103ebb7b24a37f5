/*
 * Layout and scrolling are left entirely to LinearLayoutManager; the two overrides only narrow its
 * behaviour.
 */
package com.brabezo.vena_talk.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fileutil.AppLog

/**
 * Vertical LinearLayoutManager for the chat lists. Chat items are added and removed while a layout
 * may be running, so a stale-position error during layout is logged instead of crashing.
 */
class CustomLayoutManager(context: Context) : LinearLayoutManager(context) {
    /**
     * With predictive animations off, RecyclerView skips the pre-layout pass that maps old item
     * positions.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            AppLog.logException(e)
        }
    }
}
