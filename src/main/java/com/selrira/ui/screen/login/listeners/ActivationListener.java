/*
 * Activation callbacks: one when an activation of a given type starts, one carrying the user,
 * activation code and type.
 */
package com.selrira.ui.screen.login.listeners;

import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.ui.screen.activation.model.UserActivationType;

public interface ActivationListener {

	void onActivationStarted(UserActivationType type);

	void onActivationWithUser(KsUserIdentifier userIdentifier, String activationCode, UserActivationType type);

}
