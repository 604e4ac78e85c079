/*
 * Wraps a raw conversation Message in an editable model and turns it back into one. The Message
 * constructor parses the timestamp, wraps each raw response in a BaseResponse, then deserializes
 * messageJson into the entity subclass chosen by its messageType and, for actions, by its action
 * type. build reverses this by serializing the entity and the responses into a new Message. The
 * as* methods change this instance in place and return it, so they chain before build. Ordering
 * uses messageId when both sides have one and timestamp otherwise, while equality uses messageId
 * alone.
 */
package com.selrira.ui.wrappers.models.base

import android.text.TextUtils
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.fetchSignerTitles
import com.selrira.ui.utils.extensions.formatIso
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.markSignaturesFromResponses
import com.selrira.ui.utils.extensions.parseIso
import com.selrira.ui.wrappers.models.action.ActionActivationMessageEntity
import com.selrira.ui.wrappers.models.action.ActionErrorExitMessageEntity
import com.selrira.ui.wrappers.models.action.ActionExitMessageEntity
import com.selrira.ui.wrappers.models.action.ActionReactivationMessageEntity
import com.selrira.ui.wrappers.models.action.ActionSilentExitMessageEntity
import com.selrira.ui.wrappers.models.action.ErrorMessageEntity
import com.selrira.ui.wrappers.models.action.InitMessageEntity
import com.selrira.ui.wrappers.models.action.base.ActionBaseMessageEntity
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.message.ChatMessageEntity
import com.selrira.ui.wrappers.models.message.ProcessChatMessageEntity
import com.selrira.ui.wrappers.models.request.ChoiceRequestEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.request.TextEntryRequestEntity
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.uihelper.extensions.describe
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.hasContent
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.ConversationMessageType
import com.selrira.wrapper.events.Message
import com.selrira.wrapper.events.MessageStatus
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Date

open class BaseMessage : Comparable<BaseMessage> {

    var originalMessage: Message? = null
    /**
     * Set by the Message and copy constructors only; with the no-argument constructor, boxInfo and
     * timestamp stay uninitialized, so reading either before assignment throws.
     */
    lateinit var boxInfo: BoxInfo

    var conversationId: String? = null
    internal  var messageId: String? = null
    /**
     * wrapMessage parses originalMessage?.messageJson rather than this copy, and build does not
     * write this field back.
     */
    var messageJson: String? = null
    var fromEcoId: String? = null
    var fromUserId: String? = null
    lateinit var timestamp: Date
    /**
     * Neither loadState nor sendMessageErrorCode is copied by the copy constructor or written by
     * build, so a clone starts with their defaults.
     */
    var loadState = LoadState.Unknown
    var sendMessageErrorCode = ""

    var messageStatus: MessageStatus = MessageStatus.NOT_SENT

    /**
     * Typed entity from wrapMessage; it stays null if wrapping throws in the Message constructor.
     */
    var message: BaseMessageEntity? = null
    var responses: MutableList<BaseResponse> = ArrayList()
    var category: MessageCategory = MessageCategory.CHAT
    /**
     * Empty means none: build pushes it into message only when nonempty.
     */
    var processId: String = ""

    constructor() {
    }

    /**
     * Shallow copy: responses and message are the same objects as in the source, so adding a
     * response to the clone also changes the source's list. The source's timestamp and boxInfo
     * must already be set.
     */
    constructor(baseMessageObj: BaseMessage) {
        this.originalMessage = baseMessageObj.originalMessage
        this.conversationId = baseMessageObj.conversationId
        this.messageId = baseMessageObj.messageId
        this.messageJson = baseMessageObj.messageJson
        this.fromEcoId = baseMessageObj.fromEcoId
        this.fromUserId = baseMessageObj.fromUserId
        this.timestamp = baseMessageObj.timestamp
        this.boxInfo = baseMessageObj.boxInfo
        this.messageStatus = baseMessageObj.messageStatus
        this.message = baseMessageObj.message
        this.responses = baseMessageObj.responses
        this.category = baseMessageObj.category
        this.processId = baseMessageObj.processId
    }

