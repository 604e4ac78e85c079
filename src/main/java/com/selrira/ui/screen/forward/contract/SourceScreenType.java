/*
 * Tags a source screen as fragment or activity, each with a fixed integer.
 */
package com.selrira.ui.screen.forward.contract;

public enum SourceScreenType {
    FRAGMENT(0),
    ACTIVITY(1);
    private final int rawValue;

    SourceScreenType(int rawValue) {
        this.rawValue = rawValue;
    }

}
