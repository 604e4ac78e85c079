/*
 * Field-less event; its type alone carries meaning, and toString adds its class label.
 */
package com.selrira.wrapper.events;

public class InvalidStateEvent extends EventFrameworkEvent {

    public InvalidStateEvent() {
    }

    @Override
    public String toString() {
        return "InvalidStateEvent [toString()=" + super.toString() + "]";
    }

}
