/*
 * Runs a service chat screen: it reads its arguments, decides whether an init request must reach
 * the service before the shared chat repository is set up, and sends text and attachment messages
 * tagged with the current processId. When EXTRA_CHAT_SHOULD_SEND_INIT is set,
 * initializeChatRepository hands off to initBusinessLogic, which looks up the service contact,
 * registers its conversation and calls createNewServiceInstance, which in turn calls
 * sendInitMessage. The ServiceChatListener passed down that chain reports back, and only its
 * success path initializes the base repository; its failure path shows a dialog instead.
 * threadState and initMessageSent are shared by these steps, and threadState is written to the
 * arguments by saveChatState and read back by readIntent.
 */
package com.selrira.ui.screen.chat.servicechat

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.selrira.ui.R
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.screen.chat.base.BaseChatFragment
import com.selrira.ui.screen.chat.repository.ChatPartnerManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.getLocaleTag
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.runIfLoggedIn
import com.selrira.ui.utils.extensions.toBlurHash
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.ServiceChatNode
import com.selrira.ui.wrappers.contacts.service.models.types.CommunicationType
import com.selrira.ui.wrappers.models.action.InitMessageEntity
import com.selrira.ui.wrappers.models.base.BaseAttachmentEntity
import com.selrira.ui.wrappers.models.base.BaseMediaContent
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.MessageContent
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.message.ProcessChatMessageEntity
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.messaging.FlowableScpChatMessageManager
import com.selrira.ui.wrappers.service.results.SendResult
import com.selrira.uihelper.extensions.asyncIO
import com.selrira.uihelper.extensions.bundleToString
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.splitThreadIdByIndex
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.MessageStatus
import java.util.Date
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Works on base-class state (conversationId, processId, contact, chatSessionRepository,
 * chatPartnerManager) and fills in the service-specific steps of the base chat flow.
 */
class ServiceChatFragment : BaseChatFragment() {

    private var chatInitialized = false
    /**
     * Guards createNewServiceInstance against a second init request; the init callback in
     * initBusinessLogic sets and clears it.
     */
    private var initMessageSent = false
    private val historyEnabled = true
    /**
     * Starts as INSTANCIATED, so unless readIntent restores NOT_INSTANCIATED from
     * EXTRA_THREAD_STATE, initBusinessLogic skips the init request and goes straight to repository
     * setup.
     */
    private var threadState =
        THREAD_STATE.INSTANCIATED
    private val serviceName: String
        get() = ""

    /**
     * Enum constants are Serializable, which lets saveChatState store the state with
     * putSerializable and readIntent read it back through getIfExists<THREAD_STATE>.
     */
    enum class THREAD_STATE {
        NOT_INSTANCIATED, INSTANCIATED
    }

    // Reads a typed value from the bundle; falls back to the default when the key is missing,
    // the stored value has another type or reading fails.
    private inline fun <reified T> Bundle.getIfExists(key: String, default: T? = null): T? {
        if (!containsKey(key)) return default
        return try {
            get(key) as? T ?: default
        } catch (e: Exception) {
            default
        }
    }

