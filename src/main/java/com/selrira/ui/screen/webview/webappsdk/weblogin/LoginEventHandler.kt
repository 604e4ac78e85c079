/*
 * Connects the web login SDK to native Android by turning each web page request into a dialog, an
 * intent, a biometric login attempt, a user lookup or an account deletion. Callback-based data
 * APIs from ContactDataRepository and ContactDataHandler are wrapped in suspendCoroutine, so the
 * web side can await users and biometric state as suspend results. Login outcomes go back through
 * loginEventHandlerCallback. Deletion results go through the WebResultListener that came with the
 * request. Account deletion runs as an event handshake on UiMasterController and AstService,
 * followed by local cleanup of stored contact data and the activated-user list.
 */
package com.selrira.ui.screen.webview.webappsdk.weblogin

import android.content.Intent
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.loginoptions.LoginOptionType
import com.selrira.ui.screen.loginoptions.LoginOptionsHandler
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.biometric.BiometricUtils
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.wrappers.contacts.base.StaticAttributeEntity
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchDefault
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.webappsdk.callbacks.WebResultListener
import com.selrira.webappsdk.callbacks.WebSessionListener
import com.selrira.webappsdk.constants.WebActionType
import com.selrira.webappsdk.kwebtonative.WebToNativeBase
import com.selrira.webappsdk.model.ActiveUserList
import com.selrira.webappsdk.model.DeleteUserResultModel
import com.selrira.webappsdk.model.LastLoginUser
import com.selrira.webappsdk.model.RemoveUser
import com.selrira.webappsdk.model.ShowAlertInfo
import com.selrira.webappsdk.model.UpdateBiometricResult
import com.selrira.webappsdk.model.User
import com.selrira.webappsdk.util.ByteCodec
import com.selrira.wrapper.events.AuthenticationMode
import com.selrira.wrapper.events.DeleteUserResultEvent
import com.selrira.wrapper.events.ProvideSetUserIdToDeleteEvent
import com.selrira.wrapper.events.StartDeleteUserEvent
import com.selrira.wrapper.events.StartSetUserIdToDeleteEvent
import com.selrira.wrapper.events.StatusType
import java.net.URLDecoder
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Sends events to the login option handler depending on the actions performed by the user.
 * @see [WebSessionListener]
 */
