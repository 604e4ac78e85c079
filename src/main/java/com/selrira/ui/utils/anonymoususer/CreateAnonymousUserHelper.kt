/*
 * Drives a one-time anonymous sign-up through an event bus: createAnonymousUserAndInitializeChat
 * reads the service chat for the activation type from app config, registers one-shot KsBus
 * contexts for the login and chat results, and then asks the master controller to create the user.
 * A successful creation result registers a result context and a set-PIN context for either the
 * activation path or the add-user path, then sends the returned activation code and user id on.
 * Each context handler reacts to the first event delivered to it, reports progress or failure to
 * the listener as AnonymousUserEvent values, and unregisters its own context. When the chat is
 * initialised, the contact list is searched for the service node whose name matches the configured
 * service and for a service contact, and both are reported as InitializationDone. Context names
 * are kept in fields so reset can unregister any that are still pending.
 */
package com.selrira.ui.utils.anonymoususer

import com.selrira.ui.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.ui.api.mc.wrapper.EventResult
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.screen.activation.model.UserActivationType
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.contacts.classic.ServiceContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.bus.KsBus
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchCoroutine
import com.selrira.wrapper.events.ActivationResultEvent
import com.selrira.wrapper.events.AddUserResultEvent
import com.selrira.wrapper.events.ChatInitialisedEvent
import com.selrira.wrapper.events.ChatNotInitialisedEvent
import com.selrira.wrapper.events.CreateAnonymousUserEvent
import com.selrira.wrapper.events.CreateAnonymousUserResultEvent
import com.selrira.wrapper.events.ErrorType
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.LoginResultEvent
import com.selrira.wrapper.events.ProvideActivationCodeAndUserIdEvent
import com.selrira.wrapper.events.ProvideActivationCodeAndUserIdForAddUserEvent
import com.selrira.wrapper.events.ProvideSetPinEvent
import com.selrira.wrapper.events.ProvideSetPinForAddUserEvent
import com.selrira.wrapper.events.StartActivationSetPinEvent
import com.selrira.wrapper.events.StartAddUserSetPinEvent
import com.selrira.wrapper.events.StatusType
import kotlinx.coroutines.Dispatchers

/**
 * Creates an anonymous user and passes Master Controller events to a listener.
 *
 * It comes with two main functionalities:
 *
 * + Creates an anonymous user. This anonymous user can then login and use specific service chats.
 * + It passes Master Controller events to the [AnonymousUserListener] as [AnonymousUserEvent] events.
 *
 * @param activity The [BaseActivity] used to interact with the current UI state
 * @param listener The [AnonymousUserListener] that allows events to come from this helper
 */
class CreateAnonymousUserHelper(private val activity: BaseActivity, val listener: AnonymousUserListener) {

    /**
     * The name of the service chat that is used for activation to determine which service should be activated.
     */
    private var activationServiceName: String? = null

    /**
     * The name of the context used with the [UiMasterController] to signify what context (listener) we are in
     */
    var loginContextName: String = ""
        /**
         * Readable from outside but written only by registerForLoginResultEvent; it stays empty
         * until the login context has been registered once.
         */
        private set

    /**
     * The name of the context used with the [UiMasterController] to signify what context (listener) we are in
     */
    var activationContextName: String = ""
        /**
         * Written only by registerActivationEvents, so it stays empty for add-user and
         * reactivation flows.
         */
        private set

    /**
     * The name of the context used with the [UiMasterController] to signify what context (listener) we are in
     */
    var addUserContextName: String = ""
        /**
         * Written only by registerAddUserEvents, which runs for ADD_USER and REACTIVATION; it
         * stays empty for a plain activation.
         */
        private set

    /**
     * The name of the set-PIN context registered for the current activation or add-user flow
     */
    private var setPinContextName: String = ""

    /**
     * The name of the chat initialised context
     */
    private var chatInitialisedContextName: String = ""

    /**
     * The name of the chat not initialised context
     */
    private var chatNotInitialisedContextName: String = ""

