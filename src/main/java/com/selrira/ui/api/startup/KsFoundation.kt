/*
 * Bootstraps the UI module as one shared instance reached through the companion. The host first
 * calls setApplication, which logs version and device details and stores the Application. It then
 * calls start, which on the main thread runs the one-time setup steps once: log watching,
 * services, tracing configuration, lifecycle hooks, vector support, the crash handler and log
 * upload. start then moves state from UNINITIALIZED through INITIALIZED to STARTED. The stored
 * application is shared by the log observer, uploader, tracing and crash handler. Without it,
 * start reports failure to the listener and leaves state unchanged.
 */
package com.selrira.ui.api.startup

import android.app.Application
import android.os.Build
import android.text.format.DateFormat
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ProcessLifecycleOwner
import com.selrira.mpower.app.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.startup.listener.StartupListener
import com.selrira.ui.api.startup.lifecycle.ActivityLifecycleListener
import com.selrira.ui.api.startup.lifecycle.KsLifecycleObserver
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.uihelper.utilities.FileManager
import com.selrira.uihelper.utilities.LazyValue
import com.selrira.uihelper.utilities.LogFileObserver
import java.util.Date

/**
 * Start point of the ui KsFoundation. To launch the module, call ```start(...)```
 *
 * After some checks, the module will be initialized with 3 subsequent states.
 *
 * 1. `UNINITIALIZED`
 * 2. `INITIALIZED`
 * 3. `STARTED`
 *
 * The state can be retrieved by accessing the companion object:
 *
 * ```KsFoundation.getState()```
 *
 *
 * @see KsFoundation.Companion.getState
 */
class KsFoundation private constructor() {

    /**
     * The constructor is private, so the instance held by this LazyValue is the only one; getState
     * reads the state of that instance through value.
     */
    companion object : LazyValue<KsFoundation>(::KsFoundation) {

        /**
         * Returns the current state of the module.
         */
        fun getState() = value.state
    }

    /**
     * Null whenever no watcher is active; stopLogObserver stops the watcher and clears this field.
     */
    private var logFileObserver: LogFileObserver? = null
    /**
     * lateinit and assigned only in initializeLifecycleListeners, so reading it before the first
     * successful start throws.
     */
    private lateinit var lifecycleListener: ActivityLifecycleListener
    /**
     * Set only by setApplication; each step below that needs a context silently does nothing while
     * this is null.
     */
    private var application: Application? = null
    /**
     * Changed only inside start and only moves forward: UNINITIALIZED, then INITIALIZED, then
     * STARTED.
     */
    private var state = State.UNINITIALIZED

    fun stopLogObserver() {
        logFileObserver?.stopWatching()
        logFileObserver = null
    }

    /**
     * Does nothing if setApplication has not stored an application yet.
     */
    fun startLogObserver() {
        application?.let {
            logFileObserver = LogFileObserver(it).also { observer ->
                observer.startWatching()
            }
        }
    }

    /**
     * At startup, log files are watched only when verbose logging is switched on in the shared
     * preferences.
     */
    private fun checkLogFileEnabled() {
        if (KsSharedPreferences.instance.isLoggingVerbose) {
            startLogObserver()
        }
    }

    /**
     * Hands the stored application to LogFileUploader to upload a crash report; skipped when no
     * application is stored.
     */
    private fun uploadLogFiles() {
        application?.let {
            LogFileUploader(it).uploadCrashReport()
        }
    }


    /**
     * Must be called before start, because start's one-time setup runs only once an application is
     * stored.
     */
    fun setApplication(application: Application) {

        // Log the app version, start time and device info
        application.applicationContext.let {
            with(it.resources) {
                // The three resource strings are joined with dots, so major 2, minor 5 and build
                // 103 log as "APP VERSION: 2.5.103".
                val majorVersion = getString(R.string.app_version_major)
                val minorVersion = getString(R.string.app_version_minor)
                val buildVersion = getString(R.string.app_version_build)
                // The pattern uses hh with the a marker, so the start time is logged on a 12-hour
                // clock followed by AM or PM.
                val currentDate = DateFormat.format(
                    "yyyy-MM-dd hh:mm:ss a", Date()
                ).toString()
                val androidVersion = android.os.Build.VERSION.RELEASE.toString()
                val sdkVersion = android.os.Build.VERSION.SDK_INT
                val deviceModel = android.os.Build.MANUFACTURER
                val deviceName = android.os.Build.MODEL
                // The manufacturer comes first and the model second, for example "Acme X1".
                val deviceInfo = "$deviceModel $deviceName"
                info(
                    this,  "APP VERSION: $majorVersion.$minorVersion.$buildVersion" +
                            "\nAPP START TIME: $currentDate"+
                            "\nDEVICE INFO: Android-Version: $androidVersion($sdkVersion), Model: $deviceInfo",
                    "setApplication",
                    "KsFoundation"
                )
            }
        }

        StateManager.instance
        // The application is stored only after logging, so the log always precedes any use of it
        // by start.
        this.application = application
    }


