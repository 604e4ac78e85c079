/*
 * Field-less marker event; a receiver can identify it only by its class type.
 */
package com.selrira.wrapper.events;

public class UpdateSmartScreenLocalDataResultEvent extends EventFrameworkEvent {

    public UpdateSmartScreenLocalDataResultEvent() {
    }

    @Override
    public String toString() {
        return "UpdateSmartScreenLocalDataResultEvent [toString()=" + super.toString() + "]";
    }

}
