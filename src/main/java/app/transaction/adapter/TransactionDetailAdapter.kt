/*
 * Shows payment detail key/value entries, one row holder per entry, starting from an empty list.
 * setItems and scheduleRefresh both post to the main looper, so the list swap and
 * notifyDataSetChanged happen together on the UI thread.
 */
package app.transaction.adapter

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.transaction.viewholder.TransactionDetailViewHolder
import app.ui.binding.RowTransactionDetailBinding

import com.selrira.mpay.model.latesttransactions.PaymentDetails
import com.selrira.uihelper.extensions.layoutInflater

class TransactionDetailAdapter(private var items: List<PaymentDetails.TransactionDetail> = ArrayList()) : RecyclerView.Adapter<TransactionDetailViewHolder>() {

    fun scheduleRefresh() {
        Handler(Looper.getMainLooper()).post {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionDetailViewHolder {
        val binding: RowTransactionDetailBinding = RowTransactionDetailBinding.inflate(
            parent.layoutInflater,
            parent, false
        )
        return TransactionDetailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TransactionDetailViewHolder, position: Int) {
        items[position].let  { transactionDetail ->
            holder.bind(transactionDetail)
        }
    }


    /**
     * A null argument is ignored; otherwise the given list is kept by reference rather than
     * copied, so later changes to it appear on the next bind.
     */
    fun setItems(items: List<PaymentDetails.TransactionDetail>?) {
        items?.run {
            Handler(Looper.getMainLooper()).post {
                this@TransactionDetailAdapter.items = this
                notifyDataSetChanged()
            }
        }
    }


    override fun getItemCount(): Int = items.size

}
