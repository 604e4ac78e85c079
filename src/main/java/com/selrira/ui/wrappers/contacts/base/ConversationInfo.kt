/*
 * Describes one conversation, built either field by field or from ConversationMetaData. The
 * metadata constructor turns nested event objects into their UI counterparts and recovers
 * processId by parsing the last message's JSON. userIdentifier is derived on every read from the
 * tenant setting, and equals, hashCode and toString are written out over the stored fields.
 */
package com.selrira.ui.wrappers.contacts.base

import com.google.gson.reflect.TypeToken
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseMessageEntity
import com.selrira.uihelper.extensions.getGson
import com.selrira.wrapper.events.ConversationMetaData
import com.selrira.wrapper.events.ConversationType

data class ConversationInfo(
    val processId: String?,
    val conversationId: String,
    val lastMessage: BaseMessage?,
    val unreadMessagesCount: Int,
    val type: ConversationType,
    val ecoId: String,
    val userId: String,
    val contacts: List<KsUserIdentifier>?,
    val listDetails: ContactListDetails? = null
) {
    /**
     * This constructor always wraps lastMessage in a new BaseMessage, even when the metadata's
     * lastMessage is null. userId is taken from the metadata's id field.
     */
    constructor(conversationMetaData: ConversationMetaData) : this(
        // processId is read from the JSON payload of the last message, if it can be parsed
        conversationMetaData.lastMessage?.messageJson?.let { json ->
            try {
                getGson().fromJson<BaseMessageEntity>(json, object : TypeToken<BaseMessageEntity>() {}.type)
            } catch (ex: Exception) {
                null
            }
        }?.processId,
        conversationMetaData.conversationId,
        BaseMessage(conversationMetaData.lastMessage),
        conversationMetaData.unreadMessages,
        conversationMetaData.type,
        conversationMetaData.ecoId,
        conversationMetaData.id,
        conversationMetaData.contacts.map { KsUserIdentifier(it) }.toList(),
        conversationMetaData.listDetails?.let { ContactListDetails(it) }
    )

    val userIdentifier: KsUserIdentifier
        get() {
            // Includes ecoId only when multiple tenants are enabled; otherwise an empty string
            // stands in its place.
            return if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) KsUserIdentifier(
                ecoId,
                userId
            ) else KsUserIdentifier(
                "",
                userId
            )
        }

    /**
     * Chains all nine properties with multiplier 31, starting from processId. Each nullable
     * property adds 0 when null, and unreadMessagesCount is added as its raw Int value.
     */
    override fun hashCode(): Int =
        31 * (31 * (31 * (31 * (31 * (31 * (31 * (31 * (processId?.hashCode() ?: 0) + conversationId.hashCode()) + (lastMessage?.hashCode()
            ?: 0)) + unreadMessagesCount) + type.hashCode()) + ecoId.hashCode()) + userId.hashCode()) + (contacts?.hashCode()
            ?: 0)) + (listDetails?.hashCode()
            ?: 0)

    /**
     * Compares every stored property structurally, so the contacts lists must match element by
     * element and in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ConversationInfo) return false
        if (processId != other.processId) return false
        if (conversationId != other.conversationId) return false
        if (lastMessage != other.lastMessage) return false
        if (unreadMessagesCount != other.unreadMessagesCount) return false
        if (type != other.type) return false
        if (ecoId != other.ecoId) return false
        if (userId != other.userId) return false
        if (contacts != other.contacts) return false
        if (listDetails != other.listDetails) return false

        return true
    }

    /**
     * Prints only the last message text, or an empty string when there is none. It leaves out the
     * unread count, contacts and listDetails.
     */
    override fun toString(): String {
        val out = StringBuilder()
        out.appendLine("-")
        out.appendLine("=> ${::conversationId.name}\t: $conversationId")
        out.appendLine("=> ${::lastMessage.name}\t\t: ${lastMessage?.message?.messageText.orEmpty()}")
        out.appendLine("=> ${::type.name}\t\t\t\t: $type")
        out.appendLine("=> ${::ecoId.name}\t\t\t: $ecoId")
        out.appendLine("=> ${::userId.name}\t\t\t: $userId")
        out.appendLine("=> ${::processId.name}\t\t: $processId")
        out.appendLine("-")
        return out.toString()
    }
}
