/*
 * Builds a BaseMessage for a conversation from a sender identifier and message text, by default an
 * unsent outbox message stamped with the current time, and copies the process id onto both the
 * message and its nested chat content.
 */
package contacts.filter

import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.MessageContent
import com.selrira.ui.wrappers.models.message.ProcessChatMessageEntity
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.MessageStatus
import java.util.Date

object MessageFactory {

    /**
     * messageText follows the defaulted parameters and has no default, so callers who skip any
     * defaults must pass it by name.
     */
    fun createMessage(
        fromUserIdentifier: KsUserIdentifier, conversationId: String, processId: String = "", date: Date = Date(),
        boxInfo: BoxInfo = BoxInfo.OUTBOX, messageStatus: MessageStatus = MessageStatus.NOT_SENT, messageText: String
    ): BaseMessage = BaseMessage().apply {
        this.fromUserId = fromUserIdentifier.userId
        this.fromEcoId = fromUserIdentifier.tenantId
        this.conversationId = conversationId
        this.processId = processId
        this.timestamp = date
        this.boxInfo = boxInfo
        this.messageStatus = messageStatus
        // The nested entity repeats the outer processId so both levels stay consistent.
        this.message = ProcessChatMessageEntity().apply {
            this.processId = processId
            this.messageContent = MessageContent(messageText = messageText)
        }
    }
}