    /**
     * Uses the [UiMasterController] to create an anonymous user
     *
     * @param activationType [UserActivationType] the type of the activation used
     */
    private fun createAnonymousUser(activationType: UserActivationType) {
        // The activation type decides which path the success branch below takes.
        debug("activationType = [${activationType}]", "createAnonymousUser")

        // The request and its result handling run inside a coroutine, so this method returns
        // before the user exists and all outcomes reach the caller through the listener.
        launchCoroutine {
            val masterController = UiMasterController.getInstance()

            // A local function so the when on the result stays next to the call that produces it;
            // every branch either registers follow-up contexts or reports a failure.
            fun onResultEvent(resultEvent: EventResult<CreateAnonymousUserResultEvent>) {
                when (resultEvent) {
                    is EventResult.Success -> {
                        // ACTIVATION goes to the activation contexts, while ADD_USER and
                        // REACTIVATION share the add-user contexts. Any other type matches neither
                        // branch, so a successful creation then produces no further event and no
                        // listener call.
                        if (activationType == UserActivationType.ACTIVATION) {
                            registerActivationEvents(resultEvent.data)
                        }

                        // The add-user path also covers REACTIVATION, whose service chat comes
                        // from the password recovery chat chosen in
                        // createAnonymousUserAndInitializeChat.
                        if (activationType == UserActivationType.ADD_USER || activationType == UserActivationType.REACTIVATION) {
                            registerAddUserEvents(resultEvent.data)
                        }
                    }
                    is EventResult.Warning -> {
                        // Every warning is passed to the listener as a failure.
                        if (resultEvent.errorType == ErrorType.COULD_NOT_CREATE_ANONYMOUS_USER) {
                            // Both warning branches send the same title, text and reason; they
                            // differ only in the details string, which names the error type when
                            // it is not COULD_NOT_CREATE_ANONYMOUS_USER.
                            listener.onAnonymousUser(
                                AnonymousUserEvent.Failure(this@CreateAnonymousUserHelper, R.string.ks_error_title_warning, textKey = R.string.ks_create_anonymous_user_failed, reason = resultEvent.reason, details = "WarningEvent received and could not create anonymous user")
                            )
                        } else {
                            listener.onAnonymousUser(
                                AnonymousUserEvent.Failure(this@CreateAnonymousUserHelper, R.string.ks_error_title_warning, textKey = R.string.ks_create_anonymous_user_failed, reason = resultEvent.reason, details = "WarningEvent received with error type ${resultEvent.errorType}")
                            )
                        }
                    }
                    is EventResult.Failure -> {
                        // A plain failure carries no title and no reason, unlike a warning, so the
                        // listener only gets the generic text key and the details string.
                        listener.onAnonymousUser(
                            AnonymousUserEvent.Failure(this@CreateAnonymousUserHelper, null, textKey = R.string.ks_create_anonymous_user_failed, reason = null, details = "Failure received and could not create anonymous user")
                        )
                    }
                }
            }

            //Fire an event and get getting a result of CreateAnonymousUserResultEvent
            val createAnonymousUserEvent = CreateAnonymousUserEvent(
                (if (KsAppConfigManager.getEntityInstance().isMultipleTenantsEnabled) KsUserIdentifier() else KsUserIdentifier(
                    "",
                    KsUserIdentifier().userId
                )).tenantId
            )
            // Only the tenantId of the identifier chosen above is put into the creation event: the
            // default identifier when multiple tenants are enabled, otherwise one built with an
            // empty first argument and the default identifier's userId.
            onResultEvent(masterController.sendEventWithResult<CreateAnonymousUserResultEvent>(createAnonymousUserEvent))
        }
    }

