/*
 * Returns the start screen ViewModel key after Dagger's not-null check on the provided value.
 */
package com.selrira.ui.screen.start;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StartScreenViewModelKeyProvider {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(StartScreenViewModelKey.getViewModelClassName());
    }
}
