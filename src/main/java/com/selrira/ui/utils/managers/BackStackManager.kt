/*
 * Tracks open activities in one shared list, kept in the order they were added, so the last entry
 * is the current activity and the one before it is the previous activity. A single lazily created
 * instance is reached through getInstance or instance, while the list itself lives in the
 * companion object. Callers push activities with addActivity and drop them with removeActivity,
 * and finishAllActivities finishes and removes them in bulk. restart resets two fetch states, may
 * first wait for AstService to restart, then starts a target activity with the given intent's
 * extras and finishes the rest of the stack.
 */
package com.selrira.ui.utils.managers

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.uihelper.extensions.extrasToString
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState

class BackStackManager private constructor() {


    companion object {
        /**
         * Volatile lets the unlocked first read in getInstance see an instance that another thread
         * fully created.
         */
        @Volatile
        private var created: BackStackManager? = null
        private val lock = Any()
        /**
         * Index 0 holds the oldest activity and the last index holds the newest one.
         */
        private val activityStack = mutableListOf<Activity>()

        /**
         * Get singleton instance of BackStackManager
         */
        fun getInstance(): BackStackManager {
            // The check runs twice: the outer one skips the lock once an instance exists, and the
            // inner one stops two waiting threads from each creating an instance.
            return created ?: synchronized(lock) {
                created ?: BackStackManager().also { created = it }
            }
        }

        val instance: BackStackManager
            /**
             * The JvmName gives Java callers a getter named instance(), so it does not clash with
             * the getInstance() function above.
             */
            @JvmName("instance") get() = getInstance()
    }

    /**
     * The private setter means only enable and disable can change this flag.
     */
    var enabled: Boolean = false
        private set

    /**
     * The JvmName keeps this getter from clashing on the JVM with the getCurrentActivity function,
     * and the same applies to previousActivity below.
     */
    val currentActivity: Activity?
        @JvmName("currentActivityValue") get() = getCurrentActivity()

    val previousActivity: Activity?
        @JvmName("previousActivityValue") get() = getPreviousActivity()

    /** Finishes every tracked activity. */
    fun clearStack() = finishAllActivities()

    private fun findActivity(activityClass: Class<out Activity>): Activity? {
        // This returns the first, and so oldest, entry whose simple name matches, or null if none
        // does.
        return activityStack.find { it.javaClass.simpleName == activityClass.simpleName }.also {
            info(
                "$it is found. Back stack size = [${activityStack.size}], Activites in stack = [${activityStack.joinToString(", ") { it.javaClass.simpleName }}]",
                "findActivity",
                "BackStackManager"
            )
        }
    }

    fun addActivity(activity: Activity) {
        // Appending makes the new activity the one getCurrentActivity returns.
        activityStack.add(activity)
        info(
            "${activity.javaClass.simpleName} is added to back stack. Back stack size = [${activityStack.size}], Activites in stack = [${activityStack.joinToString(", ") { it.javaClass.simpleName }}]",
            "addActivity",
            "BackStackManager"
        )
    }

    /**
     * Finishes activities from stack
     */
    @Synchronized
    fun finishAllActivities(activityClass: Class<out Activity>? = null) {
        with(activityStack.iterator()) {
            while (hasNext()) {
                val activity = next()
                // Classes are matched by simple name, so a same-named class in another package
                // also counts as a match. With activityClass null the comparison is against an
                // empty string, so every entry qualifies. Entries already destroyed are neither
                // finished nor removed.
                if (activity.javaClass.simpleName != activityClass?.simpleName.orEmpty() && !activity.isDestroyed) {
                    activity.finish()
                    // Removing through the iterator changes the list without breaking the loop.
                    // For a stack of [Main, Settings, Detail] with activityClass set to Main,
                    // Settings and Detail are finished and only Main stays.
                    remove()
                    info(
                        "${activity.javaClass.simpleName} is finished and removed from back stack. Back stack size = [${activityStack.size}], Activites in stack = [${activityStack.joinToString(", ") { it.javaClass.simpleName }}]",
                        "finishAllActivities",
                        "BackStackManager"
                    )
                }
            }
        }
    }

