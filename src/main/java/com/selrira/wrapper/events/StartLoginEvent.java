/*
 * Carries a list of UserIdentifier values as an event; the list is stored and returned by
 * reference.
 */
package com.selrira.wrapper.events;

import java.util.List;

public class StartLoginEvent extends EventFrameworkEvent {

    private List<UserIdentifier> userIdentifierList;

    public StartLoginEvent(List<UserIdentifier> userIdentifierList) {
        this.userIdentifierList = userIdentifierList;
    }

    public List<UserIdentifier> getUserIdentifierList() {
        return userIdentifierList;
    }

    @Override
    public String toString() {
        // Uses the list's own toString, which prints each UserIdentifier through its toString.
        return "StartLoginEvent [userIdentifierList=" + userIdentifierList + ", toString()=" + super.toString() + "]";
    }

}
