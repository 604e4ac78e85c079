/*
 * Base Application class that runs process-wide startup once in onCreate. It records the app-start
 * profiling state, logs the launch time and initializes Firebase. It then registers itself with
 * KsFoundation, applies the trace-event switch and MPay configuration, and listens to activity
 * lifecycles.
 */
package app.di

import android.text.format.DateFormat

import app.mpay.LifecycleListener
import com.google.firebase.FirebaseApp
import com.selrira.mpay.util.MPayConfigManager
import com.selrira.ui.api.startup.KsFoundation
import com.selrira.ui.utils.extensions.info
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.utilities.analytics.KsTraceEvent

import java.util.Date

abstract class KsApplication :BaseApplication(){

    override fun onCreate() {
        super.onCreate()
        ProfilingManager.getInstance().recordState(ProfilingManager.AppProfilingState.AppStart)
        // The hh and a pattern letters give a 12-hour clock with an AM/PM marker.
        info(this,
            "APP STARTED AT TIME: " + DateFormat.format("yyyy-MM-dd hh:mm:ss a", Date()),
             "onCreate","KsApplication")
        FirebaseApp.initializeApp(this)
        KsFoundation.getInstance().setApplication(this)
        KsTraceEvent.getInstance().setEnabled(resources.getBoolean(BoolRes.fpm_enable_trace_event))
        MPayConfigManager.initialize(this)
        registerActivityLifecycleCallbacks(LifecycleListener())
    }
}
