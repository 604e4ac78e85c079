package com.selrira.ui.screen.discover.search;

import k.a.a;

public final class DiscoverSearchViewModelKey implements a {

	/**
	 * The key comes from the literal class name, so renaming the view model needs that string
	 * changed too.
	 */
	public static String getViewModelKey() {
		return j.b.d_2.d(DiscoverSearchViewModelName.getClassName());
	}

}
