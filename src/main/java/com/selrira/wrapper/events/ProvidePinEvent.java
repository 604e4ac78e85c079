package com.selrira.wrapper.events;

/**
 * Carries a PIN together with its confirmation type.
 */
public class ProvidePinEvent extends EventFrameworkEvent {

    private ConfirmationType confirmationType;
    private String pin;
    
    /**
     * Both values are stored as given, with no validation.
     */
    public ProvidePinEvent(ConfirmationType confirmationType, String pin) {
        super();
        this.confirmationType = confirmationType;
        this.pin = pin;
    }
    
    /**
     * {@link ConfirmationType} of the pin
     */
    public ConfirmationType getConfirmationType() {
        return confirmationType;
    }

    /**
     * Pin that is used to confirm the action which required the PIN.
     */
    public String getPin() {
        return pin;
    }

    @Override
    public String toString() {
        // The PIN is always printed as a fixed run of asterisks, so the output shows neither its
        // value nor its length.
        return "ProvidePinEvent [confirmationType=" + confirmationType + ", pin=********, toString()=" + super.toString() + "]";
    }
}
