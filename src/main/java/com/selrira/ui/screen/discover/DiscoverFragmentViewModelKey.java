/*
 * Returns the Discover ViewModel's class name as its key, after Dagger's null check.
 */
package com.selrira.ui.screen.discover;

import javax.inject.Provider;

public final class DiscoverFragmentViewModelKey {

	public static String getViewModelKey() {
		return dagger.internal.Preconditions.checkNotNullFromProvides(DiscoverFragmentViewModelName.getClassName());
	}

}
