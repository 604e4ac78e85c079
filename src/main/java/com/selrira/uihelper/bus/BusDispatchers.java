package com.selrira.uihelper.bus;

import androidx.annotation.NonNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.b1;

/**
 * Holds one dispatcher, created at class load and shared by all callers.
 */
public final class BusDispatchers {

    @NonNull
    private static final CoroutineDispatcher dispatcher = b1.c();

    @NonNull
    public static final CoroutineDispatcher getDispatcher() {
        return dispatcher;
    }
}
