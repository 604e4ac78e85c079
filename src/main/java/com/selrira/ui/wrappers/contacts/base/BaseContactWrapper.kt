/*
 * UI model for one contact that wraps a ContactInfo and exposes most of its fields through
 * read-only properties. The avatar is copied from displayIcon once, at construction, so assigning
 * a new contactMetaData later leaves it unchanged. Two wrappers are equal only when they have the
 * same runtime class and the same user identifier, and the hash uses that identifier too. The
 * selection, usage and avatar-loading flags are held by the wrapper itself, not by
 * contactMetaData.
 */
package com.selrira.ui.wrappers.contacts.base

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.wrappers.contacts.service.models.types.UserType
import com.selrira.uihelper.extensions.hasContent
import com.selrira.wrapper.events.Member
import java.io.Serializable
import java.util.Objects

/***
 * UI Model for User
 */
open class BaseContactWrapper(var contactMetaData: ContactInfo, val listMembership: MutableList<ContactListDetails> = mutableListOf()) : Cloneable, Serializable {

    /**
     * Base default; subclasses may override it.
     */
    open val version: Int
        get() = 0

    open var avatar: ByteArray? = contactMetaData.displayIcon
    open var avatarRequestOngoing = false
    open var isSelected: Boolean = false

    /**
     * Object.clone makes a shallow copy, so the clone shares contactMetaData, listMembership and
     * the avatar array with the original.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    override fun equals(other: Any?): Boolean {
        // The exact class check means a subclass instance never equals a base instance with the
        // same identifier.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        if (this === other) {
            return true
        }

        return contactMetaData.userIdentifier == ((other as BaseContactWrapper).userIdentifier)

    }

    override fun hashCode(): Int {
        return Objects.hash(contactMetaData.userIdentifier)
    }

    /*********************************************************************
     * Contact relevant properties
     *********************************************************************/

    open var usage: Int = 0

    open val userIdentifier: KsUserIdentifier
        get() = contactMetaData.userIdentifier

    open val title: String
        get() = contactMetaData.fullName

    open val userId: String
        get() = contactMetaData.userId

    open val ecoId: String
        get() = contactMetaData.ecoId

    /**
     * Base default of zero; subclasses may override it.
     */
    open val priority: Float
        get() = 0f

    open val conversationId: String
        get() = contactMetaData.conversationId

    open val member: Member?
        get() = contactMetaData.member

    /** Gets the member's static attributes,
     *
     * @return null if static attributes are not set
     */
    fun getStaticAttributeEntity(): StaticAttributeEntity? {
        // The open property is copied to a local so the null check can smart-cast it.
        val member = member
        if (member == null || !member.staticAttributesJson.hasContent()) {
            return null
        }

        return StaticAttributeEntity.wrap(member.staticAttributesJson)
    }

    val userType: UserType?
        get() {
            val member = member
            return UserType.get(member?.userType)
        }

    /**
     * Tabs pad each label so the values line up in a column; with withTabs false the labels are
     * followed directly by ": ".
     */
    fun toLogString(withTabs: Boolean = true): String {
        return StringBuilder().run {
            appendLine("-")
            appendLine("| isSelected${if (withTabs) "\t\t" else ""}: $isSelected")
            appendLine("| conversationId${if (withTabs) "\t" else ""}: $conversationId")
            appendLine("| userIdentifier${if (withTabs) "\t" else ""}: $userIdentifier")
            appendLine("| type${if (withTabs) "\t\t\t\t" else ""}: ${userType}")
            appendLine("| ecoId${if (withTabs) "\t\t\t\t" else ""}: $ecoId")
            appendLine("| userId${if (withTabs) "\t\t\t" else ""}: $userId")
            appendLine("| priority${if (withTabs) "\t\t\t" else ""}: $priority")
            appendLine("| title${if (withTabs) "\t\t\t\t" else ""}: $title")
            // Prints the avatar's byte count, or -1 when there is no avatar.
            appendLine("| avatar${if (withTabs) "\t\t\t" else ""}: ${avatar?.size ?: -1}")
            appendLine("| classType${if (withTabs) "\t\t\t" else ""}: ${this@BaseContactWrapper::class.java.simpleName}")
            appendLine("-")
            toString()
        }
    }

    override fun toString(): String {
        return toLogString()
    }
}
