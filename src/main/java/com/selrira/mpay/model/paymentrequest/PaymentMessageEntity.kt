/*
 * Wraps a PaymentContent with a payment type, process id, transaction id and version. It exposes
 * the content's amount as a Double and as formatted text with its currency. Its parcel data starts
 * with the content's own fields, followed by its own fields.
 */
package com.selrira.mpay.model.paymentrequest

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import common.util.AmountFormatter

@Keep
data class PaymentMessageEntity(
    val paymentContent: PaymentContent,
    val paymentType: String,
    val processId: String,
    val transactionId: String,
    val version: Int = 0
) : Parcelable {

    private val currency: String
        get() = paymentContent.currency
    val amount: Double
        get() = paymentContent.amount.toDouble()
    /**
     * Joins the formatted amount and the currency with one space, for example an amount of 500 and
     * currency "X" give the formatter's text for 500.0, then " X".
     */
    val amountWithCurrency: String
        get() = "%s %s".format(AmountFormatter.format(amount), currency)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        paymentContent.writeToParcel(dest, flags)
        dest.writeString(this.paymentType)
        dest.writeString(this.processId)
        dest.writeString(this.transactionId)
        dest.writeInt(this.version)
    }

    companion object CREATOR : Parcelable.Creator<PaymentMessageEntity> {

        override fun newArray(size: Int): Array<PaymentMessageEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Arguments are evaluated left to right, so the content is read first, then the three
         * strings and the version, matching writeToParcel. Any null string throws.
         */
        override fun createFromParcel(source: Parcel): PaymentMessageEntity {
            return PaymentMessageEntity(
                PaymentContent.createFromParcel(source),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt()
            )
        }
    }
}
