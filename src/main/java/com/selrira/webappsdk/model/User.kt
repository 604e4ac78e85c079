package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * Key "image" fills avatar. Only userId and ecoId are readable from Kotlin; the rest travel
 * through Gson alone.
 */
data class User(
   @SerializedName("firstName") private var firstName: String,
   @SerializedName("lastName") private var lastName: String,
   @SerializedName("userId") var userId: String,
   @SerializedName("ecoId") var ecoId: String,
   @SerializedName("image") private var avatar: String,
   @SerializedName("username") private var username: String
)
