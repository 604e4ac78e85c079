/*
 * Four item tags, in declaration order from USER to LOGOUT.
 */
package com.selrira.ui.screen.mid.adapter.model;

public enum MIDItemTag {
    USER,
    SETTINGS,
    INFO,
    LOGOUT}
