/*
 * Wraps a conversation response Message. The constructor checks that the message is a RESPONSE,
 * copies the id of the request it answers, and parses the JSON body into a typed entity through
 * wrapMessage. build turns that entity back into JSON inside a new RESPONSE Message. responseId is
 * an alias for the inherited messageId, and messageIdOfRequest links the response to its request.
 * Parse errors are logged, not thrown, so after a failure this constructor leaves message
 * unassigned.
 */
package com.selrira.ui.wrappers.models.base

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.formatIso
import com.selrira.ui.wrappers.models.action.ErrorMessageEntity
import com.selrira.ui.wrappers.models.response.ChoiceResponseEntity
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.models.response.TextEntryResponseEntity
import com.selrira.wrapper.events.ConversationMessageType
import com.selrira.wrapper.events.Message

open class BaseResponse : BaseMessage {
    var messageIdOfRequest: String? = null
    var attachmentData: ByteArray? = null

    /**
     * This is a view over the inherited messageId, so setting it changes the id that build sends
     * as the Message id.
     */
    var responseId: String?
        get() = messageId
        set(value) {
            messageId = value
        }

    constructor() : super()

    constructor(originalResponseMessage: Message) : super(originalResponseMessage) {
        // A non-RESPONSE message is logged and the constructor returns early, so
        // messageIdOfRequest stays null and the body is not parsed here.
        if (originalResponseMessage.messageType != ConversationMessageType.RESPONSE) {
            error("Illegal ConversationMessageType: ${originalResponseMessage.messageType}", "constructor", "BaseResponse")
            return
        }

        messageIdOfRequest = originalResponseMessage.messageIdOfRequest

        try {
            message = wrapMessage()
        } catch (e: Exception) {
            error("JsonSyntaxException${e.message}", "constructor", "BaseResponse")
        }
    }

    override fun build(): Message {
        // disableHtmlEscaping keeps characters such as < and = literal instead of unicode escapes,
        // and the strategy drops every field marked with Exclude.
        val messageJson = GsonBuilder().disableHtmlEscaping().setExclusionStrategies(EntityExclusionStrategy()).create().toJson(message)
        // The child message list is a new empty list on every call, timestamp goes out in
        // formatIso form, and category is sent as its category string.
        return Message(
            ConversationMessageType.RESPONSE,
            conversationId,
            responseId,
            messageIdOfRequest,
            messageJson,
            fromEcoId,
            fromUserId,
            timestamp.formatIso(),
            boxInfo,
            messageStatus,
            ArrayList<Message>(),
            category.category
        )
    }

    /**
     * Equality ignores responseId: two responses are equal when their messageIdOfRequest values
     * match, and TextUtils.equals counts two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other != null && other is BaseResponse -> TextUtils.equals(other.messageIdOfRequest, messageIdOfRequest)
            else -> false
        }
    }

    /**
     * Computed as 31 * hash(responseId) + hash(messageIdOfRequest), with a null field hashing to
     * 0.
     */
    override fun hashCode(): Int {
        var result = responseId?.hashCode() ?: 0
        result = 31 * result + (messageIdOfRequest?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "conversationId = $conversationId\n" +
                "responseId = $responseId\n" +
                "messageIdOfRequest = $messageIdOfRequest\n" +
                "fromEcoId = $fromEcoId\n" +
                "fromUserId = $fromUserId\n" +
                "timestamp = $timestamp\n" +
                "boxInfo = $boxInfo\n" +
                "messageStatus = $messageStatus\n" +
                "category = $category\n" +
                "messageType = ${message?.messageType}\n" +
                "version = ${message?.version}\n" +
                "message = $message\n"
    }

    /**
     * Parses the raw JSON straight into the caller's type T without checking messageType; reified
     * T lets T::class.java resolve at each call site.
     */
    inline fun <reified T> wrap(): T {
        return Gson().fromJson(originalMessage?.messageJson, T::class.java)
    }

    // Parses the message JSON again into the concrete entity class matching its message type.
    fun wrapMessage(): BaseMessageEntity {
        val gson = Gson()
        var result = gson.fromJson(originalMessage?.messageJson, BaseMessageEntity::class.java)
        debug("result.messageType = ${result.messageType}", "message", "BaseResponse")
        // Types not listed here, such as CHAT_MESSAGE, keep the plain BaseMessageEntity from the
        // first parse, and password entry responses share TextEntryResponseEntity.
        when (result.messageType) {
            MessageEntityType.ERROR -> result = gson.fromJson(originalMessage?.messageJson, ErrorMessageEntity::class.java)
            MessageEntityType.SIGNATURE_RESPONSE -> result = gson.fromJson(originalMessage?.messageJson, SignatureResponseEntity::class.java)
            MessageEntityType.CHOICE_RESPONSE -> result = gson.fromJson(originalMessage?.messageJson, ChoiceResponseEntity::class.java)
            MessageEntityType.TEXT_ENTRY_RESPONSE -> result = gson.fromJson(originalMessage?.messageJson, TextEntryResponseEntity::class.java)
            MessageEntityType.PASSWORD_ENTRY_RESPONSE -> result = gson.fromJson(originalMessage?.messageJson, TextEntryResponseEntity::class.java)
            else -> Unit
        }
        return result
    }
}
