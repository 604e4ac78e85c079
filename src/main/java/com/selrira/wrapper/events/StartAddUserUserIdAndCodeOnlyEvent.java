/*
 * Marker event carrying no data; a receiver can react only to its class, nothing else.
 */
package com.selrira.wrapper.events;

public class StartAddUserUserIdAndCodeOnlyEvent extends EventFrameworkEvent {

    public StartAddUserUserIdAndCodeOnlyEvent() {
    }

    @Override
    public String toString() {
        return "StartAddUserUserIdAndCodeOnlyEvent [toString()=" + super.toString() + "]";
    }

}
