package com.selrira.ui.screen.contacts.info.single.adapter.model

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

/**
 * A member row of the group info list.
 */
data class ContactParticipantItem(
    val contact: BaseContactWrapper
) : ListDetailsItem
