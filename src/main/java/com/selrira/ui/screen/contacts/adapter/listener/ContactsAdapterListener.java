/*
 * Contacts adapter callbacks: the loaded contact list, and the new total whenever the selection
 * count changes.
 */
package com.selrira.ui.screen.contacts.adapter.listener;

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper;

import java.util.List;

public interface ContactsAdapterListener {

    void onContactsLoaded(List<BaseContactWrapper> list);

    void onSelectionCountChanged(int total);

}
