/*
 * Shows one transaction row: the recipient title, a status caption, a signed and colored amount, a
 * section divider and a click handler. bindTransaction first picks a display case from the
 * transaction's state. For a successful digital top-up, it then uses the history type and tab
 * position, and it hands off to one of three private binders. Incoming amounts get a plus sign in
 * green, outgoing ones a minus sign in black or red, and finished-payment rows get no sign. Each
 * bind sets the divider and click listener again, so a recycled holder does not keep the previous
 * row's.
 */
package app.transactions.holder

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.history.listener.TransactionHistoryClickListener
import app.ui.binding.TransactionHistoryItemBinding
import common.util.AmountFormatter
import com.selrira.mpay.R
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow.TransactionHistory
import com.selrira.mpay.model.latesttransactions.TransactionHistoryType
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

class TransactionViewHolder(
    private val binding: TransactionHistoryItemBinding,
    private val clickListener: TransactionHistoryClickListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bindTransaction(
        transaction: TransactionHistory,
        tabPosition: Int,
        transactionHistoryType: TransactionHistoryType,
        isLast: Boolean
    ) {
        // A null recipient or title sets null text, which clears any earlier title.
        binding.receiverTitle.text = transaction.recipient?.title
        // Success is tested first, so a successful transaction never reaches the void or refund
        // case, whatever those checks would report.
        when {
            transaction.isSuccessful() -> {
                if (transaction.isDigitalTopUp()) {
                    // For a top-up, CREDIT_CARD history shows it as outgoing using the payment
                    // content total. DIGITAL_CARD history shows it as incoming using the
                    // transaction amount.
                    when (transactionHistoryType) {
                        TransactionHistoryType.CREDIT_CARD -> {
                            bindStatusAndAmount(
                                transaction = transaction,
                                formatAmount = true,
                                isIncoming = false,
                                qrPayment = false,
                                stringRes = R.string.mpay_transaction_finished
                            )
                        }
                        TransactionHistoryType.DIGITAL_CARD -> {
                            bindStatusAndAmount(
                                transaction = transaction,
                                formatAmount = true,
                                isIncoming = true,
                                qrPayment = false,
                                stringRes = R.string.mpay_transaction_finished
                            )
                        }
                        TransactionHistoryType.ALL -> {
                            // In the ALL history the tab position decides. Tab 0 shows the
                            // finished-payment layout with the transfer icon, tab 1 the incoming
                            // form, and any other tab the outgoing form. For example, tab 1 gives
                            // "+" and the formatted amount in green.
                            when (tabPosition) {
                                0 -> { bindFinishedPayment(transaction) }
                                1 -> {
                                    bindStatusAndAmount(
                                        transaction = transaction,
                                        formatAmount = true,
                                        isIncoming = true,
                                        qrPayment = false,
                                        stringRes = R.string.mpay_transaction_finished
                                    )
                                }
                                else -> {
                                    bindStatusAndAmount(
                                        transaction = transaction,
                                        formatAmount = true,
                                        isIncoming = false,
                                        qrPayment = false,
                                        stringRes = R.string.mpay_transaction_finished
                                    )
                                }
                            }
                        }
                        else -> { }
                    }
                } else {
                    // Other successful payments are outgoing. Only QR payments reformat
                    // transaction.amount with the currency code; the rest use amountWithCurrency
                    // as given.
                    if (transaction.isQRPayment()) {
                        bindStatusAndAmount(
                            transaction = transaction,
                            formatAmount = false,
                            isIncoming = false,
                            qrPayment = true,
                            stringRes = R.string.mpay_transaction_qr_code_payment
                        )
                    } else {
                        bindStatusAndAmount(
                            transaction = transaction,
                            formatAmount = false,
                            isIncoming = false,
                            qrPayment = false,
                            stringRes = R.string.mpay_transaction_payment
                        )
                    }
                }
            }
            // Voids and refunds show the prebuilt amountWithCurrency as incoming, with the
            // refunded caption.
            transaction.isVoid() || transaction.isRefund() -> {
                bindStatusAndAmount(
                    transaction = transaction,
                    formatAmount = false,
                    isIncoming = true,
                    qrPayment = false,
                    stringRes = R.string.mpay_transaction_refunded
                )
            }
            else -> {
                // A transaction that is neither successful, void nor refund is shown as an
                // outgoing amount in red with no caption.
                bindOutgoingAmount(transaction)
            }
        }
        val divider = binding.divider
        // Only the last transaction in a section shows its divider.
        if (isLast) {
            divider.makeVisible()
        } else {
            divider.makeGone()
        }
        // Set on each call so that a click reports the transaction bound now, not one from before
        // the holder was recycled.
        binding.root.setOnClickListener { view -> clickListener.onTransactionClicked(view, transaction) }
    }

    private fun bindOutgoingAmount(transaction: TransactionHistory) {
        binding.transferIcon.makeGone()
        // Clears any caption left from an earlier row in this recycled holder.
        binding.receiverDescription.text = null
        binding.amountText.text = "-${transaction.amountWithCurrency}"
        binding.amountText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.colorRed))
    }

    /**
     * Sets the caption from stringRes and the signed amount. Callers use named arguments, so the
     * order of qrPayment and isIncoming here does not matter.
     */
    private fun bindStatusAndAmount(
        transaction: TransactionHistory,
        formatAmount: Boolean,
        qrPayment: Boolean,
        isIncoming: Boolean,
        stringRes: Int
    ) {
        binding.transferIcon.makeGone()
        binding.receiverDescription.text = binding.root.context.getString(stringRes)
        val context = binding.root.context
        var amount: String
        // Incoming: formatAmount builds the text from transaction.amount and the currency code
        // resource. qrPayment is not read in this branch.
        if (isIncoming) {
            amount = if (formatAmount) {
                String.format(
                    binding.root.context.getString(R.string.mpay_amount_and_currency),
                    AmountFormatter.format(transaction.amount),
                    binding.root.context.getString(R.string.mpay_turkish_lira_currency_code)
                )
            } else {
                transaction.amountWithCurrency
            }
            binding.amountText.text = "+$amount"
            binding.amountText.setTextColor(ContextCompat.getColor(context, R.color.colorLatestTransactionGreen))
        } else {
            // Outgoing: formatAmount takes precedence over qrPayment and uses the payment content
            // total, passing null to the format when paymentDetails or paymentContent is missing.
            // qrPayment formats transaction.amount instead, and otherwise amountWithCurrency is
            // used as given.
            amount = if (formatAmount) {
                String.format(
                    binding.root.context.getString(R.string.mpay_amount_and_currency),
                    transaction.paymentDetails?.paymentContent?.let { AmountFormatter.format(it.getTotalAmount()) },
                    binding.root.context.getString(R.string.mpay_turkish_lira_currency_code)
                )
            } else if (qrPayment) {
                String.format(
                    binding.root.context.getString(R.string.mpay_amount_and_currency),
                    AmountFormatter.format(transaction.amount),
                    binding.root.context.getString(R.string.mpay_turkish_lira_currency_code)
                )
            } else {
                transaction.amountWithCurrency
            }
            binding.amountText.text = "-$amount"
            binding.amountText.setTextColor(ContextCompat.getColor(context, R.color.colorBlack100))
        }
    }

    /**
     * Called only for successful digital top-ups on tab 0 of the ALL history. The transfer icon
     * shows, and the payment content total appears without a sign, in black.
     */
    private fun bindFinishedPayment(transaction: TransactionHistory) {
        binding.transferIcon.makeVisible()
        val amount = String.format(
            binding.root.context.getString(R.string.mpay_amount_and_currency),
            transaction.paymentDetails?.paymentContent?.let { AmountFormatter.format(it.getTotalAmount()) },
            binding.root.context.getString(R.string.mpay_turkish_lira_currency_code)
        )
        binding.amountText.text = amount
        binding.receiverDescription.text =
            binding.root.context.getString(R.string.mpay_transaction_finished)
        binding.amountText.setTextColor(
            ContextCompat.getColor(
                binding.root.context,
                R.color.colorBlack100
            )
        )
    }

}
