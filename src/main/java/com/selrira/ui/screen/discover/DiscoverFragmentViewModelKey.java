package com.selrira.ui.screen.discover;

import k.a.a;

public final class DiscoverFragmentViewModelKey implements a {

	/**
	 * The key comes from the literal class name, so renaming the view model needs that string
	 * changed too.
	 */
	public static String getViewModelKey() {
		return j.b.d_2.d(DiscoverFragmentViewModelName.getClassName());
	}

}