    /**
     * Registers for all events associated with activation anonymous user
     * Applies for [UserActivationType.ACTIVATION].
     *
     * @param event The [CreateAnonymousUserResultEvent] of the created anonymous user
     */
    private fun registerActivationEvents(event: CreateAnonymousUserResultEvent) {
        // Registers two contexts before the activation code is sent, so both are already listening
        // when the activation result and the set-PIN request are delivered.
        val masterController = UiMasterController.getInstance()

        // The log line runs on the master controller as receiver, so it is attributed to that
        // object rather than to this helper.
        masterController.debug("Registering for [${ActivationResultEvent::class.simpleName}] with result of [${ActivationResultEvent::class.java.simpleName}]", "postEvent")
        // The context name is the event's simple class name plus a random number from 1 to 100,
        // for example "ActivationResultEvent42"; it is stored in the field so reset can unregister
        // it later.
        val name = "${ActivationResultEvent::class.java.simpleName}${(1..100).random()}"
        activationContextName = name
        // The handler runs on Dispatchers.Default, so listener.onAnonymousUser is called from that
        // dispatcher and not necessarily from the main thread.
        KsBus.registerContext(name, Dispatchers.Default, ActivationResultEvent::class.java) {
            masterController.debug(
                "Sent event = [${ActivationResultEvent::class.simpleName}], Received event = [${it::class.java.simpleName}] ",
                "postEvent"
            )
            // The handler only acts when the received event's simple class name matches the
            // registered type; whatever arrives, the context is removed below, so it fires at most
            // once.
            if (it::class.java.simpleName == ActivationResultEvent::class.java.simpleName) {
                activity.debug(
                    "event = [${it}]",
                    "ActivationResultEvent | handleEvent"
                )
                // OK and UPDATE_AVAILABLE both count as success; any other status, for example a
                // failed activation, reports a failure with no title and no reason.
                if (it.status != StatusType.OK && it.status != StatusType.UPDATE_AVAILABLE) {
                    listener.onAnonymousUser(
                        AnonymousUserEvent.Failure(
                            this,
                            null,
                            textKey = R.string.ks_create_anonymous_user_failed,
                            reason = null,
                            details = "ActivationResultEvent status is not successful, it is other than OK or UPDATE_AVAILABLE"
                        )
                    )
                } else {
                    // The activation path ends here with a status update only; login and chat
                    // progress arrive through the contexts set up by registerDelegates.
                    listener.onAnonymousUser(AnonymousUserEvent.StatusUpdate(R.string.ks_anonymous_splashscreen_activation_successful))
                }
            }
            // Unregistering inside the handler makes the context one-shot, so a repeated
            // activation result is not reported twice.
            KsBus.unregisterContext(name)
        }

        masterController.debug("Registering for [${StartActivationSetPinEvent::class.simpleName}] with result of [${StartActivationSetPinEvent::class.java.simpleName}]", "postEvent")
        // setPinContextName is shared with the add-user path; since only one of the two register
        // methods runs per creation result, it holds the context of the current flow.
        val setPinName = "${StartActivationSetPinEvent::class.java.simpleName}${(1..100).random()}"
        setPinContextName = setPinName
        KsBus.registerContext(setPinName, Dispatchers.Default, StartActivationSetPinEvent::class.java) {
            masterController.debug(
                "Sent event = [${StartActivationSetPinEvent::class.simpleName}], Received event = [${it::class.java.simpleName}] ",
                "postEvent"
            )
            // On a set-PIN request the fixed PIN is sent straight to AstService, with no prompt to
            // the user.
            if (it::class.java.simpleName == StartActivationSetPinEvent::class.java.simpleName) {
                activity.debug(
                    "event = [${it}]",
                    "StartActivationSetPinEvent | handleEvent"
                )

                // The anonymous user gets a fixed PIN
                AstService.getInstance().sendEvent(
                    ProvideSetPinEvent(
                        "111111",
                        true
                    )
                )
            }
            // Removed after its first delivery, matching or not, just like the result context
            // above.
            KsBus.unregisterContext(setPinName)
        }

        // The activation code is sent after both contexts are registered; it is sent in its own
        // coroutine so this method, which is called from the creation result handler, returns
        // without waiting.
        launchCoroutine {
            val uiMasterController = UiMasterController.getInstance()

            // The response is only logged; a null response is ignored, and success or failure is
            // reported by the ActivationResultEvent context instead.
            fun onResultEvent(eventFrameworkEvent: EventFrameworkEvent?) {
                eventFrameworkEvent?.also { resultEvent ->
                    debug(
                        "eventFrameworkEvent = [$resultEvent]",
                        "ProvideActivationCodeAndUserIdEvent | handle"
                    )
                }
            }

            // The code and user id come from the creation result; the identifier is built with an
            // empty first argument and the created user's id.
            val provideActivationCodeAndUserIdEvent =
                ProvideActivationCodeAndUserIdEvent(
                    event.activationCode,
                    KsUserIdentifier("", event.userId)
                )
            onResultEvent(
                uiMasterController.sendEvent<EventFrameworkEvent>(
                    provideActivationCodeAndUserIdEvent
                )
            )
        }
    }

