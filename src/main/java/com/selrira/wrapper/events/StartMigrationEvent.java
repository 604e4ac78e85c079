/*
 * Marker event with no state; only its class distinguishes it from other events.
 */
package com.selrira.wrapper.events;

public class StartMigrationEvent extends EventFrameworkEvent {

    public StartMigrationEvent() {
    }

    @Override
    public String toString() {
        return "StartMigrationEvent [toString()=" + super.toString() + "]";
    }

}
