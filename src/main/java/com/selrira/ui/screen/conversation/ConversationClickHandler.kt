/*
 * Routes a tapped conversation to the matching chat screen through ChatLaunchHelper, using the
 * user details that runIfLoggedIn hands to its block. Service chats are opened with process and
 * service identifiers. Person and group chats are opened from the id of their last message. The
 * activity held by the handler is passed as the context of each launch.
 */
package com.selrira.ui.screen.conversation

import androidx.appcompat.app.AppCompatActivity
import com.selrira.ui.screen.chat.base.ChatLaunchHelper
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.runIfLoggedIn
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.GroupConversationWrapper
import com.selrira.ui.wrappers.conversations.classic.PersonConversationWrapper
import com.selrira.ui.wrappers.conversations.service.ServiceChatConversationWrapper

class ConversationClickHandler(private val context: AppCompatActivity) {

    /**
     * The userIdentifier used in every branch comes from the userDetailsWrapper given to this
     * block. A conversation of any other type matches no branch and opens nothing.
     */
    fun handleConversationClick(conversation: BaseConversationWrapper) = runIfLoggedIn { userDetailsWrapper ->

        when (conversation) {
            is ServiceChatConversationWrapper -> {
                    // Missing identifiers fall back to empty strings, so the launch still happens.
                    // For example, a null service makes ecoSystemId, serviceId, serviceProviderId
                    // and serviceVersionId all empty.
                    val processId = conversation.processId ?: ""
                    val userIdentifier = userDetailsWrapper.userIdentifier
                    val ecoSystemId = conversation.service?.ecoId ?: ""
                    val serviceId = conversation.service?.userId ?: ""
                    val conversationId = conversation.conversationId
                    val serviceProviderId = conversation.service?.serviceProviderUUID ?: ""
                    val serviceVersionId = conversation.service?.serviceVersionUUID ?: ""
                    val unreadCount = conversation.unreadMessagesCount

                    // the boolean parameter before the unread count keeps its default value
                    ChatLaunchHelper.openServiceChat(context, processId, userIdentifier, ecoSystemId, serviceId, conversationId, serviceProviderId, serviceVersionId, 198, unreadCount = unreadCount)
            }
            is PersonConversationWrapper -> {
                val lastMessage = conversation.lastMessage
                // A null lastMessage skips openChat and falls through to error, so no chat is
                // opened without a message id.
                lastMessage?.let {
                    ChatLaunchHelper.openChat(
                        context,
                        userDetailsWrapper.userIdentifier,
                        conversation.conversationId,
                        lastMessage.messageId.toString(),
                        conversation.unreadMessagesCount
                    )
                } ?: error(conversation, "lastMessage was null on PersonConversationWrapper", "handleConversationClick", "ConversationClickHandler")
            }
            is GroupConversationWrapper -> {
                // Same flow as the person branch; only the error text differs, naming
                // GroupConversationWrapper.
                val lastMessage = conversation.lastMessage
                lastMessage?.let {
                    ChatLaunchHelper.openChat(
                        context,
                        userDetailsWrapper.userIdentifier,
                        conversation.conversationId,
                        lastMessage.messageId.toString(),
                        conversation.unreadMessagesCount
                    )
                } ?: error(conversation, "lastMessage was null on GroupConversationWrapper", "handleConversationClick", "ConversationClickHandler")
            }
        }

    }

}
