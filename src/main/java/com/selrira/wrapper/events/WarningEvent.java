/*
 * Error event built from an ErrorType, a description and an internal code, with an optional
 * override for the localized description; both constructors pass everything straight to
 * AbstractErrorEvent and add no state.
 */
package com.selrira.wrapper.events;

public class WarningEvent extends AbstractErrorEvent {

    public WarningEvent(ErrorType errorType, String description, int internalErrorCode) {
        super(errorType, description, internalErrorCode);
    }

    public WarningEvent(ErrorType errorType, String description, int internalErrorCode,
      String overrideLocalizedDescription) {
        super(errorType, description, internalErrorCode, overrideLocalizedDescription);
    }

    @Override
    public String toString() {
        return "WarningEvent [toString()=" + super.toString() + "]";
    }

}
