/*
 * Marker event without fields; toString adds only its name to the base string.
 */
package com.selrira.wrapper.events;

public class StartAddUserEvent extends EventFrameworkEvent {

    public StartAddUserEvent() {
    }

    @Override
    public String toString() {
        return "StartAddUserEvent [toString()=" + super.toString() + "]";
    }

}
