/*
 * Pages backwards through one conversation's messages through ScpChatManager, 25 per request,
 * keeping a single ConversationResult as the cursor between calls. getMessages fetches only while
 * that cursor reports more items, and otherwise hands back the stored result. Each fetch asks for
 * messages older than the stored anchor id, drops init and silent-exit action messages, marks
 * signature fields as signed where a matching response exists, then replaces the cursor. Calling
 * reset discards the cursor before the next getMessages.
 */
package com.selrira.ui.screen.chat.repository

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.toBaseMessages
import com.selrira.ui.wrappers.models.action.ActionSilentExitMessageEntity
import com.selrira.ui.wrappers.models.action.InitMessageEntity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.service.ScpChatManager
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.wrapper.events.DateType
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ChatMessagePagingRepository(private val conversationId: String) {
    /**
     * Shared paging state: read for the anchor and counters, and replaced by a copy after every
     * non-null fetch.
     */
    private var conversationResult: ConversationResult = ConversationResult()

    /** Starts paging again from the newest message. */
    fun reset() {
        conversationResult = ConversationResult()
    }

    suspend fun getMessages(): ConversationResult {
        if (conversationResult.hasMoreItems) {
            // Once hasMoreItems is false, no request is made and the last stored page is returned
            // as it stands.
            return suspendCoroutine { continuation ->
                launchCoroutine {
                    continuation.resume(fetchMessages())
                }
            }
        }
        return conversationResult
    }

    private suspend fun fetchMessages(): ConversationResult = suspendCoroutine { continuation ->
        launchCoroutine {
            val conversation =
                ScpChatManager.instance.getConversation(
                    conversationId,
                    25,
                    conversationResult.initialMessageId, DateType.OLDER
                )

            if (conversation == null) {
                // Nothing loaded: hand back the unchanged result so the caller is not left waiting
                continuation.resume(conversationResult)
                return@launchCoroutine
            }

            // A null message list counts as an empty page, which clears hasMoreItems below.
            val conversationMessages = conversation.messages?.toBaseMessages() ?: mutableListOf()
            val filteredMessages = conversationMessages.filterNot {
                it.message is InitMessageEntity || it.message is ActionSilentExitMessageEntity
            }.toMutableList()

            debug(
                this,
                "Got message size = [${conversationMessages.size}]" +
                        ", filteredMessages = [${filteredMessages.size}]" +
                        ", hasMoreItems = [${filteredMessages.size > 1}]",
                "fetchMessages",
                "ChatMessagePagingRepository"
            )

            updateSignatureModelsIfNecessary(filteredMessages)

            // The anchor comes from the unfiltered list, so a filtered-out last message still
            // moves paging forward. For example, 25 messages with 2 filtered give 23 kept and
            // hasMoreItems true, while a page of 1 or 0 messages sets it false.
            conversationResult = conversationResult.copy(
                initialMessageId = conversationMessages.lastOrNull()?.messageId.orEmpty(),
                messages = filteredMessages,
                currentPage = conversationResult.currentPage + 1,
                totalPages = filteredMessages.size,
                totalEntries = conversationResult.totalEntries + filteredMessages.size,
                hasMoreItems = filteredMessages.size != 1 && conversationMessages.size != 1 &&
                        conversationMessages.isNotEmpty()
            )

            continuation.resume(conversationResult)
        }
    }

    private fun updateSignatureModelsIfNecessary(messages: List<BaseMessage>) {
        if (messages.isEmpty()) {
            return
        }

        // The BaseMessage wrapper is kept because the responses live on it, not on the entity.
        val signatureMessages =
            messages.mapNotNull { if (it.message is SignatureRequestEntity) it else null }

        if (signatureMessages.isEmpty()) {
            return
        }

        debug(
            this,
            "Updating signature models of [${signatureMessages.size}] messages",
            "updateSignatureModelsIfNecessary",
            "ChatMessagePagingRepository"
        )
        signatureMessages.forEach { baseMessage ->
            val signatureRequestMessage = baseMessage.message as SignatureRequestEntity
            // A field counts as signed only when both ecoId and userId match a response; flags are
            // set to true here and never cleared.
            baseMessage.responses.forEach { response ->
                signatureRequestMessage.signatureFieldData
                    .forEach { signatureField ->
                        if (
                            signatureField.signee.ecoId == response.fromEcoId
                            && signatureField.signee.userId == response.fromUserId
                        ) {
                            signatureField.isSigned = true
                        }
                    }
            }
        }
    }
}