    /**
     * Registers for all events associated with addUser and reactivation anonymous user
     * Applies for [UserActivationType.ADD_USER] and [UserActivationType.REACTIVATION].
     *
     * @param event The [CreateAnonymousUserResultEvent] of the created anonymous user
     */
    private fun registerAddUserEvents(event: CreateAnonymousUserResultEvent) {
        // Mirrors registerActivationEvents with the add-user event types, and is used for both
        // ADD_USER and REACTIVATION.
        val masterController = UiMasterController.getInstance()

        masterController.debug("Registering for [${AddUserResultEvent::class.simpleName}] with result of [${AddUserResultEvent::class.java.simpleName}]", "postEvent")
        // Same naming scheme as the other contexts, for example "AddUserResultEvent7", kept in
        // addUserContextName for reset.
        val name = "${AddUserResultEvent::class.java.simpleName}${(1..100).random()}"
        addUserContextName = name
        KsBus.registerContext(name, Dispatchers.Default, AddUserResultEvent::class.java) {
            masterController.debug(
                "Sent event = [${AddUserResultEvent::class.simpleName}], Received event = [${it::class.java.simpleName}] ",
                "postEvent"
            )
            if (it::class.java.simpleName == AddUserResultEvent::class.java.simpleName) {
                activity.debug(
                    "event = [${it}]",
                    "AddUserResultEvent | handleEvent"
                )
                // Same rule as the activation result: only OK and UPDATE_AVAILABLE are treated as
                // success.
                if (it.status != StatusType.OK && it.status != StatusType.UPDATE_AVAILABLE) {
                    listener.onAnonymousUser(
                        AnonymousUserEvent.Failure(
                            this,
                            null,
                            textKey = R.string.ks_create_anonymous_user_failed,
                            reason = null,
                            details = "AddUserResultEvent status is not successful, it is other than OK or UPDATE_AVAILABLE"
                        )
                    )
                } else {
                    // The add-user path reports the same activation-successful text as the
                    // activation path, so the listener cannot tell the two apart from this update.
                    listener.onAnonymousUser(AnonymousUserEvent.StatusUpdate(R.string.ks_anonymous_splashscreen_activation_successful))
                }
            }
            // One-shot: the context is removed after the first event delivered to it.
            KsBus.unregisterContext(name)
        }

        masterController.debug("Registering for [${StartAddUserSetPinEvent::class.simpleName}] with result of [${StartAddUserSetPinEvent::class.java.simpleName}]", "postEvent")
        val setPinName = "${StartAddUserSetPinEvent::class.java.simpleName}${(1..100).random()}"
        // Overwrites any set-PIN name from an earlier flow on this helper with the add-user one.
        setPinContextName = setPinName
        KsBus.registerContext(setPinName, Dispatchers.Default, StartAddUserSetPinEvent::class.java) {
            masterController.debug(
                "Sent event = [${StartAddUserSetPinEvent::class.simpleName}], Received event = [${it::class.java.simpleName}] ",
                "postEvent"
            )
            // The PIN is sent through ProvideSetPinForAddUserEvent rather than ProvideSetPinEvent,
            // so the two flows answer with different event types.
            if (it::class.java.simpleName == StartAddUserSetPinEvent::class.java.simpleName) {
                activity.debug(
                    "event = [${it}]",
                    "StartAddUserSetPinEvent | handleEvent"
                )

                // The anonymous user gets a fixed PIN
                AstService.getInstance().sendEvent(
                    ProvideSetPinForAddUserEvent("111111", true)
                )
            }
            // Removed after the first delivery, whether or not the class name matched.
            KsBus.unregisterContext(setPinName)
        }

        // Unlike the activation path, this send goes straight to AstService without a coroutine or
        // a response to log; it happens after both contexts are registered.
        AstService.getInstance().sendEvent(
            ProvideActivationCodeAndUserIdForAddUserEvent(
                event.activationCode,
                KsUserIdentifier("", event.userId)
            )
        )
    }