    /**
     * Builds the init request for a service contact and passes the outcome to the listener. The
     * contact must be a ServiceChatNode that is not Service2Person, a user must be logged in, and
     * the contact name must have content. Reactivation is detected from
     * EXTRA_PREV_LOGGED_IN_USER_ID: with that extra set, its value is sent as the user id;
     * otherwise the logged-in user's userId is used.
     */
    private fun createNewServiceInstance(
        baseContactWrapper: BaseContactWrapper,
        callBackInitMessageSent: ServiceChatListener,
    ) {
        debug(
            "Enter createNewServiceInstance with contact: [" + baseContactWrapper.userIdentifier + "], isInitMessageAlreadySent = [" + initMessageSent + "]",
            "createNewServiceInstance",
            "KsServiceChatFragment"
        )
        // Keeps the init request to one per fragment. onInitMessageSent sets the flag to true, and
        // onInitMessageFailed sets it back to false so a later attempt can send again.
        if (initMessageSent) {
            return
        }

        // Repeats the type check from initBusinessLogic because this method accepts any
        // BaseContactWrapper.
        if (baseContactWrapper is ServiceChatNode && baseContactWrapper.getCommunicationType() !== CommunicationType.Service2Person) {
            val isReactivation =
                arguments?.getIfExists<String>("EXTRA_PREV_LOGGED_IN_USER_ID").hasContent()
            val deviceId = arguments?.getIfExists<String>("EXTRA_DEVICE_ID")

            // The logged-in user supplies the tenantId in every case and the userId when this is
            // not a reactivation.
            runIfLoggedIn { loggedInUser ->
                if (baseContactWrapper.name.hasContent()) {
                    debug(
                        "Send init request message, isItReactivation: $isReactivation",
                        "createNewServiceInstance",
                        "KsServiceChatFragment"
                    )
                    val idToSend = if (isReactivation) {
                        arguments?.getIfExists<String>("EXTRA_PREV_LOGGED_IN_USER_ID")
                    } else {
                        loggedInUser.userId
                    }
                    // When no id is available nothing is sent and the listener is never called, so
                    // the repository is not initialized on this path.
                    if (idToSend != null) {
                        sendInitMessage(
                            conversationId = conversationId,
                            processId = processId,
                            userId = idToSend,
                            tenantId = loggedInUser.userIdentifier.tenantId,
                            processName = baseContactWrapper.name,
                            businessLogicVersion = baseContactWrapper.serviceVersionVersion,
                            isReactivation = isReactivation,
                            deviceId = deviceId,
                            callBackInitMessageSent = callBackInitMessageSent
                        )
                    }
                } else {
                    error(
                        "Sending InitRequest failed, service name is not availble [$baseContactWrapper]",
                        "createNewServiceInstance",
                        "KsServiceChatFragment"
                    )
                }
            }
        } else {
            error(
                "service chat started with wrong contact type: $baseContactWrapper",
                "createNewServiceInstance",
                "KsServiceChatFragment"
            )
        }
    }

