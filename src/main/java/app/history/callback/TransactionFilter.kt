/*
 * Narrows transaction history rows with a case-insensitive substring match on the recipient title
 * and hands the result to a listener. Following android.widget.Filter, performFiltering computes
 * the list through filterRows, and publishResults, which runs on the UI thread, unpacks it and
 * passes a mutable copy to the callback.
 */
package app.history.callback

import android.annotation.SuppressLint
import android.widget.Filter

import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow

import java.util.Locale

class TransactionFilter(private var originalList: List<TransactionHistoryRow>, private val callback: TransactionsLoadedListener) : Filter() {

    @SuppressLint("DefaultLocale")
    fun filterRows(constraint: CharSequence): List<TransactionHistoryRow> =
        if (constraint.isEmpty()) {
            originalList
        } else {
            val filteredList = mutableListOf<TransactionHistoryRow>()
            val searchText = constraint.toString().lowercase(Locale.getDefault())

            for (row in originalList) {
                // Rows that are not TransactionHistory, or that lack a title, become an empty
                // string and so never match a non-empty query; for example, query "Ab" matches
                // title "ABC" once both are lowercased.
                if ((row as? TransactionHistoryRow.TransactionHistory)?.recipient?.title.orEmpty().lowercase(Locale.getDefault())
                        .contains(searchText)
                ) {
                    filteredList.add(row)
                }
            }
            filteredList
        }

    override fun performFiltering(constraint: CharSequence): FilterResults {
        val filteredList = filterRows(constraint)

        val filterResults = FilterResults()
        filterResults.values = filteredList
        return filterResults
    }


    override fun publishResults(constraint: CharSequence, results: FilterResults) {
        @Suppress("UNCHECKED_CAST")
        val rows = results.values as List<TransactionHistoryRow>

        callback.onTransactionsLoaded(rows.toMutableList())
    }
}
