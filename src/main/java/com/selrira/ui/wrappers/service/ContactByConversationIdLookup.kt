/*
 * Defers the manager's lookup of the contact for one conversation id until invoked, and returns
 * null when none is found.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

internal class ContactByConversationIdLookup(
    private val manager: ScpContactManager,
    private val conversationId: String
) : Function0<BaseContactWrapper?> {

    override fun invoke(): BaseContactWrapper? = manager.contactByConversationId(conversationId)
}
