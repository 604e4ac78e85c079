/*
 * Activation lifecycle callbacks, each tagged with the activation type: activation started, a user
 * activated with its activation code, and activation completed.
 */
package com.selrira.ui.screen.base.activation;

import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.ui.screen.activation.model.UserActivationType;

public interface ActivationListener {

    void onActivationStarted(final UserActivationType type);

    void onUserActivated(KsUserIdentifier user, final String activationCode, final UserActivationType type);

    void onActivationCompleted(final UserActivationType type);

}
