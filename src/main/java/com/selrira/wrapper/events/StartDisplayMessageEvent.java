/*
 * Marker event holding no data; toString reports just its name and the base string.
 */
package com.selrira.wrapper.events;

public class StartDisplayMessageEvent extends EventFrameworkEvent {

    public StartDisplayMessageEvent() {
    }

    @Override
    public String toString() {
        return "StartDisplayMessageEvent [toString()=" + super.toString() + "]";
    }

}
