/*
 * Marker event with no fields; only its class tells it apart from other events.
 */
package com.selrira.wrapper.events;

public class StartActivationSetPinEvent extends EventFrameworkEvent {

    public StartActivationSetPinEvent() {
    }

    @Override
    public String toString() {
        return "StartActivationSetPinEvent [toString()=" + super.toString() + "]";
    }

}