    /**
     * Returns current activity
     */
    fun getCurrentActivity(): Activity? {
        // This is null when the stack is empty.
        return activityStack.lastOrNull().also {
            info(
                "Current activity = ${it?.javaClass?.simpleName.orEmpty()} Back stack size = [${activityStack.size}], Activites in stack = [${activityStack.joinToString(
                    ", "
                ) { it.javaClass.simpleName }}]",
                "getCurrentActivity",
                "BackStackManager"
            )
        }
    }

    /**
     *
     * @return Returns current fragment and screen details
     *
     */
    fun getCurrentNavigationState(): Triple<BaseActivity?, Fragment?, KsNavigatorScreen> {
        // The safe cast gives null, and so a null fragment, when the top activity is not a
        // BaseActivity.
        val activity = getCurrentActivity() as? BaseActivity
        val fragment = activity?.navigator?.currentFragment

        val screen: KsNavigatorScreen? = if (activity == null) {
            null
        } else {
            activity.navigator?.currentScreen
        }

        // The screen is never null: it falls back to Unknown when there is no BaseActivity or when
        // the navigator reports no screen.
        return Triple(activity, fragment, screen ?: KsNavigatorScreen.Unknown)
    }

    /**
     * Returns previous activity from back stack
     */
    fun getPreviousActivity(): Activity? {
        // With 3 entries this reads index 1, and with 0 or 1 entries it gives null.
        return (if (activityStack.size >= 2) activityStack[activityStack.size - 2] else null).also {
            info(
                "Previous activity = ${it?.javaClass?.simpleName.orEmpty()} Back stack size = [${activityStack.size}], Activites in stack = [${activityStack.joinToString(
                    ", ") { it.javaClass.simpleName }}]",
                "getPreviousActivity",
                "BackStackManager"
            )
        }
    }

    /**
     * Checks if specified activity exists in stack
     */
    fun containsActivity(activity: Class<out Activity>): Boolean = findActivity(activity) != null

    /**
     * Removes activity from stack
     */
    fun removeActivity(activity: Activity) {
        // This removes the entry that is the same instance as the one passed. The log line runs
        // even when nothing matched.
        activityStack.find { it === activity }
            ?.also { activityStack.remove(it) }
        info(
            "${activity.javaClass.simpleName} is removed from back stack. Back stack size = [${activityStack.size}], Activites in stack = [${activityStack.joinToString(
                ", ") { it.javaClass.simpleName }}]",
            "removeActivity",
            "BackStackManager"
        )
    }

    fun restart(
        sourceActivity: Activity,
        activityToStart: Class<out Activity>,
        restartAppIntent: Intent,
        restartMasterController: Boolean = true,
        finishAllActivities: Boolean = true,
        beforeRestart: (() -> Unit)? = null
    ) {
        debug(
            "[Restart] called from = [$sourceActivity], restartMasterController = [$restartMasterController]",
            "restart",
            "BackStackManager"
        )

        // The hook runs synchronously before the states are reset or anything is started.
        beforeRestart?.invoke()

        // Starting the activity is wrapped in a lambda so both branches below can share it. When
        // restartMasterController is true, it runs only from the AstService callback.
        val startPoint = {
            debug(
                "Starting activity = [${activityToStart.simpleName}] with contents = [${
                    restartAppIntent.extrasToString()
                }]",
                "restart",
                "BackStackManager"
            )
            sourceActivity.startActivity(
                Intent(sourceActivity, activityToStart).putExtras(
                    restartAppIntent
                )
            )
            if (finishAllActivities) {
                // Passing the target class keeps every entry with that simple name, including the
                // new instance if it is already on the stack. sourceActivity is finished unless
                // its class has the same simple name.
                finishAllActivities(activityToStart)
            }
        }

        // Both fetch request states go back to Unknown before the new activity is started.
        StateManager.getInstance()
            .setState(AppState.ScpContactFetchRequest, ActionState.Unknown)

        StateManager.getInstance()
            .setState(AppState.ScpConversationFetchRequest, ActionState.Unknown)

        if (restartMasterController) {
            AstService.getInstance().restart {
                debug("[Restart] got result", "restart", "BackStackManager")
                startPoint.invoke()
            }
        } else {
            startPoint.invoke()
        }
    }

    /**
     * Sets the enabled flag to false and returns this manager
     */
    fun disable(): BackStackManager = this.also { enabled = false }

    /**
     * This returns the enabled property, and enable and disable each return this manager so calls
     * can be chained.
     */
    fun isEnabled(): Boolean = enabled

    /**
     * Sets the enabled flag to true and returns this manager
     */
    fun enable(): BackStackManager = this.also { enabled = true }
}
