/*
 * Event wrapping one Message; the field is named message, but its getter is getMessageData, the
 * same accessor name NewFilteredMessageEvent uses.
 */
package com.selrira.wrapper.events;

public class NewMessageEvent extends EventFrameworkEvent {

    private Message message;

    public NewMessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessageData() {
        return message;
    }

    @Override
    public String toString() {
        return "NewMessageEvent [message=" + message + ", toString()=" + super.toString() + "]";
    }

}
