/*
 * Entry pairing an icon resource id with a ContactListDetails for the details list.
 */
package com.selrira.ui.screen.contacts.info.single.adapter.model

import com.selrira.ui.wrappers.contacts.base.ContactListDetails

data class ListDetailsMembershipItem(
    val iconResId: Int,
    val contact: ContactListDetails
): ListDetailsItem
