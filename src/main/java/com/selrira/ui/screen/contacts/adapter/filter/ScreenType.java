/*
 * Ten contact screen kinds, ranging from all services to recommended contacts.
 */
package com.selrira.ui.screen.contacts.adapter.filter;

public enum ScreenType {
    ALL_SERVICES,
    NEW_ACTIVITY,
    NEW_CHAT,
    PARTNERS,
    OPERATORS,
    ADD_SIGNER,
    IMPORT,
    FORWARD,
    RECENTLY_USED,
    RECOMMENDED
}
