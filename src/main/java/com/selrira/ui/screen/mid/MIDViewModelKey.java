package com.selrira.ui.screen.mid;

import k.a.a;

public final class MIDViewModelKey implements a {

	/**
	 * The key comes from the literal class name, so renaming the view model needs that string
	 * changed too.
	 */
	public static String getViewModelKey() {
		return j.b.d_2.d(MIDViewModelName.getClassName());
	}

}
