package com.selrira.wrapper.events;

/**
 * This can be send to the API with the requested information.
 */
public class ProvideSetPinEvent extends EventFrameworkEvent {

    private String pin;
    private boolean autoLogin;
    
    /**
     * The PIN is stored unconfirmed and is not checked here.
     */
    public ProvideSetPinEvent(String pin, boolean autoLogin) {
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
	    return "ProvideSetPinEvent [pin=*********, autoLogin=" + autoLogin + ", toString()=" + super.toString() + "]";
	}
}
