package com.selrira.wrapper.events;

/**
 * Carries a token and a user identifier.
 */
public class ProvideTokenAndUserIdEvent extends EventFrameworkEvent {

    private String token;
    private UserIdentifier userIdentifier;
    private boolean autoLogin;
    
    /**
     * All three values are stored without checks, so a null token or identifier passes through
     * unchanged.
     */
    public ProvideTokenAndUserIdEvent(String token, UserIdentifier userIdentifier, boolean autoLogin) {
        super();
        this.token = token;
        this.userIdentifier = userIdentifier;
        this.autoLogin = autoLogin;
    }
    
    /**
     * required token
     */
    public String getToken() {
        return token;
    }
    
    /**
     * required ID of the user
     */
    public UserIdentifier getUserIdentifier() {
        return userIdentifier;
    }
    
    /**
     * indicates whether to initialize an AutoLogin process or not
     */
    public boolean isAutoLogin() {
        return autoLogin;
    }
    
    @Override
    public String toString() {
        // The token is always masked. The identifier is printed through its own toString, and
        // autoLogin is printed as is.
        return "ProvideTokenAndUserIdEvent [token=*******, userIdentifier=" + userIdentifier + ", autoLogin=" + autoLogin + ", toString()=" + super.toString() + "]";
    }
}
