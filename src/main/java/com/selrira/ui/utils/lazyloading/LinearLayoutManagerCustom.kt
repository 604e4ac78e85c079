/*
 * Reports to a LazyLoadingListener when a vertical scroll asks for more distance than the list can
 * move: leftover downward distance calls onLoadStarted, leftover upward distance calls
 * onLoadFinished.
 */
package com.selrira.ui.utils.lazyloading

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearLayoutManagerCustom(context: Context) : LinearLayoutManager(context) {
    private var listener: LazyLoadingListener? = null
    fun setLoadMoreListener(listener: LazyLoadingListener?) {
        this.listener = listener
    }
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        // For example, dy 30 with 10 scrolled leaves 20.
        val notConsumed = dy - scrolled
        if (notConsumed > 0) {
            listener?.onLoadStarted()
        } else if (notConsumed < 0) {
            listener?.onLoadFinished()
        }
        return scrolled
    }

}
