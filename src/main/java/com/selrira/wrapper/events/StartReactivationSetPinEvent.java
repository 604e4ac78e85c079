/*
 * Marker event carrying no data; its type is the whole message to any receiver.
 */
package com.selrira.wrapper.events;

public class StartReactivationSetPinEvent extends EventFrameworkEvent {

    public StartReactivationSetPinEvent() {
    }

    @Override
    public String toString() {
        return "StartReactivationSetPinEvent [toString()=" + super.toString() + "]";
    }

}