    /**
     * Runs in the background and ends in exactly one of three outcomes: repository initialized
     * directly, init request sent (repository initialized on success), or early exit.
     */
    private fun initBusinessLogic() {
        debug("Called", "initBusinessLogic", "KsServiceChatFragment")
        launchIO {
            // The segment at index 1 of processId serves as the service version UUID. An empty
            // result ends the coroutine without initializing the repository.
            val serviceVersionUuid = processId.splitThreadIdByIndex(1)
            if (serviceVersionUuid == "") {
                error("Splitting threadId: ($processId) is corrupt", "initBusinessLogic", "KsServiceChatFragment")
                return@launchIO
            }
            // Captured in a lambda because inside the anonymous listener below, super would refer
            // to the listener's own supertype, not to BaseChatFragment.
            val initChatRepository: () -> Unit = {
                super@ServiceChatFragment.initializeChatRepository()
            }
            val serviceContact = ScpContactManager.getInstance().getContactByServiceVersionUUIDBlocking(serviceVersionUuid)
            if (serviceContact == null) {
                warn(
                    "No contact matching the current service version uuid",
                    "initBusinessLogic",
                    "KsServiceChatFragment"
                )
                // Without a matching contact no init request can be built, so the chat falls back
                // to plain repository setup.
                initChatRepository.invoke()
                return@launchIO
            }
            debug(
                "getContactByServiceVersionUUIDBlocking finished with [" + serviceContact.service.displayName
                        + "], serviceVersionUUID = [" +
                        serviceContact.serviceVersionUUID + "], currentThreadState = [" + threadState + "]",
                "initBusinessLogic",
                "KsServiceChatFragment"
            )
            // All three must hold; for example, a Service2Person node or a thread already
            // INSTANCIATED leads to plain repository setup.
            val sendInitMessageCase =
                (serviceContact is ServiceChatNode
                        && serviceContact.getCommunicationType() !== CommunicationType.Service2Person
                        && threadState === THREAD_STATE.NOT_INSTANCIATED)

            debug("sendInitMessageCase = [$sendInitMessageCase]", "initBusinessLogic", "KsServiceChatFragment")

            if (!sendInitMessageCase) {
                verbose(
                    "Not sent InitRequest , service node" +
                            " is not the right type: [" + serviceContact + "]",
                    "initBusinessLogic",
                    "KsServiceChatFragment"
                )
                initChatRepository.invoke()
                return@launchIO
            }
            // Awaited so the conversation is registered before the init message goes out. If
            // chatSessionRepository is null, nothing is registered but the send still proceeds.
            asyncIO {
                chatSessionRepository?.registerConversationFor(serviceContact.conversationId)
            }.await()
            debug(
                "ConversationId = [" +
                        serviceContact.conversationId + "] is " +
                        "registered, sending the init message...",
                "initBusinessLogic",
                "KsServiceChatFragment"
            )
            // Bridges the send result back into fragment state; createNewServiceInstance passes it
            // through to sendInitMessage, which invokes it.
            val callback: ServiceChatListener = object : ServiceChatListener {
                override fun onInitMessageSent() {
                    debug(
                        "init message has sent",
                        "initBusinessLogic",
                        "KsServiceChatFragment"
                    )
                    // Order matters: the flags are updated before the repository starts, so that
                    // later calls see the thread as instantiated and skip sending again.
                    initMessageSent = true
                    threadState = THREAD_STATE.INSTANCIATED
                    initChatRepository.invoke()
                }

                override fun onInitMessageFailed(
                    reason: String,
                    errorCode: String
                ) {
                    debug(
                        "init message hasn't sent because of " +
                                "reason = [" + reason + "], errorCode = [" + errorCode + "]",
                        "initBusinessLogic",
                        "KsServiceChatFragment"
                    )
                    initMessageSent = false
                    // On failure the repository is never initialized; the dialog's OK button
                    // dismisses it and leaves the screen through onBackPressed.
                    QueuedMessageDialogBuilder(baseActivity)
                        .setTitleRes(R.string.ks_info)
                        .setMessageRes(R.string.ks_service_not_available_service_contact_not_found)
                        .setExtraText(reason)
                        .setErrorCodeText(errorCode)
                        .setPositiveButtonRes(R.string.ks_ok) { dialog: DialogInterface, _: Int ->
                            dialog.dismiss()
                            baseActivity.onBackPressed()
                        }
                        .show()
                }
            }
            createNewServiceInstance(serviceContact, callback)
        }
    }

