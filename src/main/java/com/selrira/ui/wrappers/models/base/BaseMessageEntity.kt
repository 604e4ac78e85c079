/*
 * Base for message models: messageType turns the Gson-filled descriptor into a MessageEntityType,
 * or UNKNOWN when it is null.
 */
package com.selrira.ui.wrappers.models.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class BaseMessageEntity {

    @SerializedName("messageType")
    @Expose(deserialize = true, serialize = true)
    var messageTypeDescriptor: String? = null

    @SerializedName("processId")
    @Expose(deserialize = true, serialize = true)
    var processId: String = ""

    @SerializedName("version")
    @Expose(deserialize = true, serialize = true)
    var version : Int = 3

    val messageType: MessageEntityType
        get() = messageTypeDescriptor?.let { MessageEntityType.get(it) } ?: MessageEntityType.UNKNOWN

    open val messageText: String
        get() = ""


}
