/*
 * Event name strings for login and user-session flows. Several come in pairs where the result name
 * adds a Result suffix, as with EVENT_KS_DELETE_USER and EVENT_KS_DELETE_USER_RESULT.
 */
package com.selrira.webappsdk.constants;

public enum LoginEvents {
	EVENT_KS_GET_ACTIVE_USERS("KsUiGetActivatedUsers"),
	EVENT_KS_GET_ACTIVE_USERS_RESULT("KsUiGetActivatedUsersResult"),
	EVENT_KS_GET_LAST_LOGIN_USERS("KsUiGetLastLoginUser"),
	EVENT_KS_GET_LAST_LOGIN_USERS_RESULT("KsUiGetLastLoginUserResult"),
	EVENT_KS_DELETE_USER("KsUiDeleteUser"),
	EVENT_KS_DELETE_USER_RESULT("KsUiDeleteUserResult"),
	EVENT_KS_SHOW_INFO("KsUiShowInfo"),
	EVENT_KS_SHOW_ALERT_RESULT("KsUiShowAlertResult"),
	EVENT_KS_SHOW_ALERT_LOGIN("KsUiShowAlertLogin"),
	EVENT_KS_OPEN_NATIVE_EMAIL_APP("KsUiOpenNativeEmail"),
	/**
	 * This string starts with a lowercase ks, unlike the other values here; getValue returns it
	 * exactly as written.
	 */
	EVENT_KS_OPEN_BIOMETRIC_LOGIN("ksUiOpenBiometricLogin"),
	EVENT_KS_ENABLE_BIOMETRIC_RESULT("KsUiIsEnableBiometricResult");

	private final String value;

	LoginEvents(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
