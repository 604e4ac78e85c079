package com.selrira.ui.screen.login.listeners;

import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.ui.screen.activation.model.UserActivationType;

/**
 * Activation callbacks tagged with the type. The user-activated callback also passes the
 * activation code.
 */
public interface ActivationFlowListener {

	void onActivationStarted(UserActivationType type);

	void onUserActivated(KsUserIdentifier userIdentifier, String activationCode, UserActivationType type);

	void onActivationCompleted(UserActivationType type);

}
