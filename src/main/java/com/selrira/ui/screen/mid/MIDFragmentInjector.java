/*
 * Sets an MIDFragment's configManager field directly to the given ConfigManager instance.
 */
package com.selrira.ui.screen.mid;

import com.selrira.ui.utils.managers.ConfigManager;

public final class MIDFragmentInjector {

	public static void injectUtilsManager(MIDFragment midFragment, ConfigManager utilsManager) {
		midFragment.configManager = utilsManager;
	}

}
