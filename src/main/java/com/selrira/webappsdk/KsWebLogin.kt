/*
 * Bridges login events from a web page to native code. setup registers one WebToNativeHandler per
 * incoming LoginEvents name on the KWebToNative object returned by getWebToNative. Each handler
 * checks its payload map, calls the matching WebSessionListener method and, for queries and
 * dialogs, sends the answer back as a triggered result event. The delete-user and alert handlers
 * reply only once the listener's callback fires. The user queries run inside a coroutine from
 * CoroutineLauncher. updateEnableBiometricOption pushes a result to the page with no incoming
 * event.
 */
package com.selrira.webappsdk

import com.selrira.webappsdk.callbacks.WebResultListener
import com.selrira.webappsdk.callbacks.WebSessionListener
import com.selrira.webappsdk.constants.LoginEvents
import com.selrira.webappsdk.constants.WebActionType
import com.selrira.webappsdk.kwebtonative.KWebToNative
import com.selrira.webappsdk.kwebtonative.WebToNativeHandler
import com.selrira.webappsdk.model.DeleteUserResultModel
import com.selrira.webappsdk.model.RemoveUser
import com.selrira.webappsdk.model.ShowAlertInfo
import com.selrira.webappsdk.model.UpdateBiometricResult
import com.selrira.webappsdk.util.CoroutineLauncher
import com.selrira.webappsdk.util.MapUtils

/**
 * This class manages the events for the KS Login app.
 */
internal class KsWebLogin(private val listener: WebSessionListener) : BaseManager(listener) {
    /*
    ============================================================================

    MARK: Events Setup

    ============================================================================
     */
    private fun setUpDeleteUserEvent(kwtn: KWebToNative) {
        log("Called", "setUpDeleteUserEvent")

        // Registers the delete-user handler. At the first missing required key the handler returns
        // early and only logs, so the page gets no result event for a rejected payload.
        kwtn.addListener(
            LoginEvents.EVENT_KS_DELETE_USER.value,
            object : WebToNativeHandler() {
                override fun handle(payload: Map<Any, Any>) {
                    log(MapUtils.toPayloadLog(payload), "setUpDeleteUserEvent")

                    // userId, ecoId and isShowDialog are required in every case and are checked in
                    // that order. The first key that fails hasValidKey ends the handler.
                    if (!MapUtils.hasValidKey(payload, "userId")) {
                        log("userId key or value not found in the data", "setUpDeleteUserEvent")
                        return
                    }

                    if (!MapUtils.hasValidKey(payload, "ecoId")) {
                        log("ecoId key or value not found in the data", "setUpDeleteUserEvent")
                        return
                    }

                    // Check isShowDialog in payload
                    if (!MapUtils.hasValidKey(payload, "isShowDialog")) {
                        log("isShowDialog key or value not found in the data", "setUpDeleteUserEvent")
                        return
                    }


                    val isShowDialog = MapUtils.getBoolean(payload, "isShowDialog")

                    // Check isShowDialog and its value
                    if (isShowDialog) {
                        listener.onLogMessage("isShowDialog true, now validating other keys", "setUpDeleteUserEvent")

                        if (!MapUtils.hasValidKey(payload, "title")) {
                            log("title key or value not found in the data", "setUpDeleteUserEvent")
                            return
                        }

                        if (!MapUtils.hasValidKey(payload, "message")) {
                            log("message key or value not found in the data", "setUpDeleteUserEvent")
                            return
                        }

                        if (!MapUtils.hasValidKey(payload, "positiveButtonText")) {
                            log("positiveButtonText key or value not found in the data", "setUpDeleteUserEvent")
                            return
                        }

                        if (!MapUtils.hasValidKey(payload, "negativeButtonText")) {
                            log("negativeButtonText key or value not found in the data", "setUpDeleteUserEvent")
                            return
                        }

                    } else {
                        listener.onLogMessage("isShowDialog false, not validated other keys", "setUpDeleteUserEvent")
                    }

                    // All six strings are read whether or not the dialog branch checked them. With
                    // isShowDialog false, the dialog fields hold whatever MapUtils.getString
                    // returns for those keys.
                    val userId = MapUtils.getString(payload, "userId")
                    val ecoId = MapUtils.getString(payload, "ecoId")
                    val title = MapUtils.getString(payload, "title")
                    val message = MapUtils.getString(payload, "message")
                    val positiveButtonText = MapUtils.getString(payload, "positiveButtonText")
                    val negativeButtonText = MapUtils.getString(payload, "negativeButtonText")

                    val removeUser = RemoveUser(
                        userId, ecoId, title, message, positiveButtonText, negativeButtonText, isShowDialog
                    )
                    // The delete is handed to the session listener as a RemoveUser command. The
                    // outcome arrives later through onResult, not as a return value.
                    listener.sendCommand(removeUser, object : WebResultListener {

                        override fun onResult(deletedUserResult: DeleteUserResultModel) {
                            log("onUserDeleted callback invoked", "setUpDeleteUserEvent")
                            // The DeleteUserResultModel goes back to the page under
                            // EVENT_KS_DELETE_USER_RESULT. The script is built and emitted inside
                            // a coroutine from CoroutineLauncher.launchMain.
                            CoroutineLauncher.launchMain {
                                emitScript(buildTriggerScript(LoginEvents.EVENT_KS_DELETE_USER_RESULT.value, deletedUserResult))
                            }
                        }
                    })
                }
            })
    }

