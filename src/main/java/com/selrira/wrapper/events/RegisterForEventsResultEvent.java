/*
 * Event returned after registering for events, carrying the handle string that identifies that
 * registration.
 */
package com.selrira.wrapper.events;

/**
 * Result of registering for events.
 */
public class RegisterForEventsResultEvent extends EventFrameworkEvent {

    private String uniqueHandle;
    
    /**
     * The handle is kept exactly as passed, including null; nothing in this class checks that it
     * is unique.
     */
    public RegisterForEventsResultEvent(String uniqueHandle) {
        super();
        this.uniqueHandle = uniqueHandle;
    }
    
    /**
     * Unique handle of the registration
     */
    public String getUniqueHandle() {
        return uniqueHandle;
    }
    
    @Override
    public String toString() {
        return "RegisterForEventsResultEvent [uniqueHandle=" + uniqueHandle + ", toString()=" + super.toString() + "]";
    }

}
