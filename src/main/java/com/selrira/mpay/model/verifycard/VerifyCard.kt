/*
 * A card-verification request that Android can pass through a Parcel, with the card data in a
 * nested PaymentContent. VerifyCard.writeToParcel writes its own fields and then lets
 * PaymentContent write its six strings into the same parcel. CREATOR reads them back in that same
 * order, so both sides must change together. idempotencyId defaults to a fresh
 * CardDefaults.newUuid() value, but a copy rebuilt from a parcel keeps the value that was written.
 */
package com.selrira.mpay.model.verifycard

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.mpay.CardDefaults

@Keep
data class VerifyCard(
    val version: Int = 1,
    var processId: String? = null,
    var messageId: String? = null,
    var transactionId: String? = null,
    val idempotencyId: String = CardDefaults.newUuid(),
    val paymentContent: PaymentContent
) : Parcelable {

    @Keep
    data class PaymentContent(
        val ipAddress: String,
        val creditCardNo: String,
        val ownerName: String,
        val expireYear: String,
        val expireMonth: String,
        val cvv: String
    ) : Parcelable {

        /**
         * Reads the six strings in the order writeToParcel writes them. A null string throws here,
         * because every field is non-null.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(ipAddress)
            parcel.writeString(creditCardNo)
            parcel.writeString(ownerName)
            parcel.writeString(expireYear)
            parcel.writeString(expireMonth)
            parcel.writeString(cvv)
        }

        override fun describeContents(): Int {
            return 0
        }

        // Card details are masked with a fixed-length placeholder
        override fun toString(): String {
            // ipAddress and ownerName still appear as they are. Only the card number, expiry year,
            // expiry month and cvv are replaced.
            return "PaymentContent(ipAddress=$ipAddress, " +
                    "creditCardNo=\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588, " +
                    "ownerName=$ownerName, " +
                    "expireYear=\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588, " +
                    "expireMonth=\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588, " +
                    "cvv=\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588\u2588)"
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

    /**
     * This order must match createFromParcel below: version, then the three nullable ids, then
     * idempotencyId, then the nested content.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(version)
        parcel.writeString(processId)
        parcel.writeString(messageId)
        parcel.writeString(transactionId)
        parcel.writeString(idempotencyId)
        paymentContent.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifyCard> {
        override fun createFromParcel(parcel: Parcel): VerifyCard {
            // Reads the fields back in write order, and only idempotencyId is forced non-null.
            // PaymentContent then keeps reading from the current parcel position.
            return VerifyCard(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                PaymentContent.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<VerifyCard?> {
            return arrayOfNulls(size)
        }
    }

}
