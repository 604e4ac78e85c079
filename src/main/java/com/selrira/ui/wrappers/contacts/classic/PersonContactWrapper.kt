/*
 * Wraps a single person as a contact, passing metadata and list memberships unchanged to
 * BaseContactWrapper and only making clone public.
 */
package com.selrira.ui.wrappers.contacts.classic

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.ui.wrappers.contacts.base.ContactListDetails

class PersonContactWrapper(
        contactMetaData: ContactInfo,
        listMembership: MutableList<ContactListDetails>
        ) : BaseContactWrapper(contactMetaData, listMembership) {

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Returns whatever BaseContactWrapper's clone yields.
        return super.clone()
    }
}