    constructor(messageObj: Message) {
        originalMessage = messageObj
        conversationId = messageObj.conversationId
        messageId = messageObj.messageId
        messageJson = messageObj.messageJson
        fromEcoId = messageObj.fromEcoId
        fromUserId = messageObj.fromUserId
        // If parseIso returns null, the current time is used instead.
        timestamp = parseIso(messageObj.timestamp) ?: Date()
        boxInfo = messageObj.boxInfo
        messageStatus = messageObj.messageStatus
        this.category = MessageCategory.fromCategory(messageObj.category)
        // If wrapping throws, the remaining steps are skipped and their fields keep their defaults;
        // the failure is only logged.
        try {
            // Responses are wrapped first, so a throw here also leaves message null and processId
            // empty.
            responses = wrapResponses()
            message = wrapMessage()
            processId = message?.processId ?: ""

        } catch (ex: Exception) {
            error(this, "JsonSyntaxException" + ex.message, "constructor", "BaseMessage")
        }


    }


    /**
     * Convert SDKMessage String Object into Entities Objects
     */
    private fun wrapMessage(): BaseMessageEntity {
        // Parses in two passes: first the whole JSON as a BaseMessageEntity only to read
        // messageType, then again as the subclass chosen for that type. Parse failures fall back
        // rather than throw: missing JSON or an unparseable base gives an empty BaseMessageEntity,
        // and a failed subclass parse gives the base entity.
        val json = originalMessage?.messageJson
        val entity = if (json != null) {
            val baseEntity: BaseMessageEntity? = try {
                getGson().fromJson<BaseMessageEntity>(json, object : TypeToken<BaseMessageEntity>() {}.type)
            } catch (e: Exception) {
                null
            }

            if (baseEntity != null) {
                // Most branches only pick the type for the second parse below; signature requests,
                // UNKNOWN and unlisted types return early instead.
                val type: Type? = when (baseEntity.messageType) {
                    MessageEntityType.CHAT_MESSAGE -> object : TypeToken<ChatMessageEntity>() {}.type
                    MessageEntityType.ATTACHMENT_MESSAGE -> object : TypeToken<AttachmentMessageEntity>() {}.type
                    MessageEntityType.SIGNATURE_REQUEST -> {

                        val requestEntity: SignatureRequestEntity? = try {
                            getGson().fromJson<SignatureRequestEntity>(json, object : TypeToken<SignatureRequestEntity>() {}.type)
                        } catch (e: Exception) {
                            null
                        }
                        // The parsed request is finished by fetchSignerTitles; if that parse
                        // failed, the base entity is returned.
                        return requestEntity?.fetchSignerTitles() ?: baseEntity

                    }
                    MessageEntityType.TEXT_ENTRY_REQUEST -> object : TypeToken<TextEntryRequestEntity>() {}.type
                    MessageEntityType.CHOICE_REQUEST -> object : TypeToken<ChoiceRequestEntity>() {}.type
                    MessageEntityType.PROCESS_CHAT_MESSAGE -> object : TypeToken<ProcessChatMessageEntity>() {}.type
                    MessageEntityType.ACTION -> {

                        // Actions need one more parse: the generic action entity supplies the
                        // action type in messageContent, which then picks the concrete action
                        // class.
                        val actionEntity: ActionBaseMessageEntity? = try {
                            getGson().fromJson<ActionBaseMessageEntity>(json, object : TypeToken<ActionBaseMessageEntity>() {}.type)
                        } catch (e: Exception) {
                            null
                        }
                        // Without an action type the generic action entity is returned as is
                        val actionType = (actionEntity ?: return baseEntity).messageContent?.messageEntityActionType ?: return actionEntity
                        when (actionType) {

                            MessageEntityActionType.EXIT -> object : TypeToken<ActionExitMessageEntity>() {}.type
                            MessageEntityActionType.ACTIVATION -> object : TypeToken<ActionActivationMessageEntity>() {}.type
                            MessageEntityActionType.REACTIVATION -> object : TypeToken<ActionReactivationMessageEntity>() {}.type
                            MessageEntityActionType.ERROR_EXIT -> object : TypeToken<ActionErrorExitMessageEntity>() {}.type
                            MessageEntityActionType.SILENT_EXIT -> object : TypeToken<ActionSilentExitMessageEntity>() {}.type
                            // An UNKNOWN action keeps the generic action entity, not the base one.
                            MessageEntityActionType.UNKNOWN -> return actionEntity

                        }

                    }
                    MessageEntityType.INIT -> object : TypeToken<InitMessageEntity>() {}.type
                    MessageEntityType.ERROR -> object : TypeToken<ErrorMessageEntity>() {}.type
                    MessageEntityType.UNKNOWN -> return baseEntity
                    else -> return baseEntity
                }

                val parsed: BaseMessageEntity? = try {
                    // ownFieldsGson takes the class itself, hence the cast of the token's type.
                    val gson = if (baseEntity.messageType == MessageEntityType.ACTION) ownFieldsGson(type as Class<*>) else getGson()
                    gson.fromJson<BaseMessageEntity>(json, type)
                } catch (e: Exception) {
                    null
                }
                // A failed second parse falls back to baseEntity, so for an action the generic
                // action entity is dropped as well.
                return parsed ?: baseEntity
            } else {
                return BaseMessageEntity()
            }
        } else {
            BaseMessageEntity()
        }
        return entity
    }