    /**
     * Runs later on the main thread. Server tracing is disabled before the configuration event is
     * sent. The trust store bytes come from FileManager.combineFiles, which combines the
     * configured trust store with the defined app asset, and are sent with the exporter URL and
     * client authentication setting.
     */
    private fun initializeOpenCensus() {
        launchMainThread {
            KsSharedPreferences.instance.disableServerTracing()
            val definedHostName = KsSharedPreferences.instance.definedAppAsset

            application?.let {
                val openCensus = KsAppConfigManager.entityInstance.openCensus
                val trustStore = FileManager.combineFiles(
                    it,
                    openCensus.serverCertificateTrustStore,
                    definedHostName
                ).toByteArray()
                AstService.instance.sendConfigurationEvent(
                    openCensus.exporterUrl,
                    openCensus.clientAuthentication,
                    trustStore
                )
            }
        }
    }

    private fun initializeExceptionHandler() {
        debug(this, "Initialization of exception handler", "initializeExceptionHandler", "KsFoundation")
        // The previous handler is captured before being replaced, so the new handler can pass
        // every crash on to it afterwards.
        val oldHandler = Thread.getDefaultUncaughtExceptionHandler()

        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            val message = e.message
            val stackTrace = Log.getStackTraceString(e)
            val causeTrace = Log.getStackTraceString(e.cause)

            val stackDetails = e.stackTrace.joinToString(separator = "\n") {
                val file = it.fileName
                val method = it.methodName
                var line = it.lineNumber
                // StackTraceElement reports a negative line number when the line is unknown or the
                // frame is native. Such lines are clamped to 0, so a frame reads "[ (Foo.kt:0)#bar
                // ]".
                if (line < 0) {
                    line = 0
                }
                "[ ($file:$line)#$method ] "
            }

            error(
                this,
                "\n\n\u2554" +
                        "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550" +
                        " Exception occurred in the app " +
                        "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550" +
                        "→ Exception message: $message" +
                        "\n→ Exception message localized: $e" +
                        "\n→ Stacktrace: $stackTrace" +
                        "\n→ At: $stackDetails" +
                        "\n→ Cause: $causeTrace" +
                        "\n→ Thread Details: $thread" +
                        "\n\u255a" +
                        "\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550" +
                        "\n\n",
                "Exception",
                "KsFoundation"
            )


            // Create a crash report if crash reports and log files are enabled
            if (ConfigManager.instance.isCrashReportEnabled
                && ConfigManager.instance.isLogFileEnabled
            ) {
                // A crash report is written only when both crash reports and log files are enabled
                // in ConfigManager and an application is stored.
                application?.let {
                    LogFileUploader(it).createCrashReport()
                }
            }

            // Passing the throwable to the previous handler keeps its usual crash behaviour; if
            // there was none, the exception ends here after logging.
            oldHandler?.uncaughtException(thread, e)
        }
    }


    private fun initializeLifecycleListeners() {

        // Register the process lifecycle observer on the UI thread
        runOnUiThread {
            // Adding an observer to the process lifecycle must happen on the main thread, hence
            // the runOnUiThread wrapper.
            ProcessLifecycleOwner.get().lifecycle.addObserver(KsLifecycleObserver())
        }

        lifecycleListener = ActivityLifecycleListener()
        // Activity callbacks are registered directly, but only when an application is stored.
        application?.registerActivityLifecycleCallbacks(lifecycleListener)
    }

    private fun initializeServices() {
        // AstService.instance is accessed before the start event is sent to UiMasterController.
        AstService.instance
        UiMasterController.instance.sendStartEvent()
    }

    private fun initializeVectorCompat() {
        // For supporting Vector images on Android versions < 5.0
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            debug(this, "setCompatVectorFromResourcesEnabled enabled", "start", "KsFoundation")
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Start the initialization of the module.
     */
    fun start(listener: StartupListener?) {
        // The whole body runs asynchronously on the main thread, so the listener is called later
        // rather than before start returns.
        launchMainThread {
            // First start -> state is UNINITIALIZED
            if (state == State.UNINITIALIZED && application != null) {
                // These steps run once, on the first start after setApplication has stored an
                // application.
                checkLogFileEnabled()
                initializeServices()
                initializeOpenCensus()
                initializeLifecycleListeners()
                initializeVectorCompat()
                initializeExceptionHandler()
                uploadLogFiles()
                // mark the server connection as done
                StateManager.instance.setState(
                    AppState.ServerConnection,
                    ActionState.Done
                )
                // This state lasts only until the when block below in the same call. A first call
                // with an application goes UNINITIALIZED to INITIALIZED to STARTED and calls
                // onStarted. Later calls see STARTED and only call onStarted again.
                state = State.INITIALIZED
            }
            // First start or consecutive calls
            when (state) {

                // Reached only when setApplication was never called; state stays UNINITIALIZED, so
                // a later start after setApplication can still succeed.
                State.UNINITIALIZED ->
                    listener?.onFailed("Could not start foundation. Foundation not initialized. You have first to setApplication.")

                State.STARTED -> listener?.onStarted()

                // Not started yet but initialized
                State.INITIALIZED -> {
                    state = State.STARTED
                    listener?.onStarted()
                }
            }
        }
    }

    /**
     * Enum holding the current module state.
     */
    enum class State {
        UNINITIALIZED,
        INITIALIZED,
        STARTED
    }
}
