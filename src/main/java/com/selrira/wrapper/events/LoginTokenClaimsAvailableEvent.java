/*
 * Event carrying a map of string claims, held by reference in a final field.
 */
package com.selrira.wrapper.events;

import java.util.Map;

public class LoginTokenClaimsAvailableEvent extends EventFrameworkEvent {

    private final Map<String, String> claims;

    public LoginTokenClaimsAvailableEvent(Map<String, String> claims) {
        this.claims = claims;
    }

    public Map<String, String> getClaims() {
        return claims;
    }

    @Override
    public String toString() {
        // Calls claims.size(), so an instance built with a null map throws NullPointerException
        // when printed.
        return "LoginTokenClaimsAvailableEvent [claims.size=" + claims.size() + ", toString()=" + super.toString() + "]";
    }

}
