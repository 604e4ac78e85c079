package com.selrira.ui.screen.login.listeners;

import com.selrira.ui.data.model.KsUserIdentifier;

/**
 * UI callbacks for user selection, removal, cancel, the entered PIN and a forgotten PIN.
 */
public interface LoginUiListener {

	void onUserSelected(KsUserIdentifier selectedUser);

	void onUserRemoved(KsUserIdentifier removedUser);

	void onCancel();

	void onPinEntered(String pin);

	void onForgotPin(KsUserIdentifier user);

}