    /**
     * Registers for events associated with anonymousUser login
     */
    private fun registerForLoginResultEvent() {
        // Called from registerDelegates before the creation request is sent, so the login result
        // context is already listening before creation starts.
        val masterController = UiMasterController.getInstance()

        masterController.debug("Registering for [${LoginResultEvent::class.simpleName}] with result of [${LoginResultEvent::class.java.simpleName}]", "postEvent")
        // The name is stored in loginContextName, which callers can read, and reset unregisters
        // it.
        val name = "${LoginResultEvent::class.java.simpleName}${(1..100).random()}"
        loginContextName = name

        // Runs on Dispatchers.Default like the other contexts, so listener calls come from that
        // dispatcher.
        KsBus.registerContext(name, Dispatchers.Default, LoginResultEvent::class.java) {
            masterController.debug(
                "Sent event = [${LoginResultEvent::class.simpleName}], Received event = [${it::class.java.simpleName}] ",
                "postEvent"
            )
            // Only a matching class name leads to a listener call; any event delivered here still
            // unregisters the context below.
            if (it::class.java.simpleName == LoginResultEvent::class.java.simpleName) {
                debug("event = [${it}]", "LoginResultEvent | handleEvent")

                // OK and UPDATE_AVAILABLE both count as a successful login.
                if (it.status != StatusType.OK && it.status != StatusType.UPDATE_AVAILABLE) {
                    listener.onAnonymousUser(
                        AnonymousUserEvent.Failure(
                            this,
                            null,
                            textKey = R.string.ks_create_anonymous_user_failed,
                            reason = null,
                            details = "LoginResultEvent status is not successful, it is other than OK or UPDATE_AVAILABLE"
                        )
                    )
                } else {
                    // Reports login success as a status update; the flow only finishes when the
                    // chat contexts report InitializationDone or a failure.
                    listener.onAnonymousUser(
                        AnonymousUserEvent.StatusUpdate(
                            R.string.ks_anonymous_splashscreen_login_successful
                        )
                    )
                }
            }
            // One-shot, like the other result contexts.
            KsBus.unregisterContext(name)
        }
    }

    /**
     * Registers for different delegates that are used for anonymous user
     */
    private fun registerDelegates() {
        // Registers three contexts: login, chat initialised and chat not initialised, all before
        // createAnonymousUser sends its event.
        debug(
            "Called",
            "registerDelegates"
        )

        // The chat listeners are registered up front with the login listener: the core reports the
        // chat right behind the login result. Whichever of the two chat events arrives, it removes
        // both chat contexts.
        registerForLoginResultEvent()
        // Registered before the not-initialised context, yet its handler reads
        // chatNotInitialisedContextName only when an event arrives, by which time the next line
        // has set it.
        registerForChatInitialisedEvent()
        // Must run in the same call as the line above, or one of the two chat handlers would
        // unregister an empty or stale name.
        registerForChatNotInitialisedEvent()
    }

