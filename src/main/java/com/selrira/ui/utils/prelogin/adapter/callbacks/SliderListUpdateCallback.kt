/*
 * Forwards diff results to the slider adapter as notify calls and logs each one. Changes and moves
 * only notify their own range. Inserts and removals also notify a full data-set change and then
 * run updateRandomSliderPosition, because the item count has changed.
 */
package com.selrira.ui.utils.prelogin.adapter.callbacks

import androidx.recyclerview.widget.ListUpdateCallback
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.prelogin.adapter.SelriraSliderAdapter

class SliderListUpdateCallback(
    private val adapter: SelriraSliderAdapter,
    val updateRandomSliderPosition: () -> Unit
) :
    ListUpdateCallback {

    override fun onChanged(position: Int, count: Int, payload: Any?) {
        debug(this, "Called", "onChanged", "SelriraSliderListUpdateCallback")
        adapter.notifyItemRangeChanged(position, count, payload)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        debug(this, "Called", "onMoved", "SelriraSliderListUpdateCallback")
        adapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun onInserted(position: Int, count: Int) {
        debug(this, "Called", "onInserted", "SelriraSliderListUpdateCallback")
        adapter.notifyItemRangeInserted(position, count)
        // After the ranged notify, this rebinds every item, not only the inserted range.
        adapter.notifyDataSetChanged()
        // Runs only after both notify calls, so the adapter has already been told about the new
        // items.
        updateRandomSliderPosition()
    }

    override fun onRemoved(position: Int, count: Int) {
        debug(this, "Called", "onRemoved", "SelriraSliderListUpdateCallback")
        adapter.notifyItemRangeRemoved(position, count)
        adapter.notifyDataSetChanged()
        updateRandomSliderPosition()
    }
}
