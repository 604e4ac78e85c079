/*
 * Callbacks a web view reports to: page start and finish, URL changes and blocks, load errors,
 * status messages, close, print and special commands.
 */
package com.selrira.webviewproxy;

import kotlin.Pair;

public interface WebViewCommandListener {
  void onClose(String url);

  void onStatus(int level, String type, String message);

  void onUrlBlocked(String url, AstUrlBlockedReason reason);

  void onLoadError(String errorUrl);

  void onPageStarted(String url);

  void onPageFinished(String url);

  void onUrlChanged(String url);

  void onPrint(String url);

  void onCommand(Pair<? extends SelriraSpecialCommands, String> commandWithData);
}
