/*
 * Field-less event; only its type carries meaning, and toString adds its class label.
 */
package com.selrira.wrapper.events;

public class MigrationFinishedEvent extends EventFrameworkEvent {

    public MigrationFinishedEvent() {
    }

    @Override
    public String toString() {
        return "MigrationFinishedEvent [toString()=" + super.toString() + "]";
    }

}
