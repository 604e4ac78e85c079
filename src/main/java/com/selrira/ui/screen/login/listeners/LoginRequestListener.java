/*
 * Callbacks requesting a login with a user identifier and PIN, or an activation with a token and
 * type.
 */
package com.selrira.ui.screen.login.listeners;

import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.ui.screen.activation.model.UserActivationType;

public interface LoginRequestListener {

	void onLoginRequested(KsUserIdentifier userIdentifier, String pin);

	void onActivationRequested(String token, UserActivationType type);

}
