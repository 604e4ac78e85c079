/*
 * Marker event with no state of its own; its class alone identifies it to handlers.
 */
package com.selrira.wrapper.events;

public class StartActivationUserIdAndCodeOnlyEvent extends EventFrameworkEvent {

    public StartActivationUserIdAndCodeOnlyEvent() {
    }

    @Override
    public String toString() {
        return "StartActivationUserIdAndCodeOnlyEvent [toString()=" + super.toString() + "]";
    }

}
