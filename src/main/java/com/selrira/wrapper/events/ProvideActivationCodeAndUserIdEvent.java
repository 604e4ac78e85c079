/*
 * Event carrying an activation code string and a user identifier, both stored as given with no
 * checks for null or empty values.
 */
package com.selrira.wrapper.events;

public class ProvideActivationCodeAndUserIdEvent extends EventFrameworkEvent {

    private String activationCode;
    private UserIdentifier userIdentifier;

    public ProvideActivationCodeAndUserIdEvent(String activationCode, UserIdentifier userIdentifier) {
        this.activationCode = activationCode;
        this.userIdentifier = userIdentifier;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }

    @Override
    public String toString() {
        // Includes the activation code text as stored, followed by the identifier's own toString
        // output.
        return "ProvideActivationCodeAndUserIdEvent [activationCode=" + activationCode + ", userIdentifier=" + userIdentifier + ", toString()=" + super.toString() + "]";
    }

}
