/*
 * Gson target for the push data map. Every field has a default, so a missing key leaves null for
 * the strings and false for the access-code flag. Because every parameter has a default, Kotlin
 * also generates a no-argument constructor that Gson can call.
 */
package com.selrira.ui.notification

import com.google.gson.annotations.SerializedName

data class PushMessageEntity(
    @SerializedName("conversationId") val conversationId: String? = null,
    @SerializedName("threadId") val threadId: String? = null,
    @SerializedName("sound") val sound: String? = null,
    @SerializedName("messageId") val messageId: String? = null,
    @SerializedName("title_loc_key") val titleLocKey: String? = null,
    @SerializedName("tag") val tag: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("body_loc_key") val bodyLocKey: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName(value = "deviceId", alternate = ["KS.deviceId"]) val deviceId: String? = null,
    @SerializedName("phoneNumberAccessCodeRequested") val phoneNumberAccessCodeRequested: Boolean = false,
    @SerializedName("message") val message: String? = null
) {
    /**
     * Supplies the text for the info and debug log lines that print the entity in setFcmMessage.
     */
    override fun toString(): String {
        return "KsPushEntity(conversationId=$conversationId, threadId=$threadId, sound=$sound, messageId=$messageId" +
                ", titleLocKey=$titleLocKey, tag=$tag, category=$category, bodyLocKey=$bodyLocKey, title=$title" +
                ", deviceId=$deviceId, phoneNumberAccessCodeRequested=$phoneNumberAccessCodeRequested, message=$message)"
    }
}
