/*
 * Single callback reporting the activation type when an activation starts.
 */
package com.selrira.ui.screen.login.listeners;

import com.selrira.ui.screen.activation.model.UserActivationType;

public interface LoginActivationTypeListener {
	void onActivationStarted(UserActivationType activationType);
}
