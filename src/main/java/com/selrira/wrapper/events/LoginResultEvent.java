/*
 * Carries the result of a login attempt. The status goes to AbstractStatusEvent, alongside a user
 * identifier, an optional otp and two retry integers stored as given with no range checks.
 */
package com.selrira.wrapper.events;

public class LoginResultEvent extends AbstractStatusEvent {

    private UserIdentifier userIdentifier;
    private String otp;
    private int retryCounter;
    private int retryDelay;

    public LoginResultEvent(StatusType status, UserIdentifier userIdentifier, String otp, int retryCounter, int retryDelay) {
        super(status);
        this.userIdentifier = userIdentifier;
        this.otp = otp;
        this.retryCounter = retryCounter;
        this.retryDelay = retryDelay;
    }

    public String getOtp() {
        return otp;
    }

    public int getRetryCounter() {
        return retryCounter;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }

    @Override
    public String toString() {
        // A null otp prints as the word null, and any other value, including an empty string,
        // prints as four asterisks, so the output shows whether an otp exists but not its content.
        return "LoginResultEvent [userIdentifier=" + userIdentifier + ", otp=" + (otp == null ? "null" : "****") + ", retryCounter=" + retryCounter + ", retryDelay=" + retryDelay + ", toString()=" + super.toString() + "]";
    }

}
