package com.selrira.ui.screen.forward

import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import contacts.filter.ContactFilter

object ForwardHelper {

	/**
	 * For the given [screenType] decides which filter function should be used to filter contacts.
	 */
	fun getFilterMethod(
		screenType: ScreenType?
	): (List<BaseContactWrapper>) -> List<BaseContactWrapper> = when (screenType) {
		// ADD_SIGNER keeps all visible contacts. Every other type, including null, keeps only
		// persons and groups.
		ScreenType.ADD_SIGNER -> ContactFilter::filterOnlyVisibleContacts
		else -> ContactFilter::filterPersonsGroupsOnly
	}
}
