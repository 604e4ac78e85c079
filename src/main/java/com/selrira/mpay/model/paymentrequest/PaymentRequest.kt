/*
 * Carries a payment request between Android components as a Parcelable: writeToParcel flattens two
 * optional nested objects and seven nullable strings in a fixed order, and the private creator
 * rebuilds an instance by reading them back in that same order. Each nested object is preceded by
 * an int flag, 0 for null and 1 for present, so the reader knows whether to call the nested
 * CREATOR. equals and hashCode cover every constructor field, and the nested objects use their own
 * equality.
 */
package com.selrira.mpay.model.paymentrequest

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PaymentRequest(
    val paymentMessageEntity: PaymentMessageEntity?,
    val recipient: PaymentRequestRecipient?,
    var conversationId: String?,
    var messageId: String?,
    var messageJson: String?,
    var fromEcoId: String?,
    var fromUserId: String?,
    var timestamp: String?,
    var threadId: String?
) : Parcelable {

    /**
     * Reads must match writeToParcel step for step. The nested CREATORs consume their own fields
     * from the same parcel, so the strings that follow are read only after those calls finish.
     */
    private class PaymentRequestCreator : Parcelable.Creator<PaymentRequest> {
        override fun createFromParcel(source: Parcel): PaymentRequest {
            return source.run {
                // Any flag other than 0 counts as present for both nested objects, which matches
                // the 1 the writer emits.
                PaymentRequest(
                    if(0 == readInt()) null else PaymentMessageEntity.CREATOR.createFromParcel(source),
                    if (0 != readInt()) PaymentRequestRecipient.CREATOR.createFromParcel(source) else null,
                    source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(),
                    source.readString(), source.readString()
                )
            }
        }

        override fun newArray(size: Int): Array<PaymentRequest?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentRequest> = PaymentRequestCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // The flag is written before the nested payload so that createFromParcel can skip the
            // payload when it is null. Without the flag, every later read would be shifted.
            if (null == this@PaymentRequest.paymentMessageEntity) {
                writeInt(0)
            } else {
                writeInt(1)
                this@PaymentRequest.paymentMessageEntity.writeToParcel(dest, flags)
            }
            if (null == this@PaymentRequest.recipient) {
                writeInt(0)
            } else {
                writeInt(1)
                this@PaymentRequest.recipient.writeToParcel(dest, flags)
            }
            writeString(conversationId)
            writeString(messageId)
            writeString(messageJson)
            writeString(fromEcoId)
            writeString(fromUserId)
            writeString(timestamp)
            writeString(threadId)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is PaymentRequest) return false

        if (paymentMessageEntity != other.paymentMessageEntity) return false
        if (recipient != other.recipient) return false
        if (conversationId != other.conversationId) return false
        if (messageId != other.messageId) return false
        if (messageJson != other.messageJson) return false
        if (fromEcoId != other.fromEcoId) return false
        if (fromUserId != other.fromUserId) return false
        if (timestamp != other.timestamp) return false
        if (threadId != other.threadId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0. With every field null the result is 0, and with only
        // threadId set the result equals threadId.hashCode().
        var result = paymentMessageEntity?.hashCode() ?: 0
        result = 31 * result + (recipient?.hashCode() ?: 0)
        result = 31 * result + (conversationId?.hashCode() ?: 0)
        result = 31 * result + (messageId?.hashCode() ?: 0)
        result = 31 * result + (messageJson?.hashCode() ?: 0)
        result = 31 * result + (fromEcoId?.hashCode() ?: 0)
        result = 31 * result + (fromUserId?.hashCode() ?: 0)
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (threadId?.hashCode() ?: 0)
        return result
    }
}
