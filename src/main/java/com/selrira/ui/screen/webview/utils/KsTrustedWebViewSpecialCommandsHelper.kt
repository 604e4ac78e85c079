/*
 * Turns special commands from a web view into native actions: closing the screen, printing,
 * showing the information screen, logging out, opening a chat, or starting activation by code or
 * QR. onSpecialCommand is the one public entry point. Commands that act at once call a private
 * task and return, while login and activation commands build a LoggedInUserListener that is handed
 * to the activity's checkIfUserLoggedIn. That listener either warns with a dialog that a user is
 * already logged in, restarting AstNavigationActivity with extras on confirm, or goes straight to
 * the host that init picked from the activity's interfaces. Command arguments arrive as an
 * ampersand-separated key=value string, which the two parsers write into the shared
 * specialCommandParams map that the chat launchers and listeners later read, and parse failures
 * show a queued dialog carrying a WebToNativeErrorCode.
 */
package com.selrira.ui.screen.webview.utils

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.text.TextUtils
import com.selrira.ui.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.ast.callback.ContactCallback
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.WebToNativeErrorCode
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.base.LoggedInUserListener
import com.selrira.ui.screen.base.activation.ActivationListener
import com.selrira.ui.screen.chat.base.ChatLaunchHelper
import com.selrira.ui.screen.login.listeners.ActivationFlowListener
import com.selrira.ui.screen.login.listeners.LoginActivationTypeListener
import com.selrira.ui.screen.login.listeners.ActivationListener as UserActivationListener
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.webview.listeners.WebViewCommandListener
import com.selrira.ui.webview.listeners.WebViewFinishListener
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.splitThreadIdByIndex
import com.selrira.uihelper.views.KsProgressBar
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.webviewproxy.SelriraSpecialCommands
import com.selrira.wrapper.events.CancelEvent
import com.selrira.wrapper.events.ErrorType
import com.selrira.wrapper.events.GetLoggedInUserResultEvent
import java.net.URLDecoder
import java.util.Locale

/**
 * printListener can come from the constructor, or from init when the activity is a
 * WebViewFinishListener and matches none of the earlier interfaces.
 */
