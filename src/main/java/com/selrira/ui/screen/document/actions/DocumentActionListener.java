/*
 * Callback with one method, signalled once a document action completes.
 */
package com.selrira.ui.screen.document.actions;

public interface DocumentActionListener {
	void onActionComplete();
}
