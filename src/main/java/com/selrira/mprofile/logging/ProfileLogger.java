/*
 * Static helpers that forward each call to LogUtilsKt.logMessage with the shared tag and one
 * android.util.Log priority; the four methods differ only in the priority they pass (DEBUG, ERROR,
 * INFO or WARN).
 */
package com.selrira.mprofile.logging;

import android.util.Log;

import com.selrira.uihelper.extensions.LogUtilsKt;

public final class ProfileLogger {
    /**
     * Passed as the tag by all four methods; it is not final, so a reassignment would change the
     * tag of every later call.
     */
    private static String tag = "mProfile";

    public static final void debug(Object source, Object message, String detail, String extra) {
        LogUtilsKt.logMessage(source, tag, message, detail, extra, Log.DEBUG);
    }

    public static final void error(Object source, Object message, String detail, String extra) {
        LogUtilsKt.logMessage(source, tag, message, detail, extra, Log.ERROR);
    }

    public static final void info(Object source, Object message, String detail, String extra) {
        LogUtilsKt.logMessage(source, tag, message, detail, extra, Log.INFO);
    }

    public static final void warn(Object source, Object message, String detail, String extra) {
        LogUtilsKt.logMessage(source, tag, message, detail, extra, Log.WARN);
    }

}
