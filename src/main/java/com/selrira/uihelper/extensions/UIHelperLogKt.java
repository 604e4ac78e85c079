/*
 * Logging helpers for the UI helper layer that send messages at five Android levels to
 * LogUtilsKt.logMessage under one shared tag. Only the verbose level has a mask-based variant that
 * clears method and tag before calling verbose.
 */
package com.selrira.uihelper.extensions;

import android.util.Log;

public final class UIHelperLogKt {

    /**
     * Passed as the logger tag on every call, separate from the per-call tag argument.
     */
    private static String logTag = "mPowerUIHelper";

    /**
     * Only verbose has a defaults variant: bit 2 nulls out method and bit 4 nulls out tag.
     */
    public static void verbose$default(Object source, Object text, String method, String tag, int mask, Object marker) {
        method = (mask & 2) != 0 ? null : method;
        tag = (mask & 4) != 0 ? null : tag;
        // With mask 6, verbose is called with both method and tag null, while mask 0 passes both
        // through unchanged.
        verbose(source, text, method, tag);
    }

    public static final void verbose(Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.VERBOSE);
    }

    public static final void debug(Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.DEBUG);
    }

    public static final void info(Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.INFO);
    }

    public static final void warn(Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.WARN);
    }

    public static final void error(Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.ERROR);
    }
}
