package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.model2.IdentityModel

/**
 * Private fields are reached only by Gson, which also writes the fields inherited from
 * IdentityModel.
 */
data class ContactInfo(
    @SerializedName("fullName") private var fullName: String,
    @SerializedName("phoneNumber") private var phoneNumber: String,
    @SerializedName("email") private var email: String
) : IdentityModel() {
    /** The id of the page's request that this contact answers. */
    var eventId: String?
        get() = id
        set(value) { id = value }
}
