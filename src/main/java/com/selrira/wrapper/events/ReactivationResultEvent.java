/*
 * Status-only event for the outcome of a reactivation, storing just the StatusType handed to
 * AbstractStatusEvent.
 */
package com.selrira.wrapper.events;

public class ReactivationResultEvent extends AbstractStatusEvent {

    public ReactivationResultEvent(StatusType type) {
        super(type);
    }
    
    @Override
    public String toString() {
        return "ReactivationResultEvent [toString()=" + super.toString() + "]";
    }

}
