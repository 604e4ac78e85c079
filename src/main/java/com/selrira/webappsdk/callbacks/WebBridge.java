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

/**
 * Extends WebUiListener and, through it, WebMessageListener, so implementors carry all of those
 * methods too.
 */
public interface WebBridge extends WebUiListener {
	void loadUrl(String url);

	void applySettings(ShareFile shareFile);

	/**
	 * The callback is a Kotlin Function1, so Java callers return Unit.INSTANCE. It receives a
	 * WebActionType.
	 */
	void performAction(
			ShowAlertInfo showAlertInfo,
			Function1<? super WebActionType, Unit> callback
	);

	void onAccountInfo(ResumeChat resumeChat);

	void sendMessage(String message);

	void openUrl(String url);

	/**
	 * The callback receives a MiniAppInfo once it is available.
	 */
	void showDialog(Function1<? super MiniAppInfo, Unit> readCallback);

	void showContacts(ServiceProvider serviceProvider);

	/**
	 * The only method here that hands back a value directly rather than through a callback.
	 */
	PlatformInfo getStartData(String filter);

	void printJob(PrintContent printContent);

	void onNotification(AttachmentMessage attachmentMessage);

	void onLoginState(Deeplink deeplink);

	void shareData(MessageWithId messageWithId);

	void showAlert(CustomerData customerData);

	void sendUiEvent(MessageWithUserIdEcoId messageWithUserIdEcoId);

	void onPause();

	void onResume();
}
