/*
 * Error event whose type, message, numeric code and optional detail are all kept by
 * AbstractErrorEvent; the two constructors differ only in passing the detail.
 */
package com.selrira.wrapper.events;

public class RuntimeErrorEvent extends AbstractErrorEvent {

    public RuntimeErrorEvent(ErrorType type, String message, int errorCode) {
        super(type, message, errorCode);
    }

    public RuntimeErrorEvent(ErrorType type, String message, int errorCode, String detail) {
        super(type, message, errorCode, detail);
    }
    
    @Override
    public String toString() {
        return "RuntimeErrorEvent [toString()=" + super.toString() + "]";
    }
}
