/*
 * Defines what a host must implement so web content can drive native features: loading URLs,
 * sharing, alerts, printing, deep links, messages, chat resumption, contact and mini-app queries,
 * and logout. It extends WebUiListener, so an implementor also handles NFC tag outcomes and the
 * WebMessageListener methods. Most methods return void; alert and mini-app results go to Function1
 * callbacks.
 */
package com.selrira.webappsdk.callbacks;

import com.selrira.webappsdk.constants.WebActionType;
import com.selrira.webappsdk.model.AttachmentMessage;
import com.selrira.webappsdk.model.CustomerData;
import com.selrira.webappsdk.model.Deeplink;
import com.selrira.webappsdk.model.MessageWithId;
import com.selrira.webappsdk.model.MessageWithUserIdEcoId;
import com.selrira.webappsdk.model.MiniAppInfo;
import com.selrira.webappsdk.model.PlatformInfo;
import com.selrira.webappsdk.model.PrintContent;
import com.selrira.webappsdk.model.ResumeChat;
import com.selrira.webappsdk.model.ServiceProvider;
import com.selrira.webappsdk.model.ShareFile;
import com.selrira.webappsdk.model.ShowAlertInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface WebBridge extends WebUiListener {
	void loadUrl(String url);

	void shareFile(ShareFile shareFile);

	/**
	 * The callback gets the chosen WebActionType, POSITIVE or NEGATIVE, and returns Unit, Kotlin's
	 * counterpart of void.
	 */
	void showDynamicAlert(
			ShowAlertInfo showAlertInfo,
			Function1<? super WebActionType, Unit> callback
	);

	void resumeChat(ResumeChat resumeChat);

	void shareString(String message);

	void getContactDetails(String requestId);

	void getMiniAppInfo(Function1<? super MiniAppInfo, Unit> callback);

	void openServiceProvider(ServiceProvider serviceProvider);

	/**
	 * The only method here that returns its result directly, a PlatformInfo, instead of returning
	 * void.
	 */
	PlatformInfo getPlatformDetails(String requestId);

	void printJob(PrintContent printContent);

	void sendAttachmentMessage(AttachmentMessage attachmentMessage);

	void openDeepLink(Deeplink deeplink);

	void sendMessage(MessageWithId messageWithId);

	void onCustomerData(CustomerData customerData);

	void sendUserMessage(MessageWithUserIdEcoId messageWithUserIdEcoId);

	void showVerifyEmail();

	void logout();
}
