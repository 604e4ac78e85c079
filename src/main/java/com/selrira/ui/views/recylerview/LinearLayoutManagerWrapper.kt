package com.selrira.ui.views.recylerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayoutManager that survives a layout pass racing a list update: an inconsistency
 * (IndexOutOfBoundsException) skips that pass instead of crashing; the next pass lays out again.
 */
class LinearLayoutManagerWrapper(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            android.util.Log.w("LinearLayoutManagerWrapper", "Inconsistent list during layout", e)
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
