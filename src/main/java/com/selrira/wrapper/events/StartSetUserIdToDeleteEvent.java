/*
 * Field-less marker event; handlers distinguish it solely by its class and nothing else.
 */
package com.selrira.wrapper.events;

public class StartSetUserIdToDeleteEvent extends EventFrameworkEvent {

    public StartSetUserIdToDeleteEvent() {
    }

    @Override
    public String toString() {
        return "StartSetUserIdToDeleteEvent [toString()=" + super.toString() + "]";
    }

}
