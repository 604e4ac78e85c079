/*
 * Sends a signature response for a chat message on behalf of a contact, as a function that takes
 * that contact. It goes ahead only when the message payload is a SignatureRequestEntity. It builds
 * the response from the fragment's contact, process id and conversation id, plus the contact's
 * user and tenant ids. It then passes the response to the fragment's chat session repository, and
 * logs an error when any step cannot run.
 */
package com.selrira.ui.screen.chat.base

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import signature.SignatureUtility

internal class SendSignResponseAction(
    private val message: BaseMessage,
    private val chatFragment: BaseChatFragment
) : (PersonContactWrapper) -> Unit {

    override fun invoke(contact: PersonContactWrapper) {
        if (message.message is SignatureRequestEntity) {
            chatFragment.debug(
                "modifiedSignRequestWrapper for loggedInUserIdentifier = ${contact.userIdentifier}",
                "startSendResponseMessage",
                "BaseChatFragment"
            )
            val modifiedSignRequestWrapper = SignatureUtility.createSignResponseMessage(
                chatFragment.contact,
                chatFragment.processId,
                chatFragment.conversationId,
                message,
                contact.userIdentifier.userId,
                contact.userIdentifier.tenantId
            )

            // The result is non-null only when a response was built and the repository exists,
            // because the run block yields true after starting the send. Both null cases fall
            // through to the error log below.
            val isSendSuccessful = modifiedSignRequestWrapper?.let {
                chatFragment.chatSessionRepository?.run {
                    startSendSignResponseMessage(it)
                    true
                }
            }

            isSendSuccessful ?: chatFragment.error(
                "createSignResponseMessage failed",
                "startSendResponseMessage",
                "BaseChatFragment"
            )
        } else {
            chatFragment.error(
                "Message is not SignatureRequest",
                "startSendSignRequestMessage",
                "BaseChatFragment"
            )
        }
    }
}
