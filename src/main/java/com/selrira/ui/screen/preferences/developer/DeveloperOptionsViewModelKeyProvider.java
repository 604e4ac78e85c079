/*
 * Returns the developer options ViewModel key through Dagger's not-null provision check, so a null
 * value fails at once.
 */
package com.selrira.ui.screen.preferences.developer;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DeveloperOptionsViewModelKeyProvider {
    public static String getViewModelKey() {
        return Preconditions.checkNotNullFromProvides(DeveloperOptionsViewModelKey.getViewModelClassName());
    }
}
