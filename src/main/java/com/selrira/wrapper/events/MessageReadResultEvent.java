/*
 * Field-less event; subscribers can tell it apart only by its type, and toString adds its class
 * label.
 */
package com.selrira.wrapper.events;

public class MessageReadResultEvent extends EventFrameworkEvent {

    public MessageReadResultEvent() {
    }

    @Override
    public String toString() {
        return "MessageReadResultEvent [toString()=" + super.toString() + "]";
    }

}
