/*
 * Gives a member's display name: whichever of first or last name is non-empty, or both joined by a
 * space.
 */
package com.selrira.ui.utils.extensions

import android.text.TextUtils
import com.selrira.wrapper.events.Member

val Member.displayName: String
    get() =
        when {
            TextUtils.isEmpty(firstName) -> lastName
            TextUtils.isEmpty(lastName) -> firstName
            else -> "$firstName $lastName"
        }
