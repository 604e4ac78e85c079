package com.selrira.webappsdk.model

import com.google.gson.annotations.SerializedName
import com.selrira.webappsdk.constants.WebActionType

/**
 * data may be null; both fields are private, so this class is only read or written through Gson.
 */
data class DeleteUserResultModel(
    @SerializedName("data") private var data: RemoveUser?,
    @SerializedName("action") private var action: WebActionType
)
