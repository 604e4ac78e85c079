/*
 * Adapter that shows transaction detail rows, one TransactionDetailsViewHolder per item. New data
 * is applied by posting to the main looper, so setItems and scheduleRefresh can be called from any
 * thread. The list swap and the full refresh happen in the same posted task.
 */
package transaction.details.adapter

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.RowTransactionDetailBinding

import com.selrira.mpay.model.paymentrequest.TransactionDetail
import com.selrira.uihelper.extensions.layoutInflater

import transaction.details.holder.TransactionDetailsViewHolder

class TransactionDetailsAdapter(  var transactionDetails: List<TransactionDetail> = arrayListOf<TransactionDetail>()) : RecyclerView.Adapter<TransactionDetailsViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionDetailsViewHolder {
        return TransactionDetailsViewHolder(  RowTransactionDetailBinding.inflate(parent.layoutInflater, parent, false))
    }

    override fun onBindViewHolder(holder: TransactionDetailsViewHolder, position: Int) {
        holder.bindTransactionDetail(transactionDetails.get(position))
    }

    override fun getItemCount(): Int {
        return transactionDetails.size
    }

    /**
     * This method is used to update the list of items in the adapter.
     * It is also used to notify the adapter that the data has changed.
     */
    fun setItems(items: List<TransactionDetail>?) {
        // A null list is ignored and the current rows stay shown.
        if (items != null) {
            Handler(Looper.getMainLooper()).post {
                // Swapping inside the posted task keeps getItemCount and the notification in step;
                // assigning transactionDetails directly does not call notifyDataSetChanged.
                transactionDetails = items
                notifyDataSetChanged()
            }
        }
    }
    fun scheduleRefresh() {
        Handler(Looper.getMainLooper()).post {
            notifyDataSetChanged()
        }
    }
}
