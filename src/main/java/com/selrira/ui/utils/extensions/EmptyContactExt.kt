package com.selrira.ui.utils.extensions

import com.selrira.ui.wrappers.contacts.base.ContactInfo
import com.selrira.wrapper.events.Member

/**
 * A placeholder with empty strings and no thumbnail, for places that need a ContactInfo but have
 * no contact.
 */
fun createEmptyContactWrapper(): ContactInfo {
    return ContactInfo(
        userId = "",
        ecoId = "",
        conversationId = "",
        displayIcon = null,
        member = createEmptyMember(),
    )
}

fun createEmptyMember(): Member {
    return Member("", "", "", "", "", false)
}
