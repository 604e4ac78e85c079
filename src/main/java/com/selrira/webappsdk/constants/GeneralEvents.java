/*
 * Pairs each general event constant with a fixed name string that getValue returns. The enum name
 * and the string differ, so code that needs the string must call getValue, not name(). For
 * example, EVENT_KS_CUSTOMER_CODE gives "KsCustomerData".
 */
package com.selrira.webappsdk.constants;

public enum GeneralEvents {
	EVENT_KS_DEEPLINK("KsDeepLink"),
	EVENT_KS_OPEN_SERVICE("KsUiOpenService"),
	EVENT_KS_RESUME_CHAT("KsResumeS2PChat"),
	EVENT_KS_SHARE_STRING("KsUiSendString"),
	EVENT_KS_SERVICE_UI_SHARE("KsUiShare"),
	EVENT_KS_UI_PRINT("KsUiPrint"),
	EVENT_KS_GET_PLATFORM_DETAILS("KsUiGetPlatformDetails"),
	EVENT_KS_UI_LOGOUT("KsUiLogout"),
	EVENT_KS_UI_SEND_URL("KsUiSendURL"),
	EVENT_KS_UI_SEND_MSG("KsUiSendMessage"),
	EVENT_KS_UI_SEND_USER_MSG("KsUiSendUserMessage"),
	EVENT_KS_UI_SEND_MSG_WITH_ATTACHMENT("KsUiSendAttachmentMessage"),
	EVENT_KS_GET_CONTACT_DETAILS("KsUiGetContactDetails"),
	EVENT_KS_CUSTOMER_CODE("KsCustomerData"),
	EVENT_KS_SHOW_ALERT("KsUiShowAlert"),
	EVENT_MINI_APP_INFO("KsUiGetMiniAppInfo"),
	EVENT_KS_SHOW_VERIFY_EMAIL("KsUiShowVerifyEmail");

	/**
	 * Set once in the constructor and never changed.
	 */
	private final String value;

	GeneralEvents(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
