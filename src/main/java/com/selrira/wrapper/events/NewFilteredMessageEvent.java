/*
 * Event delivering a Message together with a uniqueHandle string, both stored as given. toString
 * embeds the message's full toString output, JSON body included, after the handle.
 */
package com.selrira.wrapper.events;

public class NewFilteredMessageEvent extends EventFrameworkEvent {

    private String uniqueHandle;
    private Message messageData;

    public NewFilteredMessageEvent(String uniqueHandle, Message messageData) {
        this.uniqueHandle = uniqueHandle;
        this.messageData = messageData;
    }

    public Message getMessageData() {
        return messageData;
    }

    public String getUniqueHandle() {
        return uniqueHandle;
    }

    @Override
    public String toString() {
        return "NewFilteredMessageEvent [uniqueHandle=" + uniqueHandle + ", messageData=" + messageData + ", toString()=" + super.toString() + "]";
    }

}
