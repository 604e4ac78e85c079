package com.selrira.wrapper.events;

/**
 * A service version has changed.
 */
public class ServiceVersionChangedEvent extends EventFrameworkEvent {

    private String serviceVersionUuid;
    
    /**
     * Carries only the uuid, stored as given without format checks.
     */
    public ServiceVersionChangedEvent(String serviceVersionUuid) {
        super();
        this.serviceVersionUuid = serviceVersionUuid;
    }

    /**
     * The ID of the service version which has changed.
     */
    public String getServiceVersionUuid() {
        return serviceVersionUuid;
    }

    @Override
    public String toString() {
        return "ServiceVersionChangedEvent [serviceVersionUuid=" + serviceVersionUuid + ", toString()=" + super.toString() + "]";
    }
}
