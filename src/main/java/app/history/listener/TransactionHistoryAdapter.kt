/*
 * Feeds a RecyclerView of transaction history rows that mixes section headers and transactions.
 * Callers pass rows to setItems, and unless a filter is marked active, the whole list is posted to
 * the main thread to become the shown list. filterItems runs a TransactionFilter over the current
 * rows and posts its result the same way, so setItems must come first. With filtering enabled, as
 * init sets it, the count, view types and binding all read the shown list. Each transaction holder
 * also gets the tab position and history type.
 */
package app.history.listener

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.Filter
import androidx.recyclerview.widget.RecyclerView
import app.history.callback.TransactionFilter
import app.history.callback.TransactionsLoadedListener
import app.transactions.holder.HeaderViewHolder
import app.transactions.holder.TransactionViewHolder
import app.ui.binding.TransactionHistoryItemBinding
import app.ui.binding.TransactionHistoryTitleBinding
import app.logging.Logger
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow.Header
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow.TransactionHistory
import com.selrira.mpay.model.latesttransactions.TransactionHistoryType
import com.selrira.mpay.model.latesttransactions.TransactionRowType
import com.selrira.uihelper.extensions.layoutInflater

internal class TransactionHistoryAdapter(
    private val clickListener: TransactionHistoryClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Full row list from the last non-null setItems call, and the source for every filter run.
     */
    private var items: List<TransactionHistoryRow> = ArrayList()
    /**
     * Rows displayed while filtering is enabled. They are replaced on the main thread by
     * postNotifyDataSetChanged, or directly by setFilteredItems.
     */
    private var filteredItems: List<TransactionHistoryRow> = ArrayList()
    private var isFilteringEnabled: Boolean = false
    /**
     * When true, setItems stores new rows without replacing the shown list, so a filtered view
     * survives a reload.
     */
    private var isFilterActive = false
    private var tabPosition = 0
    var historyType: TransactionHistoryType = TransactionHistoryType.ALL

    init {
        setFilteringEnabled(true)
    }
    override fun getItemViewType(position: Int): Int {
        val row = getRow(position)
        // The view type is the enum ordinal, and onCreateViewHolder turns it back into the same
        // TransactionRowType constant to choose the binding and holder.
        return row.rowType.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(TransactionRowType.values()[viewType]) {
            TransactionRowType.Transaction -> {
                val binding = TransactionHistoryItemBinding.inflate(parent.layoutInflater, parent, false)
                TransactionViewHolder(binding, clickListener)
            }
            TransactionRowType.Header -> {
                val binding = TransactionHistoryTitleBinding.inflate(parent.layoutInflater, parent, false)
                HeaderViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position past the shown list, or past the full list, is left unbound instead of
        // reaching getRow.
        if (isFilteringEnabled && filteredItems.size <= position) {
            return
        }
        if (items.size <= position) {
            return
        }

        val row = getRow(position)
        when (row) {
            is Header -> {
                if (holder is HeaderViewHolder) {
                    holder.bindHeader(row)
                }
            }
            is TransactionHistory -> {
                if (holder is TransactionViewHolder) {
                    // Only transaction rows ask whether they end a section; the holder uses the
                    // answer for its divider.
                    val lastIndexOfSection = isLastInSection(position)
                    holder.bindTransaction(row, tabPosition, historyType, lastIndexOfSection)
                }
            }
        }
    }

    fun fillFilteredList() {
        if (!isFilterActive) {
            // Without an active filter, the full list becomes the shown list. The log below runs
            // before the posted swap, so it reports the sizes from before it.
            postNotifyDataSetChanged(items)
        }
        Logger.log(this, "isFilteringEnabled = $isFilteringEnabled, filteredItems.size = ${filteredItems.size}, items.size = ${items.size}", "fillFilteredList", "TransactionHistoryAdapter")
    }

    fun filterItems(filterText: String) {
        // A new filter is built on each call, so it searches the rows held at this moment; rows
        // set later are only searched on the next call.
        createFilter().filter(filterText)
    }

    fun setFilteredItems(filteredItems: List<TransactionHistoryRow>?) {
        // A null list is ignored and the previous one kept. Unlike the posted path, this
        // assignment sends no change notification.
        val safeList = filteredItems ?: return
        this.filteredItems = safeList
    }

    fun setFilterActive(filterActive: Boolean) {
        isFilterActive = filterActive
    }

    fun setTabPosition(position: Int) {
        tabPosition = position
    }

    fun setItems(items: List<TransactionHistoryRow>?) {
        // Null leaves the current rows unchanged and skips the refresh.
        val safeList = items ?: return
        this.items = safeList
        fillFilteredList()
    }

    fun setFilteringEnabled(filteringEnabled: Boolean) {
        isFilteringEnabled = filteringEnabled
    }

    fun getFilterActive(): Boolean {
        return isFilterActive
    }

    override fun getItemCount(): Int {
        return if (isFilteringEnabled) {
            filteredItems.size
        } else {
            items.size
        }
    }

    // Filter results may arrive off the main thread; the shown list is swapped in the same
    // main-thread step as the refresh, so the item count never changes unannounced.
    private fun postNotifyDataSetChanged(rows: List<TransactionHistoryRow>) {
        Handler(Looper.getMainLooper()).post {
            filteredItems = rows
            notifyDataSetChanged()
        }
    }

    private fun getRow(position: Int): TransactionHistoryRow {
        return if (isFilteringEnabled) {
            filteredItems[position]
        } else {
            items[position]
        }
    }

    // True when the next row starts a new section or the list ends
    private fun isLastInSection(position: Int): Boolean {
        // For rows [Header, T, T, Header, T], position 2 is last because row 3 is a Header, and
        // position 4 is last because 5 reaches the count. Position 1 is not last.
        return position + 1 >= itemCount || getRow(position + 1) is Header
    }

    private fun createFilter(): Filter {
        return TransactionFilter(
            items,
            object : TransactionsLoadedListener {
                // The filtered rows become the shown list through the same posted swap, whether or
                // not isFilterActive is set.
                override fun onTransactionsLoaded(filteredList: MutableList<TransactionHistoryRow>) {
                    postNotifyDataSetChanged(filteredList)
                }
            })
    }
}
