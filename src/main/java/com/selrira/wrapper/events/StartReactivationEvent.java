/*
 * Field-less marker event; a handler can identify it only by its class type.
 */
package com.selrira.wrapper.events;

public class StartReactivationEvent extends EventFrameworkEvent {

    public StartReactivationEvent() {
    }

    @Override
    public String toString() {
        return "StartReactivationEvent [toString()=" + super.toString() + "]";
    }

}
