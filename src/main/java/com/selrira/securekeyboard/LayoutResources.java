package com.selrira.securekeyboard;

/**
 * Layout resources of the keyboard.
 */
public final class LayoutResources {

    public static final int popup = com.selrira.mpower.app.R.layout.popup;
}
