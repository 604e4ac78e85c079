/*
 * Chooses what a name-initials image view shows for a contact or conversation. showAvatar tries
 * decoded avatar bytes first. Next it tries an asynchronous avatar fetch for a ServiceVersionNode
 * that has a display picture, and last it uses initials from the first non-empty title. When no
 * title is available, it picks a placeholder drawable from the wrapper's class or from the
 * contactType argument instead of initials. The small setters put fixed drawables into the image
 * or the background.
 */
package com.selrira.ui.utils.extensions

import android.widget.ImageView
import com.selrira.ui.R
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.classic.ServiceContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.GroupConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.PersonConversationWrapper
import com.selrira.ui.wrappers.conversations.service.ServiceChatConversationWrapper
import com.selrira.uihelper.extensions.getInitials
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.extensions.toBitmap
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView

fun ImageView.setPersonAvatar() {
    setImageResource(R.drawable.ks_person_avatar)
}

fun ImageView.setGroupAvatar() {
    setImageResource(R.drawable.ks_group_avatar)
}

/**
 * Sets the view background, unlike setGroupAvatar, which sets the image content.
 */
fun ImageView.setGroupBackground() {
    setBackgroundResource(R.drawable.ks_account_type_group)
}

fun ImageView.setServiceAvatar() {
    setImageResource(R.drawable.ks_account_type_service)
}

fun ImageView.setServiceBackground() {
    setBackgroundResource(R.drawable.ks_account_type_service)
}

fun KsNameInitialsImageView.showAvatar(
    avatar: ByteArray?,
    title: String? = null,
    contactWrapper: BaseContactWrapper? = null,
    conversationWrapper: BaseConversationWrapper? = null,
    contactType: ContactType = ContactType.UNKNOWN
) {
    // The when below either yields a title for setInitials or sets a placeholder and returns from
    // this local function, so setInitials runs only when a title was found.
    fun defaultAvatarAction() {
        setInitials(
            getInitials(
                when {
                    // Titles are tried in this order: the explicit title, then the contact
                    // wrapper's title, then the conversation contact's title. A contactWrapper
                    // with an empty title ends the search here, and conversationWrapper is never
                    // consulted.
                    hasContent(title) -> title
                    contactWrapper != null -> {
                        if (hasContent(contactWrapper.title)) {
                            contactWrapper.title
                        } else {
                            when (contactWrapper) {
                                is PersonContactWrapper -> setPersonAvatar()
                                is GroupContactWrapper -> setGroupAvatar()
                                is ServiceContactWrapper -> setServiceAvatar()
                                else -> {
                                    // For a wrapper of any other class, contactType decides: GROUP
                                    // and SERVICE get their own drawables, and every other value,
                                    // UNKNOWN included, gets the person avatar.
                                    if (contactType != ContactType.UNKNOWN) {
                                        when (contactType) {
                                            ContactType.GROUP -> setGroupAvatar()
                                            ContactType.SERVICE -> setServiceAvatar()
                                            else -> setPersonAvatar()
                                        }
                                    } else {
                                        setPersonAvatar()
                                    }
                                }
                            }
                            return
                        }
                    }
                    else -> {
                        if (conversationWrapper != null) {
                            val contact = conversationWrapper.contact

                            if (hasContent(contact?.title)) {
                                contact?.title
                            } else {
                                when (conversationWrapper) {
                                    is PersonConversationWrapper -> setPersonAvatar()
                                    is ServiceChatConversationWrapper -> setServiceAvatar()
                                    is GroupConversationWrapper -> setGroupAvatar()
                                    else -> {
                                        if (contactType != ContactType.UNKNOWN) {
                                            when (contactType) {
                                                ContactType.GROUP -> setGroupAvatar()
                                                ContactType.SERVICE -> setServiceAvatar()
                                                else -> setPersonAvatar()
                                            }
                                        } else {
                                            setPersonAvatar()
                                        }
                                    }
                                }
                                return
                            }
                        } else {
                            // With neither wrapper given, only contactType picks the placeholder.
                            if (contactType != ContactType.UNKNOWN) {
                                when (contactType) {
                                    ContactType.GROUP -> setGroupAvatar()
                                    ContactType.SERVICE -> setServiceAvatar()
                                    else -> setPersonAvatar()
                                }
                            } else {
                                setPersonAvatar()
                            }

                            return
                        }
                    }
                }
            )
        )
    }

    when {
        // If toBitmap cannot decode the bytes, the function does not return here, so the service
        // fetch or the default path below still runs.
        avatar != null -> {
            avatar.toBitmap()?.let {
                setAvatarBitmap(it)
                return
            }
        }
    }

    when {
        // avatarRequestOngoing stops a second fetch from starting while one is in flight; during
        // that time a call takes the else branch and shows the default avatar.
        contactWrapper is ServiceVersionNode &&
            hasContent(contactWrapper.service.displayPicture?.mediaId) &&
            !contactWrapper.avatarRequestOngoing -> {
            contactWrapper.avatarRequestOngoing = true

            // Every outcome posts its view update through runOnUiThread. A failed fetch, a null
            // avatar or an undecodable one all fall back to defaultAvatarAction.
            contactWrapper.fetchAvatar { success ->
                if (success) {
                    contactWrapper.avatar?.let { image ->
                        image.toBitmap()?.let { bitmap ->
                            runOnUiThread {
                                setAvatarBitmap(bitmap)
                            }
                        } ?: run {
                            runOnUiThread {
                                defaultAvatarAction()
                            }
                        }
                    } ?: run {
                        runOnUiThread {
                            defaultAvatarAction()
                        }
                    }
                } else {
                    runOnUiThread {
                        defaultAvatarAction()
                    }
                }

                // The flag is cleared after either outcome, so a later call can start a new fetch.
                contactWrapper.avatarRequestOngoing = false
            }
        }
        else -> {
            defaultAvatarAction()
        }
    }
}
