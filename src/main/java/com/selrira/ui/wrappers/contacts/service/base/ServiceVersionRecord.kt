/*
 * Holds one service version as plain fields, keeping category and type as raw strings and
 * resolving them to enums only when read. The secondary constructor copies an event object field
 * by field, so records built from events carry explicit priority, usage and version values instead
 * of the defaults.
 */
package com.selrira.ui.wrappers.contacts.service.base

import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceType
import com.selrira.uihelper.extensions.reflectToString
import com.selrira.wrapper.events.ServiceVersionObject

data class ServiceVersionRecord(
    var serviceProviderUuid: String,
    private val categoryContent: String, /* raw ServiceCategory content */
    val serviceProviderVersion: Int,
    val conversationId: String,
    val name: String,
    val priority: Float = 0f,
    val usage: Int = 0,
    val tags: Set<String>,
    val serviceVersionUuid: String,
    val serviceVersionVersion: Int = 0,
    private val typeContent: String,
    val json: String?,
) {
    /**
     * Resolved through ServiceCategory.get on every access and not cached, so each read repeats
     * the lookup.
     */
    val category: ServiceCategory get() = ServiceCategory.get(categoryContent)
    val type: ServiceType get() = ServiceType.get(typeContent)

    override fun toString(): String {
        return reflectToString()
    }

    /**
     * A null conversationId becomes an empty string, and serviceProviderVersion is converted with
     * toInt() to fit the Int field.
     */
    constructor(serviceVersionObject: ServiceVersionObject) : this(
        serviceVersionObject.serviceProviderUuid,
        serviceVersionObject.category,
        serviceVersionObject.serviceProviderVersion.toInt(),
        serviceVersionObject.conversationId ?: "",
        serviceVersionObject.name,
        serviceVersionObject.priority,
        serviceVersionObject.usage,
        serviceVersionObject.tags,
        serviceVersionObject.serviceVersionUuid,
        serviceVersionObject.serviceVersionVersion,
        serviceVersionObject.type,
        serviceVersionObject.json,
    )

}
