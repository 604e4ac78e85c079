package com.selrira.ui.screen.chat.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.selrira.ui.R
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.DocumentDataHandler
import com.selrira.ui.data.KsUiMessageMessageHandler
import com.selrira.ui.data.LastMessageHandler
import com.selrira.ui.data.model.KsUserIdentifier
import app.ui.binding2.ChatFragmentBinding
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.ChatErrorCode
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.screen.chat.adapter.MessageAdapter
import com.selrira.ui.screen.chat.repository.ChatItemState
import com.selrira.ui.screen.chat.repository.ChatMessagesListener
import com.selrira.ui.screen.chat.repository.ChatPartnerManager
import com.selrira.ui.screen.chat.repository.ChatRepositoryActions
import com.selrira.ui.screen.chat.repository.ChatSessionRepository
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.forward.contract.ForwardActivityContract
import com.selrira.ui.screen.forward.contract.SourceScreenType
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.utils.extensions.getSignedPdfLabel
import com.selrira.ui.utils.extensions.isCopyable
import com.selrira.ui.utils.extensions.isForwardable
import com.selrira.ui.utils.extensions.isSavable
import com.selrira.ui.utils.extensions.logDebug
import com.selrira.ui.utils.extensions.logError
import com.selrira.ui.utils.extensions.logInfo
import com.selrira.ui.utils.extensions.logVerbose
import com.selrira.ui.utils.extensions.logWarning
import com.selrira.ui.utils.extensions.setupKeyboardDismiss
import com.selrira.ui.utils.extensions.showSnackbar
import com.selrira.ui.utils.extensions.toBlurHash
import com.selrira.ui.utils.extensions.withLoggedInUser
import com.selrira.ui.utils.extensions.withPermissions
import com.selrira.ui.utils.image.compress.ImageCompressorHelper
import com.selrira.ui.utils.lazyloading.LazyLoadingCallback
import com.selrira.ui.utils.lazyloading.LinearLayoutManagerCustom
import com.selrira.ui.utils.lazyloading.LoadMoreScrollListener
import com.selrira.ui.utils.managers.ExportManager
import com.selrira.ui.utils.managers.UtilityManager
import com.selrira.ui.utils.navigation.startup.InitialScreenManager
import signature.SignatureUtility
import com.selrira.ui.utils.widgets.bottomsheet.BottomMenuItem
import com.selrira.ui.utils.widgets.bottomsheet.BottomSheetMenu
import com.selrira.ui.views.recylerview.StickyHeaderDecoration
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.models.action.base.ActionBaseMessageEntity
import com.selrira.ui.wrappers.models.base.BaseAttachmentEntity
import com.selrira.ui.wrappers.models.base.BaseMediaContent
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.ui.wrappers.service.messaging.FlowableScpChatMessageManager
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.extensions.asyncUI
import com.selrira.uihelper.extensions.bundleToString
import com.selrira.uihelper.extensions.clearText
import com.selrira.uihelper.extensions.copyToClipboard
import com.selrira.uihelper.extensions.differsFrom
import com.selrira.uihelper.extensions.extrasToString
import com.selrira.uihelper.extensions.getFileExtension
import com.selrira.uihelper.extensions.getFileName
import com.selrira.uihelper.extensions.getMimeType
import com.selrira.uihelper.extensions.hasCamera
import com.selrira.uihelper.extensions.isEqualTo
import com.selrira.uihelper.extensions.isNotNullOrEmpty
import com.selrira.uihelper.extensions.isNullOrEmpty
import com.selrira.uihelper.extensions.isVisible
import com.selrira.uihelper.extensions.launchBackground
import com.selrira.uihelper.extensions.launchIO
import com.selrira.uihelper.extensions.launchUI
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.readFileBytes
import com.selrira.uihelper.extensions.runOnMainThread
import com.selrira.uihelper.utilities.keyboard.KeyboardWatcher
import com.selrira.uihelper.utilities.callbacks.toggle.ToggleListener
import com.selrira.uihelper.utilities.permissions.PermissionType
import com.selrira.wrapper.events.ConversationMetaDataUpdateEvent
import com.selrira.wrapper.events.DateType
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlinx.coroutines.CoroutineScope

