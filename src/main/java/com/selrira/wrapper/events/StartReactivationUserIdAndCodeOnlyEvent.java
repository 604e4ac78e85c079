/*
 * Marker event with no fields of its own; toString adds only its name to the base string.
 */
package com.selrira.wrapper.events;

public class StartReactivationUserIdAndCodeOnlyEvent extends EventFrameworkEvent {

    public StartReactivationUserIdAndCodeOnlyEvent() {
    }

    @Override
    public String toString() {
        return "StartReactivationUserIdAndCodeOnlyEvent [toString()=" + super.toString() + "]";
    }

}
