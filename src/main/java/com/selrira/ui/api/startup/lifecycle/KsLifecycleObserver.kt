/*
 * Ties app-wide work to lifecycle events, which are delivered to the annotated private methods of
 * this LifecycleObserver. Stop and start turn BackStackManager and UiMasterController off and on
 * again. Create prepares NotificationConfig with the current activity. Destroy clears the
 * logged-in user and cancels the notification whose id is NotificationConfig.port. Pause and
 * resume only log.
 */
package com.selrira.ui.api.startup.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.notification.KsNotification
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.notification.NotificationConfig

class KsLifecycleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onAppBackgrounded() {
        debug("onAppBackgrounded", "onAppBackgrounded", "KsLifecycleObserver")
        // The manager is disabled before the controller is suspended, and onAppForegrounded
        // reverses this order by enabling it before resuming.
        BackStackManager.instance.disable()
        UiMasterController.instance.suspendController()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onAppForegrounded() {
        debug("onAppForegrounded", "onAppForegrounded", "KsLifecycleObserver")
        // run only sets the scope for enable, and the controller is reached through its own
        // instance.
        BackStackManager.instance.run {
            this.enable()
            UiMasterController.instance.resume()
            debug("Can MasterController operate? = ${UiMasterController.instance.canOperate()}", "onAppForegrounded", "KsLifecycleObserver")
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {
        debug("onCreate", "onCreate", "KsLifecycleObserver")
        // Initialization needs an activity, so when BackStackManager has none the step is skipped
        // and only a warning is logged.
        BackStackManager.instance.currentActivity?.let {
            NotificationConfig.ensureInitialized(it)
        } ?: warn("can't call showDebugAppDetails because activity was null", "onCreate", "KsLifecycleObserver")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onOnDestroy() {
        debug("onOnDestroy", "onOnDestroy", "KsLifecycleObserver")
        // The user is cleared first, so this happens even when no current activity is available to
        // cancel the notification.
        ContactDataHandler.value.clearLoggedInUser()
        BackStackManager.instance.currentActivity?.let {
            KsNotification.getNotificationManager(it).cancel(NotificationConfig.port)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        debug("onPause", "onPause", "KsLifecycleObserver")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        debug("Can MasterController operate? = ${UiMasterController.instance.canOperate()}", "onResume", "KsLifecycleObserver")
    }

}
