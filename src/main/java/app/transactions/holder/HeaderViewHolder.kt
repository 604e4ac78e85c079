/*
 * Holds a section header row and shows the header's name in the title view of the header layout.
 */
package app.transactions.holder

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TransactionHistoryTitleBinding
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow

class HeaderViewHolder(private val binding: TransactionHistoryTitleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindHeader(header: TransactionHistoryRow.Header) {
        binding.title.text = header.name
    }
}
