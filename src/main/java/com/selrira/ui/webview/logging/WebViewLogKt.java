/*
 * Debug and error logging helpers that send messages to LogUtilsKt.logMessage under a shared web
 * view tag.
 */
package com.selrira.ui.webview.logging;

import android.util.Log;

import com.selrira.uihelper.extensions.LogUtilsKt;

public final class WebViewLogKt {

    /**
     * Passed as the logger tag on both calls, separate from the per-call tag argument.
     */
    private static String logTag = "mPowerWebView";

    public static final void debug(Object source, Object text, String method, String tag) {
        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.DEBUG);
    }

    public static final void error(Object source, Object text, String method, String tag) {
        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.ERROR);
    }
}
