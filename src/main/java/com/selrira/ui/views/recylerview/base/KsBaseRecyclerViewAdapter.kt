/*
 * Keeps a full items list and an optional filtered list, and serves whichever one filtering
 * selects to RecyclerView. Full replacements notify with notifyDataSetChanged, while the diff
 * paths store the new list and then dispatch a DiffUtil result, posting work through
 * runOnUiThread.
 */
package com.selrira.ui.views.recylerview.base

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.runOnUiThread
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.actor

abstract class KsBaseRecyclerViewAdapter<T, L : RecyclerItem, VH : BaseViewHolder<T, L>> : RecyclerView.Adapter<VH>() {

    private data class QueuedDiffItem<T>(val newItems: List<T>, val diffCallback: DiffUtil.Callback)

    private var items: List<T> = mutableListOf()
    private var filteredItems: List<T> = mutableListOf()
    private var pendingItems: List<T> = mutableListOf()

    private var filteringEnabled = false

    /**
     * Only when filtering is on, copies the full list over the filtered list, which replaces any
     * earlier filter result; when off, filteredItems is left untouched.
     */
    private fun fillFilteredList() {
        if (filteringEnabled)
            filteredItems = items

        debug("isFilteringEnabled = $filteringEnabled, filteredItems.size = ${filteredItems.size}, items.size = ${items.size}", "fillFilteredList", "KsBaseRecyclerViewAdapter")
    }

    /**
     * Only flips the flag: it neither refills the filtered list nor notifies the adapter.
     */
    @get:JvmName("getFilterEnabled")
    @set:JvmName("setFilterEnabled")
    var isFilteringEnabled: Boolean
        get() = filteringEnabled
        set(value) {
            filteringEnabled = value
        }

    /**
     * Passing filtered = true, or having filtering off, returns the full list; only filtered =
     * false with filtering on returns filteredItems.
     */
    fun getItems(filtered: Boolean = false): List<T> {
        return if (filtered || !filteringEnabled)
            items
        else
            filteredItems
    }

    fun getItem(position: Int): T? = if (filteringEnabled) filteredItems.getOrNull(position) else items.getOrNull(position)

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (filteringEnabled && filteredItems.size <= position)
            return

        // Applies even with filtering on, so a valid filtered position is skipped when it reaches
        // items.size, e.g. 5 filtered items, 3 items, position 4.
        if (items.size <= position)
            return

        val item = if (filteringEnabled) {
            filteredItems[position]
        } else {
            items[position]
        }

        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return if (filteringEnabled) filteredItems.size else items.size
    }

    /**
     * Ids equal positions, so an item's id changes when items before it are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A null list is ignored and keeps the current items. With notifyChanged, the new list is
     * stored together with the notification on the UI thread.
     */
    fun setItems(items: List<T>?, notifyChanged: Boolean = true) {
        if (items == null) return
        if (notifyChanged) {
            runOnUiThread {
                this@KsBaseRecyclerViewAdapter.items = items
                fillFilteredList()
                @Suppress("DEPRECATION")
                notifyDataSetChanged()
            }
            return
        }
        this.items = items

        fillFilteredList()
    }

    fun setFilteredItems(items: List<T>?, notifyChanged: Boolean = true) {
        if (items == null) return
        // Stored at once on the calling thread; only the notification is posted.
        this.filteredItems = items

        if (notifyChanged) {
            runOnUiThread {
                @Suppress("DEPRECATION")
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Created on first access; items queued through its unlimited channel go to internalUpdate in
     * order on the main dispatcher, each awaited before the next.
     */
    private val eventActor = lazy {
        GlobalScope.actor<QueuedDiffItem<T>>(Dispatchers.Main, capacity = Channel.UNLIMITED) {
            for (item in channel) {
                internalUpdate(item.newItems, item.diffCallback)
            }
        }
    }

    open fun replaceItems(newItems: List<T>) {
        setItems(newItems)
    }

    /**
     * The diff is computed on the calling thread before the new list is stored. Storing the new
     * list and the dispatch move to the UI thread.
     */
    open fun updateItems(newItems: List<T>, diffCallback: DiffUtil.Callback) {
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        runOnUiThread {
            setItems(newItems, false)
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * Same as above, but the changes go to listCallback instead of this adapter.
     */
    open fun updateItems(newItems: List<T>, diffCallback: DiffUtil.Callback, listCallback: ListUpdateCallback) {
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        runOnUiThread {
            setItems(newItems, false)
            diffResult.dispatchUpdatesTo(listCallback)
        }
    }

    fun remove(item: T, callback: (() -> Unit)? = null) {
        // Finds the first equal element; if absent, nothing changes and callback is not called.
        // Example: items [a, b, c], filtered [c], removing c gives position 2 and shownPosition 0.
        val position = items.indexOf(item)

        if (position > -1) {
            val shownPosition = if (filteringEnabled) filteredItems.indexOf(item) else position
            items = items.toMutableList().also { it.removeAt(position) }

            if (filteringEnabled)
                filteredItems = filteredItems.toMutableList().also { it.remove(item) }
            else
                fillFilteredList()
            runOnUiThread { if (shownPosition > -1) notifyItemRemoved(shownPosition) }
            // Runs on the calling thread, possibly before the posted removal notification.
            callback?.invoke()
        }
    }

    private suspend fun internalUpdate(newItems: List<T>, diffCallback: DiffUtil.Callback) {

        // This makes sure that only one item is processed at a time
        GlobalScope.async(Dispatchers.Main, CoroutineStart.LAZY) {
            // Runs on the main dispatcher, and await suspends the caller until storing, diffing
            // with move detection and dispatch finish.
            setItems(newItems, false)

            val diff = DiffUtil.calculateDiff(diffCallback, true)

            diff.dispatchUpdatesTo(this@KsBaseRecyclerViewAdapter)
        }.await()
    }
}
