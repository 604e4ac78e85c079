/*
 * Turns a service version record into a typed UI node, based on the record's type, by parsing its
 * JSON payload with Gson. The Chat, WebView and ExternalApp types each parse into their own model
 * and wrap it, together with the record, in a matching node. Chat nodes also look up contact
 * metadata for the payload's user through getContactMetaDataBlocking. Any other type, a null JSON
 * string or a failed parse yields null. ServiceNodeFactory only forwards to the extension
 * function, and a second extension wraps an incoming event object as a record.
 */
package com.selrira.ui.wrappers.contacts.service.base

import com.google.gson.reflect.TypeToken
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.createEmptyContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.ServiceExternalAppNode
import com.selrira.ui.wrappers.contacts.service.ServiceTWVNode
import com.selrira.ui.wrappers.contacts.service.payload2.ChatServiceModel
import com.selrira.ui.wrappers.contacts.service.payload2.ExternalAppModel
import com.selrira.ui.wrappers.contacts.service.payload2.TwvModel
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceType
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.getGson
import com.selrira.wrapper.events.ServiceVersionObject

fun ServiceVersionRecord.generateService(): ServiceVersionNode? {
    return when (this.type) {
        ServiceType.Chat -> {
            this.json?.let {

                // Any exception from Gson, such as one from malformed JSON, is caught and becomes
                // null, so a bad payload yields no node instead of throwing to the caller.
                val dataModel: ChatServiceModel? = try {
                    val typeToken = object : TypeToken<ChatServiceModel>() {}.type
                    getGson().fromJson<ChatServiceModel>(it, typeToken)
                } catch (exp: Exception) {
                    null
                }
                // A payload that Gson parses to null, for example the literal "null", also ends
                // here with no node.
                dataModel?.let { serviceModel ->
                    var contactWrapper: ContactInfo? = null
                    // A payload without a user skips the lookup, which leaves contactWrapper null.
                    serviceModel.user?.let { userBaseDTO ->
                        contactWrapper =
                            ScpContactManager.getInstance().getContactMetaDataBlocking(
                                KsUserIdentifier(
                                    userBaseDTO.ecoId,
                                    userBaseDTO.userId
                                )
                            )
                    }
                    // Copying the captured var into a val allows the null fallback. When there is
                    // no user, or the lookup returns null, an empty wrapper is used so the chat
                    // node always gets contact info.
                    val wrapper = contactWrapper
                        ?: createEmptyContactWrapper()
                    ServiceChatNode(serviceModel, this, wrapper)
                }
            }
        }
        // WebView and ExternalApp use the same parse-or-null path but need no contact lookup.
        ServiceType.WebView -> {
            this.json?.let {

                val dataModel: TwvModel? = try {
                    val typeToken = object : TypeToken<TwvModel>() {}.type
                    getGson().fromJson<TwvModel>(it, typeToken)
                } catch (exp: Exception) {
                    null
                }
                dataModel?.let { serviceModel ->
                    ServiceTWVNode(serviceModel, this)
                }
            }
        }
        ServiceType.ExternalApp -> {
            this.json?.let {

                val dataModel: ExternalAppModel? = try {
                    val typeToken = object : TypeToken<ExternalAppModel>() {}.type
                    getGson().fromJson<ExternalAppModel>(it, typeToken)
                } catch (exp: Exception) {
                    null
                }
                dataModel?.let { serviceModel ->
                    ServiceExternalAppNode(serviceModel, this)
                }
            }
        }
        else -> null
    }
}

/**
 * Delegates to the record's secondary constructor, which copies the event field by field.
 */
fun ServiceVersionObject.getAsKsServiceVersionObject() = ServiceVersionRecord(this)

object ServiceNodeFactory {
    // Gives callers a non-extension entry point with the same null results as the extension.
    fun generateService(record: ServiceVersionRecord): ServiceVersionNode? = record.generateService()
}
