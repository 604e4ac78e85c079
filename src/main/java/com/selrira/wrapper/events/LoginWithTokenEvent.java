/*
 * Requests a token login for a user under a given AuthenticationMode, with an optional access
 * token and authorization code.
 */
package com.selrira.wrapper.events;

public class LoginWithTokenEvent extends EventFrameworkEvent {

    private UserIdentifier userIdentifier;
    private AuthenticationMode authenticationMode;
    private String iamAccessToken;
    private String authorizationCode;

    /**
     * Leaves iamAccessToken and authorizationCode null, so readers of events built this way must
     * handle null from both getters.
     */
    public LoginWithTokenEvent(UserIdentifier userIdentifier, AuthenticationMode authenticationMode) {
        this.userIdentifier = userIdentifier;
        this.authenticationMode = authenticationMode;
    }

    /**
     * Sets all four fields; either string may still be null or empty as passed.
     */
    public LoginWithTokenEvent(UserIdentifier userIdentifier, AuthenticationMode authenticationMode, String iamAccessToken, String authorizationCode) {
        this.userIdentifier = userIdentifier;
        this.authenticationMode = authenticationMode;
        this.iamAccessToken = iamAccessToken;
        this.authorizationCode = authorizationCode;
    }

    public AuthenticationMode getAuthenticationMode() {
        return authenticationMode;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getIamAccessToken() {
        return iamAccessToken;
    }

    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }

    @Override
    public String toString() {
        // Both secret strings print as fixed masks whatever their value or nullness, so the output
        // does not reveal which constructor built the event.
        return "LoginWithTokenEvent [userIdentifier=" + userIdentifier + ", authenticationMode=" + authenticationMode + ", iamAccessToken='*******', authorizationCode='********', toString()=" + super.toString() + "]";
    }

}
