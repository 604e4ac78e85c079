/*
 * Entry routine for the launcher activity. It closes duplicate launcher instances, then starts
 * KsFoundation and, once that reports success, hands the activity to InitialScreenManager to pick
 * the first screen. Profiling states are recorded when the activity is created and after a
 * successful start. A failed start is only logged, so no screen is opened.
 */
package app.di

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.selrira.ui.api.startup.KsFoundation
import com.selrira.ui.api.startup.listener.StartupListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.navigation.startup.InitialScreenManager
import com.selrira.uihelper.managers.profilers.ProfilingManager

object StartupNavigator {
    /**
     * Returns true and finishes the activity only when it is not its task's root but was launched
     * by a MAIN/LAUNCHER intent, as when the launcher icon is tapped while the app's task already
     * exists.
     */
    private fun finishIfNotRoot(activity: AppCompatActivity) =
        if (!activity.isTaskRoot && activity.intent.action == Intent.ACTION_MAIN && activity.intent.hasCategory(
                Intent.CATEGORY_LAUNCHER
            )
        ) {
            activity.finish()
            true
        } else {
            false
        }

    @JvmStatic
    fun showInitialScreen(sourceActivity: AppCompatActivity) {
        if (finishIfNotRoot(sourceActivity)) {
            debug(this,"Not a root activity, returning", "sourceActivity", "InitialScreenManager")
            return
        }
        ProfilingManager.getInstance()
            .recordState(ProfilingManager.AppProfilingState.MainActivityCreated)
        KsFoundation.getInstance().start(object : StartupListener {
            override fun onStarted() {
                debug(this,"KsFoundation success (master controller init done)", "start | onSuccess", "mPower")
                ProfilingManager.getInstance()
                    .recordState(ProfilingManager.AppProfilingState.StartEventDone)
               InitialScreenManager.getInstance(sourceActivity)
                    .startApp(sourceActivity.javaClass.simpleName)
            }

            override fun onFailed(error: String) {
                error(this,error, "start | onError", "mPower")
            }
        })
    }
}
