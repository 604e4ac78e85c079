/*
 * Logs each activity lifecycle callback with the activity's simple class name and keeps
 * BackStackManager in step with the activities that exist. An activity is passed to
 * BackStackManager when it is created and passed back when it is destroyed. The other callbacks
 * only log.
 */
package com.selrira.ui.api.startup.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.BackStackManager

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        debug("Activity = ${activity.javaClass.simpleName}", "onActivityPaused", "LifecycleListener")
    }

    override fun onActivityResumed(activity: Activity) {
        debug("Activity = ${activity.javaClass.simpleName}", "onActivityResumed", "LifecycleListener")
    }

    override fun onActivityStarted(activity: Activity) {
        debug("Activity = ${activity.javaClass.simpleName}", "onActivityStarted", "LifecycleListener")
    }

    override fun onActivityDestroyed(activity: Activity) {
        debug("Activity = ${activity.javaClass.simpleName}", "onActivityDestroyed", "LifecycleListener")
        // Pairs with addActivity in onActivityCreated, so every activity passed in at creation is
        // passed back out at destruction.
        BackStackManager.instance.removeActivity(activity)
    }

    /**
     * Saving instance state is neither logged nor acted on.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {
        debug("${activity.javaClass.simpleName} stopped.", "onActivityStopped", "LifecycleListener")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        debug("Activity = ${activity.javaClass.simpleName}", "onActivityCreated", "LifecycleListener")
        // Runs for every created activity, including one recreated with a saved state bundle.
        BackStackManager.instance.addActivity(activity)
    }
}
