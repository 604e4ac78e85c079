package com.selrira.ui.utils.extensions;

import androidx.annotation.NonNull;

import com.selrira.uihelper.extensions.LogUtilsKt;

/**
 * Logging helpers that tag every message with mPowerFramework and pass it to LogUtilsKt.logMessage
 * with a level.
 */
public final class FrameworkLogKt {

    private static String logTag = "mPowerFramework";

    /**
     * In mask i, bit 2 set drops result and bit 4 set drops error, both becoming null. The marker
     * is ignored.
     */
    public static void verbose$default(Object type, Object text, String result, String error, int i, Object marker) {

        result = (i & 2) != 0 ? (String) null : result;

        error = (i & 4) != 0 ? (String) null : error;

        verbose(type, text, result, error);
    }

    /**
     * The levels passed are 2 verbose, 3 debug, 4 info, 5 warn and 6 error; keep them in step.
     */
    public static final void verbose(@NonNull Object $this$verbose, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$verbose, logTag, text, result, error, 2);
    }

    /**
     * Same mask rule as verbose$default: bits 2 and 4 null out result and error.
     */
    public static void debug$default(Object type, Object text, String result, String error, int i, Object marker) {

        result = (i & 2) != 0 ? (String) null : result;

        error = (i & 4) != 0 ? (String) null : error;
        debug(type, text, result, error);
    }

    public static final void debug(@NonNull Object $this$debug, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$debug, logTag, text, result, error, 3);
    }

    public static void info$default(Object type, Object text, String result, String error, int i, Object marker) {

        result = (i & 2) != 0 ? (String) null : result;

        error = (i & 4) != 0 ? (String) null : error;
        info(type, text, result, error);
    }

    public static final void info(@NonNull Object $this$info, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$info, logTag, text, result, error, 4);
    }

    public static void warn$default(Object type, Object text, String result, String error, int i, Object marker) {

        result = (i & 2) != 0 ? (String) null : result;

        error = (i & 4) != 0 ? (String) null : error;
        warn(type, text, result, error);
    }

    public static final void warn(@NonNull Object $this$warn, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$warn, logTag, text, result, error, 5);
    }

    public static void error$default(Object type, Object text, String result, String error, int i, Object marker) {

        result = (i & 2) != 0 ? (String) null : result;

        error = (i & 4) != 0 ? (String) null : error;
        error(type, text, result, error);
    }

    public static final void error(@NonNull Object $this$error, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$error, logTag, text, result, error, 6);
    }
}
