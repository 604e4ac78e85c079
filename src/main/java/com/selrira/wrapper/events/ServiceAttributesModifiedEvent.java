/*
 * Event reporting that a set of service attributes changed, naming the affected ecoId and the user
 * ID it belongs to; both strings are stored and returned unchanged.
 */
package com.selrira.wrapper.events;

/**
 * the set of service attributes was modified
 */
public class ServiceAttributesModifiedEvent extends EventFrameworkEvent {

    private String ecoId;
    private String userId;
    
    /**
     * Both parameters are String, so swapping ecoId and userId at a call site still compiles.
     */
    public ServiceAttributesModifiedEvent(String ecoId, String userId) {
        super();
        this.ecoId = ecoId;
        this.userId = userId;
    }

    /**
     * changed attribute
     */
    public String getEcoId() {
        return ecoId;
    }

    /**
     * user ID of changed attribute
     */
    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "ServiceAttributesModifiedEvent [ecoId=" + ecoId + ", userId=" + userId + ", toString()=" + super.toString() + "]";
    }
}
