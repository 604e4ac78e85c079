/*
 * Declares the entry point that injects dependencies into a DiscoverFragment.
 */
package com.selrira.ui.screen.discover;

public interface DiscoverFragmentComponent {

	void injectDiscoverFragment(DiscoverFragment discoverFragment);

}
