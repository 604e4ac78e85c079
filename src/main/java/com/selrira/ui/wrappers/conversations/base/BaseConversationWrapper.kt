/*
 * Reads almost every property through a getter on the wrapped conversation metadata, so values
 * reflect that object on each access rather than being copied at construction. The optional
 * contact supplies the display title, and identifiers stand in when it is null. toString delegates
 * to toLogString, which builds a multi-line debug dump from the same getters.
 */
package com.selrira.ui.wrappers.conversations.base

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactListDetails
import com.selrira.ui.wrappers.contacts.base.ConversationInfo
import com.selrira.ui.wrappers.conversations.classic.GroupConversationWrapper
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.wrapper.events.ConversationType
import java.io.Serializable
import java.util.Objects

/**
 * Wraps a [ConversationInfo] together with its contact and exposes the conversation's fields
 * for use in the UI module.
 */
abstract class BaseConversationWrapper(
    var contact: BaseContactWrapper?, //the contact of this conversation itself
    private val conversationMetaData: ConversationInfo
) : Serializable{
    /**
     * Maps each raw contact entry to a KsUserIdentifier; a null list gives an empty list, never
     * null.
     */
    val contacts: List<KsUserIdentifier>
        get() = conversationMetaData.contacts?.map { KsUserIdentifier(it)} ?: ArrayList()

    val conversationId:String?
        get() = conversationMetaData.conversationId
    val ecoId: String?
        get() = conversationMetaData.ecoId
    val lastMessage: BaseMessage?
        get() = conversationMetaData.lastMessage
    val listDetails: ContactListDetails?
        get() = conversationMetaData.listDetails
    val processId: String?
        get() = conversationMetaData.processId
    /**
     * Uses the contact's title when present; otherwise a group shows its conversation id and any
     * other wrapper shows conversationId@ecoId, e.g. "c1@e2". A null id prints as "null".
     */
    val title: String
        get() =  if(!isContactMissing) contact!!.title else if(this is GroupConversationWrapper) conversationId.toString() else "$conversationId@$ecoId"

    val type: ConversationType
        get() = conversationMetaData.type
    val unreadMessagesCount: Int
        get() = conversationMetaData.unreadMessagesCount
    val userId: String?
        get() = conversationMetaData.userId

    /**
     * With multiple tenants enabled the identifier carries ecoId; otherwise an empty string takes
     * its place.
     */
    val userIdentifier: KsUserIdentifier
        get() =  if(KsAppConfigManager.entityInstance.isMultipleTenantsEnabled()) KsUserIdentifier(ecoId, userId) else KsUserIdentifier("", userId)

    val isContactMissing: Boolean
        get() = this.contact == null
    open var isSelected: Boolean = false

    /**
     * Compares the ids plus the unread count and the last message's text and timestamp, so the
     * same conversation with a new message or count is not equal; contact and isSelected are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if(other !is BaseConversationWrapper) {
            debug(this, "other !is BaseConversationWrapper", "equals", "BaseConversationWrapper")
            return false
        }
        return conversationId == other.conversationId &&
                userId == other.userId && ecoId == other.ecoId && unreadMessagesCount == other.unreadMessagesCount &&
                (lastMessage?.message?.messageText) == (other.lastMessage?.message?.messageText) &&
                lastMessage?.timestamp == other.lastMessage?.timestamp
    }

    /**
     * Hashes only the metadata's user identifier and conversation id, so a change in unread count
     * or last message leaves the hash unchanged.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            conversationMetaData.userIdentifier,
            conversationMetaData.conversationId
        )
    }

    override fun toString():String{
        return toLogString()
    }
    /**
     * Frames the fields between "-" lines; withTabs pads each label with tabs to line up the
     * values. The nested contact is always printed without tabs.
     */
    fun toLogString(withTabs: Boolean = true): String {
        return buildString {
            appendLine("-")
            append("| userIdentifier").append(if(withTabs) "\t\t" else "").append(": ").append(userIdentifier)
            appendLine()
            append("| userId").append(if(withTabs) "\t\t\t\t" else "").append(": ").append(userId)
            appendLine()
            append("| ecoId").append(if(withTabs) "\t\t\t\t\t" else "").append(": ").append(ecoId)
            appendLine()
            append("| conversationId").append(if(withTabs) "\t\t" else "").append(": ").append(conversationId)
            appendLine()
            append("| unreadMessagesCount").append(if(withTabs) "\t" else "").append(": ").append(unreadMessagesCount)
            appendLine()
            append("| title").append(if(withTabs) "\t\t\t\t\t" else "").append(": ").append(title)
            appendLine()
            append("| isContactMissing").append(if(withTabs) "\t\t" else "").append(": ").append(isContactMissing)
            appendLine()
            append("| type").append(if(withTabs) "\t\t\t\t\t" else "").append(": ").append(type)
            appendLine()
            append("| listDetails").append(if(withTabs) "\t\t\t" else "").append(": ").append(listDetails)
            appendLine()
            append("| contacts").append(if(withTabs) "\t\t\t\t" else "").append(": ").append(contacts.joinToString(","))
            appendLine()
            append("| lastMessage").append(if(withTabs) "\t\t\t" else "").append(": ").append(lastMessage?.message?.messageText)
            appendLine()
            // Records the concrete subclass name, e.g. GroupConversationWrapper.
            append("| classType").append(if(withTabs) "\t\t\t" else "").append(": ").append(this@BaseConversationWrapper::class.java.simpleName)
            appendLine()
            append("| contact").append(if(withTabs) "\t\t\t" else "").append(": ").append(contact?.toLogString(withTabs = false))
            appendLine()
            appendLine("-")
        }
    }
}