/**
 * Base for chat screens. It shows one conversation, handles text input and attachments, and runs
 * the preview, signing and forward flows around the ChatSessionRepository.
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseChatFragment : BaseFragment(), ChatAdapterListener, LazyLoadingCallback,
    ChatRepositoryActions, ChatMessagesListener, NavigationEventHandler {

    // region Properties
    private var keyboardWatcher: KeyboardWatcher? = null
    private var attachmentMenu: BottomSheetMenu? = null
    private var messageLongClickMenu: BottomSheetMenu? = null
    private var notSentMenu: BottomSheetMenu? = null

    private var conversationEnded: Boolean = false

    internal lateinit var binding: ChatFragmentBinding

    // Handles load more scroll when the conversation reaches end
    private lateinit var scrollListener: LoadMoreScrollListener

    // Title resource handed to the file preview screen
    private var previewTitleRes = 0

    // Registry to process the forward requests
    private lateinit var requestContractForward: ActivityResultLauncher<Void?>

    // Current contact whose chat is being shown
    internal var contact: BaseContactWrapper? = null

    private var unreadSticky: RecyclerView.ItemDecoration? = null

    // Is chat already initialized
    protected var isInitDone: Boolean = false
    /**
     * Read from the arguments in onCreate. It is 0 when absent.
     */
    private var initialFetchCount: Int = 0
    private var unreadCount = 0

    open var processName: String? = null
    protected var shouldScrollToBottom = false
    protected var isScrolling = false
        private set

    private var allowNewMessagesByUser = false
    private var readOnlyAdapter = false

    private var fromChatPreview = false

    protected var messageAdapter: MessageAdapter? = null
        private set

    /**
     * The manager is fetched from its singleton on first use and shared with the adapter and
     * forwarding.
     */
    private val messageManager: FlowableScpChatMessageManager by lazy { FlowableScpChatMessageManager() }

    protected var chatPartnerManager: ChatPartnerManager? = null
    internal var chatSessionRepository: ChatSessionRepository? = null
        private set

    protected var initialMessageId = ""

    internal var conversationId = ""

    var suppressScrollToBottom = false

    internal var processId = ""

    val currentConversationId: String
        get() = conversationId

    // The toolbar click opens the contact info only once until the next resume
    private var firstOpenPending = true
    private val scrollOffsetY = 1
    private val chatViewModel: ChatViewModel by viewModels()

    // endregion

    // region Setup
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        keyboardWatcher = if (activity == null) null else KeyboardWatcher(activity, activity.window.decorView,
            object : ToggleListener {
                override fun onToggle(isShow: Boolean, heightDifference: Int) {
                    logDebug("KeyboardWatcher isShow = [$isShow], heightDifference = [$heightDifference]",
                        "onKeyboardStateChange", "BaseChatFragment")
                    // Showing the keyboard jumps to the newest message unless
                    // suppressScrollToBottom is set.
                    if (isShow && !suppressScrollToBottom) {
                        scrollToBottom()
                    }
                }
            })
        // A wrong type in the arguments turns into null through as? and falls back to false. A
        // missing key does the same.
        fromChatPreview = arguments?.takeIf { it.containsKey("IS_FROM_CHAT_PREVIEW") }?.let {
            try {
                it.get("IS_FROM_CHAT_PREVIEW") as? Boolean
            } catch (ignore: Exception) {
                null
            }
        } ?: false
        // A missing or non-Int count becomes 0 and is passed unchanged to ChatSessionRepository.
        initialFetchCount = arguments?.takeIf { it.containsKey("EXTRA_CHAT_INITIAL_FETCH_COUNT") }?.let {
            try {
                it.get("EXTRA_CHAT_INITIAL_FETCH_COUNT") as? Int
            } catch (ignore: Exception) {
                null
            }
        } ?: 0
        setOnFragmentResultListeners()
    }

    override fun onResume() {
        super.onResume()
        logDebug("Called", "onResume", "BaseChatFragment")
        setHasOptionsMenu(true)
        (baseActivity as? NavigationActivity)?.setNavigationCallbackListener(this)
        withLoggedInUser { loggedInUser ->
            val extraUserIdentifier = arguments?.getParcelable<KsUserIdentifier>("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER")
            // A chat opened for a different logged-in user is left via back navigation, so one
            // user's conversation is not shown to another.
            if (extraUserIdentifier != null && extraUserIdentifier.differsFrom(loggedInUser.userIdentifier)) {
                logError("loggedInUserIdentifier = ${loggedInUser.userIdentifier}, extra = " +
                    "${arguments?.getParcelable<KsUserIdentifier>("EXTRA_CHAT_LOGGED_IN_USERIDENTIFIER")}" +
                    " did not match. Closing the fragment", "onResume", "BaseChatFragment")
                baseActivity.onBackPressed()
                return@withLoggedInUser
            }
            // Re-arms the toolbar tap, so the contact info screen opens at most once per onResume call.
            firstOpenPending = true

            val chatMessage = arguments?.takeIf { it.containsKey("EXTRA_CHAT_MSG") }?.let {
                try {
                    it.get("EXTRA_CHAT_MSG") as? String
                } catch (ignore: Exception) {
                    null
                }
            }
            // Text already in the field, such as a restored draft, is kept. Otherwise a prefilled
            // message from the arguments goes into the input field, unless the chat comes from a
            // chat preview. In every other case the field is emptied.
            if (binding.inputField.inputField.text.toString().isNotEmpty()) {
                logDebug("Keeping existing input text", "onResume", "BaseChatFragment")
            } else if (chatMessage != null) {
                if (!fromChatPreview) {
                    binding.inputField.inputField.setText(chatMessage)
                } else {
                    binding.inputField.inputField.clearText()
                }
            } else {
                binding.inputField.inputField.clearText()
            }

            // A missing or non-String EXTRA_CHAT_ID leaves conversationId empty. The repository is
            // still initialized below with that empty id.
            conversationId = arguments?.takeIf { it.containsKey("EXTRA_CHAT_ID") }?.let {
                try {
                    it.get("EXTRA_CHAT_ID") as? String
                } catch (ignore: Exception) {
                    null
                }
            } ?: ""
            chatViewModel.setConversationId(conversationId)
            logDebug("currentChatConversationId = [$conversationId]\nthreadId = [$processId]", "onResume",
                "BaseChatFragment")
            if (conversationId.isNotNullOrEmpty()) {
                processName = ""
                val extraProcessName = arguments?.takeIf { it.containsKey("EXTRA_PROCESS_NAME") }?.let {
                    try {
                        it.get("EXTRA_PROCESS_NAME") as? String
                    } catch (ignore: Exception) {
                        null
                    }
                }
                // processName is reset to "" and replaced only when EXTRA_PROCESS_NAME is present.
                // A non-empty processName later makes setResultAndFinish reset AstService.
                if (extraProcessName != null) {
                    processName = extraProcessName
                    baseActivity.invalidateOptionsMenu()
                }
                logDebug("currentChatConversationId = $conversationId\ninitialMessageId = $initialMessageId" +
                    "\nprocessName = $processName", "onResume", "BaseChatFragment")
            } else {
                logError("currentChatConversationId was null or empty", "onResume", "BaseChatFragment")
            }
            LastMessageHandler.getInstance().lastMessage = ""
            if (LastMessageHandler.getInstance().lastSender.isNotNullOrEmpty()) {
                LastMessageHandler.getInstance().lastSender = ""
            }
            // Order matters: conversationId and processName must be set above before the toolbar,
            // chat partner and repository are set up from them.
            readIntent(baseActivity.intent)
            prepareChat()
            initChatContactManager()
            initializeChatRepository()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChatFragmentBinding.inflate(layoutInflater)

        val rootView = baseActivity.window.decorView.rootView
        rootView.setupKeyboardDismiss()

        binding.multiStateView.showLoading()
        initListeners()
        setupMessageList()
        // fromChatPreview comes from the arguments read in onCreate. A previewed PDF is cached and goes
        // straight to signing with the message text, and any other previewed attachment reopens
        // the file preview.
        if (fromChatPreview) {
            KsUiMessageMessageHandler.getInstance().getMessage()?.let { messageWrapper ->
                (messageWrapper.message as? AttachmentMessageEntity)?.also { messageEntity ->
                    messageEntity.mediaContent?.also { mediaContent ->
                        if (mediaContent.contentType.contains("pdf")) {
                            // The signing flow is opened for the sender of the previewed message,
                            // not for the logged-in user.
                            val userIdentifier = KsUserIdentifier(messageWrapper.fromEcoId, messageWrapper.fromUserId)
                            messageEntity.attachmentData?.let { attachmentData ->
                                SignatureUtility.createDocumentModel(processId, mediaContent.fileName, attachmentData)
                            }
                            startDocuSignRequest(
                                userIdentifier,
                                signatureText = messageEntity.messageContent.messageText
                            )
                        } else {
                            startChatFilePreview()
                        }
                    }
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The draft saved in onStop is written back into the input field whenever the ViewModel emits
        // it. This can replace the text set from EXTRA_CHAT_MSG.
        chatViewModel.draftMessageText.observe(viewLifecycleOwner) { binding.inputField.inputField.setText(it) }
    }

    private fun setupMessageList() {
        messageAdapter = MessageAdapter(baseActivity, binding.messagesRecycler, messageManager, this)
        binding.inputField.inputField.setOnClickListener { scrollToBottom() }

        scrollListener = LoadMoreScrollListener(LinearLayoutManagerCustom(baseActivity), this)

        binding.messagesRecycler.run {
            layoutManager = scrollListener.layoutManager
            adapter = messageAdapter
            addItemDecoration(StickyHeaderDecoration(messageAdapter!!, false, true))

            addOnScrollListener(scrollListener)

            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null

            adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    // Auto-scroll happens only after init, when the user is not scrolling, no
                    // new-messages hint is visible, and at most one item arrived. Batches of
                    // several items leave the position alone.
                    if (isInitDone && !isScrolling) {
                        // a single new incoming item while no "new messages" hint is shown
                        if (!binding.newMessagesIcon.isVisible() && itemCount <= 1) {
                            messageAdapter?.scrollToBottom()
                        }
                    }
                }
            })
        }
    }

    // endregion

    // region Customization
    open fun initializeChatRepository() {
        logDebug("Called currentChatConversationId = [$conversationId], processId = [$processId]",
            "initializeChatRepository", "BaseChatFragment")
        // The repository is built only once per fragment instance, from the conversationId and
        // initialFetchCount current at that moment. Later calls only re-run initRepository on the
        // existing instance.
        if (chatSessionRepository == null) {
            chatSessionRepository = ChatSessionRepository(
                conversationId,
                initialFetchCount,
                this,
                scrollListener
            )
        }
        logDebug("ChatSessionRepository was already initialized, just calling initRepository()",
            "initializeChatRepository", "BaseChatFragment")
        chatSessionRepository?.let { repository ->
            val shouldChatSendInit = arguments?.takeIf { it.containsKey("EXTRA_CHAT_SHOULD_SEND_INIT") }?.let {
                try {
                    it.get("EXTRA_CHAT_SHOULD_SEND_INIT") as? Boolean
                } catch (ignore: Exception) {
                    null
                }
            } ?: false
            // The flag is inverted before it is passed on. A missing EXTRA_CHAT_SHOULD_SEND_INIT
            // reads as false, so initRepository receives true.
            repository.initRepository(!shouldChatSendInit)
        }
    }

    override suspend fun presentData(list: List<BaseMessage>) {
        // Returns only after the adapter has taken the list, so callers can rely on it being
        // shown.
        asyncUI {
            messageAdapter?.setMessages(list)
            binding.multiStateView.showContent()
        }.await()
    }

    override fun updateDateType(type: DateType) {
        chatSessionRepository?.updateDateType(type)
    }

    override fun onContactSelected(contact: BaseContactWrapper) {
        this.contact = contact
    }

    override fun handleEvent(event: EventFrameworkEvent): Boolean = false

    override fun onConversationEnded() {
        conversationEnded = true
    }
    // endregion

    // region ChatRepositoryActions
    override fun showMoreMessagesAvailableButton() = runOnMainThread { binding.newMessagesIcon.makeVisible() }

    override fun getFragmentMode(): Int = 2

    /**
     * This only ever shows the indicator. Hiding it happens in updateUnreadMessageCount,
     * onReachEndOfList and the indicator's own click.
     */
    override fun onScrollDownState(showIndicator: Boolean) = runOnMainThread {
        if (showIndicator) {
            binding.newMessagesIcon.makeVisible()
        }
    }

    override fun setToolbarSubtitle(title: String) {
        logDebug("Changed isResumed -> ${isResumed} subTitle -> $title", "setToolbarSubtitle", "BaseChatFragment")

        // isResumed is checked inside the launched block, so the title follows the state at the moment
        // the UI work runs, not at call time.
        launchUI {
            if (isResumed) {
                baseActivity.supportActionBar?.setSubtitle(title)
            }
        }
    }

    override fun setToolbarTitle(title: String) {
        logDebug("Changed isResumed [${isResumed}], title = [$title]", "setToolbarTitle", "BaseChatFragment")

        // Same late isResumed check as for the subtitle.
        launchUI {
            if (isResumed) {
                baseActivity.supportActionBar?.setTitle(title)
            }
        }
    }

    /**
     * At the end of the list the count resets to 0 and both hints are hidden. Otherwise counts add
     * up, e.g. 2 and then 3 shows "5". The end of the list is checked on the main thread in the same
     * step as the hints are set: the list's layout is not read while it is being changed.
     */
    override fun updateUnreadMessageCount(count: Int) = runOnMainThread {
        if (messageAdapter?.isAtBottom() == true) {
            shouldScrollToBottom = true
            unreadCount = 0
            binding.newMessagesIcon.makeGone()
            binding.unreadCountLabel.makeGone()
        } else {
            // unreadCount is changed only on the main thread.
            unreadCount += count
            // A negative count can bring the total to zero or below. In that case both hints
            // are hidden.
            if (unreadCount > 0) {
                binding.unreadCountLabel.text = unreadCount.toString()
                binding.newMessagesIcon.makeVisible()
                binding.unreadCountLabel.makeVisible()
            } else {
                binding.newMessagesIcon.makeGone()
                binding.unreadCountLabel.makeGone()
            }
        }
    }

    override fun triggerMessageRead(rangeStart: Int, rangeEnd: Int) {
        logDebug("rangeStart = [$rangeStart], rangeEnd = [$rangeEnd]", "triggerMessageRead", "BaseChatFragment")
        chatSessionRepository?.triggerMessageRead(rangeStart, rangeEnd)
    }

    override fun onScrollingChanged(isScrolling: Boolean) {
        this.isScrolling = isScrolling
    }

    override fun setReadOnlyChat(readOnlyChatResult: ChatItemState) {
        logDebug("setReadOnlyChat readOnlyChatResult = [$readOnlyChatResult]", "setReadOnlyChat", "BaseChatFragment")
        // Calls can arrive after the view is gone. The binding and isAdded checks keep the UI from
        // being touched then.
        val message = if (this::binding.isInitialized && isAdded) {
            runOnMainThread {
                readOnlyAdapter = readOnlyChatResult.isReadOnly
                SetReadOnlyChatAction(readOnlyChatResult, this).invoke()
            }
            "isAllowNewMessagesByUser = $allowNewMessagesByUser, isAdapterReadOnly = $readOnlyAdapter"
        } else {
            "Trying to interact with ui of unattached chat fragment"
        }
        logDebug(message, "setReadOnlyChat", "BaseChatFragment")
    }

    override fun initDone() {
        logDebug("Called", "initDone", "BaseChatFragment")
        isInitDone = true

        // Here the loading view is stopped only for an empty or missing message list. When
        // messages exist, this method leaves it running.
        launchIO {
            val messages = chatSessionRepository?.getChatMessageRepository()?.getMessages()
            if (messages != null) {
                runOnMainThread {
                    if (messages.isEmpty()) {
                        binding.multiStateView.showContent()
                    }
                }
            } else {
                runOnMainThread { binding.multiStateView.showContent() }
            }
        }
    }

    override fun onReachEndOfList() {
        logDebug("Called", "onReachEndOfList", "BaseChatFragment")

        runOnMainThread {
            unreadCount = 0
            binding.newMessagesIcon.makeGone()
            binding.unreadCountLabel.makeGone()
        }
    }

    /**
     * Runs on the main thread. After the first call the field is null, so repeat calls do nothing.
     */
    private fun removeUnreadMessageSticky() {
        logDebug("Called", "removeUnreadMessageSticky", "BaseChatFragment")

        runOnMainThread {
            unreadSticky?.let { binding.messagesRecycler.removeItemDecoration(it) }
            unreadSticky = null
        }
    }

    private fun copyMessageText(ksUiMessage: BaseMessage) {
        // Action messages are never copied.
        if (ksUiMessage.message is ActionBaseMessageEntity) return

        val messageText = ksUiMessage.message?.let { message ->
            if (message is SignatureResponseEntity) {
                message.getSignedPdfLabel(context)
            } else {
                message.messageText
            }
        }
        if (messageText != null) {
            if (messageText.isNotEmpty()) {
                baseActivity.copyToClipboard(messageText)
                // The snackbar shows the copied text appended to the confirmation string.
                binding.root.showSnackbar(requireContext().getString(R.string.ks_chat_alert_message_copiedtoclipboard) + messageText)
            } else {
                logError("messageText was empty", "saveTextToClipboard", "BaseChatFragment")
            }
        } else {
            logError("ksUiMessage messageText was null", "saveTextToClipboard", "BaseChatFragment")
        }
    }

    private fun createAttachmentMenu(): BottomSheetMenu {
        logDebug("Called", "createAttachmentBottomSheetMenu", "BaseChatFragment")

        val items = arrayListOf(
            BottomMenuItem(R.drawable.ks_ic_chat_bottom_sheet_camera, R.string.ks_scpmessage_008_uploaddocument_view_infotab_takephoto) {
                // Camera and gallery set the preview title. The document entry resets
                // previewTitleRes to 0, its starting value.
                previewTitleRes = R.string.ks_image_preview_title
                // Without a camera, an error dialog is shown instead of a permission request.
                if (hasCamera) {
                    takeImage()
                } else {
                    showCameraErrorDialog()
                }
            },
            BottomMenuItem(R.drawable.ks_ic_chat_bottom_sheet_gallery, R.string.ks_scpmessage_008_uploaddocument_view_infotab_galleryphoto) {
                previewTitleRes = R.string.ks_image_preview_title
                startFileSelector("image/*")
            },
            BottomMenuItem(R.drawable.ks_ic_chat_bottom_sheet_document, R.string.ks_scpmessage_008_uploaddocument_view_infotab_document) {
                previewTitleRes = 0
                startFileSelector("*/*")
            }
        )
        return BottomSheetMenu(baseActivity, items, dismissDialogOnItemClick = true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        logDebug("requestCode = $requestCode\nresultCode = $resultCode\ndata = ${data?.extrasToString()}",
            "onActivityResult", "BaseChatFragment")

        if (resultCode == Activity.RESULT_OK) {
            // The request code 8 must match the one passed to UtilityManager.pickFile in
            // startFileSelector. Any other code is ignored here.
            if (requestCode == 8) {
                handleGalleryResult(data)
            }
        } else {
            logInfo("Operation CANCELLED. resultCode = $resultCode with requestCode = $requestCode",
                "onActivityResult", "BaseChatFragment")
        }
    }

    private fun handleGalleryResult(data: Intent?) {
        logDebug("REQUEST_CODE_GALLERY", "handleCodeGalleryRequest", "BaseChatFragment")

        // result is null only when no Intent came back. The try branch evaluates to Unit, so the
        // "Data was null" log fires only for a missing Intent.
        val result: Any? = if (data != null) {
            logDebug(data.extrasToString(), "handleCodeGalleryRequest", "BaseChatFragment")
            val imageUri = data.data
            val mimeType = imageUri.getMimeType(baseActivity.applicationContext)

            val byteArray = try {
                imageUri.readFileBytes(baseActivity.applicationContext, mimeType)
            } catch (exc: Exception) {
                // UnsupportedOperationException from the read is reported as a too-large file,
                // shown with a warning title. Every other read failure is reported as an
                // unsupported format.
                if (exc is UnsupportedOperationException) {
                    showImportFileFailed(
                        R.string.ks_import_handover_file_failed_too_big,
                        ChatErrorCode.ERROR_FILE_IS_TOO_LARGE, true)
                } else {
                    showImportFileFailed(R.string.ks_import_file_unsupported_format,
                        ChatErrorCode.ERROR_READ_GALLERY_FILE)
                }
                logError("Error while read byte array ${exc.message}", "handleCodeGalleryRequest", "BaseChatFragment")
                return
            }
            if (byteArray == null) {
                showImportFileFailed(R.string.ks_import_file_unsupported_format,
                    ChatErrorCode.ERROR_DATA_IS_EMPTY)
                logError("reading the import file failed", "handleCodeGalleryRequest", "BaseChatFragment")
                return
            }

            var currentAttachmentFileName = imageUri.getFileName(baseActivity.applicationContext)

            // An extension is appended only when the name has no dot at all, e.g. "scan" with
            // extension "jpg" becomes "scan.jpg". If no extension is found, the bare name is kept
            // and a warning is logged.
            if (!currentAttachmentFileName.contains(".")) {
                val extension = imageUri.getFileExtension(baseActivity)
                if (extension.isNullOrEmpty()) {
                    logWarning("Received empty file extension.", "handleCodeGalleryRequest", "BaseChatFragment")
                } else {
                    currentAttachmentFileName = "$currentAttachmentFileName.$extension"
                }
            }

            // The MIME type is checked only after the bytes were read with it. A null or empty
            // type aborts the import before any message is built.
            if (mimeType.isNullOrEmpty()) {
                showImportFileFailed(R.string.ks_import_file_unsupported_format,
                    ChatErrorCode.ERROR_MIME_TYPE_IS_NULL)
                logError("reading the import file failed", "handleCodeGalleryRequest", "BaseChatFragment")
                return
            }

            var currentAttachmentContentType: String? = null
            var currentAttachmentData: ByteArray? = null

            // determine content type
            when {
                mimeType.startsWith("image") -> {
                    logVerbose("MIME_TYPE_IMAGE", "handleCodeGalleryRequest", "BaseChatFragment")
                    currentAttachmentContentType = "image"
                    try {
                        // If activity is null, the !! throws inside the try. As with any compression
                        // error, or bytes that decode to no image, the original uncompressed bytes
                        // are then sent.
                        currentAttachmentData = ImageCompressorHelper.compress(byteArray, mimeType, activity?.applicationContext!!) ?: byteArray
                        logDebug("Trying to compress the image, previous size = ${byteArray.size} compressed size = " +
                            "${currentAttachmentData?.size}", "handleCodeGalleryRequest", "BaseChatFragment")
                    } catch (e: Exception) {
                        logError("image compression ${e.message}", "handleCodeGalleryRequest", "BaseChatFragment")
                        currentAttachmentData = byteArray
                    }
                }

                // A PDF never becomes an attachment message here. It is cached under processId and
                // handed to the signing flow, and the method returns.
                mimeType.contains("pdf") -> {
                    logVerbose("MIME_TYPE_PDF", "handleCodeGalleryRequest", "BaseChatFragment")
                    try {
                        SignatureUtility.createDocumentModel(processId, currentAttachmentFileName, byteArray)
                    } catch (exception: Exception) {
                        // If caching the PDF fails, the import stops without opening the signing
                        // flow.
                        logError("Error while caching pdf ${exception.message}", "handleCodeGalleryRequest", "BaseChatFragment")
                        showImportFileFailed(R.string.ks_import_file_unsupported_format,
                            ChatErrorCode.ERROR_READ_GALLERY_FILE)
                        return
                    }
                    withLoggedInUser { loggedInUser ->
                        logVerbose("startDocuSignRequest  currentUserId = ${loggedInUser.userIdentifier}  } -> MIME_TYPE_PDF",
                            "handleCodeGalleryRequest", "BaseChatFragment")
                        startDocuSignRequest(loggedInUser.userIdentifier)
                    }
                    return
                }

                else -> {
                    logVerbose("MIME_TYPE_TEXT", "handleCodeGalleryRequest", "BaseChatFragment")
                    currentAttachmentData = byteArray
                    currentAttachmentContentType = "text"
                }
            }

            try {
                withLoggedInUser { loggedInUser ->
                    if (conversationId.isNotNullOrEmpty()) {
                        val message = BaseMessage()
                        message.conversationId = conversationId
                        // The message starts as an unsent outbox message stamped with the current
                        // time. The size and blur hash come from the final, possibly compressed,
                        // bytes.
                        message.asOutbox()
                        message.asNotSent()
                        message.asNow()
                        message.fromEcoId = loggedInUser.userIdentifier.tenantId
                        message.fromUserId = loggedInUser.userIdentifier.userId
                        message.processId = processId
                        val attachmentEntity: BaseAttachmentEntity = AttachmentMessageEntity()
                        val attachmentData = currentAttachmentData!!
                        attachmentEntity.attachmentData = attachmentData
                        attachmentEntity.mediaContent = BaseMediaContent(currentAttachmentContentType,
                            currentAttachmentFileName, attachmentData.size.toLong(), "", BaseMediaSecurity(),
                            attachmentData.toBlurHash())
                        message.message = attachmentEntity
                        // The preview screen works on the message parked in
                        // KsUiMessageMessageHandler. handlePhotoReviewResult later reads the same
                        // instance back to send it.
                        KsUiMessageMessageHandler.getInstance().setMessage(message)
                        startChatFilePreview()
                    } else {
                        logError("currentChatConversationId was null or empty", "handleCodeGalleryRequest",
                            "BaseChatFragment")
                    }
                }
            } catch (ex: Exception) {
                logError("${ex.message} -> REQUEST_CODE_GALLERY", "handleCodeGalleryRequest", "BaseChatFragment")
                Unit
            }
        } else {
            null
        }
        if (result == null) {
            logVerbose("Data was null", "handleCodeGalleryRequest", "BaseChatFragment")
        }
    }

    private fun startChatFilePreview(openCamera: Boolean = false) {
        // The current previewTitleRes is passed as the preview title. openCamera is true only when
        // coming from takeImage.
        navigator?.openChatFilePreview(previewTitleRes, previewChatFilePreviewBeforeExternalImport = openCamera)
    }

    private fun handlePhotoReviewResult(data: Bundle?) {
        logDebug("REQUEST_CODE_PHOTO_PREVIEW", "handleCodePhotoReviewRequest", "BaseChatFragment")

        if (data != null) {
            logDebug("bundle = [${data.bundleToString()}]", "handleCodePhotoReviewRequest", "BaseChatFragment")
            val fileType = data.getString("EXTRA_FILE_TYPE")
            val startAddSign = data.getBoolean("EXTRA_START_ADD_SIGN")
            val signMessage = data.getString("EXTRA_SIGN_MESSAGE")
            val generatorTag = data.getString("EXTRA_TITLE_NAME")

            val attachmentMessageWrapper = KsUiMessageMessageHandler.getInstance().getMessage()

            // The shared message is stamped with conversationId and processId only when these are
            // non-empty. Otherwise it keeps whatever values it already carried.
            if (conversationId.isNotNullOrEmpty() && attachmentMessageWrapper != null) {
                attachmentMessageWrapper.conversationId = conversationId
            }

            if (processId.isNotNullOrEmpty() && attachmentMessageWrapper != null) {
                attachmentMessageWrapper.processId = processId
            }

            // handled stays false when fileType is missing or the handler holds no message. In
            // both cases the parked message is cleared below.
            var handled = false
            if (fileType != null) {
                // A PDF goes to the signing flow, except when the chat was opened from a chat
                // preview; then it is sent as a plain attachment.
                if (fileType.isEqualTo("pdf")) {
                    if (!fromChatPreview) {
                        logDebug("startDocuSignRequest -> REQUEST_CODE_PHOTO_PREVIEW", "handleCodePhotoReviewRequest",
                            "BaseChatFragment")
                        startDocuSignRequest(ContactDataHandler.getInstance().getLoggedInUser()?.userIdentifier,
                            startAddSign, signMessage, generatorTag)
                        handled = true
                    } else {
                        logDebug("startSendAttachmentMessage will be called 1", "handleCodePhotoReviewRequest",
                            "BaseChatFragment")
                        KsUiMessageMessageHandler.getInstance().getMessage()?.let { messageWrapper ->
                            startSendAttachmentMessage(messageWrapper)
                            handled = true
                        }
                    }
                } else if (!fileType.contains("image") &&
                    !fileType.contains("photo") &&
                    !fileType.contains("text")) {
                    logError("fileType has unknown filetype: ($fileType)", "handleCodePhotoReviewRequest",
                        "BaseChatFragment")
                    KsUiMessageMessageHandler.getInstance().clearMessage()
                    handled = true
                } else {
                    logWarning("fileType was [$fileType], startSendAttachmentMessage -> REQUEST_CODE_PHOTO_PREVIEW",
                        "handleCodePhotoReviewRequest", "BaseChatFragment")
                    KsUiMessageMessageHandler.getInstance().getMessage()?.let { messageWrapper ->
                        startSendAttachmentMessage(messageWrapper)
                        handled = true
                    }
                }
            }
            if (!handled) {
                logError("attachmentMessage has unknown filetype: ($fileType)", "handleCodePhotoReviewRequest",
                    "BaseChatFragment")
                KsUiMessageMessageHandler.getInstance().clearMessage()
            }
        } else {
            logError("extras were null", "handleCodePhotoReviewRequest", "BaseChatFragment")
        }
    }

    private fun handleDocuSignResult(data: Bundle?) {
        logDebug("KsConstant.REQUEST_DOCU_SIGN_KEY", "handleDocuSignRequest", "BaseChatFragment")
        if (data != null) {
            logDebug("bundle = [${data.bundleToString()}]", "handleDocuSignRequest", "BaseChatFragment")
            val useCase = data.getString("EXTRA_KEY_USECASE")
            val resultText = data.getString("EXTRA_KEY_RESULT_TEXT")
            val isOriginal = data.getBoolean("EXTRA_KEY_IS_ORIGINAL")

            val signatureRequestWrapper = DocumentDataHandler.getInstance().signatureRequestMessage

            // A null or empty use case aborts before any message is built.
            if (useCase.isNullOrEmpty()) {
                logError("useCase String was null", "handleDocuSignRequest", "BaseChatFragment")
                return
            }

            // Every use case except signing needs resultText. The match is case-sensitive, unlike
            // the dispatch below, which ignores case.
            if (useCase != "useCaseSignPdf" && resultText == null) {
                logError("Text was null", "handleDocuSignRequest", "BaseChatFragment")
                return
            }

            // An unmodified PDF skips the use-case dispatch entirely. It goes out as a plain sign
            // request with the fixed "application/pdf" type, and a missing resultText becomes "".
            if (isOriginal) {
                logVerbose("PDF is not modified going on with attachment type", "handleDocuSignRequest",
                    "BaseChatFragment")
                val loggedInUser = ContactDataHandler.getInstance().getLoggedInUser()
                val activeContact = ContactDataHandler.getInstance().getActiveContact()
                if (loggedInUser != null && activeContact != null) {
                    (signatureRequestWrapper?.message as? SignatureRequestEntity)?.let { signatureRequest ->
                        val fileName = signatureRequest.mediaContent?.fileName
                        val attachmentData = signatureRequest.attachmentData
                        sendMessage(fileName, "application/pdf", attachmentData,
                            ContactDataHandler.getInstance().getActiveContact()!!,
                            loggedInUser.userIdentifier.userId, loggedInUser.userIdentifier.tenantId, resultText ?: "")
                    }
                } else {
                    logError("loggedInUserIdentifier was null", "handleDocuSignRequest", "BaseChatFragment")
                }
                return
            }

            if (useCase.equals("useCaseCreationPdf", ignoreCase = true)) {
                if (signatureRequestWrapper != null) {
                    logDebug("USE_CASE_CREATION_PDF successful", "handleDocuSignRequest", "BaseChatFragment")
                    // resultText cannot be null here. The earlier check only lets null through
                    // when useCase is exactly "useCaseSignPdf", and any value that matches the
                    // creation case ignoring case is a different string.
                    startSendSignRequestMessage(signatureRequestWrapper, resultText!!)
                } else {
                    logDebug("USE_CASE_CREATION_PDF - signatureRequestWrapper was null", "handleDocuSignRequest",
                        "BaseChatFragment")
                }
            } else if (useCase.equals("useCaseSignPdf", ignoreCase = true)) {
                logVerbose("USE_CASE_SIGN_PDF successful", "handleDocuSignRequest", "BaseChatFragment")
                if (signatureRequestWrapper != null) {
                    startSendResponseMessage(signatureRequestWrapper)
                } else {
                    logDebug("USE_CASE_SIGN_PDF - signatureRequestWrapper was null", "handleDocuSignRequest",
                        "BaseChatFragment")
                }
            }
        } else {
            logError("Data was null", "handleDocuSignRequest", "BaseChatFragment")
        }
    }

    open fun startSendSignRequestMessage(message: BaseMessage, messageText: String) {
        logVerbose("Called", "startSendSignRequestMessage", "BaseChatFragment")

        val generatedMessage = SignatureUtility.startSendSignRequestMessage(contact, processId, conversationId, message, messageText)

        if (generatedMessage != null) {
            // The flag is raised before sending, so scrollIfPending scrolls to the new message
            // right after it.
            shouldScrollToBottom = true
            chatSessionRepository?.sendMessage(generatedMessage)
            scrollIfPending()
        } else {
            logError("An error occured while generating sign request message", "startSendSignRequestMessage",
                "BaseChatFragment")
        }
    }

    private fun startDocuSignRequest(
        userIdentifier: KsUserIdentifier?,
        startAddSign: Boolean = false,
        signatureText: String? = null,
        title: String? = null
    ) {
        // The identifier only gates the call and is not passed on. The signing screen receives the
        // active contact's userId, which may be null.
        userIdentifier?.let {
            navigator?.openDocuSign(startAddSign, signatureText, title,
                ContactDataHandler.getInstance().getActiveContact()?.userId)
        } ?: logError("userIdentifier was null", "startDocuSignRequest", "BaseChatFragment")
    }

    override fun startSendChoiceResponseMessage(choiceRequestWrapper: BaseMessage, text: String) {
        logDebug("choiceRequestWrapper = [$choiceRequestWrapper], text = [$text]", "startSendChoiceResponseMessage",
            "BaseChatFragment")

        withLoggedInUser { loggedInUser ->
            val userId = loggedInUser.userIdentifier.userId
            val tenantId = loggedInUser.userIdentifier.tenantId
            val response = SignatureUtility.createChoiceResponseMessage(choiceRequestWrapper, conversationId, text, userId, tenantId)
            // The choice text is sent as a response from the logged-in user.
            chatSessionRepository?.startSendChoiceResponseMessage(response)
        }
    }

    override fun onNewMessageReceived(message: BaseMessage) {
        val shouldChatSendInit = arguments?.takeIf { it.containsKey("EXTRA_CHAT_SHOULD_SEND_INIT") }?.let {
            try {
                it.get("EXTRA_CHAT_SHOULD_SEND_INIT") as? Boolean
            } catch (ignore: Exception) {
                null
            }
        } ?: false
        val text = message.message?.messageText
        logDebug("New message received as = [${text ?: ""}], " +
            "shouldChatSendInit = [${shouldChatSendInit}], " +
            "processId = [${processId}], message.threadId = [${message.processId}]",
            "onNewMessageReceived", "BaseChatFragment")

        // The processId is taken over from incoming messages only when this chat does not send
        // init. A chat that sends init keeps its own processId.
        if (!shouldChatSendInit && processId != message.processId) {
            logDebug("Existing processId = [$processId] will be replaced with = [${message.processId}]",
                "onNewMessageReceived", "BaseChatFragment")
            processId = message.processId
        }
    }
    // endregion

    // region UIListener
    override fun onMessageLongClicked(item: BaseMessage) {
        KsUiMessageMessageHandler.getInstance().setMessage(item)
        val menuItems = createMessageLongClickMenu(item)
        // The menu is built on the first long click and reused afterwards. The long-clicked
        // message is parked first, so the menu actions work on it.
        if (messageLongClickMenu?.show(menuItems) == null) {
            messageLongClickMenu = BottomSheetMenu(baseActivity, menuItems, dismissDialogOnItemClick = true)
            messageLongClickMenu?.show()
        }
    }

    override fun isAdapterReadOnly(): Boolean = readOnlyAdapter

    override fun onError(errorMessage: BaseMessage) {
        logError("errorMessage = [$errorMessage]", "onError", "BaseChatFragment")
    }
    // endregion

    override fun actionExitClicked() {
        setResultAndFinish("actionExitClicked")
    }

    override fun actionErrorExitClicked() {
        setResultAndFinish("actionErrorExitClicked")
    }

    override fun onActionSilentExitMessageReceived() {
        setResultAndFinish("onActionSilentExitMessageReceived")
    }

    @SuppressLint("StringFormatInvalid")
    fun openBubbleDialogMessageNotSent(item: Any) {
        if (item is BaseMessage) {
            // The not-sent menu is built on first use only. Later calls show the existing menu
            // with this message's items.
            // With no stored error code, the generic sending error code is shown instead.
            val errorCode = if (item.sendMessageErrorCode.isNullOrEmpty()) {
                ErrorCodeException(ChatErrorCode.ERROR_SENDING_MESSAGE).shortErrorCode
            } else {
                item.sendMessageErrorCode
            }
            val notSentItems = arrayListOf(BottomMenuItem(name = getString(R.string.ks_chat_alert_not_sent_message, errorCode)))
            if (notSentMenu?.show(notSentItems) == null) {
                notSentMenu = BottomSheetMenu(baseActivity, notSentItems,
                    dismissDialogOnItemClick = true)
                notSentMenu?.show()
            }
        } else {
            logVerbose("Error code not set because message is not a MessageWrapper($item)",
                "openBubbleDialogMessageNotSend", "BaseChatFragment")
        }
    }

    // region WrapperDataHandler
    protected fun startSendAttachmentMessage(attachmentMessageWrapper: BaseMessage) {
        logDebug("Called with attachmentMessageWrapper = [$attachmentMessageWrapper]", "startSendAttachmentMessage",
            "BaseChatFragment")
        val generatedMessage = SignatureUtility.startSendAttachmentMessage(contact, conversationId, attachmentMessageWrapper)
        if (generatedMessage != null) {
            logDebug("Sending attachmentMessage = [$generatedMessage]", "startSendAttachmentMessage", "BaseChatFragment")
            // Same scroll handshake as for sign requests. Failure shows a queued error dialog
            // instead.
            shouldScrollToBottom = true
            chatSessionRepository?.sendMessage(generatedMessage)
            scrollIfPending()
        } else {
            logError("An error occurred while sending the attachment", "startSendAttachmentMessage", "BaseChatFragment")
            QueuedMessageDialogBuilder(baseActivity).setErrorCode(ChatErrorCode.ERROR_SEND_ATTACHMENT_FAILED)
                .setMessageRes(R.string.ks_errordialog_could_not_send_message_message).show()
        }
    }

    /**
     * Sends the logged-in user's signature response to the request.
     */
    open fun startSendResponseMessage(message: BaseMessage) {
        withLoggedInUser(SendSignResponseAction(message, this))
    }

    fun startSendTextEntryResponseMessage(message: BaseMessage, text: String) {
        logDebug("messageWrapper = [$message], text = [$text]", "startSendTextEntryResponseMessage", "BaseChatFragment")
        withLoggedInUser(SendTextEntryResponseAction(message, text, this))
    }
    // endregion

    override fun onBackPressed(): Boolean {
        logDebug("Called", "onBackPressed", "BaseChatFragment")

        // The activity is finished; the start screen opens only when no navigation activity is
        // left under it. Returning false stops further back handling.
        baseActivity.finish()
        InitialScreenManager(baseActivity).onBackPressed()
        return false
    }

    private fun setResultAndFinish(
        tag: String,
        resultCode: Int = Activity.RESULT_CANCELED,
        resultIntent: Intent? = null,
        actionBeforeFinish: (() -> Unit)? = null
    ) {
        logDebug("[Restart] tag = [$tag], resultCode = [$resultCode], resultIntent = [$resultIntent], " +
            "actionBeforeFinish = [$actionBeforeFinish]", "sendRestartEvent", "BaseChatFragment")

        // AstService is reset only for chats that carried a process name, and the name is cleared
        // so the reset happens once.
        if (processName.isNotNullOrEmpty()) {
            processName = ""
            AstService.getInstance().reset()
        }

        val activity: Activity = baseActivity
        // A cancelled result never carries an Intent, and resultIntent is ignored then.
        if (resultCode == Activity.RESULT_CANCELED) {
            activity.setResult(resultCode)
        } else {
            activity.setResult(resultCode, resultIntent)
        }
        // The optional action runs after the result is set and before back navigation.
        actionBeforeFinish?.invoke()
        baseActivity.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logDebug("onDestroyView", "setChatConversationSubtitle", "BaseChatFragment")
        // The subtitle lives on the activity's toolbar and would outlive this view, so it is
        // cleared here.
        runOnMainThread { baseActivity.supportActionBar?.setSubtitle("") }
        // The toolbar belongs to the activity. Removing the listener stops it from calling into
        // this fragment after its view is gone.
        setToolbarClickListener(null)
    }

    private fun setToolbarClickListener(onClickListener: View.OnClickListener?) {
        val toolbar = baseActivity.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.setOnClickListener(onClickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapter releases the list. The keyboard watcher registered on the
        // activity's decor view is released next.
        binding.messagesRecycler.adapter = null
        keyboardWatcher?.release()

        logDebug("Called", "onDestroy", "BaseChatFragment")
        LastMessageHandler.getInstance().lastSender = ""
        LastMessageHandler.getInstance().lastMessage = ""
        launchBackground {
            chatSessionRepository?.let { repository ->
                if (repository.getChatMessageRepository().getUnreadCount() > 0) {
                    ScpConversationsManager.getInstance()
                        .sendEvent(ConversationMetaDataUpdateEvent(conversationId, MessageCategory.CHAT.category))
                }
                repository.onDestroy()
            }
            chatPartnerManager?.reset()
            chatPartnerManager = null
            // conversationId is cleared only after the event above has used it.
            conversationId = ""
            ContactDataHandler.getInstance().clearActiveContact()
        }
    }

    private fun initListeners() {
        logDebug("Called", "initListeners", "BaseChatFragment")

        setToolbarClickListener {
            if (firstOpenPending) {
                startContactInfoScreen()
                firstOpenPending = false
            }
        }

        binding.inputField.inputField.run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // The send button is visible and enabled only for text that is non-empty after
                // trimming. Whitespace alone hides it.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s != null) {
                        val length = s.toString().trim().length
                        val isButtonEnabled = length > 0
                        binding.inputField.sendButton.visibility = if (isButtonEnabled) View.VISIBLE else View.GONE
                        binding.inputField.sendButton.isEnabled = isButtonEnabled
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    scrollToBottom()
                }
            }
            // Done on the keyboard goes through the send button's listener, including its init
            // check.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    binding.inputField.sendButton.callOnClick()
                    true
                } else false
            }
        }
        binding.inputField.attachFileButton.setOnClickListener {
            // The attachment menu is built lazily on the first tap and reused after that.
            if (attachmentMenu?.show() == null) {
                attachmentMenu = createAttachmentMenu()
                attachmentMenu?.show()
            }
        }
        binding.inputField.sendButton.setOnClickListener {
            // Messages typed before initDone are not sent. The text stays in the field.
            if (!isInitDone) {
                logVerbose("Could not send message. Conversation is not yet initialized.", "initViewListeners",
                    "BaseChatFragment")
            } else {
                // The button is disabled before sending so a second tap cannot send the same text
                // twice. Clearing the field then hides the button through the text watcher.
                binding.inputField.sendButton.isEnabled = false
                val text = binding.inputField.inputField.text.toString().trim()
                sendTextMessage(text)
                // The unread sticky header is removed once the user sends.
                removeUnreadMessageSticky()
                binding.inputField.inputField.clearText()
                binding.inputField.inputField.scrollY = scrollOffsetY
            }
        }
        // Tapping the hint hides it and smooth-scrolls to the newest message.
        binding.newMessagesIcon.setOnClickListener {
            binding.newMessagesIcon.makeGone()

            messageAdapter?.smoothScrollToBottom()
        }
    }

    private fun scrollToBottom() {
        // Clearing the flag first means a later scrollIfPending does nothing until a new send
        // raises it again.
        shouldScrollToBottom = false
        messageAdapter?.scrollToBottom()
    }

    open fun scrollIfPending() {
        if (shouldScrollToBottom) scrollToBottom()
    }

    override fun onStop() {
        logDebug("On Stop called", "onStop", "BaseChatFragment")
        // The draft is saved before super.onStop() runs, while the binding is still in place.
        chatViewModel.saveDraftMessage(binding.inputField.inputField.text.toString())
        saveChatState()
        super.onStop()
    }

    private fun createMessageLongClickMenu(message: BaseMessage): List<BottomMenuItem> {
        logDebug("Called", "createMessageLongClickBottomSheetMenu", "BaseChatFragment")

        val items = ArrayList<BottomMenuItem>()
        if (message.isCopyable()) {
            items.add(BottomMenuItem(R.drawable.ks_ic_chat_bottom_sheet_document, R.string.ks_chat_alert_text_copytext) {
                // The copy action reads the parked message, not the item captured at menu
                // creation.
                KsUiMessageMessageHandler.getInstance().getMessage()?.let { ksUiMessage ->
                    copyMessageText(ksUiMessage)
                }
            })
        }
        if (message.isForwardable()) {
            items.add(BottomMenuItem(R.drawable.ks_ic_chat_bottom_sheet_forward, R.string.ks_chat_alert_title_forward) {
                // Forwarding works on the message parked by the last long click. The result
                // callback reads it back after resolving the contacts.
                requestContractForward.launch(null)
            })
        }
        if (message.isSavable()) {
            items.add(BottomMenuItem(R.drawable.ks_ic_chat_bottom_sheet_save, R.string.ks_act_selrira_eco_system_trusted_chat_file_save) {
                ExportManager.exportWarningDialog(baseActivity, false)
            })
            items.add(BottomMenuItem(R.drawable.ks_ic_chat_bottom_sheet_share, R.string.ks_share) {
                ExportManager.exportWarningDialog(baseActivity, true)
            })
        }
        return items
    }

    private fun setOnFragmentResultListeners() {
        setFragmentResultListener("REQUEST_PREVIEW_FILE_KEY") { _: String, bundle: Bundle ->
            logDebug("REQUEST_PREVIEW_FILE_KEY, bundle = [${bundle.bundleToString()}]", "setOnFragmentResultListeners",
                "BaseChatFragment")
            // Results are acted on only when FRAGMENT_RESULT_KEY is 1. Bundle.getInt returns 0 for
            // a missing key, so such bundles are ignored.
            if (bundle.getInt("FRAGMENT_RESULT_KEY") == 1) {
                handlePhotoReviewResult(bundle)
            }
        }

        setFragmentResultListener("REQUEST_DOCUSIGN_KEY") { _: String, bundle: Bundle ->
            logDebug("REQUEST_DOCUSIGN_KEY, bundle = [${bundle.bundleToString()}]", "setOnFragmentResultListeners",
                "BaseChatFragment")
            // Same gate as the preview result. A missing or different FRAGMENT_RESULT_KEY leaves
            // the bundle unhandled.
            if (bundle.getInt("FRAGMENT_RESULT_KEY") == 1) {
                handleDocuSignResult(bundle)
            }
        }

        // registerForActivityResult must be called before the fragment is created, so this belongs
        // on the early setup path started from onCreate.
        requestContractForward = registerForActivityResult(
            ForwardActivityContract(
                multiSelectionEnabled = true,
                screenType = ScreenType.FORWARD,
                sourceScreenType = SourceScreenType.FRAGMENT
            )
        ) { conversationIds ->
            launchIO {
                val contacts = ScpContactManager.getInstance()
                    .getContactsByConversationIds(conversationIds = conversationIds)

                ContactDataHandler.getInstance().setSelectedContacts(selectedContacts = contacts.toMutableList())

                KsUiMessageMessageHandler.getInstance().getMessage()?.let { message ->
                    forwardMessage(messageToForward = message)
                }
            }
        }
    }

    private fun forwardMessage(messageToForward: BaseMessage) {
        val selectedContacts = ContactDataHandler.getInstance().getSelectedContacts()

        // Forwarding needs both the selected contacts and their identifiers to be non-empty.
        // Otherwise it is only logged.
        if (selectedContacts.isNotEmpty() && ContactDataHandler.getInstance().getSelectedContactIdentifiers().isNotEmpty()) {
            withLoggedInUser { loggedInUser ->
                ForwardUtils.forwardMessage(messageToForward, loggedInUser, selectedContacts, messageManager,
                    errorBlock = { showForwardErrorDialog() }, context = context)
            }
            return
        }
        logDebug("Forward message failed ! getSelectedContacts() or selectedContactIdentifiers were empty. " +
            "message = [$messageToForward]", "forwardMessage", "BaseChatFragment")
    }

    private fun startContactInfoScreen() {
        logDebug("Called", "startContactInfoScreen", "BaseChatFragment")
        val activeContact = ContactDataHandler.getInstance().getActiveContact()
        if (activeContact != null) {
            // Group contacts get the group info screen. Everyone else gets the regular contact
            // info screen, told whether new messages are allowed.
            if (activeContact is GroupContactWrapper) {
                logDebug("Starting contact info screen for groups", "startContactInfoScreen", "BaseChatFragment")
                navigator?.openGroupInfo()
            } else {
                logDebug("Starting contact info screen", "startContactInfoScreen", "BaseChatFragment")
                navigator?.openContactInfo(allowNewMessagesByUser)
            }
        }
    }

    private fun startFileSelector(mimeType: String) {
        // The picker opens only after storage permission is granted.
        baseActivity.withPermissions(PermissionType.STORAGE) {
            logVerbose("permissions already granted for pickGalleryItem mimeType = [$mimeType]", "startFileSelector",
                "BaseChatFragment")
            // The request code 8 is the one onActivityResult routes to handleGalleryResult. Change both places
            // together.
            UtilityManager.pickFile(this, 8, mimeType)
        }
    }

    fun takeImage() {
        baseActivity.withPermissions(PermissionType.CAMERA) {
            logDebug("Started", "takeImage", "BaseChatFragment")
            // Opens the preview screen in camera mode once camera permission is granted.
            startChatFilePreview(true)
        }
    }

    private fun showCameraErrorDialog() {
        QueuedMessageDialogBuilder(baseActivity).setErrorCode(ChatErrorCode.ERROR_NO_CAMERA)
            .setTitleRes(R.string.ks_ast_001_activation_useridactivationcodeview_qr_scan_camera_error_title)
            .setMessageRes(R.string.ks_ast_001_activation_useridactivationcode_qr_camera_error).show()
    }

    internal fun showForwardErrorDialog(errorCode: ChatErrorCode? = null) {
        logError("Could not forward message.", "showForwardErrorDialog", "BaseChatFragment")
        val dialogBuilder = QueuedMessageDialogBuilder(baseActivity).setMessageRes(R.string.ks_forward_message_failed)
        // The error code is optional. Without it the dialog shows only the generic forward failure
        // text.
        if (errorCode != null) {
            dialogBuilder.setErrorCode(errorCode)
        }
        dialogBuilder.show()
    }

    private fun showImportFileFailed(failedReason: Int, errorCode: ChatErrorCode, isWarning: Boolean = false) {
        // isWarning picks the warning title, otherwise the error title is used. The error code is
        // always attached.
        QueuedMessageDialogBuilder(baseActivity).setErrorCode(errorCode)
            .setTitleRes(if (isWarning) R.string.ks_error_title_warning else R.string.ks_error_title_error)
            .setMessageRes(failedReason).show()
    }

    override fun getLoggedInUserIdentifier(): KsUserIdentifier? {
        return ContactDataHandler.getInstance().getLoggedInUser()?.userIdentifier
    }

    override fun activationItemClicked(userId: String?, activationCode: String?) {
        val intent = Intent()
        // The result is RESULT_OK even when either value is missing. The Intent then has no
        // extras.
        if (userId != null && activationCode != null) {
            intent.apply {
                putExtra("USER_ID", userId)
                putExtra("ACTIVATION_CODE", activationCode)
            }
        } else {
            logError("Received activation item click with null entries.", "activationItemClicked", "BaseChatFragment")
        }

        setResultAndFinish("activationItemClicked", Activity.RESULT_OK, intent)
    }

    /** Keeps what the screen needs to come back to this chat; subclasses add their own state. */
    open fun saveChatState() = Unit

    internal companion object {
        /** Whether the user may write new messages in this chat (ChatItemState.Enabled). */
        fun setChatEnabled(fragment: BaseChatFragment, enabled: Boolean) {
            fragment.allowNewMessagesByUser = enabled
        }

        /** Rebinds the shown messages, so that their controls follow the chat's read-only state. */
        @Suppress("NotifyDataSetChanged")
        fun setReadOnlyChatBlock(fragment: BaseChatFragment): suspend CoroutineScope.() -> Unit = {
            fragment.messageAdapter?.notifyDataSetChanged()
        }
    }
}
