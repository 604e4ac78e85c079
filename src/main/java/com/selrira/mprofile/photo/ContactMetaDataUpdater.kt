/*
 * Works as a callback that takes a possibly null contact. It decodes the Base64 photo string given
 * at construction and saves a copy of that contact, with the image as its icon, through a new
 * repository instance. A null contact does nothing.
 */
package com.selrira.mprofile.photo

import android.util.Base64
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.wrappers.contacts.base.ContactInfo

internal class ContactMetaDataUpdater(
    private val encodedData: String?
): ((ContactInfo?) -> Unit) {

    override fun invoke(contactInfo: ContactInfo?) {
        contactInfo?.let { contact ->
            try {
                // Malformed Base64 throws IllegalArgumentException, which the catch below logs and
                // does not rethrow. A null string yields null here, so the saved icon is an empty
                // byte array.
                val decodedImage = encodedData?.let { Base64.decode(it, Base64.DEFAULT) }
                val updatableContactData = ContactInfo(
                    userId = contact.userId,
                    ecoId = contact.ecoId,
                    conversationId = contact.conversationId,
                    displayIcon = decodedImage ?: byteArrayOf(),
                    member = contact.member
                )
                ContactDataRepository().saveLoggedInContactData(updatableContactData)

            } catch (e: Exception) {
                ProfileLogger.error(contact, e.message, "updateContactMetaData", "ProfileRemoteRequestUtility")
            }


        }
    }
}
