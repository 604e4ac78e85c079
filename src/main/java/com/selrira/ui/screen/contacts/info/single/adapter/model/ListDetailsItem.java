/*
 * Empty marker interface for items in the single contact details list.
 */
package com.selrira.ui.screen.contacts.info.single.adapter.model;

public interface ListDetailsItem {

}
