/*
 * Entry pairing an icon resource id with display text for the details list.
 */
package com.selrira.ui.screen.contacts.info.single.adapter.model

data class ListDetailsContactInfoItem(
    val iconResId: Int,
    val text: String
): ListDetailsItem
