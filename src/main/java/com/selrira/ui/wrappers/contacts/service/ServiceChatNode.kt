/*
 * Adapts a chat service payload into a ServiceVersionNode so it can sit among other service nodes.
 * Identity, version, priority, usage and tags are copied once from the ServiceVersionRecord at
 * construction, and the provider's user and eco ids are taken from the contact metadata. The
 * chat-specific properties read the wrapped ChatServiceModel on every access, so later changes to
 * its mutable fields show through.
 */
package com.selrira.ui.wrappers.contacts.service

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.service.payload2.ChatServiceModel
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionRecord

open class ServiceChatNode(
    private val chatService: ChatServiceModel,
    val provider: ServiceVersionRecord,
    contactMetaData:ContactInfo)
    :ServiceVersionNode(
    serviceProviderUserId = contactMetaData.userId,
    serviceProviderEcoId = contactMetaData.ecoId,
    serviceProviderUUID = provider.serviceProviderUuid,
    serviceVersionUUID = provider.serviceVersionUuid,
    service = chatService,
    serviceConversationId = provider.conversationId,
    name = provider.name,
    category = provider.category,
    type = provider.type,
    serviceProviderVersion = provider.serviceProviderVersion,
    serviceVersionVersion = provider.serviceVersionVersion,
    servicePriority = provider.priority,
    usage = provider.usage,
    tags = provider.tags,
    contactMetaData= contactMetaData
) {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * A null subtype becomes an empty string, so callers cannot tell a missing subtype from an
     * empty one.
     */
    val subtype: String
        get() = chatService.subtype ?:""

    /**
     * Eco id goes first and user id second; with no user object both parts are empty strings.
     */
    val serviceUserIdentifier : KsUserIdentifier
        get() = KsUserIdentifier(chatService.user?.ecoId?:"", chatService.user?.userId?:"")

    val isAllowNewMessagesByUser: Boolean
        get() = chatService.isAllowNewMessagesByUser

    /**
     * Re-evaluated on each read against the current clock, so the same node can turn expired while
     * it is held.
     */
    val isExpired: Boolean
        get() = chatService.isExpired
}
