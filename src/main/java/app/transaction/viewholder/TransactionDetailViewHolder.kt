/*
 * Binds one payment detail row. An entry whose key and value are both empty becomes a spacer that
 * shows only the divider. Any other entry shows title, amount and divider, styled bold and dark or
 * regular and lighter according to shouldMarkedBold.
 */
package app.transaction.viewholder

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import text.style.TextStyler

import app.ui.binding.RowTransactionDetailBinding

import com.selrira.mpay.ColorResources
import com.selrira.mpay.model.latesttransactions.PaymentDetails
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

class TransactionDetailViewHolder(private val binding: RowTransactionDetailBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun showViews(){
        binding.title.makeVisible()
        binding.amount.makeVisible()
        binding.divider.makeVisible()
    }

    fun showEmptyRow(){
        binding.title.makeGone()
        binding.amount.makeGone()
        binding.divider.makeVisible()
    }

    fun bind(transactionDetail: PaymentDetails.TransactionDetail) {
        if (transactionDetail.key.isEmpty() && transactionDetail.value.isEmpty()){
            showEmptyRow()
        }else {
            // Views are made visible again because a recycled holder may have been a spacer row.
            showViews()
            binding.title.text = transactionDetail.key
            // Decimal points become commas; for example, "12.50" becomes "12,50".
            binding.amount.text = transactionDetail.value.replace('.', ',')
            val colorId: Int
            // Both branches set style and color so a reused holder does not keep the previous
            // row's bold state; only the amount receives the color.
            if (transactionDetail.shouldMarkedBold) {
                TextStyler.makeBold(binding.title)
                TextStyler.makeBold(binding.amount)
                colorId = ColorResources.colorBlack100
            } else {
                TextStyler.makeRegular(binding.title)
                TextStyler.makeRegular(binding.amount)
                colorId = ColorResources.colorBlack40
            }
            binding.amount.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    colorId
                )
            )
        }
    }
}