class KsTrustedWebViewSpecialCommandsHelper(baseActivity: BaseActivity, private var printListener: WebViewFinishListener? = null) :
    WebViewCommandListener {

    private val activity: BaseActivity? = baseActivity

    /**
     * Keys are lowercase because both parsers lowercase incoming keys, so "userId" and "USERID"
     * both land here. The same strings are reused as Intent extra names when AstNavigationActivity
     * is restarted after a confirmed activation.
     */
    private val userIdKey = "userid"
    private val ecoIdKey = "ecoid"
    private val tenantIdKey = "tenantid"
    private val activationCodeKey = "activationcode"
    private val processIdKey = "processid"

    /**
     * This map is shared by the parsers, the chat launchers and the listeners. It is seeded with
     * null for the five known keys, and the parsers also add any other key they meet. Nothing
     * shown removes entries, so a value set by one command stays until a later command overwrites
     * it.
     */
    private val specialCommandParams = mutableMapOf<String, String?>()
    private val progressBar: KsProgressBar? = baseActivity.findViewById(R.id.ks_id_circular_progress_view)
    private var loginHost: UserActivationListener? = null
    private var activationHost: ActivationListener? = null
    private var qrActivationHost: ActivationFlowListener? = null
    private var addUserHost: LoginActivationTypeListener? = null

    init {
        // Kotlin's when runs only the first matching branch. An activity that implements several
        // of these interfaces is therefore registered only for the first one in this order, and at
        // most one of the four hosts is ever set.
        when (baseActivity) {
            is UserActivationListener -> loginHost = baseActivity
            is ActivationListener -> activationHost = baseActivity
            is ActivationFlowListener -> qrActivationHost = baseActivity
            is LoginActivationTypeListener -> addUserHost = baseActivity
            is WebViewFinishListener -> printListener = baseActivity
        }
        specialCommandParams[userIdKey] = null
        specialCommandParams[ecoIdKey] = null //ecoId
        specialCommandParams[tenantIdKey] = null //tenantId
        specialCommandParams[activationCodeKey] = null //activation code
        specialCommandParams[processIdKey] = null //Chat process id
    }

    /**
     * Parses a START_CONVERSATION value and opens a service chat when processid is given, or a
     * person chat found by ecoid and userid otherwise. Validation failures show a dialog, and
     * exceptions propagate to onSpecialCommand, which catches them.
     */
    private fun fetchConversationFromSpecialCommand(specialCommand: String) {
        debug(
            this,
            "fetchConversationFromSpecialCommand : $specialCommand",
            "fetchConversationFromSpecialCommand",
            "KsTrustedWebViewCallback"
        )

        // The labelled run block lets each validation failure leave through return@breaking right
        // after showing its dialog.
        run breaking@ {
            // For example, "ecoId=E1&userId=U1" splits into two pairs and passes this check.
            // "ecoId=E1" alone has size 1 and is rejected before any key is looked at.
            val specialCommandArray = specialCommand.split("&".toRegex()).toTypedArray()
            if (specialCommandArray.size < 2) {
                error(
                    this,
                    "All values are not provided in the special command",
                    "fetchConversationFromSpecialCommand",
                    "KsTrustedWebViewCallback"
                )
                showErrorDialogInvalidParameters(WebToNativeErrorCode.ERROR_START_CONVERSATION_INSUFFICIENT_DATA)
                return@breaking
            }

            specialCommandArray.forEach {
                val keyAndValue = it.split("=".toRegex()).toTypedArray()
                if (keyAndValue.isEmpty()) {
                    //continue
                } else {
                    // Lowercasing with Locale.US gives the same key on every device, so "ecoId"
                    // becomes "ecoid" and matches ecoIdKey. Values keep their case and, unlike in
                    // the activation parser, are not URL-decoded.
                    val key = keyAndValue[0].lowercase(Locale.US)
                    specialCommandParams[key] = keyAndValue[1]
                }
            }

            //check mandatory values
            if (specialCommandParams[ecoIdKey] == null || specialCommandParams[userIdKey] == null) {
                // Both ecoid and userid are required even on the processid path, because
                // startServiceChat casts both to String.
                error(
                    this,
                    "UserId (${specialCommandParams[userIdKey]}) " +
                        " or ecoId  (${specialCommandParams[ecoIdKey]}) is null, returning",
                    "fetchConversationFromSpecialCommand",
                    "KsTrustedWebViewCallback"
                )
                showErrorDialogInvalidParameters(WebToNativeErrorCode.ERROR_START_CONVERSATION_USER_DATA_NULL)
                return@breaking
            }

            //if open existing process chat
            if (specialCommandParams[processIdKey] != null) {
                val processId = specialCommandParams[processIdKey] as String
                // Both UUIDs come from the one process id, at positions 0 and 1 of
                // splitThreadIdByIndex. The version UUID then selects the contact whose
                // conversationId is used.
                val serviceProviderUuId = processId.splitThreadIdByIndex(0)
                val serviceVersionUuId = processId.splitThreadIdByIndex(1)
                val conversationId = ScpContactManager.instance
                    .getContactByServiceVersionUUIDBlocking(serviceVersionUuId)?.conversationId

                // TextUtils.isEmpty is also true for null, so a contact that is not found ends
                // here as well. That is what makes the !! on conversationId below hold.
                if (TextUtils.isEmpty(serviceProviderUuId) || TextUtils.isEmpty(serviceVersionUuId) || TextUtils.isEmpty(conversationId)) {
                    error(
                        this, "processId was not null, but serviceProviderUuid/serviceVersionUuid/conversationId not " +
                            "found, processId = ${specialCommandParams[processIdKey]}",
                        "fetchConversationFromSpecialCommand",
                        "TrustedWebViewCallback"
                    )
                    showErrorDialogInvalidParameters(WebToNativeErrorCode.ERROR_START_CONVERSATION_UUID_NOT_FOUND)
                    return@breaking
                }

                error(
                    this,
                    "processId was not null, startNewServiceChat with processId = ${specialCommandParams[processIdKey]}",
                    "fetchConversationFromSpecialCommand",
                    "TrustedWebViewCallback"
                )
                startServiceChat(conversationId!!, serviceProviderUuId, serviceVersionUuId)
            } else { //open new person chat with existing contact id
                // Without processid, the contact is fetched asynchronously by ecoid and userid.
                // The person chat opens only from the callback, and a failure there is only
                // logged, with no dialog.
                ScpContactManager.instance.getContactByIdAsync(
                    specialCommandParams[ecoIdKey] as String,
                    specialCommandParams[userIdKey] as String,
                    contactMetaDataCallable = object : ContactCallback {
                        override fun onContactSelected(contactMetaData: BaseContactWrapper) {
                            launchPersonChat(contactMetaData.conversationId)
                        }

                        override fun onError(type: ErrorType?, errorDescription: String, errorCode: Int) {
                            error(
                                this,
                                "errorType = [$type], errorDescription = [$errorDescription], errorCode = [$errorCode]",
                                "onFailure",
                                "KsTrustedWebViewCallback"
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Retrieves userId and activation code from the special command.
     */
    private fun fetchUserIdAndActivationCodeFromSpecialCommand(specialCommand: String) {
        // The try covers the whole parse, so an exception from URLDecoder (for example
        // IllegalArgumentException on a bad percent sequence) ends in the
        // ERROR_REACTIVATION_PARSING_COMMAND dialog.
        try {
            debug(this, "Called", "fetchUserIdAndActivationCodeFromSpecialCommand", "KsTrustedWebViewCallback")

            // This local name shadows the field, so the field is reached through
            // this.specialCommandParams below.
            val specialCommandParams = specialCommand.split("&".toRegex()).toTypedArray()
            if (specialCommandParams.size < 2) {
                error(
                    this,
                    "All values are not provided in the special command",
                    "fetchUserIdAndActivationCodeFromSpecialCommand",
                    "TrustedWebViewCallback"
                )
                showErrorDialogInvalidParameters(WebToNativeErrorCode.ERROR_REACTIVATION_INSUFFICIENT_DATA)
                return
            }
            specialCommandParams.forEach {
                // decode
                val decodedPair = URLDecoder.decode(it, "UTF-8")
                val keyAndValue = decodedPair.split("=".toRegex()).toTypedArray()
                if (keyAndValue.isEmpty()) {
                    //continue
                } else {
                    val key = keyAndValue[0].lowercase(Locale.US)
                    this.specialCommandParams[key] = keyAndValue[1]
                }
            }

            // the activation code itself is never written to the log
            val maskedActivationCode = if (this.specialCommandParams[activationCodeKey] == null) "null" else "***"

            //check mandatory values
            if (this.specialCommandParams[activationCodeKey] == null || this.specialCommandParams[userIdKey] == null) {
                // Only activationcode and userid are required; tenantid may stay null and is later
                // passed on as null.
                error(
                    this,
                    "UserId (${this.specialCommandParams[userIdKey]}) or activationCode" + "  ($maskedActivationCode) is null, returning",
                    "fetchUserIdAndActivationCodeFromSpecialCommand",
                    "TrustedWebViewCallback"
                )
                showErrorDialogInvalidParameters(WebToNativeErrorCode.ERROR_REACTIVATION_USERID_OR_ACTIVATIONCODE_IS_NULL)
                return
            }
            debug(
                this,
                "UserId (${this.specialCommandParams[userIdKey]}) or activationCode" + " ($maskedActivationCode)",
                "fetchUserIdAndActivationCodeFromSpecialCommand",
                "TrustedWebViewCallback"
            )
        } catch (ex: Exception) {
            error(
                this,
                "Parsing the special command failed, Reason: ${ex.message}",
                "fetchUserIdAndActivationCodeFromSpecialCommand",
                "TrustedWebViewCallback"
            )
            showErrorDialogInvalidParameters(WebToNativeErrorCode.ERROR_REACTIVATION_PARSING_COMMAND)
        }
    }

    /**
     * Returns null when activity is null, which is why callers show the dialog inside ?.let. The
     * warning text has the identifier's toString formatted into it, the OK button runs
     * positiveClick, and the cancel listener is empty.
     */
    @SuppressLint("StringFormatInvalid")
    private fun createLoggedInUserDialog(ksUserIdentifier: KsUserIdentifier, positiveClick: DialogInterface.OnClickListener) =
        activity?.let { context ->
            MessageDialogOptions(
                context,
                context.getString(R.string.ks_special_commands_already_login_warning, ksUserIdentifier.toString())
            )
                .setOkButton(context.getString(R.string.ks_ast_015_login_view_fingerprint_continue), positiveClick)
                .setCancelButton(context.getString(R.string.ks_ast_015_login_view_fingerprint_cancel)) { _, _ -> }
        }


    /**
     * All parse and launch failures in this class pass through here. Title and message are fixed,
     * so only the attached error code tells the causes apart, and without an activity the failure
     * is only logged.
     */
    private fun showErrorDialogInvalidParameters(errorCode: WebToNativeErrorCode) {
        debug(this, "Called", "showErrorDialogInvalidParameters", "KsTrustedWebViewCallback")

        activity?.let { context ->
            QueuedMessageDialogBuilder(context)
                .setErrorCode(errorCode)
                .setTitleRes(R.string.ks_errordialog_webview_title)
                .setMessageRes(R.string.ks_error_dialog_webview_parsing_description)
                .show()
        } ?: error(this, "activity was null", "showErrorDialogInvalidParameters", "KsTrustedWebViewCallback")
    }

    //function to call callbacks so that application starts activation with QR
    private fun startActivationWithQRTask() {
        // Hosts are checked in this order, but since init sets at most one, at most one call
        // happens, and with none set nothing happens. The host type picks the activation type:
        // ACTIVATION, REACTIVATION or ADD_USER.
        if (activationHost != null) {
            debug(this, "UserActivationType.ACTIVATION", "startActivationWithQRTask", "KsTrustedWebViewCallback")
            activationHost?.onActivationStarted(UserActivationType.ACTIVATION)
        } else if (qrActivationHost != null) {
            debug(this, "UserActivationType.REACTIVATION", "startActivationWithQRTask", "KsTrustedWebViewCallback")
            qrActivationHost?.onActivationStarted(UserActivationType.REACTIVATION)
        } else if (addUserHost != null) {
            debug(this, "UserActivationType.ADD_USER", "startActivationWithQRTask", "KsTrustedWebViewCallback")
            addUserHost?.onActivationStarted(UserActivationType.ADD_USER)
        }
    }

    //Close Web Browser
    private fun startCloseWebViewTask() {
        debug(this, "Sending CancelEvent and finishing", "startCloseWebViewTask", "KsTrustedWebViewCallback")
        activity?.let { ctx ->
            AstService.getInstance().forwardEvent(CancelEvent())
            // This is an exact class comparison, so a subclass of AstNavigationActivity does not
            // match and is finished instead of navigating up.
            if (ctx.javaClass == AstNavigationActivity::class.java) {
                debug(this, "Doing navigateUp()", "startCloseWebViewTask", "KsTrustedWebViewSpecialCommandsHelper")
                (ctx as AstNavigationActivity).navigator?.navigateUp()
            } else {
                debug(this, "Finishing [${ctx.javaClass}]", "startCloseWebViewTask", "KsTrustedWebViewSpecialCommandsHelper")
                ctx.finish()
            }
        } ?: error(this, "activity was null", "startCloseWebViewTask", "KsTrustedWebViewSpecialCommandsHelper")
    }

    // Restarts the AST navigation flow on a background thread
    private fun startLogoutTask(showTextWhileOpening: Boolean) {
        // With no activity the method returns silently, without logging.
        val ctx = activity ?: return

        debug(this, "showTextWhileOpening = [$showTextWhileOpening]", "startLogoutTask", "KsTrustedWebViewCallback")

        // The restart runs on a new thread. The intent always carries StartChatAfterLogin, and
        // carries the resource id of ks_progress_generic_error under ShowProgressText only when
        // showTextWhileOpening is true (AST_LOGOUT passes true, AST_LOGIN passes false).
        Thread {
            val intent = Intent().apply {
                putExtra("StartChatAfterLogin", true)
                if (showTextWhileOpening) {
                    putExtra("ShowProgressText", R.string.ks_progress_generic_error)
                }
            }
            BackStackManager.instance.restart(ctx, AstNavigationActivity::class.java, intent)
        }.start()
    }

    private fun launchPersonChat(conversationId: String) {
        debug(this, "startPersonChat, conversationId: $conversationId", "startPersonChat", "TrustedWebViewCallback")

        // Reached only from the contact callback; an empty conversationId shows a dialog instead
        // of launching.
        if (conversationId.hasContent()) {
            ChatLaunchHelper.launchPersonChat(activity!!, null, conversationId)
        } else {
            error(this, "conversationId was null or empty: ($conversationId)", "startPersonChat", "KsTrustedWebViewCallback")
            showErrorDialogInvalidParameters(WebToNativeErrorCode.ERROR_START_PERSON_CHAT_CONVERSATION_ID_EMPTY)
        }
    }

    /**
     * Tries to create intent for a service chat by conversation id.
     */
    private fun startServiceChat(conversationId: String, serviceProviderUuId: String, newServiceVersionUuid: String) {
        debug(
            this,
            "conversationId = [$conversationId]," +
                " serviceProviderUuid = [$serviceProviderUuId], serviceVersionUuid = [$newServiceVersionUuid]",
            "startServiceChat",
            "KsTrustedWebViewCallback"
        )
        if (conversationId.hasContent()) {
            debug(this, "new conversation id successful picked: ($conversationId)", "startServiceChat", "KsTrustedWebViewCallback")
            // Besides its arguments, the service chat gets ecoid and userid cast from the shared
            // map. The caller verified both are non-null before calling.
            ChatLaunchHelper.launchServiceChat(
                activity!!,
                null,
                specialCommandParams[ecoIdKey] as String,
                specialCommandParams[userIdKey] as String,
                conversationId,
                serviceProviderUuId,
                newServiceVersionUuid,
                2645
            )
        } else {
            error(this, "conversationId was null or empty: ($conversationId)", "startServiceChat", "KsTrustedWebViewCallback")
            showErrorDialogInvalidParameters(WebToNativeErrorCode.ERROR_START_SERVICE_CHAT_CONVERSATION_ID_EMPTY)
        }
    }

    /**
     * Opens the information screen, either via the navigator or by starting ScpNavigationActivity.
     */
    private fun startShowInfoScreenTask() {
        debug(this, "Called", "startShowInfoScreenTask", "KsTrustedWebViewCallback")

        // Same exact-class rule as when closing: only NavigationActivity itself uses its
        // navigator, and any other activity starts ScpNavigationActivity with the INFORMATION
        // screen's resource id.
        activity?.let { ctx ->
            if (ctx.javaClass == NavigationActivity::class.java) {
                debug(this, "Opening info screen via ksNavigator", "startShowInfoScreenTask", "KsTrustedWebViewSpecialCommandsHelper")
                (ctx as NavigationActivity).navigator?.openInformation()
            } else {
                debug(
                    this,
                    "Starting info screen via ScpNavigationActivity",
                    "startShowInfoScreenTask",
                    "KsTrustedWebViewSpecialCommandsHelper"
                )
                ScpNavigationActivity.startActivity(ctx, KsNavigatorScreen.INFORMATION.resId)
            }
        } ?: error(this, "activity was null", "startShowInfoScreenTask", "KsTrustedWebViewSpecialCommandsHelper")
    }

    override fun onSpecialCommand(specialCommand: Pair<SelriraSpecialCommands?, String>) {
        debug(this, "specialCommand = [${specialCommand.first}]", "sendOnSpecialCommand", "KsTrustedWebViewCallback")

        // A null command becomes UNKNOWN_COMMAND, which falls to the else branch and is only
        // warned about.
        val command = specialCommand.first ?: SelriraSpecialCommands.UNKNOWN_COMMAND
        val value = specialCommand.second
        // The activity is captured as a local so the listener lambdas below can refer to it when
        // they run later.
        val self = activity

        val listener = when (command) {

            SelriraSpecialCommands.CLOSE_WEBVIEW,
            SelriraSpecialCommands.CLOSE_WEB_BROWSER -> {
                startCloseWebViewTask()
                return
            }

            SelriraSpecialCommands.PRINT_WEBVIEW -> {
                // Printing only signals printListener; with none set, nothing happens.
                printListener?.onCommandFinished() ?: return
                return
            }

            SelriraSpecialCommands.AST_REACTIVATION_WITH_ACTIVATION_CODE,
            SelriraSpecialCommands.AST_ACTIVATION_WITH_ACTIVATION_CODE -> {
                // Parsing happens first, so the listener, called later by checkIfUserLoggedIn,
                // reads userid, activationcode and tenantid from the map filled here.
                fetchUserIdAndActivationCodeFromSpecialCommand(value)
                object : LoggedInUserListener {
                    override fun onLoggedInUser(loggedIn: Boolean, event: GetLoggedInUserResultEvent?) {
                        if (loggedIn) {
                            event?.let {
                                // When a user is already logged in, confirming the dialog restarts
                                // AstNavigationActivity, passing the command name and the parsed
                                // values as extras instead of activating directly.
                                val title = createLoggedInUserDialog(KsUserIdentifier(it.userIdentifier), positiveClick = { _, _ ->
                                    Thread {
                                        self?.let {
                                            val intent = Intent().apply {
                                                putExtra("StartChatAfterLogin", true)
                                                putExtra("ShowProgressText", R.string.ks_progress_generic_error)
                                                putExtra("IntentSpecialCommandType", command.name)
                                                putExtra(userIdKey, specialCommandParams[userIdKey])
                                                putExtra(activationCodeKey, specialCommandParams[activationCodeKey])
                                                putExtra(tenantIdKey, specialCommandParams[tenantIdKey])
                                            }
                                            BackStackManager.instance.restart(it, AstNavigationActivity::class.java, intent)
                                        }
                                    }.start()
                                })
                                // The dialog is shown only if it could be built, which needs a
                                // non-null activity.
                                title?.let { self?.showMessageDialog(it) }
                            }
                        } else {
                            // With no user logged in, activation goes straight to loginHost with a
                            // KsUserIdentifier built from tenantid and userid.
                            // AST_ACTIVATION_WITH_ACTIVATION_CODE maps to ACTIVATION and the
                            // reactivation command to REACTIVATION; without a loginHost nothing
                            // happens.
                            loginHost?.onActivationWithUser(
                                KsUserIdentifier(specialCommandParams[tenantIdKey], specialCommandParams[userIdKey]),
                                specialCommandParams[activationCodeKey] as String,
                                if (command == SelriraSpecialCommands.AST_ACTIVATION_WITH_ACTIVATION_CODE) UserActivationType.ACTIVATION else UserActivationType.REACTIVATION
                            )
                        }
                    }
                }
            }

            // Login parses no value. Confirming the dialog and having no logged-in user both lead
            // to startLogoutTask(false), a restart without progress text.
            SelriraSpecialCommands.AST_LOGIN -> {
                object : LoggedInUserListener {
                    override fun onLoggedInUser(loggedIn: Boolean, event: GetLoggedInUserResultEvent?) {
                        if (loggedIn) {
                            event?.let {
                                val title = createLoggedInUserDialog(KsUserIdentifier(it.userIdentifier), positiveClick = { _, _ ->
                                    startLogoutTask(false)
                                })
                                title?.let { self?.showMessageDialog(it) }
                            }
                        } else {
                            startLogoutTask(false)
                        }
                    }
                }
            }

            SelriraSpecialCommands.SHOW_INFO_SCREEN -> {
                startShowInfoScreenTask()
                return
            }

            SelriraSpecialCommands.AST_LOGOUT -> {
                startLogoutTask(true)
                return
            }
            SelriraSpecialCommands.START_CONVERSATION -> {
                // Any exception thrown while parsing the value or looking up the contact is caught
                // here and shown as a parsing failure.
                try {
                    fetchConversationFromSpecialCommand(value)
                } catch (ex: Exception) {
                    error(
                        this,
                        "Parsing the special command failed, Reason: ${ex.message}",
                        "sendOnSpecialCommand",
                        "TrustedWebViewCallback"
                    )
                    showErrorDialogInvalidParameters(WebToNativeErrorCode.ERROR_COMMAND_START_CONVERSATION_FAILED_PARSING)
                }
                return
            }
            // Same flow as the activation-code commands, but no value is parsed and the restart
            // extras carry only the command name. With no user logged in, it goes to
            // startActivationWithQRTask.
            SelriraSpecialCommands.AST_ACTIVATION_WITH_QR -> {
                object : LoggedInUserListener {
                    override fun onLoggedInUser(loggedIn: Boolean, event: GetLoggedInUserResultEvent?) {
                        if (loggedIn) {
                            event?.let {
                                val title = createLoggedInUserDialog(KsUserIdentifier(it.userIdentifier), positiveClick = { _, _ ->
                                    Thread {
                                        self?.let {
                                            val intent = Intent().apply {
                                                putExtra("StartChatAfterLogin", true)
                                                putExtra("ShowProgressText", R.string.ks_progress_generic_error)
                                                putExtra("IntentSpecialCommandType", SelriraSpecialCommands.AST_ACTIVATION_WITH_QR.name)
                                            }
                                            BackStackManager.instance.restart(it, AstNavigationActivity::class.java, intent)
                                        }
                                    }.start()
                                })
                                title?.let { self?.showMessageDialog(it) }
                            }
                        } else {
                            startActivationWithQRTask()
                        }
                    }
                }
            }

            else -> {
                // Every command without its own branch, including UNKNOWN_COMMAND, is only logged.
                warn(this, "Got command $command", "sendOnSpecialCommand", "KsTrustedWebViewCallback")
                return
            }
        }
        // Reached only by the commands that need the login state. Throws when activity is
        // null.
        self!!.checkIfUserLoggedIn(listener)
    }
}