    /**
     * Assembles an InitMessageEntity and wraps it in a BaseMessage. It then collects the send flow
     * and maps each Sent or Failure result to threadState and to the listener.
     */
    private fun sendInitMessage(
        conversationId: String?,
        processId: String?,
        userId: String,
        tenantId: String,
        processName: String?,
        businessLogicVersion: Int,
        isReactivation: Boolean,
        deviceId: String?,
        callBackInitMessageSent: ServiceChatListener,
    ) {
        debug(
            "conversationId = [" + conversationId + "], processMessageId = [" +
                    processId + "], userId = [" + userId + "], tenantId = [" + tenantId + "], processName = [" +
                    processName + "], businessLogicVersion = [" + businessLogicVersion +
                    "], isItReactivation = [" + isReactivation + "], deviceId = [" + deviceId + "], " +
                    "callBackInitMessageSent = [" + callBackInitMessageSent + "]",
            "sendInitMessage",
            "KsServiceChatFragment"
        )

        // Launched in the fragment's lifecycleScope, so collection of the send flow is cancelled
        // when the fragment is destroyed.
        lifecycleScope.launch {
            val initMessageEntity = InitMessageEntity()
            // processId and processName fall back to empty strings through orEmpty, so a null
            // value never reaches the entity.
            initMessageEntity.processId = processId.orEmpty()
            initMessageEntity.messageContent =
                InitMessageEntity.InitMessageMessageContent(
                    locale = baseActivity.getLocaleTag(),
                    name = processName.orEmpty(),
                    version = businessLogicVersion
                )
            // Environment is attached only for a reactivation that also has a device id; a
            // reactivation without EXTRA_DEVICE_ID sends no environment.
            if (isReactivation && deviceId != null) {
                initMessageEntity.environment =
                    InitMessageEntity.Environment(deviceId, userId)
            }
            val initMessage = BaseMessage()
            initMessage.asNow()
            initMessage.asOutbox()
            initMessage.asNotSent()
            initMessage.conversationId = conversationId
            initMessage.fromEcoId = tenantId
            initMessage.fromUserId = userId
            initMessage.processId = processId.orEmpty()
            initMessage.message = initMessageEntity
            // Each emitted result is handled as it arrives. Any result other than Sent or Failure
            // is ignored, and the listener is called once for every Sent or Failure emitted.
            FlowableScpChatMessageManager().sendMessage(initMessage)
                .collect { result ->
                    when (result) {
                        is SendResult.Sent -> {
                            threadState = THREAD_STATE.INSTANCIATED
                            debug(
                                "sending InitRequest successful, init a new service chat !",
                                "sendInitMessage | onResult",
                                "KsServiceChatFragment"
                            )
                            callBackInitMessageSent.onInitMessageSent()
                        }
                        is SendResult.Failure -> {
                            // Resetting to NOT_INSTANCIATED lets a later initBusinessLogic pass
                            // the state check and try again.
                            threadState = THREAD_STATE.NOT_INSTANCIATED
                            error(
                                "sending InitRequest failed," +
                                        " can not init a new service chat !\nresult = [$result]",
                                "sendInitMessage | onResult",
                                "KsServiceChatFragment"
                            )
                            callBackInitMessageSent.onInitMessageFailed(result.reason, result.errorCode)
                        }
                        else -> { }
                    }
                }
        }
    }

    /**
     * Resolves the chat partner in the background and stores it in contact. The contact cache is
     * forced to refresh only while ContactDataHandler reports a logged-in user.
     */
    private fun setTargetContact() {
        launchIO {
            // Without a conversation id there is nothing to look up, so contact keeps its previous
            // value.
            if (!conversationId.hasContent()) {
                error(
                    "currentChatConversationId was null or empty",
                    "setTargetContact",
                    "KsServiceChatFragment"
                )
                return@launchIO
            }
            contact = ScpContactManager.getInstance().getContactByConversationIdBlocking(
                conversationId = conversationId,
                forceUpdateCache = ContactDataHandler.getInstance().hasLoggedInUser()
            )
        }
    }

    /**
     * Only starts the asynchronous contact lookup; contact may still be unset when this method
     * returns.
     */
    override fun prepareChat() {
        debug(
            "Called with currentChatConversationId : [" + conversationId + "], threadId: [" + processId + "]",
            "prepareChat",
            "KsServiceChatFragment"
        )
        setTargetContact()
    }

    /**
     * All values come from the fragment arguments rather than from the intent parameter.
     */
    override fun readIntent(intent: Intent) {
        debug(
            "Enter read arguments = " + bundleToString(arguments),
            "readIntent",
            "KsServiceChatFragment"
        )
        val newConversationId = arguments?.getIfExists<String>("EXTRA_CHAT_ID")
        // Restores the state that saveChatState wrote, so a recreated fragment does not send the
        // init request again after INSTANCIATED was saved.
        arguments?.getIfExists<THREAD_STATE>("EXTRA_THREAD_STATE")
            ?.let { threadState = it }
        // A missing EXTRA_THREAD_ID leaves processId empty; initBusinessLogic then gets an empty
        // UUID segment and exits early.
        processId = arguments?.getIfExists<String>("EXTRA_THREAD_ID") ?: ""
        // For example, if the old id is "c1" and the new one is "c2", the chat is marked for
        // reinitialization. When conversationId has no content yet, the else branch runs instead.
        if (conversationId.hasContent() && conversationId != newConversationId) {
            info(
                "Initialize new conversation. " +
                        "Old($conversationId), new($newConversationId)",
                "readIntent",
                "KsServiceChatFragment"
            )
            arguments?.putString("EXTRA_CHAT_ID", newConversationId)
            // An accompanying EXTRA_MESSAGE_ID becomes initialMessageId for the new conversation.
            arguments?.getIfExists<String>("EXTRA_MESSAGE_ID")?.let {
                initialMessageId = it
                arguments?.putString("EXTRA_MESSAGE_ID", it)
            }
            isInitDone = false
        } else {
            debug(
                "Do not reinitialize chat, conversation id is the same.",
                "readIntent",
                "KsServiceChatFragment"
            )
        }
    }

