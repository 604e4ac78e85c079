/*
 * Event pairing a message id with a current MessageStatus, both stored as given. The id is a plain
 * string, so it matches a held Message through that Message's getMessageId, the same value
 * Message.equals compares.
 */
package com.selrira.wrapper.events;

public class MessageStatusUpdateEvent extends EventFrameworkEvent {

    private String messageId;
    private MessageStatus currentStatus;

    public MessageStatusUpdateEvent(String messageId, MessageStatus currentStatus) {
        this.messageId = messageId;
        this.currentStatus = currentStatus;
    }

    public MessageStatus getCurrentStatus() {
        return currentStatus;
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public String toString() {
        return "MessageStatusUpdateEvent [messageId=" + messageId + ", currentStatus=" + currentStatus + ", toString()=" + super.toString() + "]";
    }

}
