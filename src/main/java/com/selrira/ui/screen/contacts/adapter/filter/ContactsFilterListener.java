/*
 * Callback receiving the contact list that remains after a filter is applied.
 */
package com.selrira.ui.screen.contacts.adapter.filter;

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper;

import java.util.List;

public interface ContactsFilterListener {
    void onFilterApplied(List<BaseContactWrapper> contacts);
}
