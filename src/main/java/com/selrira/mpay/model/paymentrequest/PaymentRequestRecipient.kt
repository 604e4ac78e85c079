/*
 * Holds a payment recipient's title, description and raw avatar bytes. It parcels them as two
 * strings and a byte array, and compares avatars by content rather than by array reference.
 */
package com.selrira.mpay.model.paymentrequest

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PaymentRequestRecipient(
    val title: String?,
    val description: String?,
    var avatar: ByteArray?
) : Parcelable {

    private class PaymentRequestRecipientCreator : Parcelable.Creator<PaymentRequestRecipient> {
        /**
         * createByteArray reads the length-prefixed array that writeByteArray produced and returns
         * null when null was written, so a missing avatar round-trips as null.
         */
        override fun createFromParcel(source: Parcel): PaymentRequestRecipient {
            return PaymentRequestRecipient(
                source.readString(), source.readString(), source.createByteArray()
            )
        }

        override fun newArray(size: Int): Array<PaymentRequestRecipient?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentRequestRecipient> =
            PaymentRequestRecipientCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(title)
            writeString(description)
            writeByteArray(avatar)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaymentRequestRecipient

        if (title != other.title) return false
        if (description != other.description) return false
        // Arrays are checked with contentEquals because the default == on ByteArray compares
        // references. Two null avatars are equal, and a null avatar against a non-null one is not.
        if (avatar != null) {
            if (other.avatar == null) return false
            if (!avatar.contentEquals(other.avatar)) return false
        } else if (other.avatar != null) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (avatar?.contentHashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val text = StringBuffer()
        text.append("\nRecipint Name = [").append(title ?: "").append("]")
        text.append("\nDescription = [").append(description ?: "").append("]")
        // A null avatar prints as -1, so it stays distinct from an empty array, which prints 0.
        // For example, title A, no description and a three-byte avatar print the lines [A], [] and
        // [3].
        text.append("\nAvatar = [").append(avatar?.size?: -1).append("]")
        return text.toString()
    }
}
