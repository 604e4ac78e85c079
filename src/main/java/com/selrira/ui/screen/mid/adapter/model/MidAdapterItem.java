/*
 * Marker interface with no methods; LogoutSectionHeader and SectionHeader implement it so one list
 * can hold both.
 */
package com.selrira.ui.screen.mid.adapter.model;

public interface MidAdapterItem {
}
