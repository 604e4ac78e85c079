package com.selrira.mpay.model.latesttransactions

import android.os.Parcelable
import androidx.annotation.Keep
import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.paymentrequest.PaymentRequestRecipient
import com.selrira.mpay.ui.screens.payment.PaymentStatus
import com.selrira.mpay.util.extensions.formatDate
import com.selrira.uihelper.extensions.hasContent
import common.util.AmountFormatter
import kotlinx.parcelize.Parcelize

/**
 * Models a row of the transaction history list.
 */
sealed class TransactionHistoryRow(val rowType: TransactionRowType) {

    /**
     * Defines the table header name
     */
    @Keep
    data class Header(val name: String) : TransactionHistoryRow(TransactionRowType.Header)

    /**
     * Defines table row item
     * @param status Status of the transaction.
     */
    @Keep
    @Parcelize
    data class TransactionHistory(
        val messageId: String?,
        val recipient: PaymentRequestRecipient?,
        val timestamp: String?,
        val paymentDetails: PaymentDetails?,
        val card: CardPropertyItem?,
        val status: String?
    ) : TransactionHistoryRow(TransactionRowType.Transaction), Parcelable {

        /**
         * @return The formatted date.
         */
        val formattedTimestamp: String?
            get() = timestamp.formatDate(pattern = "dd MMM yyyy HH:mm")

        /**
         * @return The creation time, or an empty string if there is none.
         */
        val transactionCreatedAt: String
            get() = timestamp?.formatDate(pattern = "HH:mm:ss") ?: ""

        /**
         * @return The transaction id.
         */
        val transactionId: String
            get() {
                // A processId such as "a|b|c" yields "c" here; fewer than three "|"-separated
                // parts means there is no fallback id.
                val ids = paymentDetails?.processId?.split("|")
                return when {
                    // An explicit transactionId with content wins over the processId fallback; the
                    // !! only runs after that check has passed.
                    paymentDetails?.transactionId.hasContent() -> paymentDetails?.transactionId!!
                    // If neither source gives an id, the result is an empty string rather than
                    // null.
                    ids != null && ids.size > 2 -> ids[2]
                    else -> ""
                }
            }

        /**
         * @return The amount.
         */
        val amount: Double
            get() = paymentDetails?.paymentContent?.amount?.toDouble() ?: 0.0

        /**
         * @return The currency.
         */
        private val currency: String
            get() = paymentDetails?.paymentContent?.currency ?: ""


        /**
         * @return amount with formatted currency.
         */
        val amountWithCurrency: String
            get() = String.format("%s %s", AmountFormatter.format(amount), currency)

        /**
         * @return true if cancelled transaction else false.
         */
        fun isCancelled(): Boolean {
            // Enum constants are single instances, so === matches exactly the constant returned by
            // fromValue for this status.
            return PaymentStatus.fromValue(status) === PaymentStatus.CANCEL
        }

        /**
         * @return true if successful transaction else false.
         */
        fun isSuccessful(): Boolean {
            return PaymentStatus.fromValue(status) === PaymentStatus.FINISHED
        }

        /**
         * @return true if refunded transaction else false.
         */
        fun isRefund(): Boolean {
            return PaymentStatus.fromValue(status) === PaymentStatus.REFUND
        }

        /**
         * @return true if void transaction else false.
         */
        fun isVoid(): Boolean {
            return PaymentStatus.fromValue(status) === PaymentStatus.VOID
        }

        /**
         * @return true if Digital TopUp else false.
         */
        fun isDigitalTopUp(): Boolean {
            // The type strings are compared exactly and case-sensitively; a null paymentDetails or
            // paymentType gives false.
            return paymentDetails?.paymentType == "initiateDigitalTopUp"
        }

        /**
         * @return true if Physical Payment else false.
         */
        fun isPhysicalPayment(): Boolean {
            // A type string that matches none of these checks makes every payment-type check
            // return false.
            return paymentDetails?.paymentType ==  "initiatePhysicalPayment"
        }

        /**
         * @return true if QR Payment else false.
         */
        fun isQRPayment(): Boolean {
            return paymentDetails?.paymentType == "initiateDigitalQRPayment"
        }

        /**
         * @return true if Physical Card Balance else false.
         */
        fun isPhysicalCardBalance(): Boolean {
            return paymentDetails?.paymentType == "initiatePhysicalCardBalance"
        }
    }
}
