/*
 * Declares the entry point that injects dependencies into an MIDFragment.
 */
package com.selrira.ui.screen.mid;

public interface MIDFragmentComponent {

	void injectMIDFragment(MIDFragment midFragment);

}
