/*
 * Adapts an external-app service payload into a ServiceVersionNode, taking ids, versions,
 * priority, usage and tags from the ServiceVersionRecord. Unlike the chat node, the provider user
 * and eco ids are passed separately and default to empty strings. The contact metadata defaults to
 * the value from createEmptyContactWrapper, so a node can be built from just the model and the
 * record. Each app property reads the model on access and maps null to an empty string.
 */
package com.selrira.ui.wrappers.contacts.service

import com.selrira.ui.utils.extensions.createEmptyContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.service.payload2.ExternalAppModel
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionRecord

/**
 * The provider ids here are not read from contactMetaData, so passing metadata alone leaves them
 * empty unless they are given explicitly.
 */
open class ServiceExternalAppNode(
    private val externalAppService: ExternalAppModel,
    val provider: ServiceVersionRecord,
    serviceProviderUserId:String = "",
    serviceProviderEcoId:String = "",
    contactMetaData: ContactInfo =  createEmptyContactWrapper()
) :ServiceVersionNode(
    serviceProviderUserId,
    serviceProviderEcoId,
    serviceProviderUUID = provider.serviceProviderUuid,
    serviceVersionUUID = provider.serviceVersionUuid,
    service = externalAppService ,
    serviceConversationId = provider.conversationId,
    name = provider.name,
    category = provider.category,
    type = provider.type,
    serviceProviderVersion = provider.serviceProviderVersion,
    serviceVersionVersion = provider.serviceVersionVersion,
    servicePriority = provider.priority,
    usage = provider.usage,
    tags = provider.tags,
    contactMetaData = contactMetaData
) {
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * As with the other app properties below, an empty result means absent, so check isEmpty
     * rather than null.
     */
    val appPackagenameAndroid: String
        get() = externalAppService.appPackagenameAndroid ?: ""

    val appStoreLinkIos: String
        get() = externalAppService.appStoreLinkIos ?: ""

    val appUri: String
        get() = externalAppService.appUri ?: ""

    val clientId: String
        get() = externalAppService.clientId ?: ""

    val playStoreLinkAndroid: String
        get() = externalAppService.playStoreLinkAndroid ?: ""

    val redirectUri: String
        get() = externalAppService.redirectUri ?: ""

    val scope: String
        get() = externalAppService.scope ?: ""
}
