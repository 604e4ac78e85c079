/*
 * Marker event with no fields; handlers can tell it apart only by type.
 */
package com.selrira.wrapper.events;

public class StartChangePinEvent  extends EventFrameworkEvent {

    public StartChangePinEvent () {
    }

    @Override
    public String toString() {
        return "StartChangePinEvent [toString()=" + super.toString() + "]";
    }

}
