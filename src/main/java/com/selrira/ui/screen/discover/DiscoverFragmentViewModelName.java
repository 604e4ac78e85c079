/*
 * Holds the fully qualified class name of the Discover ViewModel.
 */
package com.selrira.ui.screen.discover;

public final class DiscoverFragmentViewModelName {

	public static String getClassName() {
		return "com.selrira.ui.screen.discover.DiscoverFragmentViewModel";
	}

}
