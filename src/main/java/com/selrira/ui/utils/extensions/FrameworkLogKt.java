/*
 * Logging helpers that send messages at five Android log levels to LogUtilsKt.logMessage under one
 * shared framework tag. Each level has a direct method and a $default variant. The variant clears
 * the method and tag arguments by bit mask, then delegates to the direct method, and ignores its
 * trailing marker argument.
 */
package com.selrira.ui.utils.extensions;

import android.util.Log;

import androidx.annotation.NonNull;

import com.selrira.uihelper.extensions.LogUtilsKt;

public final class FrameworkLogKt {

    /**
     * Passed as the logger tag on every call, separate from the per-call tag argument.
     */
    private static String logTag = "mPowerFramework";

    /**
     * In mask, bit 2 set drops method and bit 4 set drops tag, both becoming null. The marker
     * is ignored.
     */
    public static void verbose$default(Object source, Object text, String method, String tag, int mask, Object marker) {

        method = (mask & 2) != 0 ? null : method;

        tag = (mask & 4) != 0 ? null : tag;

        verbose(source, text, method, tag);
    }

    /**
     * Method and tag may arrive here as null, since verbose$default passes them on that way.
     */
    public static final void verbose(@NonNull Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.VERBOSE);
    }

    /**
     * Same mask rule as verbose$default: bits 2 and 4 null out method and tag.
     */
    public static void debug$default(Object source, Object text, String method, String tag, int mask, Object marker) {

        method = (mask & 2) != 0 ? null : method;

        tag = (mask & 4) != 0 ? null : tag;
        debug(source, text, method, tag);
    }

    public static final void debug(@NonNull Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.DEBUG);
    }

    /**
     * Uses the same mask rule as the verbose variant: mask 6 clears both method and tag, while
     * mask 2 clears only method.
     */
    public static void info$default(Object source, Object text, String method, String tag, int mask, Object marker) {

        method = (mask & 2) != 0 ? null : method;

        tag = (mask & 4) != 0 ? null : tag;
        info(source, text, method, tag);
    }

    public static final void info(@NonNull Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.INFO);
    }

    /**
     * With mask 4 alone, the method is kept and the tag is cleared before the warning is logged.
     */
    public static void warn$default(Object source, Object text, String method, String tag, int mask, Object marker) {

        method = (mask & 2) != 0 ? null : method;

        tag = (mask & 4) != 0 ? null : tag;
        warn(source, text, method, tag);
    }

    public static final void warn(@NonNull Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.WARN);
    }

    /**
     * Only bits 2 and 4 of the mask are read, so any other bits have no effect on what is logged.
     */
    public static void error$default(Object source, Object text, String method, String tag, int mask, Object marker) {

        method = (mask & 2) != 0 ? null : method;

        tag = (mask & 4) != 0 ? null : tag;
        error(source, text, method, tag);
    }

    public static final void error(@NonNull Object source, Object text, String method, String tag) {

        LogUtilsKt.logMessage(source, logTag, text, method, tag, Log.ERROR);
    }
}
