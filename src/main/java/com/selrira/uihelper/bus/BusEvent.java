/*
 * Event wrapper that exposes one message string through a getter.
 */
package com.selrira.uihelper.bus;

public final class BusEvent {

    private String message;


    public final String getMessage() {
        return this.message;
    }
}