    /**
     * Registers for chatInitialised delegate
     * Fetches the service contact and service UUIDs used for activation
     */
    private fun registerForChatInitialisedEvent() {
        // On a matching event this reports chat-init progress, then looks up the service contact
        // and the configured service's UUIDs in a coroutine.
        val masterController = UiMasterController.getInstance()

        masterController.debug("Registering for [${ChatInitialisedEvent::class.simpleName}] with result of [${ChatInitialisedEvent::class.java.simpleName}]", "postEvent")
        // Stored in chatInitialisedContextName so the not-initialised handler and reset can remove
        // it.
        val name = "${ChatInitialisedEvent::class.java.simpleName}${(1..100).random()}"
        chatInitialisedContextName = name
        KsBus.registerContext(name, Dispatchers.Default, ChatInitialisedEvent::class.java) {
            masterController.debug(
                "Sent event = [${ChatInitialisedEvent::class.simpleName}], Received event = [${it::class.java.simpleName}] ",
                "postEvent"
            )
            if (it::class.java.simpleName == ChatInitialisedEvent::class.java.simpleName) {
                // Kept under its own name because the coroutine below has its own it in the
                // contact loop.
                val chatInitialisedEvent = it
                debug(
                    "chatInitialisedEvent = [${chatInitialisedEvent}]",
                    "ChatInitialisedEvent | handleEvent"
                )

                // Sent before the contact lookup, so the listener can see chat-init success and
                // then a failure if the lookup below finds nothing.
                listener.onAnonymousUser(
                    AnonymousUserEvent.StatusUpdate(
                        R.string.ks_anonymous_splashscreen_chat_init_successful
                    )
                )

                // The contact fetch is a suspend call, so the lookup runs in a coroutine while the
                // handler goes on to unregister both chat contexts at once.
                launchCoroutine {
                    var serviceContactWrapper: ServiceContactWrapper? = null

                    val contactWrapperList =
                        ScpContactManager.getInstance().fetchContactsSuspend(null, null, true)
                    // A null or empty list reports a failure and stops there; no UUID search is
                    // attempted.
                    if (contactWrapperList == null || contactWrapperList.isEmpty()) {
                        error(
                            "Anonymous user has empty contact list, failing",
                            "chatInitialisedEvent - getContactList"
                        )
                        listener.onAnonymousUser(
                            AnonymousUserEvent.Failure(
                                this@CreateAnonymousUserHelper,
                                null,
                                textKey = R.string.ks_create_anonymous_user_failed,
                                reason = null,
                                details = "Anonymous user has null or empty contact list."
                            )
                        )
                    } else {
                        // Both UUIDs stay empty unless a ServiceChatNode named like
                        // activationServiceName is found, and empty values fail the check below.
                        var serviceVersionUUID = ""
                        var serviceProviderUUID = ""
                        debug(
                            "Got contactWrapperList = [${contactWrapperList.size}]",
                            "call"
                        )
                        // Each contact is sorted by type; entries that are neither a
                        // ServiceChatNode nor a ServiceContactWrapper are only logged.
                        contactWrapperList.forEach {
                            debug(
                                "Got baseContactWrapper = [${it}]",
                                "call"
                            )
                            // ServiceChatNode is tested first, so an entry that matches it never
                            // reaches the ServiceContactWrapper branch.
                            if (it is ServiceChatNode) {
                                debug(
                                    "Got Anonymous2ServiceModel = [${it}], anonymousActivationServiceName = [${activationServiceName}] ",
                                    "call"
                                )

                                // activationServiceName is set in
                                // createAnonymousUserAndInitializeChat before the contexts are
                                // registered. If several nodes share that name, the UUIDs of the
                                // last one in the list are kept.
                                if (it.name == activationServiceName) {
                                    serviceVersionUUID = it.serviceVersionUUID
                                    serviceProviderUUID = it.serviceProviderUUID
                                }
                            } else if (it is ServiceContactWrapper) {
                                debug(
                                    "Got ServiceContactWrapper (serviceContactWrapper) = [${it}]",
                                    "chatInitialisedEvent | call"
                                )

                                // When the list holds several service contacts, the last one wins.
                                serviceContactWrapper = it
                            }
                        }

                        debug(
                            "serviceProviderUUID = [${serviceProviderUUID}], serviceVersionUUID = [${serviceVersionUUID}]",
                            "call"
                        )
                        // All three must be found. For example, a matching node with both UUIDs
                        // but no ServiceContactWrapper in the list still reports a failure.
                        if (serviceContactWrapper == null || serviceProviderUUID.isEmpty() || serviceVersionUUID.isEmpty()) {
                            error(
                                "Failed to fetch the anonymous activation contacts",
                                "chatInitialisedEvent - call"
                            )
                            listener.onAnonymousUser(
                                AnonymousUserEvent.Failure(
                                    this@CreateAnonymousUserHelper,
                                    null,
                                    textKey = R.string.ks_create_anonymous_user_failed,
                                    reason = null,
                                    details = "Failed to fetch the anonymous activation contacts"
                                )
                            )
                        } else {
                            debug(
                                "serviceContactWrapper = [${serviceContactWrapper}], serviceProviderUUID = [${serviceProviderUUID}], serviceVersionUUID = [${serviceVersionUUID}], ",
                                "chatInitialisedEvent | call"
                            )
                            // InitializationDone carries the service contact, its conversation id,
                            // the configured service name and both UUIDs; this is the only place
                            // the flow ends successfully.
                            listener.onAnonymousUser(
                                AnonymousUserEvent.InitializationDone(
                                    serviceContactWrapper,
                                    serviceContactWrapper.conversationId,
                                    activationServiceName,
                                    serviceProviderUUID,
                                    serviceVersionUUID
                                )
                            )
                        }
                    }
                }
            }
            // Whichever chat event arrives, both chat context names are removed here, before the
            // coroutine above has finished.
            KsBus.unregisterContext(chatNotInitialisedContextName)
            KsBus.unregisterContext(name)
        }
    }

