/*
 * Covers login-screen actions the web side can request: biometric login, opening the email app,
 * the information screen, alerts, and queries for activated and last-logged-in users. The two user
 * queries take a Continuation and return Object, the suspend-function shape. sendCommand reports
 * its outcome through a WebResultListener.
 */
package com.selrira.webappsdk.callbacks;

import com.selrira.webappsdk.callbacks.events.WebMessageListener;
import com.selrira.webappsdk.constants.WebActionType;
import com.selrira.webappsdk.model.ActiveUserList;
import com.selrira.webappsdk.model.LastLoginUser;
import com.selrira.webappsdk.model.RemoveUser;
import com.selrira.webappsdk.model.ShowAlertInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public interface WebSessionListener extends WebMessageListener {
	void openBiometricsLogin();

	void openNativeEmailApp();

	void showInformationScreen();

	void showLoginDynamicAlert(
			ShowAlertInfo showAlertInfo,
			Function1<? super WebActionType, Unit> callback
	);

	Object getAllActivatedUser(Continuation<? super ActiveUserList> continuation);

	Object getLastLoginUser(Continuation<? super LastLoginUser> continuation);

	void sendCommand(
			RemoveUser removeUser,
			WebResultListener listener
	);
}
