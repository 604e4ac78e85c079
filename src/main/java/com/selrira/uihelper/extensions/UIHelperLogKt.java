package com.selrira.uihelper.extensions;

/**
 * Tags messages with mPowerUIHelper. Levels 2 (verbose) through 6 (error) use the same numbering
 * as FrameworkLogKt.
 */
public final class UIHelperLogKt {

    private static String logTag = "mPowerUIHelper";

    /**
     * Only verbose has a defaults variant: bit 2 nulls out result and bit 4 nulls out error.
     */
    public static void verbose$default(Object type, Object text, String result, String error, int i, Object marker) {
        result = (i & 2) != 0 ? (String) null : result;
        error = (i & 4) != 0 ? (String) null : error;
        verbose(type, text, result, error);
    }

    public static final void verbose(Object $this$verbose, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$verbose, logTag, text, result, error, 2);
    }

    public static final void debug(Object $this$debug, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$debug, logTag, text, result, error, 3);
    }

    public static final void info(Object $this$info, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$info, logTag, text, result, error, 4);
    }

    public static final void warn(Object $this$warn, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$warn, logTag, text, result, error, 5);
    }

    public static final void error(Object $this$error, Object text, String result, String error) {

        LogUtilsKt.logMessage($this$error, logTag, text, result, error, 6);
    }
}
