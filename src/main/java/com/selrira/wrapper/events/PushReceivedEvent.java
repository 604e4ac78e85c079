/*
 * Event holding a received push payload as a raw string, plus a flag telling whether the app was
 * in the background when it arrived.
 */
package com.selrira.wrapper.events;

/**
 * pushReceived event
 */
public class PushReceivedEvent extends EventFrameworkEvent {

    private String payload;
    private boolean appIsInBackground;
    
    public PushReceivedEvent(String payload, boolean appIsInBackground) {
        super();
        this.payload = payload;
        this.appIsInBackground = appIsInBackground;
    }

    public String getPayload() {
        return payload;
    }
    
    public boolean isAppIsInBackground() {
        return appIsInBackground;
    }

    @Override
    public String toString() {
        // The payload is printed in full, so its whole content appears wherever this string is
        // logged.
        return "PushReceivedEvent [payload=" + payload + ", appIsInBackground=" + appIsInBackground + ", toString()=" + super.toString() + "]";
    }
}