    /**
     * Convert Response String Objects into Entities Objects
     */
    private fun wrapResponses(): MutableList<BaseResponse> {
        var wrapList: MutableList<BaseResponse> = ArrayList()

        // A null or empty list yields a new empty ArrayList, so responses gets a mutable list here
        // either way.
        if (!originalMessage?.responses.isNullOrEmpty()) {
            wrapList = originalMessage!!.responses.map { BaseResponse(it) }.toMutableList()
        }

        return wrapList
    }

    /**
     * A sender already present, matched on both fromEcoId and fromUserId with null-safe
     * TextUtils.equals, blocks the add entirely and leaves the entity untouched. Example: with a
     * response from eco A and a null user already in the list, a new one from eco A and a null
     * user is dropped.
     */
    fun addResponse(baseResponse: BaseResponse) {
        responses.forEach {
            if (TextUtils.equals(it.fromEcoId, baseResponse.fromEcoId) && TextUtils.equals(it.fromUserId, baseResponse.fromUserId)) {
                info(this, "response: (${it.responseId} was already in the list and will not added again.", "addResponse", "BaseMessage")
                return
            }
        }
        message?.let { msgEntity ->
            when (msgEntity) {
                is SignatureRequestEntity -> {
                    msgEntity.apply {
                        // markSignaturesFromResponses runs on this message before the new response
                        // is added, so it sees only the earlier responses; the entity then takes
                        // the new response's attachmentData.
                        this@BaseMessage.markSignaturesFromResponses()
                        attachmentData = baseResponse.attachmentData
                    }

                }
                is TextEntryRequestEntity -> {
                    // A text entry keeps only its latest answer: earlier responses are dropped
                    // before the new one is added.
                    responses.clear()

                }
                else -> {
                }
            }

        }
        responses.add(baseResponse)
    }

    /**
     * These setters mutate this instance; to leave a source unchanged, call them on
     * cloneMessage(), keeping in mind that the clone still shares responses and the entity.
     */
    fun asInbox(): BaseMessage {
        boxInfo = BoxInfo.INBOX
        return this
    }

    fun asNotSent(): BaseMessage {
        messageStatus = MessageStatus.NOT_SENT
        return this
    }

