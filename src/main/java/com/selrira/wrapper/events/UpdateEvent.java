/*
 * Marker event with no fields; only its class distinguishes it.
 */
package com.selrira.wrapper.events;

public class UpdateEvent extends EventFrameworkEvent {

    public UpdateEvent() {
    }

    @Override
    public String toString() {
        return "UpdateEvent [toString()=" + super.toString() + "]";
    }

}
