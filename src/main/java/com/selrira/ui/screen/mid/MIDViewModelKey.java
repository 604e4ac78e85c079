/*
 * Returns the MID ViewModel's class name as its key, after a null check.
 */
package com.selrira.ui.screen.mid;

import javax.inject.Provider;

public final class MIDViewModelKey {

	public static String getViewModelKey() {
		return dagger.internal.Preconditions.checkNotNullFromProvides(MIDViewModelName.getClassName());
	}

}
