package app.core.ui

import com.selrira.ui.screen.base.BaseActivity

/**
 * The core reports that it cannot operate for the current user (not logged in, or the login was
 * lost): the screen hands over to the login, which the login screen itself skips.
 */
fun handleNegativeMasterControllerStatus(activity: BaseActivity) = activity.startLogin("handleNegativeMasterControllerStatus")
