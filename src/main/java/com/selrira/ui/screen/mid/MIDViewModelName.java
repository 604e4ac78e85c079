/*
 * Holds the fully qualified class name of the MID ViewModel.
 */
package com.selrira.ui.screen.mid;

public final class MIDViewModelName {

	public static String getClassName() {
		return "com.selrira.ui.screen.mid.MIDViewModel";
	}

}
