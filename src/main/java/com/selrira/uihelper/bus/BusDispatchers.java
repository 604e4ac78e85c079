/*
 * Holds one IO coroutine dispatcher, which is created once when the class loads and returned by
 * its getter.
 */
package com.selrira.uihelper.bus;

import androidx.annotation.NonNull;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class BusDispatchers {

    @NonNull
    private static final CoroutineDispatcher dispatcher = Dispatchers.getIO();

    @NonNull
    public static final CoroutineDispatcher getDispatcher() {
        return dispatcher;
    }
}
