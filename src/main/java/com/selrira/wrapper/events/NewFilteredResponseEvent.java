/*
 * Same shape as NewFilteredMessageEvent, but the Message is exposed through getResponse. Both
 * values are stored as given, and toString embeds the message's full output after the handle.
 */
package com.selrira.wrapper.events;

public class NewFilteredResponseEvent extends EventFrameworkEvent {

    private String uniqueHandle;
    private Message response;

    public NewFilteredResponseEvent(String uniqueHandle, Message response) {
        this.uniqueHandle = uniqueHandle;
        this.response = response;
    }

    public Message getResponse() {
        return response;
    }

    public String getUniqueHandle() {
        return uniqueHandle;
    }

    @Override
    public String toString() {
        return "NewFilteredResponseEvent [uniqueHandle=" + uniqueHandle + ", response=" + response + ", toString()=" + super.toString() + "]";
    }

}
