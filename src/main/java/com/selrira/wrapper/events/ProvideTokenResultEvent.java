/*
 * Status-only event for the outcome of providing a token; all of its state is the StatusType
 * passed up to AbstractStatusEvent.
 */
package com.selrira.wrapper.events;

/**
 * Result status of providing a token.
 */
public class ProvideTokenResultEvent extends AbstractStatusEvent {

    public ProvideTokenResultEvent(StatusType type) {
        super(type);
    }
    
    @Override
    public String toString() {
        return "ProvideTokenResultEvent [toString()=" + super.toString() + "]";
    }

}
