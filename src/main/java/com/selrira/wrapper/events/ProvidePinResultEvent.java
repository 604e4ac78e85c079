/*
 * Status event for the outcome of a PIN entry, adding a retry counter to the StatusType held by
 * AbstractStatusEvent.
 */
package com.selrira.wrapper.events;

/**
 * Result of providing a PIN, with the remaining retry counter.
 */
public class ProvidePinResultEvent extends AbstractStatusEvent {

    private int retryCounter;

    /**
     * The counter is stored as given, with no range check.
     */
    public ProvidePinResultEvent(StatusType type, int retryCounter) {
        super(type);
        this.retryCounter = retryCounter;
    }

    public int getRetryCounter() {
        return retryCounter;
    }
    
    @Override
    public String toString() {
        return "ProvidePinResultEvent [retryCounter=" + retryCounter + ", toString()=" + super.toString() + "]";
    }
}
