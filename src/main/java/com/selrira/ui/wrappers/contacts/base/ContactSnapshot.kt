/*
 * Holds an immutable copy of one contact's fields taken from ContactData, either field by field or
 * through the secondary constructor. The display name and user identifier are derived on every
 * read rather than stored. The identifier depends on the app config at the moment it is read.
 */
package com.selrira.ui.wrappers.contacts.base

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.wrappers.contacts.service.models.types.UserType
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.toLogString
import com.selrira.wrapper.events.ContactData
import com.selrira.wrapper.events.Member

data class ContactSnapshot(
    val userId: String,
    val ecoId: String,
    val conversationId: String,
    val avatar: ByteArray?,
    val lastSeenOnline: String,
    val member: Member?
) {
    constructor(contactData: ContactData) : this(
        contactData.userId,
        contactData.ecoId,
        contactData.conversationId,
        contactData.avatar,
        contactData.lastSeenOnline,
        contactData.member
    )
    /**
     * Example: first "Ann", last "Lee" gives "Ann Lee"; only first " Ann " gives "Ann"; no member
     * or no name content falls back to the userId.
     */
    val fullName: String get() {
        val retValue: String?
        if (member != null) {

            if (member.firstName.hasContent() && member.lastName.hasContent()) {
                retValue = "${member.firstName} ${member.lastName}".trim()
            } else if (member.firstName.hasContent()) {
                retValue = member.firstName.trim()
            } else if (member.lastName.hasContent()) {
                retValue = member.lastName.trim()
            } else {
                retValue = null
            }
        } else {
            retValue = null
        }
        return retValue ?: userIdentifier.userId
    }

    val userIdentifier: KsUserIdentifier
        get() = if (KsAppConfigManager.entityInstance.isMultipleTenantsEnabled()) KsUserIdentifier(ecoId, userId) else KsUserIdentifier("", userId)

    val userType: UserType? get() = UserType.get(member?.userType)

    override fun toString(): String {
        return toLogString(false)
    }

}
