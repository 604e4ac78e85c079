/*
 * Event that hands an activation code and a UserIdentifier to consumers of EventFrameworkEvent
 * instances during reactivation; it has no setters, so both values stay as the constructor stored
 * them.
 */
package com.selrira.wrapper.events;

/**
 * Carries the activation code and user identifier for a reactivation.
 */
public class ProvideActivationCodeAndUserIdForReactivationEvent extends EventFrameworkEvent {

    private String activationCode;
    private UserIdentifier userIdentifier;
    
    /**
     * Neither argument is checked, so a null is stored and later returned unchanged by the
     * getters.
     */
    public ProvideActivationCodeAndUserIdForReactivationEvent(final String activationCode,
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
        // Prints both fields, then nests the superclass string under a toString() label.
        return "ProvideActivationCodeAndUserIdForReactivationEvent [activationCode="
                + activationCode + ", userIdentifier=" + userIdentifier + ", toString()=" + super.toString() + "]";
    }
}
