/*
 * Wraps a tenant id and a user id as a UserIdentifier that can be written to and read from an
 * Android Parcel. The raw nullable values are kept privately, while the base type gets an empty
 * tenant in place of null. Equality compares only these private values, and the Parcel code writes
 * and reads them in the same order.
 */
package com.selrira.ui.data.model

import android.os.Parcel
import android.os.Parcelable
import com.selrira.uihelper.extensions.hasContent
import com.selrira.wrapper.events.UserIdentifier

class KsUserIdentifier(
    private val _tenantId: String? = null,
    private val _userId: String? = null
) : UserIdentifier(_tenantId.orEmpty(), _userId), Parcelable {

    constructor(userIdentifier: UserIdentifier) : this(userIdentifier.tenantId, userIdentifier.userId)

    /**
     * Splits at the first "@", with the part before it as tenant and the part after it as user.
     * For example, "abc@xyz" gives tenant "abc" and user "xyz". A null string, or one without "@",
     * gives empty strings for both.
     */
    constructor(s: String?) : this(
        if (s?.substringBefore("@") != s) s?.substringBefore("@") else "",
        if (s?.substringAfter("@") != s) s?.substringAfter("@") else ""
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KsUserIdentifier> = object : Parcelable.Creator<KsUserIdentifier> {
            override fun createFromParcel(parcel: Parcel): KsUserIdentifier {
                return KsUserIdentifier(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<KsUserIdentifier?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Tenant is written before user, matching the order in which createFromParcel reads them back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(_tenantId)
        out.writeString(_userId)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is KsUserIdentifier) return false
        return _tenantId == other._tenantId && _userId == other._userId
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (_tenantId?.hashCode() ?: 0)
        result = 31 * result + (_userId?.hashCode() ?: 0)
        return result
    }

    /**
     * For example, user "u" with tenant "t" gives "u@t", and an empty tenant gives just "u".
     */
    override fun toString(): String {
        return "$userId" + if (tenantId.hasContent()) "@$tenantId" else ""
    }
}
