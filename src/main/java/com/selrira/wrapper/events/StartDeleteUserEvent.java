/*
 * Field-less marker event; its class name is all it adds to the base event.
 */
package com.selrira.wrapper.events;

public class StartDeleteUserEvent extends EventFrameworkEvent {

    public StartDeleteUserEvent() {
    }

    @Override
    public String toString() {
        return "StartDeleteUserEvent [toString()=" + super.toString() + "]";
    }

}
