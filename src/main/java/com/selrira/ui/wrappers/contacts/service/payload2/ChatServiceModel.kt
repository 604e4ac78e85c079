/*
 * Holds the chat-specific part of a service payload, mapped from JSON through Gson field names.
 * Every field is nullable or defaulted. isExpired derives its result from the ISO expiration
 * string each time it is read, with no caching, and logs a warning when parsing fails.
 */
package com.selrira.ui.wrappers.contacts.service.payload2

import com.google.gson.annotations.SerializedName
import com.selrira.ui.utils.extensions.parseIso
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.contacts.service.payload.ServiceDetails
import com.selrira.uihelper.extensions.toDebugString
import java.util.Date

data class ChatServiceModel(
    @SerializedName("subtype") var subtype: String? = null,
    @SerializedName("user") var user: UserModel? = null,
    @SerializedName("expiration") var expiration: String? = null,
    @SerializedName("allowNewMessagesByUser") var isAllowNewMessagesByUser: Boolean = false
) : ServiceDetails() {
    // A missing or unparseable expiration date counts as not expired.
    val isExpired: Boolean
        get() {
            val date = expiration
            if (date != null) {
                val parsedDate : Date? = parseIso(date)
                if (parsedDate != null){
                    // The comparison is strict, so an expiration equal to the current millisecond
                    // still counts as not expired.
                    return parsedDate.time < System.currentTimeMillis()
                } else{
                    // Reached on every read of an unparseable date, so repeated reads log
                    // repeatedly.
                    warn(this, "parsedDate was null on $date", "isExpired", "ChatServiceModel")
                }
            }
            return false
        }

    override fun toString(): String {
        return toDebugString(this, false)
    }

    /**
     * userId is read-only after creation, while ecoId can be reassigned.
     */
    data class UserModel(
        @SerializedName("userId") val userId: String? = null,
        @SerializedName("ecoId") var ecoId: String? = null
    )

}
