/*
 * Marker event without fields; only its class tells receivers what it means.
 */
package com.selrira.wrapper.events;

public class StartSetNewPinEvent extends EventFrameworkEvent {

    public StartSetNewPinEvent() {
    }

    @Override
    public String toString() {
        return "StartSetNewPinEvent [toString()=" + super.toString() + "]";
    }

}
