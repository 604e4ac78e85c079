/*
 * Closed set of start screen states; each is a stateless singleton object, so it can be checked
 * with is or ==.
 */
package com.selrira.ui.screen.start

sealed class StartScreenState {

    object Idle : StartScreenState()

    object Loading : StartScreenState()

    object Content : StartScreenState()

    object Failure : StartScreenState()

    object EmptyRecommendedAndRecentlyUsed : StartScreenState()

    object EmptyServices : StartScreenState()
}
