/*
 * Specializes the base chat screen for one-to-one conversations, sharing the inherited
 * conversationId, initialMessageId, isInitDone and shouldScrollToBottom state. readIntent takes
 * new chat and message ids from the fragment arguments, and prepareChat resolves the
 * conversation's contact into ContactDataHandler. Attachments are checked, wrapped in an
 * AttachmentMessageEntity off the main thread and handed to startSendAttachmentMessage. Text goes
 * through chatSessionRepository, and initChatContactManager creates the partner manager if needed
 * and then starts it.
 */
package com.selrira.ui.screen.chat.normal

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.chat.base.BaseChatFragment
import com.selrira.ui.screen.chat.repository.ChatPartnerManager
import com.selrira.ui.utils.extensions.createThumbnail
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.runIfLoggedIn
import com.selrira.ui.utils.extensions.toBlurHash
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.models.base.BaseMediaContent
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.MessageContent
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.bitmapToByteArray
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.runOnUiThread
import contacts.filter.MessageFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PersonChatFragment : BaseChatFragment() {

    /**
     * The toolbar gets an empty title, a back button and no options menu, taken from the fields
     * below.
     */
    override fun getToolbarTitle(): String = toolbarTitleText
    override fun isToolbarBackEnabled(): Boolean = toolbarBackEnabled
    override fun isOptionsMenuEnabled(): Boolean = optionsMenuEnabled

    private val toolbarTitleText = ""
    private val toolbarBackEnabled = true
    private var optionsMenuEnabled = false

    override fun prepareChat() {
        debug(this, "Called", "prepareChat", "KsPersonChatFragment")
        // The lookup is told whether a user is logged in. If no contact matches,
        // ContactDataHandler is left unchanged and only a warning is logged.
        launchMainThread {
            ScpContactManager.instance.getContactByConversationIdBlocking(
                conversationId,
                ContactDataHandler.instance.hasLoggedInUser()
            )?.let { baseContactWrapper ->
                debug(
                    this,
                    "Current contact has set as = [$baseContactWrapper], currentChatConversationId = [$conversationId]",
                    "prepareChat",
                    "KsPersonChatFragment"
                )
                // The active and pending contact are both set to the same wrapper.
                ContactDataHandler.instance.activeContact = baseContactWrapper
                ContactDataHandler.instance.pendingContact = baseContactWrapper
            } ?: run {
                warn(
                    this,
                    "No contact has found for currentChatConversationId = [$conversationId]",
                    "prepareChat",
                    "KsPersonChatFragment"
                )
            }
        }
    }

    override fun readIntent(intent: Intent) {
        debug(this, "enter read arguments = $arguments\n", "readIntent", "KsPersonChatFragment")

        // The ids come from the fragment's arguments, not from the intent parameter.
        val newConversationId: String? = arguments?.getString("EXTRA_CHAT_ID")
        val newLastMessageId: String? = arguments?.getString("EXTRA_MESSAGE_ID")

        debug(
            this,
            "newConversationId = $newConversationId\nnewLastMessageId = $newLastMessageId",
            "readIntent",
            "KsPersonChatFragment"
        )

        // A null chat id leaves all state untouched.
        newConversationId?.let {

            // A switch happens only when a conversation is already set and differs from the new
            // id. For example, current "a" and new "b" switch, while current "a" and new "a" do
            // not. When conversationId has no content, the new id is not adopted here.
            if (hasContent(conversationId) && conversationId != newConversationId) {
                debug(
                    this,
                    "Initialize new conversation. Old($conversationId), new($newConversationId)",
                    "readIntent",
                    "KsPersonChatFragment"
                )

                conversationId = newConversationId
                // A null message id keeps the previous initialMessageId.
                newLastMessageId?.let { id ->
                    initialMessageId = id
                }
                // The arguments are rewritten so they match the conversation now held, including a
                // null message id.
                arguments?.putString("EXTRA_CHAT_ID", newConversationId)
                arguments?.putString("EXTRA_MESSAGE_ID", newLastMessageId)
                // Marks initialization as not done for the new conversation.
                isInitDone = false

            } else {
                debug(
                    this,
                    "Do not reinitialize chat, conversation id is the same.",
                    "readIntent",
                    "KsPersonChatFragment"
                )
            }

        }
    }

    override fun sendMessage(
        documentTitle: String?,
        contentType: String?,
        attachmentData: ByteArray?,
        baseContactWrapper: BaseContactWrapper,
        fromUserId: String,
        fromEcoId: String,
        messageText: String
    ) {
        // A missing title, content type or data logs an error and returns before anything is
        // launched, so no message is built.
        if (documentTitle == null) {
            error(this, "documentTitle must not be null", "startSendAttachmentMessage", "KsPersonChatFragment")
            return
        }

        if (contentType == null) {
            error(this, "contentType must not be null", "startSendAttachmentMessage", "KsPersonChatFragment")
            return
        }

        if (attachmentData == null) {
            error(this, "attachmentData must not be null", "startSendAttachmentMessage", "KsPersonChatFragment")
            return
        }

        // Entity and thumbnail work runs on Dispatchers.Default in the view's lifecycle scope, so
        // it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val attachmentMessageEntity =
                AttachmentMessageEntity().apply {
                    version = 3
                    messageContent = MessageContent(messageText)
                    this.attachmentData = attachmentData
                    // The size is the attachment's byte count, for example 2048 bytes gives 2048L.
                    // toBlurHash is still called when createThumbnail yields null.
                    mediaContent =
                        BaseMediaContent(
                            contentType,
                            documentTitle,
                            attachmentData.size.toLong(),
                            "",
                            BaseMediaSecurity(),
                            attachmentData.createThumbnail()?.bitmapToByteArray().toBlurHash()
                        )
                }

            // The message is addressed to the contact's conversationId rather than the fragment's.
            // It is marked outgoing, unsent and stamped with the current time.
            startSendAttachmentMessage(
                BaseMessage().apply {
                    conversationId = baseContactWrapper.conversationId
                    asOutbox()
                    asNotSent()
                    asNow()
                    this.fromEcoId = fromEcoId
                    this.fromUserId = fromUserId
                    message = attachmentMessageEntity
                }
            )
        }
    }

    override fun sendTextMessage(message: String) {
        debug(this, "Called", "sendTextMessage", "KsPersonChatFragment")
        // The body receives the logged-in PersonContactWrapper, whose userIdentifier becomes the
        // sender.
        runIfLoggedIn { it: PersonContactWrapper ->
            shouldScrollToBottom = true
            // Without a conversation id nothing is sent, although shouldScrollToBottom has already
            // been set.
            if (hasContent(conversationId)) {

                val textMessage = MessageFactory.createMessage(
                    it.userIdentifier,
                    conversationId,
                    messageText = message
                )
                // If chatSessionRepository is null, the message is dropped but the scroll still
                // runs.
                chatSessionRepository?.sendMessage(textMessage)

                shouldScrollToBottom = true

                // Scrolling touches views, so it is posted to the UI thread.
                runOnUiThread { scrollIfPending() }

            }
        }
    }

    override fun initChatContactManager() {
        debug(this, "Called", "initChatContactManager", "KsPersonChatFragment")

        // An existing manager is reused, and start is called on every invocation with the current
        // conversationId.
        if (chatPartnerManager == null) {
            chatPartnerManager = ChatPartnerManager()
        }

        chatPartnerManager?.start(
            chatInterface = this,
            conversationId = conversationId,
            "",
            false
        )
    }
}
