package com.selrira.wrapper.events;

/**
 * This notifies about the response to a token request.
 */
public class RequestTokenResultEvent extends EventFrameworkEvent {

    private StatusType status;
    private String token;
    
    /**
     * The constructor stores the token whatever the status is, so callers should check the status
     * before using the token.
     */
    public RequestTokenResultEvent(StatusType status, String token) {
        super();
        this.status = status;
        this.token = token;
    }

    /**
     * Status of the requestToken request.
     */
    public StatusType getStatus() {
        return status;
    }
    
    /**
     * Returns the new Token which got requested.
     */
    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // The token is masked.
        return "RequestTokenResultEvent [status=" + status + ", token=*******, toString()=" + super.toString() + "]";
    }

}
