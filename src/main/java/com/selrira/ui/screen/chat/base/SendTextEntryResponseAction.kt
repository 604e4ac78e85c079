/*
 * Builds a text entry response from the message, the entered text, the fragment's conversation id
 * and the contact's user and tenant ids, then starts sending it.
 */
package com.selrira.ui.screen.chat.base

import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.models.base.BaseMessage
import signature.SignatureUtility

internal class SendTextEntryResponseAction(
    private val message: BaseMessage,
    private val text: String,
    private val chatFragment: BaseChatFragment,
) : (PersonContactWrapper) -> Unit {

    override fun invoke(contact: PersonContactWrapper) {
        val modifiedTextEntryRequestWrapper = SignatureUtility.createTextEntryResponseWrapper(
            message, text, chatFragment.conversationId, contact.userIdentifier.userId, contact.userIdentifier.tenantId
        )
        // Nothing is sent, and nothing is logged, when the fragment has no chat session
        // repository.
        chatFragment.chatSessionRepository?.startSendTextEntryResponseMessage(modifiedTextEntryRequestWrapper)
    }
}
