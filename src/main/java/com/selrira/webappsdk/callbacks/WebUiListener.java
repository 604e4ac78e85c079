/*
 * Receives NFC outcomes from the host, namely errors, read-only tags, NFC being unavailable, and
 * tags read or written, plus a request to start reading a card.
 */
package com.selrira.webappsdk.callbacks;

import android.content.DialogInterface;
import android.nfc.Tag;

import com.selrira.webappsdk.callbacks.events.WebMessageListener;
import com.selrira.webappsdk.model.ReadCardInfo;

/**
 * Extends WebMessageListener, so implementors must also handle sendEventToWeb and onLogMessage.
 */
public interface WebUiListener extends WebMessageListener {
	void onTagError();

	void onTagReadOnly();

	void onNfcUnavailable();

	void onTagRead(
			String message,
			Tag tag
	);

	/**
	 * The DialogInterface is handed to the implementor so it can act on that dialog.
	 */
	void onTagWritten(
			String result,
			DialogInterface dialog
	);

	void onTagNotWritable(DialogInterface dialog);

	void startReadingCard(ReadCardInfo readCardInfo);
}
