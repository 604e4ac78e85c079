/*
 * Triggers onLoadMore when a LinearLayoutManager list scrolls within five rows of its end.
 */
package recycler.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerScrollListener : RecyclerView.OnScrollListener() {

    abstract fun onLoadMore(recyclerView: RecyclerView)
    abstract fun isLoading(): Boolean
    private val threshold = 5

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        when (layoutManager) {
            is LinearLayoutManager -> {
                val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount
                // With 20 items, last visible position 15 gives 20, which is not above 20, so
                // nothing loads; position 16 gives 21 and loads. isLoading must turn true at once,
                // or later scroll events repeat the call.
                if (!isLoading() && lastVisibleItemPos + threshold > totalItemCount) {
                    onLoadMore(recyclerView)
                }
            }

        }

    }
}
