/*
 * Wraps a ContactFilter as a list-to-list function: calling it returns filterOnlyVisibleContacts
 * for the given contacts and adds no logic of its own.
 */
package com.selrira.ui.screen.webview.webappsdk.webstartevent

import contacts.filter.ContactFilter
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

internal class PartnerVisibleContactsFilter(private val contactFilter: ContactFilter) :
    (List<BaseContactWrapper>) -> List<BaseContactWrapper> {

    override fun invoke(p1: List<BaseContactWrapper>): List<BaseContactWrapper> {
        return contactFilter.filterOnlyVisibleContacts(p1)
    }
}
