/*
 * Gson model for a contact member; the JSON key contactPictureJPG fills contactPicture. Only email
 * and telephone are readable outside, and every field defaults to null.
 */
package com.selrira.ui.screen.contacts.info.single.details2

import com.google.gson.annotations.SerializedName

data class ContactMemberDetails(
    @SerializedName("contactPictureJPG")
    private val contactPicture: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("firstName")
    private val firstName: String? = null,
    @SerializedName("lastName")
    private val lastName: String? = null,
    @SerializedName("telephone")
    val telephone: String? = null
)
