package com.selrira.uihelper.extensions;

import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function5;

public final class LogCallbackHolder {

    /**
     * The field is static, so the callback is shared process-wide. The static setter writes it,
     * and passing null clears it.
     */
    private static Function5<? super Integer, ? super String, ? super String, ? super String, ? super String, ? extends Object> callback;
    public static final LogCallbackHolder INSTANCE = new LogCallbackHolder();

    private LogCallbackHolder(){

    }
    public static Function5<Integer, String, String, String, String, Object> getCallback() {

        return (Function5<Integer, String, String, String, String, Object>) callback;

    }

    public static void setCallback(@Nullable Function5<? super Integer, ? super String, ? super String, ? super String, ? super String, ?> callback) {
        LogCallbackHolder.callback = callback;
    }

}
