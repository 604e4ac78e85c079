/*
 * Field-less event; only its type carries meaning, and toString adds its class label.
 */
package com.selrira.wrapper.events;

public class OpenInfoUrlEvent extends EventFrameworkEvent {

    public OpenInfoUrlEvent() {
    }

    @Override
    public String toString() {
        return "OpenInfoUrlEvent [toString()=" + super.toString() + "]";
    }

}
