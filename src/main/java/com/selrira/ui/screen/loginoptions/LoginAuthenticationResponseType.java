/*
 * Classifies login authentication failures: server connection, authentication, or disabled token
 * login.
 */
package com.selrira.ui.screen.loginoptions;

public enum LoginAuthenticationResponseType {
    SERVER_CONNECTION_ERROR,
    AUTHENTICATION_ERROR,
    TOKEN_LOGIN_DISABLED
}
