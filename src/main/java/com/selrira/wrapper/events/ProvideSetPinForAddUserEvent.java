package com.selrira.wrapper.events;

/**
 * Carries the PIN to set when adding a user.
 */
public class ProvideSetPinForAddUserEvent extends EventFrameworkEvent {

    private String pin;
    private boolean autoLogin;
    
    /**
     * The PIN is stored unconfirmed and is not checked here.
     */
    public ProvideSetPinForAddUserEvent(String pin, boolean autoLogin) {
        super();
        this.pin = pin;
        this.autoLogin = autoLogin;
    }
    
    /**
     * the required PIN, unconfirmed
     */
    public String getPin() {
        return pin;
    }

    /**
     * indicates whether to initialize an AutoLogin process or not
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }
	
	@Override
	public String toString() {
	    // The PIN is replaced by a fixed asterisk string whatever its length, so only autoLogin is
	    // shown.
	    return "ProvideSetPinForAddUserEvent [pin=******, autoLogin=" + autoLogin + ", toString()=" + super.toString() + "]";
	}
}
