/*
 * Holds the three values from an activation QR code. They come either from parseQrCode on the
 * scanned text or from Gson on JSON whose tenant key is ecoId. The payload can be passed through a
 * Parcel, and equals and hashCode use all three fields, so two payloads read from the same code
 * are equal.
 */
package com.selrira.ui.screen.login.qrscan.parsing

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ActivationPayload(
    @field:SerializedName("activationCode") val activationCode : String,
    @field:SerializedName("ecoId") val tenantId : String,
    @field:SerializedName("userId") val userId : String
)  : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out : Parcel,flags : Int){
        // The write order here must match the read order in createFromParcel, or the values land
        // in the wrong properties.
        out.writeString(activationCode)
        out.writeString(tenantId)
        out.writeString(userId)
    }
    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<ActivationPayload> = object : Parcelable.Creator<ActivationPayload> {
            override fun createFromParcel(`in` : Parcel) : ActivationPayload {
                // Each readString is forced non-null, so a Parcel holding a null string throws
                // here.
                return ActivationPayload(
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!
                )
            }
            override fun newArray(size : Int) : Array<ActivationPayload?> {
                return arrayOfNulls(size)
            }
        }

        // Line 1 holds the tenant id, line 2 the activation code, line 3 the user id.
        fun parseQrCode(qrCode : String) : ActivationPayload {
            // Trailing empty lines are dropped, so "X\nT\nA\nU\n" gives four parts, and index 0 is
            // ignored, giving tenant T, code A and user U. Fewer than four parts throws an index
            // exception. The trim also strips a stray \r from CRLF text.
            val parts = qrCode.split("\n".toRegex()).dropLastWhile {it.isEmpty()}.toTypedArray()
            return ActivationPayload(
                parts[2].trim { it <= ' ' },
                parts[1].trim { it <= ' ' },
                parts[3].trim { it <= ' ' }
            )
        }
    }

    override fun toString() : String {
        return "+===========================+" +
                "\nActivation Code = $activationCode" +
                "\nUser Id = $userId" +
                "\nTenant Id = $tenantId" +
                "\n+===========================+"
    }

    override fun equals(other : Any?) : Boolean {
        if (this === other) return true
        if (other !is ActivationPayload) return false

        if (activationCode != other.activationCode) return false
        if (tenantId != other.tenantId) return false
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode() : Int {
        var result = activationCode.hashCode()
        result = 31 * result + tenantId.hashCode()
        result = 31 * result + userId.hashCode()
        return result
    }
}
