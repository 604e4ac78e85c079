package com.selrira.wrapper.events;

/**
 * 'ResponseStatusUpdatedEvent'-event.
 * 
 * Notifies about a status change of a response.
 */

public class ResponseStatusUpdateEvent extends EventFrameworkEvent {

    // A unique id which identifies the received message
    private String messageId;
    // A unique id which identifies the requested response to be answered
    private String responseId;
    /** The current status of a message */
    private MessageStatus currentStatus;

    /**
     * Both ids are plain strings, so messageId and responseId can be swapped at a call site
     * without a compile error.
     */
    public ResponseStatusUpdateEvent(String messageId, String responseId, MessageStatus currentStatus) {
        super();
        this.messageId = messageId;
        this.responseId = responseId;
        this.currentStatus = currentStatus;
    }

    /**
     * The current status of a message
     */
    public MessageStatus getCurrentStatus() {
        return currentStatus;
    }

    /**
     * A unique id which identifies the received message
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * A unique id which identifies the requested response to be answered
     */
    public String getResponseId() {
        return responseId;
    }

    @Override
    public String toString() {
        // The status is printed through MessageStatus's own toString, and the ids appear as given.
        return "ResponseStatusUpdateEvent [messageId=" + messageId + ", responseId=" + responseId + ", currentStatus=" + currentStatus + ", toString()="
                + super.toString() + "]";
    }
}
