/*
 * Two detail list item kinds: contact details and chat info.
 */
package com.selrira.ui.screen.contacts.info.single.adapter.model;

public enum ListDetailsItemType {
    CONTACT_DETAILS, CHAT_INFO
}