    /**
     * Decides whether repository setup must wait for an init request or can start at once.
     */
    override fun initializeChatRepository() {
        debug(
            "Called",
            "initializeChatRepository",
            "KsServiceChatFragment"
        )
        // Defaults to false when the extra is missing or is stored as a non-Boolean type.
        val shouldSendInitMessage =
            arguments?.getIfExists<Boolean>("EXTRA_CHAT_SHOULD_SEND_INIT", false)
                ?: false
        if (shouldSendInitMessage) {
            debug(
                "Sending init message",
                "initializeChatRepository",
                "KsServiceChatFragment"
            )
            initBusinessLogic()
        } else {
            debug("EXTRA_CHAT_SHOULD_SEND_INIT was false", "initializeChatRepository", "KsServiceChatFragment")
            super.initializeChatRepository()
        }
    }

    override fun getToolbarTitle(): String {
        return serviceName
    }


    override fun isToolbarBackEnabled(): Boolean {
        // historyEnabled is a constant, so the toolbar back button is always enabled.
        return historyEnabled
    }

    override fun isOptionsMenuEnabled(): Boolean {
        return chatInitialized
    }

    /**
     * Creates the partner manager only once, but starts it on every call with the current
     * conversationId and processId, flagged as a service chat.
     */
    override fun initChatContactManager() {
        debug("Called", "initChatContactManager", "KsServiceChatFragment")
        if (chatPartnerManager == null) {
            chatPartnerManager = ChatPartnerManager()
            debug(
                "chatPartnerManager was null, initializing it!",
                "initChatContactManager",
                "KsServiceChatFragment"
            )
        }
        chatPartnerManager?.start(
            chatInterface = this,
            conversationId = conversationId,
            threadId = processId,
            isService = true
        )
    }

    /**
     * START_CHAT_WITH_HISTORY mirrors threadState: true only when the thread is INSTANCIATED.
     */
    override fun saveChatState() {
        super.saveChatState()
        arguments?.putSerializable(
            "EXTRA_THREAD_STATE",
            threadState
        )
        arguments?.putSerializable(
            "START_CHAT_WITH_HISTORY",
            threadState === THREAD_STATE.INSTANCIATED
        )
    }

