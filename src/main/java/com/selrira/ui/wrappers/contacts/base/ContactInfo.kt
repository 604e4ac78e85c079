/*
 * Holds one contact built from ContactMetaData. The name, identifier and type are worked out again
 * on every read, so userIdentifier always follows the current tenant setting. equals and hashCode
 * are written by hand to handle the icon byte array, and toString gives a multi-line log dump.
 */
package com.selrira.ui.wrappers.contacts.base

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.wrappers.contacts.service.models.types.UserType
import com.selrira.uihelper.extensions.hasContent
import com.selrira.wrapper.events.ContactMetaData
import com.selrira.wrapper.events.Member

data class ContactInfo(
    val userId: String,
    val ecoId: String,
    val conversationId: String,
    var displayIcon: ByteArray?,
    val member: Member?
) {
    constructor(contactMetaData: ContactMetaData) : this(
        contactMetaData.userId,
        contactMetaData.ecoId,
        contactMetaData.conversationId,
        contactMetaData.displayIcon,
        contactMetaData.member
    )

    // Falls back to "conversationId@ecoId" when the member has no usable name
    val fullName: String
        get() = member?.let {
            // When both names are present the result is "First Last", trimmed only at its ends.
            // When one is present, that name is trimmed and used. When neither is, null reaches
            // the elvis fallback, so conversationId c1 with ecoId e1 gives "c1@e1".
            if (it.firstName.hasContent() && it.lastName.hasContent())
                "${it.firstName} ${it.lastName}".trim()
            else if (it.firstName.hasContent())
                it.firstName.trim()
            else if (it.lastName.hasContent())
                it.lastName.trim()
            else
                null
        } ?: "$conversationId@$ecoId"

    val userIdentifier: KsUserIdentifier
        get() {
            // The identifier carries ecoId only in multi-tenant mode. Otherwise an empty string
            // takes its place, so two contacts that differ only by ecoId get the same identifier.
            return if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) {
                KsUserIdentifier(
                    ecoId,
                    userId
                )
            } else KsUserIdentifier(
                "",
                userId
            )
        }

    val userType: UserType?
        get() = UserType.get(member?.userType)

    /**
     * Folds the five properties with multiplier 31 and hashes the icon by its bytes. A null icon
     * or a null member adds 0.
     */
    override fun hashCode(): Int =
        (31 * (31 * (31 * (31 * (31 * userId.hashCode() + ecoId.hashCode()) + conversationId.hashCode()) + displayIcon.contentHashCode()) + member.hashCode()))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ContactInfo) return false
        if (userId != other.userId) return false
        if (ecoId != other.ecoId) return false
        if (conversationId != other.conversationId) return false
        // The icon is compared by reference, not by content, so two contacts holding equal bytes
        // in separate arrays are unequal. The same reference always has the same content hash, so
        // this stays consistent with hashCode.
        if (displayIcon !== other.displayIcon) return false
        if (member != other.member) return false

        return true
    }

    override fun toString(): String {
        val out = StringBuilder()
        out.appendLine("-")
        out.appendLine("=> ${::conversationId.name}\t: $conversationId")
        out.appendLine("=> ${::userIdentifier.name}\t: $userIdentifier")
        out.appendLine("=> ${::fullName.name}\t\t\t: $fullName")
        out.appendLine("=> ${::userType.name}\t\t\t\t: $userType")
        out.appendLine("=> ${::ecoId.name}\t\t\t: $ecoId")
        out.appendLine("=> ${::userId.name}\t\t\t: $userId")
        out.appendLine("=> ${::displayIcon.name}.size\t: ${displayIcon?.size ?: 0}")
        out.appendLine("-")
        return out.toString()
    }
}
