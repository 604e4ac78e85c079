/*
 * Logs each activity's creation and destruction and mirrors both events into the shared
 * MPayBackStackManager list; the other lifecycle callbacks do nothing.
 */
package app.mpay

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.logging.Logger

class LifecycleListener: Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.log(this, "Activity = ${activity::class.java.simpleName}", "onActivityCreated", "MPayLifecycleListener")
        // The manager filters by package, so every created activity is logged here but only app
        // activities are stored.
        MPayBackStackManager.getOrCreate().addActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.log(this, "Activity = ${activity::class.java.simpleName}", "onActivityDestroyed", "MPayLifecycleListener")
        // Drops the destroyed instance so the list keeps no reference to a dead activity.
        MPayBackStackManager.getOrCreate().removeActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }
}
