package com.selrira.ui.screen.chat.base

import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.navigation.startup.InitialScreenManager

// InitialScreenManager.onBackPressed sits here beside the chat screens, as it asks whether the
// chat screen shows.

fun InitialScreenManager.onBackPressed() {
    debug(this, "Called for activity = $activity", "onBackPressed", "InitialScreenManager")
    val current = (activity as? NavigationActivity)?.navigator?.currentFragment

    // Special case for BaseChatFragment: After clicking back we need to check if there is a NavigationActivity in BackStack
    // If there is not then we need to open the start destination of the NavigationActivity
    // else we just do nothing
    if (current is BaseChatFragment) {
        openStartScreenIfNotOpenEarlier()
    }
}
