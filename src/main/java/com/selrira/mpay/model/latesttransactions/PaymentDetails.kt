/*
 * These models describe a payment record that is read from JSON by Gson and passed between Android
 * components as a Parcelable. PaymentDetails, PaymentContent and TransactionDetail each write into
 * the same Parcel in turn. The nested objects therefore occupy a fixed place in the byte sequence.
 * A nullable value is written as a presence flag followed by the value. The nested list of lists
 * is written as the outer count, then each inner count followed by that group's details. Each
 * reader consumes fields in exactly the order its writer produced them, so any change to a writer
 * needs the same change to its reader.
 */
package com.selrira.mpay.model.latesttransactions

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class PaymentDetails(
    @SerializedName("paymentContent") val paymentContent: PaymentContent?,
    @SerializedName("paymentType") val paymentType: String,
    @SerializedName("processId") val processId: String,
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("idempotencyId") val idempotencyId: String,
    @SerializedName("version") val version: Int
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present).
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else PaymentContent.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    /**
     * The order here must match the Parcel constructor exactly. If one field moves, every later
     * read returns the wrong data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (paymentContent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested content writes into the same parcel, so all of its fields sit between the
            // flag and paymentType.
            paymentContent.writeToParcel(parcel, flags)
        }
        parcel.writeString(paymentType)
        parcel.writeString(processId)
        parcel.writeString(transactionId)
        parcel.writeString(idempotencyId)
        parcel.writeInt(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android's Parcel
     * reading looks up.
     */
    companion object CREATOR : Parcelable.Creator<PaymentDetails> {
        override fun createFromParcel(parcel: Parcel): PaymentDetails {
            return PaymentDetails(parcel)
        }

        override fun newArray(size: Int): Array<PaymentDetails?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds the payment's amounts and its grouped key/value transaction lines. Only amount is
     * mutable.
     */
    @Keep
    data class PaymentContent(
        @SerializedName("currency") val currency: String?,
        @SerializedName("transactionDetails") val transactionDetails: List<List<TransactionDetail>>?,
        @SerializedName("cardTokenID") val cardTokenID: String?,
        @SerializedName("digitalCardNumber") val digitalCardNumber: String?,
        @SerializedName("ipAddress") val ipAddress: String?,
        @SerializedName("commission") val commission: Int?,
        @SerializedName("amount") var amount: Int
    ) : Parcelable {
        /**
         * Reads in writeToParcel order: currency, the flagged detail groups, three strings, the
         * flagged commission, then amount.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            with(parcel) {
                if (readInt() == 0) null
                else {
                    // For groups of two and one detail, the stream holds 2, then 2 followed by two
                    // details, then 1 followed by one detail.
                    val size = readInt()
                    val list = ArrayList<List<TransactionDetail>>(size)
                    for (i in 0 until size) {
                        val innerSize = readInt()
                        val innerList = ArrayList<TransactionDetail>(innerSize)
                        for (j in 0 until innerSize) {
                            innerList.add(TransactionDetail.CREATOR.createFromParcel(parcel))
                        }
                        list.add(innerList)
                    }
                    list
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            with(parcel) {
                if (readInt() == 0) null
                else {
                    // This runs only when the flag was 1, and the value read becomes commission.
                    readInt()
                }
            },
            parcel.readInt()
        ) {
        }

        /**
         * A null commission counts as 0.0 instead of making the total null.
         */
        fun getCommissionAmount() = this.commission?.toDouble() ?: 0.0

        /**
         * For example, commission 150 and amount 1000 give 1150.0. With a null commission the
         * result is 1000.0.
         */
        fun getTotalAmount() = getCommissionAmount() + this.amount

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(currency)
            // Mirrors the constructor's nested loops: flag, outer size, then each inner size
            // followed by its details.
            if (transactionDetails == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(transactionDetails.size)
                for (list in transactionDetails) {
                    parcel.writeInt(list.size)
                    for (detail in list) {
                        detail.writeToParcel(parcel, flags)
                    }
                }
            }
            parcel.writeString(cardTokenID)
            parcel.writeString(digitalCardNumber)
            parcel.writeString(ipAddress)
            // A presence flag comes first because a plain Int slot cannot encode null.
            if (commission == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(commission)
            }
            parcel.writeInt(amount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PaymentContent> {
            override fun createFromParcel(parcel: Parcel): PaymentContent {
                return PaymentContent(parcel)
            }

            override fun newArray(size: Int): Array<PaymentContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Keep
    data class TransactionDetail(
        @Transient
        val shouldMarkedBold: Boolean = false,
        @SerializedName("key") var key: String,
        @SerializedName("value") val value: String
    ) : Parcelable {
        override fun toString(): String {
            return "shouldMarkedBold = $shouldMarkedBold key = $key value = $value"
        }

        /**
         * The bold flag is written as 1 or 0 ahead of key and value, and CREATOR reads them back
         * in that order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (shouldMarkedBold) 1 else 0)
            parcel.writeString(key)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TransactionDetail> = object : Parcelable.Creator<TransactionDetail> {
                override fun createFromParcel(parcel: Parcel): TransactionDetail {
                    // Arguments are evaluated left to right, so flag, key and value are read in
                    // write order. A null key or value throws.
                    return TransactionDetail(parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<TransactionDetail?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
