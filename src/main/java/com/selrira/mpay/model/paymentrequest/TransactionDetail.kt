/*
 * Holds one key/value row that Gson maps by name and that Android passes between components as a
 * Parcelable; the bold flag travels only through the parcel.
 */
package com.selrira.mpay.model.paymentrequest

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TransactionDetail(
    @Transient val shouldMarkedBold: Boolean = false,
    @SerializedName("key") var key: String,
    @SerializedName("value") val value: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionDetail> = ParcelCreator()

        private class ParcelCreator : Parcelable.Creator<TransactionDetail> {
            override fun newArray(size: Int): Array<TransactionDetail?> {
                return arrayOfNulls(size)
            }

            // Reads in the order writeToParcel writes: the flag as an int where nonzero means
            // true, then key, then value.
            override fun createFromParcel(parcel: Parcel) = TransactionDetail(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (shouldMarkedBold) 1 else 0)
        out.writeString(key)
        out.writeString(value)
    }

}
