/*
 * Tracks the app's own activities in a process-wide list and can finish all of them at once. The
 * list lives in the companion, so every caller shares it; LifecycleListener adds activities on
 * creation and removes them on destruction. getOrCreate lazily builds one manager with
 * double-checked locking on LOCK and a volatile field.
 */
package app.mpay

import android.app.Activity
import app.logging.Logger

class MPayBackStackManager {
    companion object {
        @Volatile
        private var INSTANCE: MPayBackStackManager? = null
        private val LOCK = Any()
        private var activities = mutableListOf<Activity>()

        fun getOrCreate(): MPayBackStackManager = INSTANCE ?: synchronized(LOCK) {
            INSTANCE ?: MPayBackStackManager().also { INSTANCE = it }
        }
    }

    fun addActivity(activity: Activity) {
        // Activities whose class package lacks the app prefix are skipped, so removeActivity and
        // finishAllActivities never see them.
        if(isAppActivity(activity)) {
            activities.add(activity)
            Logger.logState(this, "${activity::class.java.simpleName} is added to back stack. Back stack size = [${activities.size}], Activites in stack = [${activities.joinToString(", ") { it::class.java.simpleName }}]", "addActivity", "MPayBackStackManager")
        }
    }

    fun isAppActivity(activity: Activity): Boolean {
        // A class with no package gives null and so false; otherwise the package's text is
        // searched for the prefix.
        return activity::class.java.`package`?.toString()?.contains("com.selrira.mpay") ?: false
    }

    fun finishAllActivities() {
        if(activities.isNotEmpty()) {
            // An explicit iterator lets i.remove() delete during the loop without a
            // ConcurrentModificationException; already destroyed items are skipped and stay
            // listed.
            val i = activities.iterator()
            while(i.hasNext()) {
                val item = i.next()
                if(!item.isDestroyed) {
                    item.finish()
                    i.remove()
                    Logger.logState(i, "${item::class.java.simpleName} is finished and removed from back stack. Back stack size = [${activities.size}], Activites in stack = [${activities.joinToString(", ") { it::class.java.simpleName }}]", "finishAllActivities", "MPayBackStackManager")
                }
            }
        }
    }

    fun removeActivity(activity: Activity) {
        if(isAppActivity(activity)) {
            // Matched by identity, so only this instance is removed.
            val a = activities.find { it === activity }
            a?.let { activities.remove(it) }
            Logger.logState(this, "${activity::class.java.simpleName} is removed from back stack. Back stack size = [${activities.size}], Activites in stack = [${activities.joinToString(", ") { it::class.java.simpleName }}]", "removeActivity", "MPayBackStackManager")
        }
    }
}
