package com.selrira.ui.webview.listeners;

import androidx.annotation.NonNull;

import com.selrira.webviewproxy.SelriraSpecialCommands;

import kotlin.Pair;

/**
 * Each call carries one pair of a special command and its string.
 */
public interface WebViewCommandListener {

    /**
     * @param commands Any command detected by the webview
     */
    void onSpecialCommand(@NonNull Pair<? extends SelriraSpecialCommands, String> commands);
}
