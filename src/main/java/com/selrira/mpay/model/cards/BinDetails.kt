/*
 * Bin lookup result that Gson fills from JSON keys and that Android passes between components as a
 * Parcelable. A Parcel carries no field names, so writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order. Booleans travel as ints: 1 for true, 0 for false. The
 * derived cardType maps the raw type string to a CardType value.
 */
package com.selrira.mpay.model.cards

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BinDetails(
    @SerializedName("statusCode")
    var statusCode: String,
    @SerializedName("installmentEnabled")
    var installmentEnabled: Boolean,
    @SerializedName("cardType")
    var cardTypeString: String,
    @SerializedName("network")
    var network: String,
    @SerializedName("bankCode")
    var bankCode: String,
    @SerializedName("bankName")
    var bankName: String,
    @SerializedName("cardUrl")
    var cardUrl: String,
    @SerializedName("bin")
    var bin: String,
    @SerializedName("corporate")
    var corporate: Boolean,
    @SerializedName("virtual")
    var virtual: Boolean
): Parcelable {
    /**
     * The CardType whose type string (e.g. "DC", "CC") is cardTypeString; UNKNOWN when none
     * matches.
     */
    val cardType: CardType
        get() = CardType.findByType(cardTypeString) ?: CardType.UNKNOWN


    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes all ten fields in constructor order; adding or reordering a field needs the same
     * change in createFromParcel, or later values are read into the wrong properties.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.statusCode)
        dest.writeInt(if (this.installmentEnabled) 1 else 0)
        dest.writeString(this.cardTypeString)
        dest.writeString(this.network)
        dest.writeString(this.bankCode)
        dest.writeString(this.bankName)
        dest.writeString(this.cardUrl)
        dest.writeString(this.bin)
        dest.writeInt(if (this.corporate) 1 else 0)
        dest.writeInt(if (this.virtual) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<BinDetails> {
        override fun createFromParcel(parcel: Parcel): BinDetails {

            // Reads back in exactly the write order; each readString result is asserted non-null
            // with !!, so a parcel holding a null string throws NullPointerException here.
            return BinDetails(
                statusCode = parcel.readString()!!,
                installmentEnabled = parcel.readInt() != 0,
                cardTypeString = parcel.readString()!!,
                network = parcel.readString()!!,
                bankCode = parcel.readString()!!,
                bankName = parcel.readString()!!,
                cardUrl = parcel.readString()!!,
                bin = parcel.readString()!!,
                corporate = parcel.readInt() != 0,
                virtual = parcel.readInt() != 0
            )
        }

        /**
         * Lets the platform allocate arrays of this type; every slot starts as null.
         */
        override fun newArray(size: Int): Array<BinDetails?> {
            return arrayOfNulls(size)
        }

    }
}
