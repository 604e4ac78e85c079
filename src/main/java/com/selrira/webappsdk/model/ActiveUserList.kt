package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName

/**
 * JSON shape is {"data":{"users":[...]}}; both fields are private, so only Gson reads them.
 */
data class ActiveUserList(
    @SerializedName("data")
    private val data : ActivatedUser
){
    data class ActivatedUser(
        @SerializedName("users")
        private val users : List<User>
    )
}