    /**
     * Registers for chatNotInitialised delegate
     */
    private fun registerForChatNotInitialisedEvent() {
        // Registered last in registerDelegates; its handler reports a failure and removes both
        // chat contexts.
        val masterController = UiMasterController.getInstance()

        masterController.debug("Registering for [${ChatNotInitialisedEvent::class.simpleName}] with result of [${ChatNotInitialisedEvent::class.java.simpleName}]", "postEvent")
        // Stored in chatNotInitialisedContextName, which the initialised handler reads when its
        // own event arrives.
        val name = "${ChatNotInitialisedEvent::class.java.simpleName}${(1..100).random()}"
        chatNotInitialisedContextName = name
        KsBus.registerContext(name, Dispatchers.Default, ChatNotInitialisedEvent::class.java) {
            masterController.debug(
                "Sent event = [${ChatNotInitialisedEvent::class.simpleName}], Received event = [${it::class.java.simpleName}] ",
                "postEvent"
            )
            // A failure is reported only when the class name matches, but the unregistering below
            // runs in every case.
            if (it::class.java.simpleName == ChatNotInitialisedEvent::class.java.simpleName) {
                debug("event = [${it}]", "ChatNotInitialisedEvent | handleEvent")
                // This failure means the chat never came up, so no contact lookup or
                // InitializationDone follows.
                listener.onAnonymousUser(
                    AnonymousUserEvent.Failure(
                        this,
                        null,
                        textKey = R.string.ks_create_anonymous_user_failed,
                        reason = null,
                        details = "Chat could not be initialized for anonymous activation."
                    )
                )
            }
            // Reads the field at event time, so it removes the chat-initialised context registered
            // just before this one.
            KsBus.unregisterContext(chatInitialisedContextName)
            KsBus.unregisterContext(name)
        }
    }

