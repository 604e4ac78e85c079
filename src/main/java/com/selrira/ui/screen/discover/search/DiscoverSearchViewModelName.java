/*
 * Holds the fully qualified class name of the discover search ViewModel.
 */
package com.selrira.ui.screen.discover.search;

public final class DiscoverSearchViewModelName {

	public static String getClassName() {
		return "com.selrira.ui.screen.discover.search.DiscoverSearchViewModel";
	}

}
