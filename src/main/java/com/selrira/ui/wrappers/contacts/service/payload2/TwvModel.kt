/*
 * Holds the TWV part of a service payload: a single nullable open URL mapped by Gson.
 */
package com.selrira.ui.wrappers.contacts.service.payload2

import com.google.gson.annotations.SerializedName
import com.selrira.ui.wrappers.contacts.service.payload.ServiceDetails
import com.selrira.uihelper.extensions.toDebugString

data class TwvModel(
    @SerializedName("openUrl") var openUrl: String? = null
) : ServiceDetails() {

    override fun toString(): String {
        return toDebugString(this, false)
    }
}
