/*
 * Single-method callback that signals a command has finished.
 */
package com.selrira.ui.webview.listeners;

public interface WebViewFinishListener {

    void onCommandFinished();
}
