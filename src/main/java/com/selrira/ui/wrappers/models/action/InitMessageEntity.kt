package com.selrira.ui.wrappers.models.action

import com.google.gson.annotations.SerializedName
import com.selrira.ui.screen.chat.adapter.MessageType
import com.selrira.ui.wrappers.models.base.BaseMessageEntity

/**
 * POJO class containing data of the backend init message
 *
 * @see BaseMessageEntity
 */
class InitMessageEntity : BaseMessageEntity() {

    /**
     * The class has a no-argument constructor, so this also runs when Gson creates the object.
     * Fields parsed afterwards are assigned after it.
     */
    init {
        messageTypeDescriptor = MessageType.INIT.type
    }

    /**
     * No defaults or checks. Stays null unless set or present in the parsed JSON.
     */
    @SerializedName("environment")
    var environment: Environment? = null

    /**
     * Null until assigned or parsed from "messageContent".
     */
    @SerializedName("messageContent")
    var messageContent: InitMessageMessageContent? = null

    /**
     * An init message has no display text, so this is always empty.
     */
    override val messageText
        get() = ""

    /**
     * POJO class containing message data of the backend init message
     *
     * @param locale the locale of the consumer
     * @param name the name of the consumer
     * @param version the version of the consumer
     *
     * @see InitMessageMessageContent
     */
    data class InitMessageMessageContent(
            @SerializedName("locale")
            val locale: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("version")
            val version: Int
    )

    /**
     * POJO class containing environment data of the backend init message
     *
     * @param deviceId the id of the destination device
     * @param userId the id of the destination user
     *
     * @see Environment
     */
    data class Environment(
            @SerializedName("destinationDeviceId")
            val deviceId: String,
            @SerializedName("destinationUserId")
            val userId: String
    )
}
