/*
 * Field-less event signalling that a RestartEvent finished; it carries nothing beyond
 * EventFrameworkEvent.
 */
package com.selrira.wrapper.events;

/**
 * The {@link RestartEvent} was completed.
 */
public class RestartResultEvent extends EventFrameworkEvent {

    public RestartResultEvent() {
        super();
    }
    
    @Override
    public String toString() {
        return "RestartResultEvent [toString()=" + super.toString() + "]";
    }
}
