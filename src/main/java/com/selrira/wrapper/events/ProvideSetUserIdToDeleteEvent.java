package com.selrira.wrapper.events;

/**
 * Carries the identifier of the user to delete.
 */
public class ProvideSetUserIdToDeleteEvent extends EventFrameworkEvent  {

    /**
     * This is the only field, and only the constructor sets it, so the identifier read later is
     * always the one given.
     */
    private UserIdentifier userIdentifier;
    
    public ProvideSetUserIdToDeleteEvent(UserIdentifier userIdentifier) {
        super();
        this.userIdentifier = userIdentifier;
    }
    
    /**
     * required ID of user to delete
     */
    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }
    
    @Override
    public String toString() {
        return "ProvideSetUserIdToDeleteEvent [userIdentifier=" + userIdentifier + ", toString()=" + super.toString() + "]";
    }
}