    /**
     * Validates the attachment inputs, builds an AttachmentMessageEntity and a BaseMessage
     * addressed to the contact's conversation, and hands it to startSendAttachmentMessage. Any
     * null title, content type or data logs an error and sends nothing.
     */
    override fun sendMessage(
        documentTitle: String?,
        contentType: String?, attachmentData: ByteArray?,
        baseContactWrapper: BaseContactWrapper, fromUserId: String, fromEcoId: String, messageText: String,
    ) {
        debug(
            "documentTitle = [" + documentTitle + "], contentType = [" +
                    contentType + "], attachmentDataArray = [" + attachmentData + "], " +
                    "baseContactWrapper = [" + baseContactWrapper.userIdentifier + "], fromUserId = [" +
                    fromUserId + "], fromEcoId = [" + fromEcoId + "], messageText = [" +
                    messageText + "]",
            "startSendAttachmentMessage",
            "KsServiceChatFragment"
        )
        if (documentTitle == null) {
            error(
                "documentTitle must not be null",
                "startSendAttachmentMessage",
                "KsServiceChatFragment"
            )
            return
        }
        if (contentType == null) {
            error(
                "contentType must not be null",
                "startSendAttachmentMessage",
                "KsServiceChatFragment"
            )
            return
        }
        if (attachmentData == null) {
            error(
                "attachmentData must not be null",
                "startSendAttachmentMessage",
                "KsServiceChatFragment"
            )
            return
        }
        val attachmentEntity: BaseAttachmentEntity = AttachmentMessageEntity()
        attachmentEntity.attachmentData = attachmentData
        attachmentEntity.messageContent = MessageContent(messageText)
        // fileSize is the byte count of the data, and a blur-hash of the same bytes serves as the
        // thumbnail preview.
        attachmentEntity.mediaContent = BaseMediaContent(
            contentType = contentType,
            fileName = documentTitle,
            fileSize = attachmentData.size.toLong(),
            mediaId = "",
            mediaSecurity = BaseMediaSecurity(),
            thumbnailPreview = attachmentData.toBlurHash()
        )
        val baseMessage = BaseMessage().apply {
            // The conversation id comes from the passed contact, not from the fragment's
            // conversationId.
            conversationId = baseContactWrapper.conversationId
            asOutbox()
            asNotSent()
            asNow()
            this.fromEcoId = fromEcoId
            this.fromUserId = fromUserId
            // The label is needed because inside apply an unqualified processId would refer to the
            // message's own field.
            this.processId = this@ServiceChatFragment.processId
            this.message = attachmentEntity
        }
        startSendAttachmentMessage(baseMessage)
    }

    /**
     * Builds and sends a process chat message on a background coroutine for the logged-in user.
     */
    override fun sendTextMessage(message: String) {
        debug(
            "messageText = [" + message + "], currentChatConversationId = [" + conversationId + "], threadId = [" + processId + "]",
            "sendTextMessage",
            "KsServiceChatFragment"
        )
        launchIO {
            runIfLoggedIn { loggedInUser ->
                shouldScrollToBottom = true
                val processChatMessageEntity = ProcessChatMessageEntity()
                processChatMessageEntity.processId = processId
                processChatMessageEntity.messageContent = MessageContent(message)
                // When no conversation id is known yet, it is looked up from the user identifier
                // passed in the arguments and stored on the fragment, so later messages reuse it.
                if ((conversationId).isBlank()) {
                    if (arguments?.containsKey("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER") == true) {
                        val extra: KsUserIdentifier? =
                            arguments?.getParcelable("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER")
                        val contact = extra?.let {
                            ScpContactManager.getInstance().getContactMetaDataBlocking(it)
                        }
                        if (contact != null) {
                            debug(
                                "Got service contact $contact", "sendTextMessage", "KsServiceChatFragment"
                            )
                            conversationId = contact.conversationId
                        } else {
                            warn(
                                "EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER was not set",
                                "sendTextMessage",
                                "KsServiceChatFragment"
                            )
                        }
                    }
                }
                // Fields are assigned directly here, unlike the asOutbox, asNotSent and asNow
                // helpers used for the other messages. The qualified names pick the fragment's
                // values rather than the message's own fields.
                val msg = BaseMessage().apply {
                    processId = this@ServiceChatFragment.processId
                    boxInfo = BoxInfo.OUTBOX
                    messageStatus = MessageStatus.NOT_SENT
                    conversationId = this@ServiceChatFragment.conversationId
                    fromEcoId = loggedInUser.userIdentifier.tenantId
                    fromUserId = loggedInUser.userIdentifier.userId
                    timestamp = Date()
                    this.message = processChatMessageEntity
                }
                debug(
                    "msg = [" + msg + "]", "sendTextMessage", "KsServiceChatFragment"
                )
                // If the repository has not been created yet, the message is dropped and only an
                // error is logged.
                chatSessionRepository?.sendMessage(msg) ?: error(
                    "chatSessionRepository was null",
                    "sendTextMessage",
                    "KsServiceChatFragment"
                )
            }
        }
    }
}
