/*
 * Event carrying one Message to be sent; the reference is stored as given and handed back
 * unchanged by getMessageData.
 */
package com.selrira.wrapper.events;

/**
 * 'SendMessage'-event.
 */

public class SendMessageEvent extends EventFrameworkEvent {

    private Message messageData;

    public SendMessageEvent(Message messageData) {
        super();
        this.messageData = messageData;
    }

    public Message getMessageData() {
        return messageData;
    }

    @Override
    public String toString() {
        return "SendMessageEvent [messageData=" + messageData + ", toString()=" + super.toString() + "]";
    }
}
