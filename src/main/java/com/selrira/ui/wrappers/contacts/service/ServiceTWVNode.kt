/*
 * Adapts a TWV service payload into a ServiceVersionNode, copying version and identity fields from
 * the ServiceVersionRecord. Provider ids default to empty strings, and contact metadata defaults
 * to the value from createEmptyContactWrapper. The node adds only the open URL, which it reads
 * from the wrapped model on each access.
 */
package com.selrira.ui.wrappers.contacts.service

import com.selrira.ui.utils.extensions.createEmptyContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.service.payload2.TwvModel
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionRecord

open class ServiceTWVNode(
    private var twvService: TwvModel,
    val provider: ServiceVersionRecord,
    serviceProviderUserId:String = "",
    serviceProviderEcoId:String = "",
    contactMetaData: ContactInfo = createEmptyContactWrapper()
) : ServiceVersionNode(
    serviceProviderUserId,
    serviceProviderEcoId,
    serviceProviderUUID = provider.serviceProviderUuid,
    serviceVersionUUID = provider.serviceVersionUuid,
    service = twvService,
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
     * Unlike the other node types, this keeps null, so callers must handle a missing URL
     * themselves.
     */
    val openUrl: String?
        get() = twvService.openUrl
}
