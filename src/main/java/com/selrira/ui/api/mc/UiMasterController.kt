/*
 * Holds the current Master Controller instance and drives its start and restart events. initialize
 * stores a new instance in the companion's volatile field; getInstance, instance and value unwrap
 * it, and get returns it nullable. sendStartEvent builds a StartEvent from the StartConfig and the
 * config managers inside launchIO and forwards it without handling a reply. sendRestartEvent sends
 * a RestartEvent, suspends until the reply callback fires, then restarts consumer services and
 * runs the caller's completion block. flagConfigManagersRestart sets a flag under this object's
 * lock, and the next restart consumes it to reload the config managers and send the full
 * RestartEvent.
 */
package com.selrira.ui.api.mc

import android.content.Context
import com.selrira.ui.api.StartConfig
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.ui.utils.managers.UtilityManager
import com.selrira.ui.utils.scpconfig.KsScpConfigManager
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.utilities.FileManager
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.webcache.configurator.WebCacheConfigurator
import com.selrira.wrapper.events.ConfigurationData
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.RestartEvent
import com.selrira.wrapper.events.RestartResultEvent
import com.selrira.wrapper.events.StartEvent
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.Volatile

/**
 * The SDK's Master Controller to handle Master Controller communication.
 *
 * @param context Application's [Context]
 */
class UiMasterController(private val context: Context, private val config: StartConfig) : MasterControllerWrapper(context) {

    // True if any of the config managers need to be initialized on the next restart.
    private var isConfigManagersRestartNeeded = false

    companion object {
        /**
         * Volatile makes the instance written by initialize visible to threads that later read it
         * through the accessors.
         */
        @Volatile
        private var current: UiMasterController? = null

        /**
         * Get instance of UiMasterController.
         *
         * @return the instance of UiMasterController.
         */
        fun getInstance(): UiMasterController {
            // Throws NullPointerException if initialize has not been called yet; get() returns
            // null in that case instead.
            return current!!
        }

        val instance: UiMasterController
            @JvmName("instance") get() = getInstance()

        val value: UiMasterController
            get() = getInstance()

        /**
         * The instance, or null before initialize.
         */
        fun get(): UiMasterController? = current

        /**
         * Initialize the Master Controller.
         *
         * @param context application context [Context], cannot be null.
         * @param config valid [StartConfig] configuration.
         * @return instance of the [UiMasterController]
         */
        fun initialize(context: Context, config: StartConfig): UiMasterController {
            debug(this, "Called", "initialization", "UiMasterController")
            // Each call replaces the stored instance with a new one, and references taken earlier
            // keep pointing at the old object.
            current = UiMasterController(context, config)
            return current!!
        }
    }

    /**
     * Chooses one of four StartEvent forms from two flags. For example, with payment enabled and
     * no asset configuration, the result is the four-argument form with locale, version, name and
     * configurationData. The certificate and sdk_config.xml reads run in every case, so a failure
     * there aborts creation even for the short forms, and sendStartEvent then sends nothing.
     */
    private fun createStartEvent(): StartEvent {
        val definedAppAsset = KsSharedPreferences.getInstance().definedAppAsset
        val appASTTrustedCertificates = FileManager.readConfigFile(context, KsScpConfigManager.instance.ecoTrustedSSLServerCerts, definedAppAsset, definedAppAsset.hasContent())
        val sdkConfigXml = FileManager.readConfigFile(context, "sdk_config.xml", definedAppAsset, definedAppAsset.hasContent())

        // Preparing the list of the SCPs' trusted certificates.
        val appSCPTrustedList = KsScpConfigManager.instance.iam.trustedSSLServerCerts.toList()
        // The combined SCP certificate data is passed only as the last argument of the
        // asset-configured forms.
        val combinedCertificates = FileManager.combineFiles(context, appSCPTrustedList, definedAppAsset)

        // Only the payment branches attach configurationData, which carries the payment message
        // category and the "paymentContent.cardTokenID" key.
        return if (ConfigManager.getInstance().isPaymentEnabled) {
            val configurationData = ConfigurationData(MessageCategory.PAYMENT.category, "paymentContent.cardTokenID")
            if (UtilityManager.isAssetConfigurationDefined()) {
                StartEvent(
                    config.appLocale, config.appVersion, config.appName,
                    KsScpConfigManager.settings.appSettings, appASTTrustedCertificates, sdkConfigXml, configurationData, combinedCertificates
                )
            } else {
                StartEvent(
                    config.appLocale, config.appVersion,
                    config.appName, configurationData
                )
            }
        } else {
            if (UtilityManager.isAssetConfigurationDefined()) {
                StartEvent(
                    config.appLocale, config.appVersion, config.appName,
                    KsScpConfigManager.settings.appSettings, appASTTrustedCertificates, sdkConfigXml, combinedCertificates
                )
            } else {
                StartEvent(
                    config.appLocale, config.appVersion,
                    config.appName
                )
            }
        }
    }

