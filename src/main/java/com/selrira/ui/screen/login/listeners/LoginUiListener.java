package com.selrira.ui.screen.login.listeners;

import com.selrira.ui.data.model.KsUserIdentifier;

/**
 * UI callbacks for user selection, removal, cancel and error messages.
 */
public interface LoginUiListener {

	void onUserSelected(KsUserIdentifier selectedUser);

	void onUserRemoved(KsUserIdentifier removedUser);

	void onCancel();

	void onError(String errorMessage);

	void onForgotPin(KsUserIdentifier user);

}
