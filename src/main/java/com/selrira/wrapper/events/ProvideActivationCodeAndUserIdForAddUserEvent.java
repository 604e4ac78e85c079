package com.selrira.wrapper.events;

/**
 * Carries the activation code and user identifier for adding a user.
 */
public class ProvideActivationCodeAndUserIdForAddUserEvent extends EventFrameworkEvent {

    /**
     * Fields are set once in the constructor and have no setters, so the event does not change
     * after it is created.
     */
    private String activationCode;
    private UserIdentifier userIdentifier;
    
    public ProvideActivationCodeAndUserIdForAddUserEvent(final String activationCode,
            UserIdentifier userIdentifier) {
        super();
        this.activationCode = activationCode;
        this.userIdentifier = userIdentifier;
    }

    /**
     * Returns the required activation code.
     */
    public String getActivationCode() {
        return activationCode;
    }
    
    /**
     * Returns the required userIdentifier.
     */
    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }
    
    @Override
    public String toString() {
        // Appends the superclass string so base event details also appear in logs.
        return "ProvideActivationCodeAndUserIdForAddUserEvent [activationCode="
                + activationCode + ", userIdentifier=" + userIdentifier + ", toString()=" + super.toString() + "]";
    }
}
