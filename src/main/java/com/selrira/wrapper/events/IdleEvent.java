/*
 * Field-less event; only its type and class label distinguish it.
 */
package com.selrira.wrapper.events;

public class IdleEvent extends EventFrameworkEvent {

    public IdleEvent() {
    }

    @Override
    public String toString() {
        return "IdleEvent [toString()=" + super.toString() + "]";
    }

}
