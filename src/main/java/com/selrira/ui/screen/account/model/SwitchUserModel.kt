package com.selrira.ui.screen.account.model

import com.selrira.ui.wrappers.contacts.base.ContactInfo

/**
 * Description: The data model of the account item.
 *
 */
data class SwitchUserModel (var isSelected: Boolean, val contactMetaData: ContactInfo)
