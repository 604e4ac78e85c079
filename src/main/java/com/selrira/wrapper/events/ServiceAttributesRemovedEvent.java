package com.selrira.wrapper.events;

/**
 * a set of service attributes was deleted
 */
public class ServiceAttributesRemovedEvent extends EventFrameworkEvent {

    private String ecoId;
    private String userId;
    
    /**
     * Both arguments are strings, with ecoId first and userId second, so swapping them compiles
     * silently.
     */
    public ServiceAttributesRemovedEvent(String ecoId, String userId) {
        super();
        this.ecoId = ecoId;
        this.userId = userId;
    }

    /**
     * deleted attribute
     */
    public String getEcoId() {
        return ecoId;
    }

    /**
     * user ID of deleted attribute
     */
    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "ServiceAttributesRemovedEvent [ecoId=" + ecoId + ", userId=" + userId + ", toString()=" + super.toString() + "]";
    }
}
