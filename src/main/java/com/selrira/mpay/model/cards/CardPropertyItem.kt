/*
 * Stores one payment card's details and moves them across Android Parcels. writeToParcel writes
 * the six strings in a fixed order, then each nullable field behind an int presence flag. CREATOR
 * reads them back in exactly that order, so adding or reordering a field means changing both sides
 * together.
 */
package com.selrira.mpay.model.cards

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CardPropertyItem(
    var name: String? = null,
    var cardNumberFirstPart: String? = null,
    var cardNumberSecondPart: String? = null,
    var expireMonth: String? = null,
    var expireYear: String? = null,
    var cardToken: String? = null,
    var digitalCardBalance: Double? = null,
    var binDetails: BinDetails? = null,
) : Parcelable {
    /**
     * Falls back to CardType.UNKNOWN's type string when binDetails is null.
     */
    val cardTypeString: String
        get() = binDetails?.cardTypeString ?: CardType.UNKNOWN.type

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardPropertyItem> = object : Parcelable.Creator<CardPropertyItem> {
            // Any nonzero flag counts as present; a zero flag means no value follows, so the field
            // stays null.
            override fun createFromParcel(source: Parcel) = CardPropertyItem(
                name = source.readString(),
                cardNumberFirstPart = source.readString(),
                cardNumberSecondPart = source.readString(),
                expireMonth = source.readString(),
                expireYear = source.readString(),
                cardToken = source.readString(),
                digitalCardBalance =
                    source.readInt().takeIf { it != 0 }?.let { source.readDouble() },
                binDetails =
                    source.readInt().takeIf { it != 0 }?.run { BinDetails.CREATOR.createFromParcel(source) },
            )

            override fun newArray(size: Int): Array<CardPropertyItem?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(name)
        dest.writeString(cardNumberFirstPart)
        dest.writeString(cardNumberSecondPart)
        dest.writeString(expireMonth)
        dest.writeString(expireYear)
        dest.writeString(cardToken)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        if (digitalCardBalance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(digitalCardBalance!!)
        }
        if (binDetails == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // BinDetails writes itself inline into the same parcel, so BinDetails.CREATOR must
            // read back exactly what it writes here.
            binDetails!!.writeToParcel(dest, flags)
        }
    }
}
