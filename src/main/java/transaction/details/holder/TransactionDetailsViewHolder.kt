package transaction.details.holder

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.RowTransactionDetailBinding

import text.style.TextStyler

import com.selrira.mpay.ColorResources
import com.selrira.mpay.model.paymentrequest.TransactionDetail
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

class TransactionDetailsViewHolder(val binding: RowTransactionDetailBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bindTransactionDetail(transactionDetail: TransactionDetail) {

        // A detail whose key and value are both empty keeps its slot but hides both texts.
        if (transactionDetail.key.isEmpty() && transactionDetail.value.isEmpty()) {
            hideViews()
        } else {
            showViews()
            binding.textviewTransactionDetailTitle.text =  transactionDetail.key
            // Swaps the decimal point for a comma, so "12.50" shows as "12,50".
            binding.textviewTransactionDetailAmount.text = transactionDetail.value.replace('.',',')
            // Both branches set the style explicitly because recycled holders keep the previous
            // row's style. Only the amount gets the colour.
            val color = (if (transactionDetail.shouldMarkedBold) {
                TextStyler.makeBold(binding.textviewTransactionDetailTitle)
                TextStyler.makeBold(binding.textviewTransactionDetailAmount)
                ColorResources.colorBlack100
            } else {
                TextStyler.makeRegular(binding.textviewTransactionDetailTitle)
                TextStyler.makeRegular(binding.textviewTransactionDetailAmount)
                ColorResources.colorBlack40
            })
            binding.textviewTransactionDetailAmount.setTextColor(  ContextCompat.getColor(binding.root.context, color))
        }
    }

    /**
     * Called on every non-empty bind, because a recycled holder may have been hidden before.
     */
    fun showViews() {
        binding.textviewTransactionDetailTitle.makeVisible()
        binding.textviewTransactionDetailAmount.makeVisible()
        binding.dividerTransactionDetail.makeVisible()
    }

    fun hideViews() {
        binding.textviewTransactionDetailTitle.makeGone()
        binding.textviewTransactionDetailAmount.makeGone()
        binding.dividerTransactionDetail.makeVisible()
    }
}
