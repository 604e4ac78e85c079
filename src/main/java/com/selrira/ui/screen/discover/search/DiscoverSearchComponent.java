/*
 * Declares the entry point that injects dependencies into a DiscoverSearchFragment.
 */
package com.selrira.ui.screen.discover.search;

public interface DiscoverSearchComponent {

	void injectDiscoverSearchFragment(DiscoverSearchFragment discoverSearchFragment);

}
