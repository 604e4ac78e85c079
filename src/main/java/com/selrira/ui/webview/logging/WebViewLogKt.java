package com.selrira.ui.webview.logging;

import com.selrira.uihelper.extensions.LogUtilsKt;

/**
 * Tags messages with mPowerWebView. Only debug (level 3) and error (level 6) exist, and there are
 * no defaults variants.
 */
public final class WebViewLogKt {

    private static String logTag = "mPowerWebView";

    public static final void debug(Object $this$debug, Object text, String result, String error) {
        LogUtilsKt.logMessage($this$debug, logTag, text, result, error, 3);
    }

    public static final void error(Object $this$error, Object text, String result, String error) {
        LogUtilsKt.logMessage($this$error, logTag, text, result, error, 6);
    }
}
