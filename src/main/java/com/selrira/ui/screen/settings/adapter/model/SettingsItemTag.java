/*
 * Four settings item tags; the constant names are used exactly as declared.
 */
package com.selrira.ui.screen.settings.adapter.model;

public enum SettingsItemTag {
    CHAT_SETTINGs,
    CHANGE_PIN,
    LOGIN_OPTIONS,
    FINGERPRINT

}