    /**
     * Restarts Master Controller.
     */
    fun sendRestartEvent(completionBlock: (() -> Unit)?) {
        info(
            this,
            "[Restart] Restarting master controller with event [RestartEvent]" +
                    ", isConfigManagersRestartNeeded = [$isConfigManagersRestartNeeded]",
            "sendRestartEvent", "UiMasterController"
        )
        launchIO {
            val definedAppAsset = KsSharedPreferences.getInstance().definedAppAsset
            // Read on first use, after any config manager reload below, so it uses the certificate
            // file name as it stands after KsScpConfigManager.init.
            val appASTTrustedCertificates by lazy { FileManager.readConfigFile(context, KsScpConfigManager.instance.ecoTrustedSSLServerCerts, definedAppAsset, definedAppAsset.hasContent()) }

            // Reading and clearing the flag in one locked step means a flag set once triggers
            // exactly one full reload. With the flag set before two restarts, the first sends the
            // full RestartEvent and the second sends the three-field one.
            val event = if (takeConfigManagersRestartFlag()) {
                // Make sure to reload the config managers' data
                KsAppConfigManager.init(context)
                // Both managers are reinitialized before the RestartEvent arguments are evaluated,
                // because appSettings, ecoTrustedSSLServerCerts and the iam certificates are all
                // read from KsScpConfigManager after this point.
                KsScpConfigManager.init(context)
                RestartEvent(
                    config.appLocale, config.appVersion, config.appName,
                    KsScpConfigManager.settings.appSettings, appASTTrustedCertificates,
                    FileManager.readConfigFile(context, "sdk_config.xml", definedAppAsset, definedAppAsset.hasContent()),
                    FileManager.combineFiles(context, KsScpConfigManager.instance.iam.trustedSSLServerCerts.toList(), definedAppAsset)
                )
            } else {
                RestartEvent(config.appLocale, config.appVersion, config.appName)
            }

            // onRestart is called on every outcome below: a matching reply, another reply type, or
            // an exception. A null completionBlock is simply skipped.
            val onRestart = {
                debug(this, "[Restart] Restarting all consumer services...", "sendRestartEvent", "UiMasterController")
                restartServices()
                completionBlock?.invoke()
            }

            try {
                // The coroutine stays suspended until the handler resumes it; that callback is the
                // only resume path, so a reply that never arrives leaves onRestart uncalled.
                val result = suspendCoroutine<RestartResultEvent?> {
                    val continuation = OneShotContinuation(it)
                    // This anonymous handler mirrors SetUserDataEntryResultHandler for
                    // RestartResultEvent: it resumes with the reply if the type matches, otherwise
                    // it logs and resumes with null.
                    val handler = object : EventFrameworkEvent() {
                        fun handleResult(resultEvent: EventFrameworkEvent) {
                            debug(
                                this,
                                "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                                "sendEvent",
                                "MasterControllerWrapper"
                            )
                            when (resultEvent) {
                                is RestartResultEvent -> {
                                    continuation.resume(resultEvent)
                                }
                                else -> {
                                    warn(
                                        this,
                                        "Unknown type came [${resultEvent}] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                                        "invoke",
                                        "MasterControllerWrapper"
                                    )
                                    continuation.resume(null)
                                }
                            }
                        }
                    }
                    // If sendEvent throws here, the exception leaves suspendCoroutine and reaches
                    // the catch below, which still runs onRestart.
                    sendEvent(event).then(handler::handleResult)
                }

                // Null means the reply had another type. Both branches restart the services and
                // differ only in log level.
                if (result != null) {
                    debug(this, "[Restart] Got restart result as = [$result]", "sendRestartEvent", "UiMasterController")
                    onRestart()
                } else {
                    warn(
                        this,
                        "[Restart] Got unexpected result instead of RestartResultEvent, doing a restart anyway.",
                        "sendRestartEvent",
                        "UiMasterController"
                    )
                    onRestart()
                }
            } catch (e: Exception) {
                error(this, "[Restart] An exception happened: ${e.message}", "sendRestartEvent", "UiMasterController")
                // An exception thrown by restartServices or completionBlock inside the try also
                // lands here, so onRestart is then invoked a second time.
                onRestart()
            }
        }
    }

    /**
     * Create the [StartEvent] and send it.
     */
    fun sendStartEvent() {
        debug(this, "Called isAssetConfigurationDefined = [${UtilityManager.isAssetConfigurationDefined()}]", "sendStartEvent", "UiMasterController")
        launchIO {
            // A failure while building the event is logged and turned into null, so nothing is
            // sent for this call.
            val event: StartEvent? = try {
                createStartEvent()
            } catch (e: Exception) {
                error(this, "Exception occurred when creating the start event, ${e.message}", "sendStartEvent", "UiMasterController")
                null
            }
            debug(this, "Sending the startevent as [$event]", "sendStartEvent", "UiMasterController")
            // Only a built event records the profiling state, is forwarded and disables
            // WebCacheConfigurator, in that order.
            event?.let {
                ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.StartEventSending)
                forwardEvent(event)
                WebCacheConfigurator.disable()
            }
        }
    }

    /**
     * Flags true if any config manager need to be re-initialized on the master controller restart.
     */
    fun flagConfigManagersRestart() {
        // Uses the same lock as takeConfigManagersRestartFlag, so a flag set while a restart is
        // consuming it is either seen by that restart or left for the next one.
        synchronized(this) {
            this.isConfigManagersRestartNeeded = true
        }
    }

    /**
     * Returns the previous value and leaves the flag false. When nothing was flagged, it returns
     * false and the restart sends only locale, version and name.
     */
    private fun takeConfigManagersRestartFlag(): Boolean = synchronized(this) {
        val needed = isConfigManagersRestartNeeded
        isConfigManagersRestartNeeded = false
        needed
    }
}
