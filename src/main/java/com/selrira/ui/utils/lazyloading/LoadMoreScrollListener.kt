/*
 * Turns RecyclerView scroll events into calls on a LazyLoadingCallback: drag and idle changes,
 * whether more than four items lie below, reaching the end, throttled visible ranges and requests
 * for newer or older items. It registers itself with the layout manager on construction, so
 * overscroll at either end also reaches it. The loading flag gates every date-type request, and
 * only setLoading clears it.
 */
package com.selrira.ui.utils.lazyloading

import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.utils.extensions.debug
import com.selrira.wrapper.events.DateType

class LoadMoreScrollListener(
    val layoutManager: LinearLayoutManagerCustom,
    private val listener: LazyLoadingCallback
) : RecyclerView.OnScrollListener(), LazyLoadingListener {

    companion object {
        private var TAG = LoadMoreScrollListener::class.java.simpleName
    }

    init {
        layoutManager.setLoadMoreListener(this)
    }
    /**
     * Volatile makes a value written by setLoading visible to any thread that reads it.
     */
    @Volatile
    private var loading: Boolean = false
    private var lastScrollTime: Long = 0
    // a wait time in ms before another scroll event can be posted to the listener
    private val throttleMs = 100

    /**
     * Asks once for newer items, then stays quiet until setLoading(false).
     */
    override fun onLoadStarted() {
        if (!loading) {
            loading = true
            listener.updateDateType(DateType.NEWER)
        }
    }

    /**
     * Same gate as onLoadStarted, but asks for older items.
     */
    override fun onLoadFinished() {
        if (!loading) {
            loading = true
            listener.updateDateType(DateType.OLDER)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when(newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> listener.onScrollingChanged(true)
            RecyclerView.SCROLL_STATE_IDLE -> listener.onScrollingChanged(false)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = recyclerView.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

        // True when more than 4 items lie past the last visible one. For example, a total of 20
        // with last at 14 gives 5, which is true.
        listener.onScrollDownState(totalItemCount - 1 - lastVisibleItemPosition > 4)

        // For example, 8 visible children from position 12 with 20 items gives 20, which fires.
        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
            // fire event when we're at the list end
            listener.onReachEndOfList()
        }

        // check when last scroll event was posted to listener
        val currentTimeMs = SystemClock.elapsedRealtime()
        // Events at 0, 50 and 120 ms send at 0 and 120 ms only.
        if (currentTimeMs - lastScrollTime > throttleMs) {
            lastScrollTime = SystemClock.elapsedRealtime()

            listener.triggerMessageRead(firstVisibleItemPosition, lastVisibleItemPosition)
        }

        debug(this,"loading = [" + loading + "]","onScrolled","KsChatRecyclerOnScrollListener")

        if (!loading) {
            // Neither branch sets loading, so each qualifying scroll repeats the request. For
            // example, with 100 items and 10 visible, scrolling down asks for newer items from
            // first position 70 on.
            if (firstVisibleItemPosition - 20 < 0 && dy < 0) {
                listener.updateDateType(DateType.OLDER)
            } else if (totalItemCount - visibleItemCount <= firstVisibleItemPosition + 20 && dy > 0) {
                listener.updateDateType(DateType.NEWER)
            }
        }
    }

    /**
     * tag only goes into the debug log.
     */
    fun setLoading(loading: Boolean, tag: String?) {
        debug(this,"loading: [" + loading + "], tag = [" + tag + "]","setLoading","KsChatRecyclerOnScrollListener")
        this.loading = loading
    }

}
