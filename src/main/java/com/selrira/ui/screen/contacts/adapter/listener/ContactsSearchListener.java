/*
 * Search callbacks: one for a selected item and one for a typed name.
 */
package com.selrira.ui.screen.contacts.adapter.listener;

public interface ContactsSearchListener {

    void onSelect(final String item);

    void onSearch(final String name);

}
