/*
 * Binds one transaction detail to a row. Rows whose key and value are both empty hide their title
 * and amount; other rows show the key as title and the value as amount. Rows marked bold get bold
 * text and colorBlack100 for the amount, others get regular text and colorBlack40. Both branches
 * set the style, so a recycled row never keeps the previous item's look.
 */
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

        if (transactionDetail.key.isEmpty() && transactionDetail.value.isEmpty()) {
            hideViews()
        } else {
            showViews()
            binding.title.text =  transactionDetail.key
            // Dots become commas, so "12.50" shows as "12,50".
            binding.amount.text = transactionDetail.value.replace('.',',')
            val color = (if (transactionDetail.shouldMarkedBold) {
                TextStyler.makeBold(binding.title)
                TextStyler.makeBold(binding.amount)
                ColorResources.colorBlack100
            } else {
                TextStyler.makeRegular(binding.title)
                TextStyler.makeRegular(binding.amount)
                ColorResources.colorBlack40
            })
            binding.amount.setTextColor(  ContextCompat.getColor(binding.root.context, color))
        }
    }

    fun showViews() {
        binding.title.makeVisible()
        binding.amount.makeVisible()
        binding.divider.makeVisible()
    }

    fun hideViews() {
        binding.title.makeGone()
        binding.amount.makeGone()
        // The divider is left visible here too, so an empty row still draws it.
        binding.divider.makeVisible()
    }
}
