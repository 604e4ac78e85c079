/*
 * ServiceVersionNode presents one version of a provider's service as a contact entry. It passes
 * the contact metadata to BaseContactWrapper and answers that base's overridden members from its
 * constructor values or from the ServiceDetails payload. The avatar starts as the payload's
 * decoded inline picture and can be replaced later by fetchAvatar, which loads a Base64 picture
 * through ScpContactManager and reports the outcome to a callback. Equality checks the avatar
 * bytes, the identifying fields and the base class's own check, while the hash uses only the two
 * UUIDs.
 */
package com.selrira.ui.wrappers.contacts.service.base

import android.util.Base64
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.service.payload.ServiceDetails
import com.selrira.ui.wrappers.contacts.service.models.types.CommunicationType
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceCategory
import com.selrira.ui.wrappers.contacts.service.models.types.ServiceType
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.contentEquals
import com.selrira.uihelper.extensions.launchCoroutine
import java.util.Objects

open class ServiceVersionNode constructor(

    val serviceProviderUserId: String,
    val serviceProviderEcoId: String,

    val serviceProviderUUID: String,
    val serviceVersionUUID: String,
    val service: ServiceDetails,

    var serviceConversationId: String,

    val name: String,
    val category: ServiceCategory,
    val type: ServiceType,

    private val serviceProviderVersion: Int,
    val serviceVersionVersion: Int,

    private val servicePriority: Float,
    override var usage: Int,
    val tags: Set<String>,
    contactMetaData: ContactInfo

): BaseContactWrapper(contactMetaData) {

    // PROPERTIES

    // The avatar may not be loaded yet if it is not available locally, so updating it later if needed
    override var avatar: ByteArray? = service.displayPicture?.avatar

    /**
     * The base version reports serviceProviderVersion; within this class serviceVersionVersion is
     * read only by equals.
     */
    override val version: Int
        get() = serviceProviderVersion

    override val priority: Float
        get() = servicePriority


    // APIS

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Avatars are compared by content, so a node whose avatar was fetched later no longer equals
     * an otherwise identical node without it. Tags and the service payload are not compared in
     * this method.
     */
    override fun equals(other: Any?): Boolean {

        if (other == null
            || other !is ServiceVersionNode) {
            return false
        }

        val objectsSame = contentEquals(this.avatar, other.avatar)
            && this.serviceProviderUserId == other.serviceProviderUserId
            && this.serviceProviderEcoId == other.serviceProviderEcoId
            && this.serviceProviderUUID == other.serviceProviderUUID
            && this.serviceVersionUUID == other.serviceVersionUUID
            && this.name == other.name
            && this.category == other.category
            && this.type == other.type
            && this.serviceProviderVersion == other.serviceProviderVersion
            && this.serviceVersionVersion == other.serviceVersionVersion
            && this.servicePriority == other.servicePriority

        // The base check runs only after every field here has matched, because && short-circuits.
        return objectsSame && super.equals(other)
    }

    /**
     * Equal nodes always share both UUIDs, so they hash alike. Avatar or conversation id changes
     * leave the hash unchanged, which keeps a node findable in hashed collections after
     * fetchAvatar.
     */
    override fun hashCode(): Int {
        return Objects.hash(serviceProviderUUID.hashCode(), serviceVersionUUID.hashCode())
    }

    override fun toString(): String {
        return StringBuilder("-\n")
            .append("| userId").append("\t\t\t").append(": ").append(userId).append("\n")
            .append("| ecoId").append("\t\t\t").append(": ").append(ecoId).append("\n")
            .append("| userIdentifier").append("\t").append(": ").append(userIdentifier).append("\n")
            .append("| priority").append("\t\t").append(": ").append(this.priority).append("\n")
            .append("| title").append("\t\t\t").append(": ").append(title).append("\n")
            .append("| description").append("\t\t").append(": ").append(getDescription()).append("\n")
            .append("| communicationType").append(": ").append(getCommunicationType()).append("\n")
            .append("| type").append("\t\t\t\t").append(": ").append(this.type).append("\n")
            .append("| serviceProviderUUID").append(": ").append(this.serviceProviderUUID).append("\n")
            .append("| serviceVersionUUID").append(": ").append(this.serviceVersionUUID).append("\n")
            .append("| serviceConversationId").append(": ").append(this.serviceConversationId).append("\n")
            .append(super.toString()).append("\n")
            .append("-").append("\n")
            .toString()
    }


    // HELPERS

    fun fetchAvatar(callback: (Boolean) -> Unit) {

        // The callback is invoked from inside the launched coroutine, after the lookup completes.
        launchCoroutine {

            debug("Fetching image for Service [${service.displayName}]", "fetchAvatar", "ServiceVersionNode")
            // The picture is looked up by the payload's serviceInstanceUUID, not by this node's
            // serviceVersionUUID.
            val base64ProfilePicture = ScpContactManager.getInstance().getServicePicture(service.serviceInstanceUUID)

            // A null result means the lookup failed. The avatar keeps its current value and the
            // caller gets false.
            if (base64ProfilePicture == null) {
                error("Failed to fetch image for Service [${service.displayName}]", "fetchAvatar", "ServiceVersionNode")
                callback.invoke(false)
                return@launchCoroutine
            }
            debug("Image fetched successfully for Service [${service.displayName}] and image size [${base64ProfilePicture.size}]", "fetchAvatar", "ServiceVersionNode")

            // An empty result also keeps the old avatar and reports false. It differs from the
            // null case only in what is logged. A non-empty result is decoded with NO_WRAP and
            // replaces the avatar.
            val result = if (base64ProfilePicture.isNotEmpty()) {
                avatar = Base64.decode(base64ProfilePicture, Base64.NO_WRAP)
                true
            } else {
                false
            }

            callback.invoke(result)
        }
    }


    // DEREFERENCING

    override val title: String
        get() {
            return service.displayName
        }

    /**
     * Because getDescription exists as a function, the description property below renames its JVM
     * getter to descriptionValue to avoid a signature clash.
     */
    fun getDescription(): String {
        return service.description
    }

    /** The same description, in the property form the web screens read. */
    @get:JvmName("descriptionValue")
    val description: String get() = getDescription()

    override val conversationId: String
        get() {
            return this.serviceConversationId
        }

    override val userId: String
        get() {
            return this.serviceProviderUserId
        }

    override val ecoId: String
        get() {
            return this.serviceProviderEcoId
        }

    fun getCommunicationType(): CommunicationType {
        return service.communicationType
    }

    val communicationType: CommunicationType
        /**
         * As with description, the getter is renamed because getCommunicationType() already
         * occupies the default JVM getter name.
         */
        @JvmName("communicationTypeValue") get() = getCommunicationType()

    /**
     * A new identifier is built on every access, with the eco id first and the user id second.
     */
    override val userIdentifier: KsUserIdentifier
        get() {
            return KsUserIdentifier(serviceProviderEcoId, serviceProviderUserId)
        }
}