    private fun setUpGetActiveUserEvent(kwtn: KWebToNative) {
        log("Called", "setUpGetActiveUserEvent")

        // Registers a query event whose payload carries no parameters. The payload is only logged
        // before the listener is asked.
        kwtn.addListener(
            LoginEvents.EVENT_KS_GET_ACTIVE_USERS.value,
            object : WebToNativeHandler() {
                override fun handle(payload: Map<Any, Any>) {
                    log(MapUtils.toPayloadLog(payload), "setUpGetActiveUserEvent")
                    // getAllActivatedUser runs inside the launched coroutine, and its value is sent back
                    // under the matching result event.
                    CoroutineLauncher.launchMain {
                        // The value from getAllActivatedUser is passed to buildTriggerScript as it
                        // is, so its type decides what the page receives.
                        val activeUsers = listener.getAllActivatedUser()
                        log("getActivatedUserList method invoked", "setUpGetActiveUserEvent")
                        emitScript(buildTriggerScript(LoginEvents.EVENT_KS_GET_ACTIVE_USERS_RESULT.value, activeUsers))
                    }
                }
            })
    }

    private fun setUpGetLastLoginUserEvent(kwtn: KWebToNative) {
        log("Called", "setUpGetLastLoginUserEvent")

        kwtn.addListener(
            LoginEvents.EVENT_KS_GET_LAST_LOGIN_USERS.value,
            object : WebToNativeHandler() {
                override fun handle(payload: Map<Any, Any>) {
                    log(MapUtils.toPayloadLog(payload), "setUpGetLastLoginUserEvent")
                    // Follows the same pattern as the active-users query. getLastLoginUser is
                    // called inside the coroutine, and its value is returned under the last-login
                    // result event.
                    CoroutineLauncher.launchMain {
                        val lastLoginUser = listener.getLastLoginUser()
                        log("getLastLoggedInUser method invoked", "setUpGetLastLoginUserEvent")
                        emitScript(buildTriggerScript(LoginEvents.EVENT_KS_GET_LAST_LOGIN_USERS_RESULT.value, lastLoginUser))
                    }
                }
            })
    }

    private fun setUpOpenBiometricLoginEvent(kwtn: KWebToNative) {
        log("Called", "EVENT_KS_OPEN_BIOMETRIC_LOGIN")

        kwtn.addListener(
            LoginEvents.EVENT_KS_OPEN_BIOMETRIC_LOGIN.value,
            object : WebToNativeHandler() {
                // The payload is ignored; this event only forwards to openBiometricsLogin.
                override fun handle(payload: Map<Any, Any>) {
                    listener.openBiometricsLogin()
                }
            })
    }

    private fun setUpOpenNativeEmailAppEvent(kwtn: KWebToNative) {
        kwtn.addListener(
            LoginEvents.EVENT_KS_OPEN_NATIVE_EMAIL_APP.value,
            object : WebToNativeHandler() {
                // The payload is ignored; this event maps to openNativeEmailApp on the session listener.
                override fun handle(payload: Map<Any, Any>) {
                    listener.openNativeEmailApp()
                }
            })
    }

    private fun setUpShowInfoScreenEvent(kwtn: KWebToNative) {
        log("Called", "setUpShowInfoScreenEvent")
        kwtn.addListener(
            LoginEvents.EVENT_KS_SHOW_INFO.value,
            object : WebToNativeHandler() {
                override fun handle(payload: Map<Any, Any>) {
                    log(MapUtils.toPayloadLog(payload), "setUpShowInfoScreenEvent")
                    // Only the payload is logged; no field from it reaches showInformationScreen.
                    listener.showInformationScreen()
                }
            })
    }

