/*
 * Holds a payment's amount, currency and a list of lists of transaction details, and writes them
 * to a Parcel and reads them back. Writing puts the amount, the currency and the outer list's
 * size, then each inner list's size followed by its details. Reading takes the same values in the
 * same order, so the two methods must be changed together.
 */
package com.selrira.mpay.model.paymentrequest

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PaymentContent(
    val amount: Int = 0,
    val currency: String,
    val transactionDetails: List<List<TransactionDetail>>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(amount)
        dest.writeString(currency)
        // Each list's size is written before its items so the reader knows how many entries to
        // take; an empty outer list writes only 0 here.
        dest.writeInt(transactionDetails.size)
        transactionDetails.forEach { items ->
            dest.writeInt(items.size)
            items.forEach { detail ->
                detail.writeToParcel(dest, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<PaymentContent> {

        override fun newArray(size: Int): Array<PaymentContent?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(source: Parcel): PaymentContent {
            val amount = source.readInt()
            val currency = source.readString()
            val outerSize = source.readInt()
            val transactionDetails = ArrayList<List<TransactionDetail>>(outerSize)
            // For example, [[a, b], []] is read as outer size 2, then 2 followed by a and b, then
            // 0.
            for (i in 0 until outerSize) {
                val innerSize = source.readInt()
                val transactionDetail = ArrayList<TransactionDetail>(innerSize)
                for (j in 0 until innerSize) {
                    val detail = TransactionDetail.CREATOR.createFromParcel(source)
                    transactionDetail.add(detail)
                }
                transactionDetails.add(transactionDetail)
            }
            // If the currency read back is null, this throws, because the constructor needs a
            // non-null String.
            return PaymentContent(amount, currency!!, transactionDetails)
        }
    }
}