    /**
     * Creates an anonymous user and then initializes the service chat
     *
     * 1. Reads the user id, eco id and service name for the activation type
     * 2. Registers the event delegates
     * 3. Starts the anonymous user creation
     * 4. Passes the results back via [AnonymousUserEvent]
     */
    fun createAnonymousUserAndInitializeChat(activationType: UserActivationType) {

        // App config is read once and used both for the service chat lookup and as the logging
        // receiver.
        val ksAppConfig = KsAppConfigManager.getEntityInstance()

        ksAppConfig.debug("activationType = [${activationType}] -> InitializationStarted", "createAnonymousUserAndInitializeChat")

        // Idle is sent first on every call, even when the config check below fails straight after.
        listener.onAnonymousUser(AnonymousUserEvent.Idle)

        // All three values start empty and are only filled from a config chat; anything left empty
        // fails the check below.
        var anonymousUserId = ""
        var anonymousEcoId = ""
        var anonymousServiceName  // Aka the activationServiceName i.e. anonymousActivationServiceName
                = ""

        // Cleared on every call, so a config failure in this run cannot leave an earlier service
        // name in place for the chat lookup.
        activationServiceName = null

        // Use [UserActivationType] to set these variables
        when (activationType) {
            // Activation and add-user both read the anonymous activation chat from app config; if
            // that chat is null the three values stay empty.
            UserActivationType.ACTIVATION, UserActivationType.ADD_USER -> {
                // Get the anonymousActivationChat from the app config
                ksAppConfig.anonymousActivationChat?.also { chat ->
                    chat.run {
                        anonymousUserId = serviceProvider.userId
                        anonymousEcoId = serviceProvider.ecoId
                        anonymousServiceName = serviceName
                    }
                }
            }
            // Reactivation uses the default tenant's password recovery chat; a null tenant or chat
            // is logged below and leaves the values empty.
            UserActivationType.REACTIVATION -> {
                ksAppConfig.defaultTenant?.passwordRecoveryChat?.also { chat ->
                    chat.run {
                        anonymousUserId = serviceProvider.userId
                        anonymousEcoId = serviceProvider.ecoId
                        anonymousServiceName = serviceName
                    }
                } ?: kotlin.run {
                    // Only logs; the failure itself is reported by the empty-value check that
                    // follows.
                    ksAppConfig.error("getDefaultTenant().passwordRecoveryChat was null", "createAnonymousUserAndInitializeChat")
                }
            }
            else -> {

            }
        }

        // Check if UI has required arguments
        if (anonymousUserId.isEmpty() || anonymousEcoId.isEmpty() || anonymousServiceName.isEmpty()) {
            // Any empty value stops the flow: no contexts are registered and no creation event is
            // sent.
            ksAppConfig.error(
                "Missing arguments: userId = $anonymousUserId, ecoId = $anonymousEcoId, processName = $anonymousServiceName",
                "createAnonymousUserAndInitializeChat"
            )
            // The text key points to a missing business logic contact, and the details string
            // lists the three values for diagnosis.
            listener.onAnonymousUser(
                AnonymousUserEvent.Failure(
                    this,
                    null,
                    textKey = R.string.ks_anonymous_error_dialog_no_business_logic_contact,
                    reason = null,
                    details = "No business logic contact found. Parameters are; anonymousUserId = $anonymousUserId, anonymousEcoId = $anonymousEcoId, anonymousActivationServiceName = $anonymousServiceName"
                )
            )
        } else {
            // All look good
            ksAppConfig.debug(
                "Starting anonymous user initialization with userId = [$anonymousUserId], ecoId = [$anonymousEcoId], serviceName = [$anonymousServiceName]",
                "createAnonymousUserAndInitializeChat"
            )

            // Set before the contexts are registered, so the chat-initialised handler can compare
            // contact names against it.
            activationServiceName = anonymousServiceName

            // Register for event delegates
            registerDelegates()

            // Start anonymous user creation process
            createAnonymousUser(activationType)
        }
    }

    /**
     * Unregisters itself and all internal events
     */
    fun reset() {
        // Each context name with content is passed to the master controller's unregisterOneShot;
        // names that were never set keep their starting empty value and are skipped.
        debug(
            "Called",
            "reset"
        )
        if (loginContextName.hasContent()) {
            UiMasterController.getInstance().unregisterOneShot(loginContextName)
        }
        if (activationContextName.hasContent()) {
            UiMasterController.getInstance().unregisterOneShot(activationContextName)
        }
        if (addUserContextName.hasContent()) {
            UiMasterController.getInstance().unregisterOneShot(addUserContextName)
        }
        // Only one set-PIN name is stored, the one from the last activation or add-user
        // registration.
        if (setPinContextName.hasContent()) {
            UiMasterController.getInstance().unregisterOneShot(setPinContextName)
        }
        if (chatInitialisedContextName.hasContent()) {
            UiMasterController.getInstance().unregisterOneShot(chatInitialisedContextName)
        }
        // Covers the case where neither chat event has arrived, so both chat contexts are still
        // registered.
        if (chatNotInitialisedContextName.hasContent()) {
            UiMasterController.getInstance().unregisterOneShot(chatNotInitialisedContextName)
        }
    }
}
