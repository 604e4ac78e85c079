package com.selrira.ui.api.ast.callback;

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper;

/**
 * Callback to receive contact which selected by user in android contacts.
 */
public interface ContactCallback extends ErrorCallback {

    /**
     * This is called when contact was selected.
     * @param selectedContact selected contact
     */
    void onContactSelected(BaseContactWrapper selectedContact);
}
