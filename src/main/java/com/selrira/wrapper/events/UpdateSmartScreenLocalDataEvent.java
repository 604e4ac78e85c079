/*
 * Marker event with no fields; its class alone tells handlers what it means.
 */
package com.selrira.wrapper.events;

public class UpdateSmartScreenLocalDataEvent extends EventFrameworkEvent {

    public UpdateSmartScreenLocalDataEvent() {
    }

    @Override
    public String toString() {
        return "UpdateSmartScreenLocalDataEvent [toString()=" + super.toString() + "]";
    }

}
