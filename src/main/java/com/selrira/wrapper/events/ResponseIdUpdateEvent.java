package com.selrira.wrapper.events;

/**
 * 'ResponseIdUpdated'-event.
 */

public class ResponseIdUpdateEvent extends EventFrameworkEvent {

    // A unique id which identifies the received message
    private String messageId;
    // A unique id which identifies the channel of the sender
    private String fromId;
    // A unique id which identifies the channel of the receiver
    private String toId;

    /**
     * The order is messageId, fromId, toId. All three are strings, so swapped arguments compile
     * without error.
     */
    public ResponseIdUpdateEvent(String messageId, String fromId, String toId) {
        super();
        this.messageId = messageId;
        this.fromId = fromId;
        this.toId = toId;
    }

    /**
     * A unique id which identifies the channel of the sender
     */
    public String getFromId() {
        return fromId;
    }

    /**
     * A unique id which identifies the received message
     */
    public String getMessageId() {
        return messageId;
    }

    /**
     * A unique id which identifies the channel of the receiver
     */
    public String getToId() {
        return toId;
    }

    @Override
    public String toString() {
        // Prints all three ids in constructor order.
        return "ResponseIdUpdateEvent [messageId=" + messageId + ", fromId=" + fromId + ", toId=" + toId + ", toString()=" + super.toString() + "]";
    }
}
