package com.selrira.wrapper.events;

/**
 * This can be send to the API with the requested information.
 */
public class ProvideTokenEvent extends EventFrameworkEvent {

    private ConfirmationType confirmationType;
    private String token;
    
    /**
     * Both values are stored as given, with no validation.
     */
    public ProvideTokenEvent(ConfirmationType confirmationType, String token) {
        super();
        this.confirmationType = confirmationType;
        this.token = token;
    }

    /**
     * {@link ConfirmationType} the token
     */
    public ConfirmationType getConfirmationType() {
        return confirmationType;
    }

    /**
     * Token that is used to confirm the action.
     */
    public String getToken() {
        return token;
    }
    
    @Override
    public String toString() {
        // The token is always a fixed mask, so only the confirmation type and base event text show
        // real values.
        return "ProvideTokenEvent [confirmationType=" + confirmationType + ", token=*******, toString()=" + super.toString() + "]";
    }

}