    private fun setUpShowAlertEvent(kwtn: KWebToNative) {
        val callerFunName = "setupShowAlertEvent"
        log("Called", callerFunName)

        // Registers the alert handler. Unlike delete-user, all four texts are always required, and
        // the page's answer is the action the listener reports back.
        kwtn.addListener(
            LoginEvents.EVENT_KS_SHOW_ALERT_LOGIN.value,
            object : WebToNativeHandler() {
                override fun handle(payload: Map<Any, Any>) {
                    log(MapUtils.toPayloadLog(payload), callerFunName)

                    // An empty map is rejected before the key checks, so the log states that the
                    // whole payload was empty rather than naming a missing key.
                    if (payload.isEmpty()) {
                        log("payload was empty", callerFunName)
                        return
                    }

                    // Check title in payload
                    if (!MapUtils.hasValidKey(payload, "title")) {
                        log("title key not found in the data", callerFunName)
                        return
                    }


                    // Check message in payload
                    if (!MapUtils.hasValidKey(payload, "message")) {
                        log("message key not found in the data", callerFunName)
                        return
                    }

                    // Check button texts in payload
                    if (!MapUtils.hasValidKey(payload, "positiveButtonText")) {
                        log("positiveButtonText key not found in the data", callerFunName)
                        return
                    }

                    if (!MapUtils.hasValidKey(payload, "negativeButtonText")) {
                        log("negativeButtonText key not found in the data", callerFunName)
                        return
                    }


                    val title = MapUtils.getString(payload, "title")
                    val message = MapUtils.getString(payload, "message")
                    val positiveButtonText = MapUtils.getString(payload, "positiveButtonText")
                    val negativeButtonText = MapUtils.getString(payload, "negativeButtonText")

                    val alertInfo = ShowAlertInfo(title, message, positiveButtonText, negativeButtonText)

                    // The lambda is the listener's callback for the chosen action. The action's
                    // enum name, not the enum itself, is sent back under
                    // EVENT_KS_SHOW_ALERT_RESULT.
                    listener.showLoginDynamicAlert(alertInfo) { action: WebActionType ->
                        listener.onLogMessage("showDynamicAlert callback received with Action Type => ${action.name}", "showDynamicAlert callback")
                        CoroutineLauncher.launchMain {
                            emitScript(buildTriggerScript(LoginEvents.EVENT_KS_SHOW_ALERT_RESULT.value, action.name))
                        }
                    }
                }
            })
    }

    //
    // MARK: Public Api
    //
    override fun setup() {
        log("Called", "setUpEvents")
        // disconnectEvents runs first, so each of the seven event names is removed before its
        // handler is added again, and repeated setup calls start from the same state.
        disconnectEvents()
        // If getWebToNative returns null, no handler is registered and setup ends after its log
        // line.
        getWebToNative()?.let {
            setUpGetActiveUserEvent(it)
            setUpGetLastLoginUserEvent(it)
            setUpDeleteUserEvent(it)
            setUpShowInfoScreenEvent(it)
            setUpShowAlertEvent(it)
            setUpOpenNativeEmailAppEvent(it)
            setUpOpenBiometricLoginEvent(it)
        }
    }

    fun disconnectEvents() {
        log("Called", "disconnectEvents")

        // Removes the same seven names that setup registers, so a new event added to setup needs a
        // matching removeListener here. A null getWebToNative makes this a no-op.
        getWebToNative()?.let {
            it.removeListener(LoginEvents.EVENT_KS_GET_ACTIVE_USERS.value)
            it.removeListener(LoginEvents.EVENT_KS_GET_LAST_LOGIN_USERS.value)
            it.removeListener(LoginEvents.EVENT_KS_DELETE_USER.value)
            it.removeListener(LoginEvents.EVENT_KS_SHOW_INFO.value)
            it.removeListener(LoginEvents.EVENT_KS_SHOW_ALERT_LOGIN.value)
            it.removeListener(LoginEvents.EVENT_KS_OPEN_NATIVE_EMAIL_APP.value)
            it.removeListener(LoginEvents.EVENT_KS_OPEN_BIOMETRIC_LOGIN.value)
        }
    }

    /**
     * Native code calls this to push an UpdateBiometricResult to the page under
     * EVENT_KS_ENABLE_BIOMETRIC_RESULT. No incoming event or registered handler is involved.
     */
    fun updateEnableBiometricOption(updateBiometricResult: UpdateBiometricResult) {
        CoroutineLauncher.launchMain {
            emitScript(buildTriggerScript(LoginEvents.EVENT_KS_ENABLE_BIOMETRIC_RESULT.value, updateBiometricResult))
        }
    }
}
