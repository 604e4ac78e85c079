/*
 * Start screen item kinds, each carrying a raw int code; UNKNOWN uses -1.
 */
package com.selrira.ui.screen.start;

public enum StartScreenItemType {
    UNKNOWN(-1),
    RECENTLY_USED_SERVICES(0),
    RECOMMENDED_SERVICES(1);

    private final int rawValue;

    StartScreenItemType(int rawValue) {
        this.rawValue = rawValue;
    }

}
