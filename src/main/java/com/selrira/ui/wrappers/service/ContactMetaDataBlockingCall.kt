/*
 * Fetches a contact's metadata by identifier synchronously: it blocks the calling thread with
 * runBlocking until the suspend lookup returns a result or null.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.wrappers.contacts.base.ContactInfo
import kotlinx.coroutines.runBlocking

internal class ContactMetaDataBlockingCall(
    private val userIdentifier: KsUserIdentifier
) : Function0<ContactInfo?> {

    override fun invoke(): ContactInfo? = runBlocking {
        MasterControllerEventManager.getContactMetaDataById(userIdentifier)
    }
}
