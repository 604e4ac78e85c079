/*
 * Presents a whole contact list as one contact by mapping its details onto ContactInfo. The list
 * id becomes userId and the logo becomes the display icon. A Member is built from the list's type
 * and displayName. The base class is given a fresh empty membership list, while the actual members
 * stay in groupMembers.
 */
package com.selrira.ui.wrappers.contacts.classic

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.base.ContactListDetails
import com.selrira.ui.wrappers.contacts.base.KsListCategory
import com.selrira.wrapper.events.Member

class GroupContactWrapper(val listDetails: ContactListDetails,
                          val groupMembers: List<BaseContactWrapper>) : BaseContactWrapper(
        ContactInfo(
                userId = listDetails.listId,
                ecoId = listDetails.ecoId,
                conversationId = listDetails.conversationId,
                displayIcon = listDetails.logo,
                member = Member(
                        listDetails.type,
                        listDetails.displayName,
                        null,
                        null,
                        null,
                        true)
        ),
        ArrayList()) {

    /**
     * Read through listDetails on each access, so it always matches the stored details.
     */
    val category: KsListCategory
        get() = listDetails.category

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Widens clone to public and returns the base class's result unchanged.
        return super.clone()
    }

}
