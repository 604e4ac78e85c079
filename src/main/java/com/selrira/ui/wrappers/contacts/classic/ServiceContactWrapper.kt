/*
 * Wraps a service chat node as a contact, keeping the ServiceChatNode beside the base metadata.
 * When callers omit list membership, it defaults to a new empty ArrayList.
 */
package com.selrira.ui.wrappers.contacts.classic

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.base.ContactListDetails
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode

class ServiceContactWrapper(val service: ServiceChatNode,
                            contactMetaData: ContactInfo,
                            listMembership: MutableList<ContactListDetails> = ArrayList()) : BaseContactWrapper(contactMetaData, listMembership) {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Widens clone to public and hands the copy entirely to the base implementation.
        return super.clone()
    }
}