    fun asSent(): BaseMessage {
        messageStatus = MessageStatus.SENT
        return this
    }

    fun asNow(): BaseMessage {
        timestamp = Date()
        return this
    }

    fun asOutbox(): BaseMessage {
        boxInfo = BoxInfo.OUTBOX
        return this
    }

    fun asRead(): BaseMessage {
        messageStatus = MessageStatus.READ
        return this
    }
    open fun build(): Message {
            // HTML escaping is off, so characters such as < and & stay literal in the produced
            // JSON; EntityExclusionStrategy decides which entity fields are written.
            val gsonInstance = GsonBuilder().disableHtmlEscaping().setExclusionStrategies(EntityExclusionStrategy()).create()
            // An empty processId never overwrites the entity's own value.
            if (processId.isNotEmpty()) {
                message?.processId = processId
            }
            val rawJsonMessage = gsonInstance.toJson(message)

            // Each response is rebuilt through its own build; the timestamp goes out through
            // formatIso and the category as its category value.
            return Message(ConversationMessageType.MESSAGE, conversationId, messageId, "", rawJsonMessage, fromEcoId, fromUserId, timestamp.formatIso(), boxInfo, messageStatus, responses.map { it.build() }.toMutableList(), "", category.category)
    }

    fun cloneMessage(): BaseMessage {
        return BaseMessage(this)

    }

    /**
     * When both ids have content, they are ordered as strings, so "10" sorts before "9".
     * Otherwise, including when only one side has an id, the timestamps' millisecond values
     * decide.
     */
    override operator fun compareTo(other: BaseMessage): Int {
        return if (messageId.hasContent() && other.messageId.hasContent()) {
            messageId!!.compareTo(other.messageId!!)
        } else {
            when {
                timestamp.time < other.timestamp.time -> -1
                timestamp.time == other.timestamp.time -> 0
                else -> 1
            }
        }
    }

    /**
     * Equality depends on messageId alone and is null-safe, so two messages with null ids are
     * equal whatever their content.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is BaseMessage) {
            TextUtils.equals(other.messageId, messageId)
        } else {
            false
        }
    }

    fun getFromUserIdentifier(): KsUserIdentifier = KsUserIdentifier(fromEcoId, fromUserId)

    /**
     * The reified check returns null both when message is null and when it is of another class.
     */
    inline fun <reified T> getMessageAs(): T? {
        return if (message is T) message as T else null
    }

    override fun toString(): String {
        return describe(this)
    }
}

/**
 * Gson for an action entity type. The type's own messageContent field (and its content's own
 * actionParameter) carries the JSON name of a parent's field, and the getters read the own one:
 * such parent fields are left out, as Gson refuses a class with two fields of one name.
 */
private fun ownFieldsGson(type: Class<*>): Gson {
    // The class itself plus the declared types of its own fields, one level deep, such as the type
    // of its messageContent field.
    val leaves = listOf(type) + type.declaredFields.map { it.type }
    // SerializedName values of the class's own fields; unannotated fields give no name.
    fun names(c: Class<*>) = c.declaredFields.mapNotNull { it.getAnnotation(SerializedName::class.java)?.value }
    return getGson().newBuilder().setExclusionStrategies(object : ExclusionStrategy {
        // A field is skipped when a leaf is a strict subclass of the field's declaring class and
        // declares a field with the same SerializedName. Example: if leaf C extends P and both
        // annotate a field "x", P's x is skipped and C's is kept; an unannotated field compares
        // null, which is never in names, so it is kept.
        override fun shouldSkipField(f: FieldAttributes) = leaves.any {
            it != f.declaringClass && f.declaringClass.isAssignableFrom(it) &&
                f.getAnnotation(SerializedName::class.java)?.value in names(it)
        }

        override fun shouldSkipClass(clazz: Class<*>) = false
    }).create()
}