class LoginEventHandler(
    private val activity: BaseActivity,
    private val loginEventHandlerCallback: WebLoginListener
) : WebSessionListener {

    /**
     * Builds the confirmation dialog from the texts carried by the RemoveUser request. OK
     * continues into deleteAccount, while cancel leaves all data untouched and only reports back
     * to the web side.
     */
    private fun showDialogConfirmationDelete(deleteUserModel: RemoveUser, deleteUserResultCallback: WebResultListener) {
        MessageDialogOptions(activity, deleteUserModel.message).apply {
            setTitle(deleteUserModel.title)
            setOkButton(deleteUserModel.positiveButtonText,{
                deleteAccount(deleteUserModel, deleteUserResultCallback)
            })
            setCancelButton(deleteUserModel.negativeButtonText) { _, _ ->
                debug(
                    "${deleteUserModel.negativeButtonText} button clicked",
                    "showDialogConfirmationDelete",
                    "LoginEventHandler"
                )

                // The result wraps the same RemoveUser it was asked about, so the web caller can
                // match this NEGATIVE answer to its own request.
                deleteUserResultCallback.onResult(
                    DeleteUserResultModel(
                        deleteUserModel,
                        WebActionType.NEGATIVE
                    )
                )
            }
        }.run {
            activity.showMessageDialog(this)
        }
    }

    /**
     * Shows an alert fully described by the web page and reports the pressed button through
     * actionClick as POSITIVE or NEGATIVE. Unlike the delete confirmation, it is displayed through
     * MessageDialog.show rather than the activity.
     */
    override fun showLoginDynamicAlert(showAlertInfo: ShowAlertInfo, actionClick: (WebActionType) -> Unit) {
        debug("Data => $showAlertInfo", "showDynamicAlert", "LoginEventHandler")
        val options = MessageDialogOptions(activity, showAlertInfo.message).apply {
            setTitle(showAlertInfo.title)
            setOkButton(showAlertInfo.positiveButtonText) {
                actionClick(WebActionType.POSITIVE)
            }
            // The cancel button is only shown when a text for it is given
            if (hasContent(showAlertInfo.negativeButtonText.trim())) {
                // The trimmed text also becomes the label, so " Cancel " shows as "Cancel". A
                // value of only spaces trims to nothing, fails the check above and leaves the
                // dialog with just the OK button.
                setCancelButton(showAlertInfo.negativeButtonText.trim()) { _, _ ->
                    actionClick(WebActionType.NEGATIVE)
                }
            }
        }
        MessageDialog.show(options)
    }

    /**
     * Only launches an app that declares the email category, through a system chooser; no message
     * is composed. FLAG_ACTIVITY_NEW_TASK lets the chosen app start in its own task.
     */
    override fun openNativeEmailApp() {
        debug("openNativeEmailApp invoked", "openNativeEmailApp", "LoginEventHandler")
        Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_APP_EMAIL)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }.also { emailIntent ->
            activity.startActivity(Intent.createChooser(emailIntent, "Open with:"))
        }
    }

    /**
     * Runs biometric login for the last logged-in user on a background coroutine, because the user
     * lookup suspends. The identifier may hold null ecoId and userId when no user was saved.
     * LoginOptionsHandler drives the biometric attempt, and its fallback reports whether the
     * biometric option should stay offered, then hides the progress dialog.
     */
    override fun openBiometricsLogin() {
        debug("openBiometricsLogin invoked", "openBiometricsLogin", "LoginEventHandler")
        launchDefault {
            // getLastLoginUser resolves the stored identifier and the contact data before this
            // line continues; user is null when nothing was saved.
            val lastLoginUser = getLastLoginUser().data.user
            val identifier = KsUserIdentifier(
                lastLoginUser?.ecoId,
                lastLoginUser?.userId
            )
            // Trigger normal flow for other/default response types
            val userDefaultLoginAction: () -> Unit = {
                launchDefault {
                    // isEnableBiometricOption suspends, so the fallback lambda, which is a plain
                    // function, starts its own coroutine to compute and send the flag.
                    loginEventHandlerCallback.onLoginResponse(
                        UpdateBiometricResult(
                            UpdateBiometricResult.UpdateBiometric(
                                isEnableBiometricOption(
                                    identifier
                                )
                            )
                        )
                    )
                }

                // Hide progress dialog on user action
                runOnUiThread {
                    // Dialogs must be dismissed on the UI thread, and this lambda is reached from
                    // a background coroutine.
                    activity.hideProgressDialog()
                }
            }

            debug("fetched LastLoginUser => $lastLoginUser", "openBiometricsLogin", "LoginEventHandler")

            // The fallback receives a response type but only logs its name, so every response type
            // leads to the same default action.
            LoginOptionsHandler().handleLoginAuthentication(
                context = activity,
                authenticationMode = AuthenticationMode.BIOMETRIC,
                defaultLoginActionBlock = { loginAuthResponseType ->
                    debug(
                        "Default login action block invoked with response type => ${loginAuthResponseType.name} ",
                        "openBiometricsLogin",
                        "LoginEventHandler"
                    )

                    userDefaultLoginAction()
                },
                lastUserIdentifier = identifier
            )
        }
    }

    /**
     * Hands control to the listener without data; what the information screen shows is decided
     * there.
     */
    override fun showInformationScreen() {
        debug("showInformationScreen invoked", "showInformationScreen", "LoginEventHandler")
        loginEventHandlerCallback.onLoginRequested()
    }

    /**
     * The message is URL-decoded before logging, so "a%20b" is logged as "a b". A null message or
     * trace is logged as empty text. A malformed percent escape makes URLDecoder.decode throw
     * IllegalArgumentException.
     */
    override fun onLogMessage(message: String?, stackTrace: String?) {
        debug(
            "[WebAppSDK] ${message?.let { URLDecoder.decode(it, "UTF-8") } ?: ""} => ${stackTrace ?: ""}",
            "onLogMessage",
            "LoginEventHandler"
        )
    }

    /**
     * The script message sent from the JavaScript code in WebView.
     * @param script The script message sent from the web page
     * @param delegate The object that sends the response back to the web page.
     */
    override fun sendEventToWeb(script: String, delegate: WebToNativeBase?) {
        val tag = "sendEventToWeb | script"
        debug("script received from WebAppSdk => $script", tag, "LoginEventHandler")

        //webserver response must be sent via Main thread
        launchMainThread {
            // The delegate is passed on as received, so the listener can use it to answer the
            // page.
            loginEventHandlerCallback.onNativeCommand(script, delegate)
        }
    }

    /**
     * Bridges a repository callback into a suspend Boolean. It resumes false right away when the
     * device biometrics are not supported or not ready. Otherwise the answer depends on the last
     * login option stored for this user and on the app-wide ValidToken state.
     */
    private suspend fun isEnableBiometricOption(loginUserIdentifier: KsUserIdentifier): Boolean =
        suspendCoroutine { continuation ->
            if (isBiometricAvailable().not()) {
                debug("No biometric detected", "isBiometricOptionEnabled", "LoginEventHandler")
                continuation.resume(false)
            } else {
                val repository = ContactDataRepository()
                repository.getLastLoginOptionForLoggedInUser(loginUserIdentifier) { loginOptionType, _ ->
                    val validTokenState = StateManager.instance.getStateHolder(AppState.ValidToken)

                    debug(
                        "loginOptionType = [${loginOptionType.name}] && ValidTokenState = [${validTokenState?.actionState}]",
                        "isBiometricOptionEnabled",
                        "LoginEventHandler"
                    )

                    // A missing ValidToken holder gives null, which is not Failure. So
                    // BIOMETRIC_AUTH with no holder yields true, BIOMETRIC_AUTH with Failure
                    // yields false, and any other option type yields false.
                    val isEnableBiometric =
                        loginOptionType == LoginOptionType.BIOMETRIC_AUTH && validTokenState?.actionState != ActionState.Failure

                    debug(
                        "final isEnableBiometric value is => [$isEnableBiometric]",
                        "isBiometricOptionEnabled",
                        "LoginEventHandler"
                    )

                    // Each branch resumes exactly once; a second resume on a suspendCoroutine
                    // continuation throws IllegalStateException, and no resume leaves the caller
                    // suspended.
                    continuation.resume(isEnableBiometric)
                }
            }
        }

    /**
     * Both BiometricUtils checks must pass, support first and then readiness; failing either gives
     * false.
     */
    private fun isBiometricAvailable(): Boolean {
        if (BiometricUtils.isBiometricSupported(activity)) {
            if (BiometricUtils.isBiometricReady(activity)) {
                // ready to use
                return true
            }
        }
        return false

    }

    /**
     * Maps each activated user with details into a web User, keeping the order the handler
     * delivers. Missing member names and usernames become empty strings, and the icon bytes become
     * a data URI through ByteCodec. An empty source gives an ActiveUserList wrapping an empty
     * list.
     */
    override suspend fun getAllActivatedUser(): ActiveUserList =
        suspendCoroutine { cont ->
            val contactDataHandler = ContactDataHandler.get()

            contactDataHandler.getActivatedUsersListWithDetails { activatedUsersWithData ->
                val usersList = arrayListOf<User>()
                for (activatedUser in activatedUsersWithData) {
                    val firstName = activatedUser.member?.firstName ?: ""
                    val lastName = activatedUser.member?.lastName ?: ""
                    val imageDataUri = ByteCodec.toDataUri(activatedUser.displayIcon)
                    // The username comes from the member's static attributes JSON, which is parsed
                    // only when it has content.
                    val staticAttributeEntity = getStaticAttributeEntity(activatedUser.member?.staticAttributesJson)
                    val username = staticAttributeEntity?.username ?: ""
                    usersList.add(
                        User(firstName, lastName, activatedUser.userId, activatedUser.ecoId, imageDataUri, username)
                    )
                }

                val activatedUsers = ActiveUserList.ActivatedUser(usersList)
                cont.resume(ActiveUserList(activatedUsers))
            }
        }

    /**
     * Finds the last logged-in user among the currently activated users. With no saved identifier
     * it answers LastLoginData(null, false) at once. Otherwise it loads that user's contact data,
     * builds a User and adds the biometric flag before resuming.
     */
    override suspend fun getLastLoginUser(): LastLoginUser =
        suspendCoroutine { cont ->
            val contactDataHandler = ContactDataHandler.get()
            val activatedUserList = contactDataHandler.activatedUsers

            ContactDataRepository().getLastLoggedInContactData(activatedUserList) { savedUserIdentifier ->
                if (savedUserIdentifier == null) {
                    cont.resume(LastLoginUser(LastLoginUser.LastLoginData(null, false)))
                    // Leaving the callback here keeps the lookup below from running and resuming
                    // the continuation a second time.
                    return@getLastLoggedInContactData
                }
                savedUserIdentifier?.let {
                    ContactDataRepository().getLoggedInContactData(userIdentifier = it) { contactMetaData ->
                        debug("contactMetaData = [$contactMetaData]", "sendLastUsedUser", "LoginEventHandler")
                        val firstName = contactMetaData?.member?.firstName ?: ""
                        val lastName = contactMetaData?.member?.lastName ?: ""
                        // userId and tenantId come from the saved identifier, not from the contact
                        // data, so a User is still built when contactMetaData is null; names and
                        // username are then empty strings.
                        val userId = it.userId ?: ""
                        val tenantId = it.tenantId ?: ""
                        val imageDataUri = ByteCodec.toDataUri(contactMetaData?.displayIcon)
                        val username =
                            getStaticAttributeEntity(contactMetaData?.member?.staticAttributesJson)?.username ?: ""

                        val data = User(firstName, lastName, userId, tenantId, imageDataUri, username)

                        // isEnableBiometricOption suspends and this repository callback is not a
                        // coroutine, so a new coroutine computes the flag and resumes the outer
                        // continuation.
                        launchDefault {
                            val lastLoginData = LastLoginUser.LastLoginData(
                                data,
                                isEnableBiometricOption(savedUserIdentifier)
                            )

                            val lastLoginUser = LastLoginUser(lastLoginData)

                            cont.resume(lastLoginUser)
                        }
                    }
                }
            }
        }

    /**
     * hasContent guards the !!, so wrap is reached only with JSON the check accepts; null or empty
     * input returns null and callers fall back to an empty username.
     */
    private fun getStaticAttributeEntity(staticAttributesJson: String?): StaticAttributeEntity? =
        if (hasContent(staticAttributesJson)) {
            StaticAttributeEntity.wrap(staticAttributesJson!!)
        } else {
            null
        }

    override fun sendCommand(
        removeUser: RemoveUser,
        ksDeleteUserResultListener: WebResultListener
    ) {
        // With isShowDialog set, deletion waits for the user's OK; otherwise it starts immediately
        // with no prompt.
        if (removeUser.isShowDialog) {
            showDialogConfirmationDelete(removeUser, ksDeleteUserResultListener)
        } else {
            deleteAccount(removeUser, ksDeleteUserResultListener)
        }
    }

    /**
     * Deletes an account through a three-step event handshake. The result listener and the id
     * request listener are both registered before StartDeleteUserEvent is sent, so neither reply
     * can arrive before someone is waiting for it. Each listener is one-shot and handles a single
     * event.
     */
    private fun deleteAccount(
        deleteUserModel: RemoveUser,
        deleteUserResultCallback: WebResultListener
    ) {
        // This identifier is captured by every listener below, so the value settled here, after
        // the tenancy check, is the one that is forwarded, removed and logged.
        var userIdentifier = KsUserIdentifier(deleteUserModel.ecoId, deleteUserModel.userId)

        if (!KsAppConfigManager.entityInstance.isMultipleTenantsEnabled()) {
            // If multi tenancy is not enabled then only use userId to delete user
            userIdentifier = KsUserIdentifier("", userIdentifier.userId)
        }

        try {
            asyncIO {
                // REGISTER for event result
                UiMasterController.instance.registerForOneShot<DeleteUserResultEvent> { event ->
                    debug(
                        "DeleteUser Step 3 = DeleteUserResultEvent, Received [$event]",
                        "deleteAccount",
                        "LoginEventHandler"
                    )
                    // Only an OK status leads to local cleanup; any other status, including a null
                    // one, reports NEGATIVE and leaves stored data alone.
                    if (event.status == StatusType.OK) {
                        info(
                            "delete process finished successfully for " +
                                    "userId '${userIdentifier.userId}' and tenantId '${userIdentifier.tenantId}' " +
                                    "with event 'DeleteUserResultEvent'",
                            "deleteAccount",
                            "LoginEventHandler"
                        )

                        val contactDataRepository = ContactDataRepository()
                        // REMOVE active contactData of user
                        contactDataRepository.removeLoggedInContactData(userIdentifier) {
                            val message = "removeLoggedInContactData request " +
                                    "was ${if (it) "successful" else "unsuccessful"}"
                            debug(message, "deleteAccount", "LoginEventHandler")

                            if (it) {
                                // REMOVE userIdentifier from activatedUser List if
                                // it's successfully removed from database
                                val contactDataHandler = ContactDataHandler.get()

                                contactDataHandler.removeActivatedUser(userIdentifier) { isActivatedUserRemovedFromList ->
                                    debug(
                                        "isActivatedUserRemovedFromList = [$isActivatedUserRemovedFromList]",
                                        "deleteAccount",
                                        "LoginEventHandler"
                                    )

                                    // POSITIVE is reported only after both the stored data and the
                                    // list entry were removed.
                                    if (isActivatedUserRemovedFromList) {
                                        deleteUserResultCallback.onResult(
                                            DeleteUserResultModel(
                                                deleteUserModel,
                                                WebActionType.POSITIVE
                                            )
                                        )
                                    }
                                }

                            } else {
                                debug(
                                    "Deletion of [$userIdentifier] is unsuccessful",
                                    "deleteAccount",
                                    "LoginEventHandler"
                                )
                                deleteUserResultCallback.onResult(
                                    DeleteUserResultModel(
                                        deleteUserModel,
                                        WebActionType.NEGATIVE
                                    )
                                )
                            }
                        }

                    } else {
                        info(
                            "delete process finished with error for userId " +
                                    "'${userIdentifier.userId}' and tenantId '${userIdentifier.tenantId}' " +
                                    "with event 'DeleteUserResultEvent' and activation status code " +
                                    "'${event.status?.ordinal}' and readable status " +
                                    "'${event.status?.name}\'",
                            "deleteAccount",
                            "LoginEventHandler"
                        )
                        deleteUserResultCallback.onResult(
                            DeleteUserResultModel(
                                deleteUserModel,
                                WebActionType.NEGATIVE
                            )
                        )
                    }
                }

                //REQUEST to delete user
                UiMasterController.instance.registerForOneShot<StartSetUserIdToDeleteEvent> {
                    // Second step of the handshake: when the controller asks which user to delete,
                    // the identifier is forwarded to AstService inside
                    // ProvideSetUserIdToDeleteEvent.
                    info(
                        "now try to delete user with userId " +
                                "'${userIdentifier.userId}' and tenantId '${userIdentifier.tenantId}' " +
                                "with event 'StartSetUserIdToDeleteEvent'",
                        "deleteAccount",
                        "LoginEventHandler"
                    )

                    AstService.instance.forwardEvent(
                        ProvideSetUserIdToDeleteEvent(userIdentifier)
                    )
                }
                // Sending StartDeleteUserEvent starts the flow. Any value it returns is only
                // logged, and the outcome arrives through the listeners registered above.
                UiMasterController.instance.sendEvent(StartDeleteUserEvent())
                    ?.let { event ->
                        debug(
                            "DeleteUser Step 1 = StartDeleteUserEvent, Received [$event]",
                            "deleteAccount",
                            "LoginEventHandler"
                        )
                    }
            }
        } catch (e: Exception) {
            // The exception is only logged; this path sends no result to deleteUserResultCallback.
            error(
                "Could not delete user with id (${userIdentifier.userId}). ${e.message}",
                "deleteAccount",
                "LoginEventHandler"
            )
        }
    }
}
