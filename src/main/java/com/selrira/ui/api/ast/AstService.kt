/*
 * Turns calls from the UI into events sent to a controller and turns the controller's replies back
 * into return values, callbacks, or nothing at all. Most methods follow one path: build an event,
 * pass it to controller.sendEvent together with a OneShotContinuation, and suspend until that
 * continuation is resumed. The methods come in three calling styles. Fire-and-forget senders
 * launch on launchIO and ignore the reply. Suspend methods return the typed reply. The *Async
 * methods report through ActionCallback, TextCallback or InformationCallback. Push-token upload
 * takes a separate route through masterController and MasterControllerWrapper. Events arriving
 * from the other side are handed on to observers by handleEvent.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.api.ast.callback.ActionCallback
import com.selrira.ui.api.ast.callback.InformationCallback
import com.selrira.ui.api.ast.callback.TextCallback
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.appconfig.model.AppConfigEntity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.KsSharedPreferences
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchAsync
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.managers.profilers.ProfilingManager
import com.selrira.uihelper.utilities.LazyValue
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.AuthenticationMode
import com.selrira.wrapper.events.CancelEvent
import com.selrira.wrapper.events.ConfigurationEvent
import com.selrira.wrapper.events.ConfirmationType
import com.selrira.wrapper.events.DataModelRequestStatus
import com.selrira.wrapper.events.DisableServerTracingEvent
import com.selrira.wrapper.events.EnableOpenCensusTracingEvent
import com.selrira.wrapper.events.EnableServerTracingEvent
import com.selrira.wrapper.events.Encryption
import com.selrira.wrapper.events.ErrorType
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetDataEntryEvent
import com.selrira.wrapper.events.GetDataEntryResultEvent
import com.selrira.wrapper.events.GetDeviceInformationEvent
import com.selrira.wrapper.events.GetDeviceInformationResultEvent
import com.selrira.wrapper.events.GetInformationEvent
import com.selrira.wrapper.events.GetInformationResultEvent
import com.selrira.wrapper.events.GetStateEventEvent
import com.selrira.wrapper.events.GetUpdateInformationEvent
import com.selrira.wrapper.events.GetUserDataEntryEvent
import com.selrira.wrapper.events.GetUserDataEntryResultEvent
import com.selrira.wrapper.events.LoginEvent
import com.selrira.wrapper.events.LoginWithTokenEvent
import com.selrira.wrapper.events.ProvideActivationCodeAndUserIdEvent
import com.selrira.wrapper.events.ProvideActivationCodeAndUserIdForAddUserEvent
import com.selrira.wrapper.events.ProvideActivationCodeAndUserIdForReactivationEvent
import com.selrira.wrapper.events.ProvidePinEvent
import com.selrira.wrapper.events.ProvideSetPinEvent
import com.selrira.wrapper.events.ProvideSetPinForAddUserEvent
import com.selrira.wrapper.events.ProvideSetPinForReactivationEvent
import com.selrira.wrapper.events.ProvideSetUserIdToDeleteEvent
import com.selrira.wrapper.events.ProvideTokenAndUserIdEvent
import com.selrira.wrapper.events.RequestTokenEvent
import com.selrira.wrapper.events.RequestTokenResultEvent
import com.selrira.wrapper.events.SetDataEntryEvent
import com.selrira.wrapper.events.SetDataEntryResultEvent
import com.selrira.wrapper.events.SetDeviceNameEvent
import com.selrira.wrapper.events.SetDeviceNameResultEvent
import com.selrira.wrapper.events.SetPushTokenEvent
import com.selrira.wrapper.events.SetPushTokenResultEvent
import com.selrira.wrapper.events.SetUserDataEntryEvent
import com.selrira.wrapper.events.SetUserDataEntryResultEvent
import com.selrira.wrapper.events.StartAddUserEvent
import com.selrira.wrapper.events.StartDeleteUserEvent
import com.selrira.wrapper.events.StartReactivationEvent
import com.selrira.wrapper.events.StartTransactionEvent
import com.selrira.wrapper.events.StatusType
import com.selrira.wrapper.events.UpdateInformationEvent
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AstService : AbstractService() {

    /**
     * This runs on every construction, including each instance that CompanionFactory builds, so
     * subscribing is part of creating the object and needs no separate setup call.
     */
    init {
        subscribe(this)
    }

    /**
     * Supplies the constructor call that LazyValue needs. Each invoke builds a brand-new
     * AstService, so any reuse of a single instance comes from LazyValue, not from this factory.
     */
    private object CompanionFactory : () -> AstService {
        override fun invoke(): AstService {
            return AstService()
        }
    }

    /**
     * The companion object is itself the LazyValue for this class, fed by CompanionFactory. When
     * an instance is created, and whether it is kept, is decided by LazyValue.
     */
    companion object : LazyValue<AstService>(CompanionFactory)

    /**
     * Returns at once. The launched IO coroutine builds the event, suspends until the controller
     * resumes the OneShotContinuation, and discards the Unit reply. controller is read inside the
     * coroutine, not at call time. If it is null then, nothing is sent and nothing is reported.
     * All the other launchIO senders without a return value have this same shape.
     */
    fun sendEnableServerTracingEvent() {
        launchIO {
            val event = EnableServerTracingEvent()
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * Unlike sendEnableServerTracingEvent, this sender writes a debug line. retryActivation calls
     * this method.
     */
    fun sendGetStateEventEvent() {
        debug("Called", "sendGetStateEventEvent", "AstService")
        launchIO {
            val event = GetStateEventEvent()
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * The pin goes into the event but not into the debug line, which logs only the identifier.
     */
    fun sendLoginEvent(userIdentifier: KsUserIdentifier, pin: String) {
        debug("userIdentifier = [$userIdentifier]", "sendLoginEvent", "AstService")
        launchIO {
            val event = LoginEvent(userIdentifier, pin)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    fun sendLoginWithTokenEvent(
        userIdentifier: KsUserIdentifier,
        authenticationMode: AuthenticationMode,
        iamAccessToken: String? = null,
        authorizationCode: String? = null
    ) {
        debug("userIdentifier = [$userIdentifier]", "sendLoginWithTokenEvent", "AstService")
        // Recorded synchronously on the caller's thread, before the send is launched, so this
        // profiling state marks the moment the login was requested, not when the event was
        // delivered.
        ProfilingManager.instance.recordState(ProfilingManager.AppProfilingState.StartLoginProcess)
        launchIO {
            // The four-argument event is built only when both iamAccessToken and authorizationCode
            // pass hasContent. Otherwise both tokens are dropped. For example, an access token
            // with a null authorizationCode produces the two-argument event carrying only the
            // identifier and the mode.
            val event =
                if (iamAccessToken.hasContent() && authorizationCode.hasContent()) {
                    LoginWithTokenEvent(userIdentifier, authenticationMode, iamAccessToken, authorizationCode)
                } else {
                    LoginWithTokenEvent(userIdentifier, authenticationMode)
                }
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * The activation code travels only inside the event; the debug line logs just the identifier.
     */
    fun sendProvideActivationCodeAndUserIdEvent(activationCode: String, userIdentifier: KsUserIdentifier) {
        debug("userIdentifier = [$userIdentifier]", "sendProvideActivationCodeAndUserIdEvent", "AstService")
        launchIO {
            val event = ProvideActivationCodeAndUserIdEvent(activationCode, userIdentifier)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * Same flow as sendProvideActivationCodeAndUserIdEvent, but it sends the add-user variant of
     * the event and writes no debug line. The reactivation variant below differs in the same way.
     */
    fun sendProvideActivationCodeAndUserIdForAddUserEvent(activationCode: String, userIdentifier: KsUserIdentifier) {
        launchIO {
            val event = ProvideActivationCodeAndUserIdForAddUserEvent(activationCode, userIdentifier)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    fun sendProvideActivationCodeAndUserIdForReactivationEvent(activationCode: String, userIdentifier: KsUserIdentifier) {
        launchIO {
            val event = ProvideActivationCodeAndUserIdForReactivationEvent(activationCode, userIdentifier)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * pin may be null and is passed into the event unchanged. Only confirmationType is logged.
     */
    fun sendProvidePinEvent(confirmationType: ConfirmationType, pin: String?) {
        debug("confirmationType = [$confirmationType]", "sendProvidePinEvent", "AstService")
        launchIO {
            val event = ProvidePinEvent(confirmationType, pin)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * autoLogin is logged and placed into the event together with the pin. The pin itself is not
     * logged.
     */
    fun sendProvideSetPinEvent(pin: String, autoLogin: Boolean) {
        debug("autoLogin = [$autoLogin]", "sendProvideSetPinEvent", "AstService")
        launchIO {
            val event = ProvideSetPinEvent(pin, autoLogin)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * Differs from sendProvideSetPinEvent only in the event class and in writing no log line. The
     * same holds for the reactivation variant below.
     */
    fun sendProvideSetPinForAddUserEvent(pin: String, autoLogin: Boolean) {
        launchIO {
            val event = ProvideSetPinForAddUserEvent(pin, autoLogin)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    fun sendProvideSetPinForReactivationEvent(pin: String, autoLogin: Boolean) {
        launchIO {
            val event = ProvideSetPinForReactivationEvent(pin, autoLogin)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    fun sendProvideSetUserIdToDeleteEvent(userIdentifier: KsUserIdentifier) {
        launchIO {
            val event = ProvideSetUserIdToDeleteEvent(userIdentifier)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * accessToken goes into the event but not into the debug line, which shows only the identifier
     * and autoLogin.
     */
    fun sendProvideTokenAndUserIdEvent(accessToken: String, userIdentifier: KsUserIdentifier, autoLogin: Boolean) {
        debug("userIdentifier = [$userIdentifier], autoLogin = [$autoLogin]", "sendProvideTokenAndUserIdEvent", "AstService")
        launchIO {
            val event = ProvideTokenAndUserIdEvent(accessToken, userIdentifier, autoLogin)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * This suspends in the caller's own coroutine context, with no launchIO. It returns the
     * controller's typed reply, or null when controller is null. sendSetDeviceName,
     * getDeviceInformation and getUpdateInformationEvent work the same way.
     */
    suspend fun sendRequestTokenEvent(audience: String): RequestTokenResultEvent? {
        debug("Called for audience = [$audience]", "sendRequestTokenEvent", "AstService")
        val event = RequestTokenEvent(audience)
        return controller?.let {
            suspendCoroutine<RequestTokenResultEvent?> { continuation ->
                it.sendEvent(event, OneShotContinuation(continuation))
            }
        }
    }

    suspend fun sendSetDeviceName(deviceName: String): SetDeviceNameResultEvent? {
        debug("Called for deviceName = [$deviceName]", "sendSetDeviceName", "AstService")
        val event = SetDeviceNameEvent(deviceName)
        return controller?.let {
            suspendCoroutine<SetDeviceNameResultEvent?> { continuation ->
                it.sendEvent(event, OneShotContinuation(continuation))
            }
        }
    }

    fun sendStartAddUserEvent() {
        debug("Called", "sendStartAddUserEvent", "AstService")
        launchIO {
            val event = StartAddUserEvent()
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    fun sendStartDeleteUserEvent() {
        debug("Called", "StartDeleteUserEvent", "AstService")
        launchIO {
            val event = StartDeleteUserEvent()
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * Like the other Start* senders here, the event carries no arguments; only the event class
     * tells the controller which flow to begin.
     */
    fun sendStartReactivationEvent() {
        debug("Called", "sendStartReactivationEvent", "AstService")
        launchIO {
            val event = StartReactivationEvent()
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    fun sendStartTransactionEvent() {
        launchIO {
            val event = StartTransactionEvent()
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * Runs through launchAsync rather than launchIO. callable.onComplete is called only for
     * DataModelRequestStatus.SUCCESS. Any other status reports OPERATION_FAILED and names that
     * status. A null result, which also covers a missing controller, reports "Unexpected event
     * received". Both failure paths pass -1 as the code.
     */
    fun setDataEntryAsync(key: String, value: String, callable: ActionCallback) {
        launchAsync {
            val event = SetDataEntryEvent(key, value)
            val resultEvent = controller?.let {
                suspendCoroutine<SetDataEntryResultEvent?> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }

            if (resultEvent != null) {
                if (resultEvent.dataModelRequestStatus == DataModelRequestStatus.SUCCESS) {
                    callable.onComplete()
                } else {
                    callable.onError(ErrorType.OPERATION_FAILED, "setDataEntryAsync | dataModelRequestStatus was = [${resultEvent.dataModelRequestStatus}]", -1)
                }
            } else {
                callable.onError(ErrorType.OPERATION_FAILED, "setDataEntryAsync | Unexpected event received", -1)
            }
        }
    }

    /**
     * The actual work happens in setPushTokenOnSSMS, launched here without waiting for it.
     */
    fun setPushTokenOnSsms(userIdentifier: KsUserIdentifier, token: String) {
        // The argument order flips here. This method takes userIdentifier first, while
        // setPushTokenOnSSMS takes token first.
        launchAsync {
            setPushTokenOnSSMS(token, userIdentifier)
        }
    }

    /**
     * returns true if the user data entry was set successfully; false if the request status was not a success.
     */
    suspend fun setUserDataEntrySuspend(
        coroutineScope: CoroutineScope, userIdentifier: KsUserIdentifier, key: String, value: String, encryption: Encryption = Encryption.UNENCRYPTED
    ): Boolean {
        // The outer continuation is resumed from a coroutine launched in the caller-supplied scope
        // on Dispatchers.IO, not in the caller's own context, so the send runs as a child of that
        // scope.
        return suspendCoroutine { continuation ->
            coroutineScope.launch(Dispatchers.IO) {
                val event = SetUserDataEntryEvent(encryption, userIdentifier, key, value)
                val resultEvent = controller?.let {
                    suspendCoroutine<SetUserDataEntryResultEvent?> { insideContinuation ->
                        it.sendEvent(event, OneShotContinuation(insideContinuation))
                    }
                }

                // resume returns Unit, so the elvis branch runs only when resultEvent is null,
                // which happens when there is no controller or the reply comes back null. Any
                // non-SUCCESS status gives false through the first branch; a null reply gives
                // false through the second.
                resultEvent?.let {
                    continuation.resume(it.dataModelRequestStatus == DataModelRequestStatus.SUCCESS)
                } ?: continuation.resume(false)
            }
        }
    }

    /**
     * Callback counterpart of setUserDataEntrySuspend. It sends the same event, runs on
     * launchAsync, and uses the same -1 error-code scheme as setDataEntryAsync.
     */
    fun setUserDataEntryAsync(
        userIdentifier: KsUserIdentifier, key: String, value: String, encryption: Encryption = Encryption.UNENCRYPTED, callable: ActionCallback
    ) {
        launchAsync {
            val event = SetUserDataEntryEvent(encryption, userIdentifier, key, value)
            val resultEvent = controller?.let {
                suspendCoroutine<SetUserDataEntryResultEvent?> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }

            if (resultEvent != null) {
                if (resultEvent.dataModelRequestStatus == DataModelRequestStatus.SUCCESS) {
                    callable.onComplete()
                } else {
                    callable.onError(ErrorType.OPERATION_FAILED, "setUserDataEntryAsync | dataModelRequestStatus was = [${resultEvent.dataModelRequestStatus}]", -1)
                }
            } else {
                callable.onError(ErrorType.OPERATION_FAILED, "setUserDataEntryAsync | Unexpected event received", -1)
            }
        }
    }

    /**
     * Every event handed to this service is forwarded unchanged to observers; nothing is filtered
     * or consumed here.
     */
    override fun handleEvent(event: EventFrameworkEvent) {
        notifyObservers(event)
    }

    /**
     * AstService declares no fields of its own, so resetting it here amounts to a log line.
     */
    override fun resetService() {
        debug("Called", "resetService", "AstService")
    }

    /**
     * The actual work happens in checkPushTokenBlock, which receives this instance.
     */
    fun checkPushToken(userIdentifier: KsUserIdentifier) {
        launchAsync {
            checkPushTokenBlock(this@AstService, userIdentifier)
        }
    }

    /**
     * On SUCCESS the event's value goes to onTextReceived as it is. The failure paths, including
     * the shared message for a missing controller, are the same as in setDataEntryAsync.
     */
    fun getDataEntryAsync(key: String, callable: TextCallback) {
        launchAsync {
            val event = GetDataEntryEvent(key)
            val resultEvent = controller?.let {
                suspendCoroutine<GetDataEntryResultEvent?> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }

            if (resultEvent != null) {
                if (resultEvent.dataModelRequestStatus == DataModelRequestStatus.SUCCESS) {
                    callable.onTextReceived(resultEvent.value)
                } else {
                    callable.onError(ErrorType.OPERATION_FAILED, "getDataEntryAsync | dataModelRequestStatus was = [${resultEvent.dataModelRequestStatus}]", -1)
                }
            } else {
                callable.onError(ErrorType.OPERATION_FAILED, "getDataEntryAsync | Unexpected event received", -1)
            }
        }
    }

    /**
     * The identifier is both logged and carried in the event. A null return means there was no
     * controller.
     */
    suspend fun getDeviceInformation(userIdentifier: KsUserIdentifier): GetDeviceInformationResultEvent? {
        debug("userIdentifier = [$userIdentifier]", "getDeviceInformation", "AstService")
        val event = GetDeviceInformationEvent(userIdentifier)
        return controller?.let {
            suspendCoroutine<GetDeviceInformationResultEvent?> { continuation ->
                it.sendEvent(event, OneShotContinuation(continuation))
            }
        }
    }

    /**
     * runBlocking holds the calling thread until the controller resumes the continuation. With no
     * controller the block returns null at once.
     */
    fun getInformationSync(): GetInformationResultEvent? = runBlocking {
        val event = GetInformationEvent()
        controller?.let {
            suspendCoroutine<GetInformationResultEvent?> { continuation ->
                it.sendEvent(event, OneShotContinuation(continuation))
            }
        }
    }

    /**
     * Runs on launchIO, unlike the other callback getters, and checks no status. Any non-null
     * reply is handed over whole, and only a null reply reports OPERATION_FAILED with -1.
     */
    fun getInformationAsync(callable: InformationCallback) {
        debug("Called", "getInformationAsync", "AstService")
        launchIO {
            val event = GetInformationEvent()
            val resultEvent = controller?.let {
                suspendCoroutine<GetInformationResultEvent?> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }

            if (resultEvent != null) {
                callable.onInformationResult(resultEvent)
            } else {
                callable.onError(ErrorType.OPERATION_FAILED, "getInformationAsync | Unexpected event received", -1)
            }
        }
    }

    suspend fun getRequestToken(audience: String): String? {
        debug("Called for audience = [$audience]", "getRequestToken", "AstService")
        // The callback is created before launchIO starts. The caller stays suspended until
        // getRequestTokenBlock resumes it.
        return suspendCoroutine { continuation ->
            val callback = OneShotContinuation(continuation)
            // getRequestTokenBlock receives both this instance and the callback, so whatever
            // produces the token, and when, is decided there.
            launchIO {
                getRequestTokenBlock(this@AstService, audience, callback)
            }
        }
    }

    /**
     * Never throws for a failed lookup. Both a null token and any exception fall back to
     * defaultValue. For example, defaultValue "abc" with a null token returns "abc", while a token
     * "wxyz" returns "wxyz".
     */
    suspend fun getRequestTokenOrDefault(audience: String, defaultValue: String): String {
        var result = defaultValue
        debug("Called for audience = [$audience] with defaultValue = [$defaultValue]", "getRequestTokenOrDefault", "AstService")
        try {
            // The call goes through value rather than directly through this. An exception anywhere
            // on this path is caught below, result keeps defaultValue, and a warning is logged.
            val requestToken = value.getRequestToken(audience)
            if (requestToken != null) {
                result = requestToken
            }
        } catch (e: Exception) {
            warn(
                "An error occurred while fetching the token for audience =[$audience] and defaultValue was = [$defaultValue]. Error: ${e.message}",
                "getRequestTokenOrDefault",
                "AstService"
            )
        }
        // This line logs the length of result, not its content. In the examples above it logs 3
        // for the fallback and 4 for the fetched token.
        debug("Returning token.length = [${result.length}] for audience = [$audience]", "getRequestTokenOrDefault", "AstService")
        return result
    }

    /**
     * A null return means there was no controller to ask.
     */
    suspend fun getUpdateInformationEvent(): UpdateInformationEvent? {
        debug("Called", "getUpdateInformationEvent", "AstService")
        val event = GetUpdateInformationEvent()
        return controller?.let {
            suspendCoroutine<UpdateInformationEvent?> { continuation ->
                it.sendEvent(event, OneShotContinuation(continuation))
            }
        }
    }

    /**
     * Same launch-in-scope shape as setUserDataEntrySuspend. It resolves to null for a missing
     * reply or for any non-SUCCESS status, and otherwise to the event's value.
     */
    suspend fun getUserDataEntrySuspend(
        coroutineScope: CoroutineScope, userIdentifier: KsUserIdentifier, key: String, encryption: Encryption = Encryption.UNENCRYPTED
    ): String? {
        return suspendCoroutine { continuation ->
            coroutineScope.launch(Dispatchers.IO) {
                val event = GetUserDataEntryEvent(encryption, userIdentifier, key)
                val resultEvent = controller?.let {
                    suspendCoroutine<GetUserDataEntryResultEvent?> { insideContinuation ->
                        it.sendEvent(event, OneShotContinuation(insideContinuation))
                    }
                }

                if (resultEvent == null || resultEvent.dataModelRequestStatus != DataModelRequestStatus.SUCCESS) {
                    continuation.resume(null)
                } else {
                    continuation.resume(resultEvent.value)
                }
            }
        }
    }

    /**
     * Callback counterpart of getUserDataEntrySuspend. Non-SUCCESS and missing replies become
     * OPERATION_FAILED with -1 instead of null.
     */
    fun getUserDataEntryAsync(userIdentifier: KsUserIdentifier, key: String, encryption: Encryption = Encryption.UNENCRYPTED, callable: TextCallback) {
        launchAsync {
            val event = GetUserDataEntryEvent(encryption, userIdentifier, key)
            val resultEvent = controller?.let {
                suspendCoroutine<GetUserDataEntryResultEvent?> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }

            if (resultEvent != null) {
                if (resultEvent.dataModelRequestStatus == DataModelRequestStatus.SUCCESS) {
                    callable.onTextReceived(resultEvent.value)
                } else {
                    callable.onError(ErrorType.OPERATION_FAILED, "getUserDataEntryAsync | dataModelRequestStatus was = [${resultEvent.dataModelRequestStatus}]", -1)
                }
            } else {
                callable.onError(ErrorType.OPERATION_FAILED, "getUserDataEntryAsync | Unexpected event received", -1)
            }
        }
    }

    /**
     * The no-argument override inherited from AbstractService delegates to the overload with no
     * callback.
     */
    override fun restart() = restart(null)

    /**
     * Request a restart
     */
    fun restart(callback: (() -> Unit)? = null) {
        debug("[Restart] Called", "restart", "AstService")
        // With no controller, the restart request is dropped and callback is not invoked from
        // here.
        controller?.sendRestartEvent(callback)
    }

    fun sendCancelEvent() {
        debug("Called", "sendCancelEvent", "AstService")
        // Unlike the other senders, this one blocks the calling thread with runBlocking until the
        // controller answers. The reply is typed as a non-null EventFrameworkEvent and then
        // discarded.
        runBlocking {
            val event = CancelEvent()
            controller?.let {
                suspendCoroutine<EventFrameworkEvent> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    fun sendConfigurationEvent(exporterUrl: String?, clientAuthentication: AppConfigEntity.ClientAuthentication?, serverCertificate: ByteArray?) {
        launchIO {
            // Only username and password are taken from clientAuthentication. A null
            // clientAuthentication sends both as null, and exporterUrl and serverCertificate pass
            // through unchanged.
            val event = ConfigurationEvent(exporterUrl, clientAuthentication?.username, clientAuthentication?.password, serverCertificate)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * Follows the fire-and-forget shape of sendEnableServerTracingEvent, so no result or failure
     * reaches the caller.
     */
    fun sendDisableServerTracingEvent() {
        launchIO {
            val event = DisableServerTracingEvent()
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    fun sendEnableOpenCensusTracingEvent(tracingEnabled: Boolean) {
        launchIO {
            val event = EnableOpenCensusTracingEvent(tracingEnabled)
            controller?.let {
                suspendCoroutine<Unit> { continuation ->
                    it.sendEvent(event, OneShotContinuation(continuation))
                }
            }
        }
    }

    /**
     * Sends the push token of the given user to SSMS.
     */
    suspend fun setPushTokenOnSSMS(token: String, userIdentifier: KsUserIdentifier) {
        verbose(
            tag = "AstService",
            message = "Sending token to SSMS...\n$token",
            caller = "setPushTokenOnSSMS"
        )

        val requestEvent = SetPushTokenEvent(token)
        // This path uses masterController and
        // MasterControllerWrapper.sendEvent(...).then(callback) instead of controller.sendEvent,
        // so the reply's type is checked here. A SetPushTokenResultEvent resumes the continuation;
        // any other event is logged as a warning and resumes with null. A null masterController
        // also yields a null eventResult.
        val eventResult = masterController?.let { controller ->
            suspendCoroutine<SetPushTokenResultEvent?> { continuation ->
                val oneShotContinuation = OneShotContinuation(continuation)
                // The callback object is both an EventFrameworkEvent and a function, which is the
                // form passed to then() here. Its log lines reuse the wrapper's tag and caller
                // names.
                val callback = object : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
                    override fun invoke(resultEvent: EventFrameworkEvent) {
                        debug(
                            tag = "MasterControllerWrapper",
                            message = "Sent event = [${requestEvent.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                            caller = "sendEvent"
                        )

                        when (resultEvent) {
                            is SetPushTokenResultEvent ->
                                oneShotContinuation.resume(resultEvent)
                            else -> {
                                warn(
                                    tag = "MasterControllerWrapper",
                                    message = "Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                                    caller = "invoke"
                                )
                                oneShotContinuation.resume(null)
                            }
                        }
                    }
                }
                MasterControllerWrapper.sendEvent(controller, requestEvent)
                    .then(callback)
            }
        }

        // A non-null result whose status is not OK ends here with no log line and no preference
        // change. Only a null result reaches the error branch.
        if (eventResult != null) {
            if (eventResult.status == StatusType.OK) {
                verbose(
                    tag = "AstService",
                    message = "Set successful for userIdentifier = $userIdentifier\npush token ($token)",
                    caller = "setPushTokenOnSSMS"
                )

                // With multiple tenants disabled, the caller's eco id is replaced by the
                // configured default. For example, an identifier built from eco id A and user u1
                // becomes one built from defaultEcoId and u1.
                val identifier =
                    if (!KsAppConfigManager.getEntityInstance().isMultipleTenantsEnabled) {
                        //force eco id to be default one
                        KsUserIdentifier(
                            KsAppConfigManager.getEntityInstance().defaultEcoId,
                            userIdentifier.userId
                        )
                    } else {
                        userIdentifier
                    }

                // resetPushTokenUpdated is called with the identifier chosen above, so in
                // single-tenant mode it is keyed by the default eco id rather than the caller's.
                KsSharedPreferences.getInstance().resetPushTokenUpdated(identifier)
            }

        } else {
            error(
                tag = "AstService",
                message = "Could not update push token state (Unexpected event received)",
                caller = "setPushTokenOnSSMS"
            )
        }
    }

    /**
     * setData and getData always use Encryption.UNENCRYPTED through the default parameters of the
     * suspend variants.
     */
    suspend fun setData(coroutineScope: CoroutineScope, userIdentifier: KsUserIdentifier, key: String, value: String): Boolean =
        setUserDataEntrySuspend(coroutineScope, userIdentifier, key, value)

    suspend fun getData(coroutineScope: CoroutineScope, userIdentifier: KsUserIdentifier, key: String): String? =
        getUserDataEntrySuspend(coroutineScope, userIdentifier, key)

    /**
     * These async adapters map a null encryption to Encryption.UNENCRYPTED before delegating.
     */
    fun setDataAsync(userIdentifier: KsUserIdentifier, key: String, value: String, encryption: Encryption?, callable: ActionCallback) =
        setUserDataEntryAsync(userIdentifier, key, value, encryption ?: Encryption.UNENCRYPTED, callable)

    fun getDataAsync(userIdentifier: KsUserIdentifier, key: String, encryption: Encryption?, callable: TextCallback) =
        getUserDataEntryAsync(userIdentifier, key, encryption ?: Encryption.UNENCRYPTED, callable)

    /**
     * Leaves both tokens at their null defaults, so the event is built through
     * sendLoginWithTokenEvent, including its profiling record.
     */
    fun sendLoginAuthentication(userIdentifier: KsUserIdentifier, authenticationMode: AuthenticationMode) =
        sendLoginWithTokenEvent(userIdentifier, authenticationMode)

    /**
     * Asks the core for its current prompt again, e.g. the activation screen after a failed try.
     */
    fun retryActivation() = sendGetStateEventEvent()
}
