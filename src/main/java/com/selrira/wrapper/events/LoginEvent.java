/*
 * Event carrying a user identifier and a pin, both stored as given with no checks.
 */
package com.selrira.wrapper.events;

public class LoginEvent extends EventFrameworkEvent {

    private UserIdentifier userIdentifier;
    private String pin;

    public LoginEvent(UserIdentifier userIdentifier, String pin) {
        this.userIdentifier = userIdentifier;
        this.pin = pin;
    }

    public String getPin() {
        return pin;
    }

    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }

    @Override
    public String toString() {
        // The pin always prints as a fixed mask, even when null, so its value never appears in
        // text built from toString.
        return "LoginEvent [userIdentifier=" + userIdentifier + ", pin=*******, toString()=" + super.toString() + "]";
    }

}
