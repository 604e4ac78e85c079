/*
 * Maps a user identifier to its user id as a character sequence.
 */
package com.selrira.ui.screen.navigation

import com.selrira.ui.data.model.KsUserIdentifier

private val UserIdLabel: (KsUserIdentifier) -> CharSequence = { usr: KsUserIdentifier -> usr.userId }
