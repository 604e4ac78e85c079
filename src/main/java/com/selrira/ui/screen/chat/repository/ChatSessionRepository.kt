/*
 * Keeps the messages of one chat conversation in step with the chat service and the screen. The
 * repository subscribes to ScpChatManager when it is built, picks out events for its
 * conversationId in accept, and turns them into changes on ChatMessageRepository.
 * notifyDataChanged then pushes the whole list to the ChatMessagesListener. initRepository loads
 * the first page, and the actor channel handles paging requests from the scroll listener. Outgoing
 * messages and responses go through ChatQueueHelper, and a text message waits while an attachment
 * upload job is active. Most work runs on a private coroutine scope, so onDestroy must be called
 * to unsubscribe, close the queue and cancel that scope.
 */
package com.selrira.ui.screen.chat.repository

import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.api.mc.service.filter.EventFilter
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.LastMessageHandler
import com.selrira.ui.screen.chat.repository.messages.ChatMessageRepository
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.removeAllMatching
import com.selrira.ui.utils.extensions.toBaseMessage
import com.selrira.ui.utils.lazyloading.LazyLoadingCallback
import com.selrira.ui.utils.lazyloading.LoadMoreScrollListener
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.wrappers.models.action.ActionSilentExitMessageEntity
import com.selrira.ui.wrappers.models.action.ErrorMessageEntity
import com.selrira.ui.wrappers.models.action.InitMessageEntity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.response.ChoiceResponseEntity
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.models.response.TextEntryResponseEntity
import com.selrira.ui.wrappers.service.ScpChatManager
import com.selrira.ui.wrappers.service.results.ResponseResult
import com.selrira.ui.wrappers.service.results.SendResult
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.DateType
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetConversationResultAsyncEvent
import com.selrira.wrapper.events.GetConversationResultEvent
import com.selrira.wrapper.events.Message
import com.selrira.wrapper.events.MessageIdUpdateEvent
import com.selrira.wrapper.events.MessageStatus
import com.selrira.wrapper.events.MessageStatusUpdateEvent
import com.selrira.wrapper.events.NewMessageEvent
import com.selrira.wrapper.events.NewMissedMessagesEvent
import com.selrira.wrapper.events.NewResponseEvent
import com.selrira.wrapper.events.ResponseIdUpdateEvent
import com.selrira.wrapper.events.ResponseStatusUpdateEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.math.max
import kotlin.math.min

/**
 * Serves as the event filter registered with the chat manager and as the lazy-loading callback of
 * the scroll listener. One instance belongs to one conversationId; accept still claims the handled
 * event types from other conversations and ignores them.
 */
internal class ChatSessionRepository(
    private val conversationId: String,
    private val initialMessageCount: Int,
    private val chatSessionOutputInterface: ChatMessagesListener,
    private val chatRecyclerOnScrollListener: LoadMoreScrollListener
) :
    EventFilter,
    LazyLoadingCallback {

    /**
     * Only the first initRepository call sets this. Later calls show the cached list instead of
     * requesting a new first page.
     */
    private var repoInitialised = false

    /**
     * Holds the in-memory list that notifyDataChanged presents. Status, id and response updates
     * from events are all applied here.
     */
    internal val chatMessageRepository = ChatMessageRepository()

    /**
     * Messages already passed through updateReadState in this session. It is also the lock for
     * that check, so a message that scrolls into view again produces no second read event.
     * Matching uses contains, so it depends on BaseMessage equality.
     */
    internal var readMessages = mutableListOf<BaseMessage>()
    /**
     * Nothing in this class assigns it, so the first load and the empty-cache retry both pass an
     * empty id.
     */
    private var initialMessageId: String = ""

    internal val pagingRepository = ChatMessagePagingRepository(conversationId)
    /**
     * Sends outgoing messages and responses; onDestroy closes it.
     */
    private val queueHelper = ChatQueueHelper()

    /**
     * With a SupervisorJob, one failing child such as a send does not cancel the other coroutines.
     * Because the dispatcher is Default, listener calls made from these coroutines run off the
     * main thread.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Only the latest attachment upload is kept. sendMessage checks it to decide whether a text
     * message must wait.
     */
    private var sendAttachmentJob: Job? = null

    // The message actions in AddMessagesToCache.kt and LazyMessageLoaderActor.kt name the scroll
    // listener so.
    internal val scrollListener get() = chatRecyclerOnScrollListener

    /* kotlin channel using actor() */
    internal val messageLoaderChannel: SendChannel<DateType> =
        coroutineScope.actor<DateType> {
            // The actor takes one DateType at a time but launches each load on IO at once, so
            // loads can overlap. The actor's default capacity is rendezvous, so updateDateType's
            // trySend succeeds only while this loop is waiting on the channel.
            for (dateType in channel) {
                coroutineScope.launch(Dispatchers.IO) {
                    // Only the direction comes from the request; count and initial id keep their
                    // defaults of 25 and "". The returned result is dropped, so the list changes
                    // only through events passed to accept.
                    registerConversationFor(conversationId, dateType = dateType)
                }
            }
        }

    init {
        info("Initialized", "init", "ChatSessionRepository")
        // Subscribing here means events can reach accept before initRepository runs. onDestroy's
        // unsubscribe undoes this.
        ScpChatManager.instance.subscribe(this)
    }

    private fun isCurrentConversation(messageConversationId: String) =
        conversationId == messageConversationId

    /**
     * Returns true for each event type listed below, whether or not it belongs to this
     * conversation, and false for anything else. Status and id updates are not checked against
     * conversationId; they only take effect if the repository finds the id. Cache work is launched
     * on coroutineScope, so accept returns without waiting for it.
     */
    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        when (event) {
            is NewMessageEvent -> {
                val messageConversationId = event.messageData.conversationId
                if (isCurrentConversation(messageConversationId)) {
                    addNewMessages(event)
                }
                return true
            }
            is NewResponseEvent -> {
                val messageConversationId = event.response.conversationId

                if (isCurrentConversation(messageConversationId)) {
                    addResponseMessage(event)
                }
                return true
            }
            is NewMissedMessagesEvent -> {
                val messageConversationId = event.conversationId

                if (isCurrentConversation(messageConversationId)) {
                    addNewMissedMessages(event)
                }
                return true
            }
            is GetConversationResultAsyncEvent -> {
                val getMessagesConversationId = event.conversationId

                if (isCurrentConversation(getMessagesConversationId)) {
                    handleGetConversationResult(event)
                }
                return true
            }
            is MessageStatusUpdateEvent -> {
                info(
                    "update message status to '${event.currentStatus}' for messageId '${event.messageId}' with  event 'MessageStatusUpdateEvent'",
                    "MessageStatusUpdateEvent",
                    "ChatSessionRepository"
                )
                coroutineScope.launch {
                    // setMessageStatus reports whether anything changed, and the full list is
                    // pushed only in that case.
                    if (chatMessageRepository.setMessageStatus(
                            event.messageId,
                            event.currentStatus
                        )
                    ) {
                        notifyDataChanged()
                    }
                }
                return true
            }
            is ResponseStatusUpdateEvent -> {
                info(
                    "update response status to '${event.currentStatus}' for messageId '${event.messageId}' with  event 'ResponseStatusUpdateEvent'",
                    "ResponseStatusUpdateEvent",
                    "ChatSessionRepository"
                )
                coroutineScope.launch {
                    if (chatMessageRepository.setMessageStatus(
                            event.responseId,
                            event.currentStatus
                        )
                    ) {
                        notifyDataChanged()
                    }
                }
                return true
            }
            is MessageIdUpdateEvent -> {
                info(
                    "update messageId with event 'MessageIdUpdateEvent'. updating messageId from old messageId '${event.fromId}' to new messageId '${event.toId}'",
                    "MessageIdUpdateEvent",
                    "ChatSessionRepository"
                )
                coroutineScope.launch {
                    // The refresh runs whether or not the old id was found.
                    chatMessageRepository.changeMessageId(event.fromId, event.toId)
                    notifyDataChanged()
                }
                return true
            }

            is ResponseIdUpdateEvent -> {
                info(
                    "Got ResponseIdUpdateEvent with messageId = ${event.messageId}, fromId = ${event.fromId}, toId = ${event.toId}",
                    "ResponseIdUpdateEvent",
                    "ChatSessionRepository"
                )
                coroutineScope.launch {
                    // A non-null result is passed back through updateMessageResponse, which adds
                    // it to the repository, before the list is refreshed. A null result leaves the
                    // list untouched.
                    chatMessageRepository.updateResponseIdAsync(
                        event.fromId,
                        event.toId,
                        event.messageId
                    )?.apply {
                        updateMessageResponse(this)
                        notifyDataChanged()
                    }
                }
                return true
            }
            else -> return false
        }
    }

    //region Loading
    fun initRepository(shouldLoadMessages: Boolean) {
        info(
            "initRepo initialized = [$repoInitialised], shouldLoadMessages = [$shouldLoadMessages]",
            "initRepository",
            "ChatSessionRepository"
        )
        // On this repeat call the cached list is shown at once, and the loading indicator is
        // cleared.
        if (repoInitialised) {
            info("already inited skipping", "initRepository", "ChatSessionRepository")
            coroutineScope.launch {
                val list = chatMessageRepository.getMessages()

                chatSessionOutputInterface.initDone()
                chatRecyclerOnScrollListener.setLoading(false, "initRepository if")
                chatSessionOutputInterface.presentData(list)
                // An empty cache after an earlier init means the first load produced nothing.
                // Another load is therefore requested with the default count of 25 and sort off.
                if (list.isEmpty()) {
                    debug(
                        "Conversations is initialised but messages were empty, requesting messages again",
                        "initRepository",
                        "ChatSessionRepository"
                    )
                    getMessages(
                        conversationId,
                        initialMessageId = initialMessageId,
                        dateType = DateType.OLDER,
                        sort = false
                    )
                }
            }

        } else {
            // The indicator stays on until getMessages or handleGetConversationResult clears it.
            chatRecyclerOnScrollListener.setLoading(true, "initRepository else")

            /* If by any chance count is 0 (or any other nonsensical value), request at least 25
               messages and not more than 50 */
            getMessages(
                conversationId,
                initialMessageCount.coerceIn(25, 50),
                initialMessageId,
                DateType.OLDER,
                true
            )

            // This is set before the launched load finishes. A second call in between therefore
            // takes the branch above and may see an empty list.
            repoInitialised = true
        }
    }

    /**
     * The page itself comes from pagingRepository. dateType and sort decide how
     * updateOldCacheWithNewMessages merges it.
     */
    private fun getMessages(
        conversationId: String,
        messageCount: Int = 25,
        initialMessageId: String?,
        dateType: DateType,
        sort: Boolean
    ) {
        info(
            "conversationId = [$conversationId], initialMessageId = [$initialMessageId], messageCount = [$messageCount], dateType = [$dateType], sort = [$sort]",
            "getMessages",
            "ChatSessionRepository"
        )

        coroutineScope.launch {
            val messages = pagingRepository.getMessages()

            // With 0 or 1 paged message, initDone is skipped here and left to
            // handleGetConversationResult. The flag is also passed as waitAsyncMessages. For
            // example, 1 message gives true, and 5 messages give false, so initDone is called
            // here.
            val doNotUpdate = messages.messages.size <= 1
            debug("messages = [$messages]", "getMessages", "ChatSessionRepository")

            if (messages.messages.isNotEmpty()) {
                updateOldCacheWithNewMessages(
                    messages.messages,
                    dateType,
                    sort,
                    doNotUpdate
                )

                // Every paged message that is not yet READ and has an id gets its own read event.
                markUnreadMessagesAsRead(messages.messages)
            }

            // The indicator is cleared whatever the page held.
            chatRecyclerOnScrollListener.setLoading(false, "getMessages")
            if (!doNotUpdate) {
                chatSessionOutputInterface.initDone()
            }
        }
    }

    /**
     * The loading indicator is reset on both paths.
     */
    private fun handleGetConversationResult(event: GetConversationResultAsyncEvent) {
        info(
            "Received messages size was [${event.messages.size}]",
            "handleGetConversationResult",
            "ChatSessionRepository"
        )
        if (event.messages.isNotEmpty()) {
            // toBaseMessages drops init and silent-exit entries, so the merged list can be shorter
            // than event.messages, or even empty.
            val messageList = event.messages.toBaseMessages()

            updateOldCacheWithNewMessages(
                messageList,
                DateType.OLDER,
                sort = true
            )
        }
        // getMessages leaves the init to this result when it found at most one message, so a chat
        // with one message gets its initDone (and with it the scrolling to new messages) here too.
        chatSessionOutputInterface.initDone()
        chatRecyclerOnScrollListener.setLoading(false, "handleGetConversationResult")
    }

    /**
     * A thin suspend wrapper. Null conversationId or dateType values are passed to getConversation
     * unchanged.
     */
    suspend fun registerConversationFor(
        conversationId: String?,
        count: Int = 25,
        initialMessageId: String? = "",
        dateType: DateType? = DateType.OLDER
    ): GetConversationResultEvent? {

        info(
            "conversationId = [$conversationId], count = [$count], initialMessageId = [$initialMessageId], dateType = [$dateType]",
            "registerConversationFor",
            "ChatSessionRepository"
        )
        return ScpChatManager.instance.getConversation(
            conversationId,
            count,
            initialMessageId,
            dateType
        )
    }

    override fun onScrollingChanged(loading: Boolean) {
        //NOTHING
    }

    /**
     * The scroll listener calls this when it wants more messages in one direction. The request is
     * handed to the actor and not processed here.
     */
    override fun updateDateType(type: DateType) {
        debug("type = [$type]", "onLoadMore", "ChatSessionRepository")
        messageLoaderChannel.trySend(type)
    }

    override fun onReachEndOfList() {

    }

    override fun triggerMessageRead(rangeStart: Int, rangeEnd: Int) {
        // Read events are sent only once the chat has reached ChatInitialised with
        // ActionState.Done.
        if (StateManager.instance.isInState(
                AppState.ChatInitialised,
                ActionState.Done
            )
        ) {
            coroutineScope.launch {
                val messageCount = chatMessageRepository.getMessageCount()

                val startPos = max(rangeStart, 0)
                // The inclusive end becomes an exclusive bound, clamped to the list. For example,
                // range -2..9 over 5 messages gives positions 0 until 5. Range 7..9 over 5
                // messages gives 7 > 5 and returns. Equal positions are not rejected here.
                val endPos = min(rangeEnd + 1, messageCount)

                if (startPos > endPos) {
                    return@launch
                }

                val messages = mutableListOf<BaseMessage>()
                messages.addAll(chatMessageRepository.getMessagesRange(startPos, endPos))

                updateReadState(messages)
            }
        }
    }

    override fun onScrollDownState(empty: Boolean) {

    }
    //endregion

    //region Messaging
    fun startSendAttachmentMessage(attachmentMessage: BaseMessage) {
        // This replaces any earlier job reference, so only this upload holds back later text
        // messages.
        sendAttachmentJob = coroutineScope.launch {
            sendChatMessage(attachmentMessage)
        }
    }

    fun startSendChoiceResponseMessage(baseResponse: BaseResponse) {
        coroutineScope.launch {

            // The response is applied and cached before it is sent, so it shows at once. On
            // success, the version returned by the queue replaces it.
            updateMessageResponse(baseResponse)
            addMessagesToCache(listOf(baseResponse), false)

            val state = queueHelper.sendResponse(baseResponse)
            if (state is ResponseResult.Success) {
                updateMessageResponse(state.response)
            }
        }
    }

    fun startSendSignResponseMessage(baseResponse: BaseResponse) {
        coroutineScope.launch {
            // A null result stops here, and nothing is cached or sent. This happens for
            // unsupported types or when the repository returns null.
            updateMessageResponse(baseResponse) ?: return@launch

            addMessagesToCache(listOf(baseResponse), false)

            val state = queueHelper.sendResponse(baseResponse)
            if (state is ResponseResult.Success) {
                // Unlike the choice and text paths, success re-applies the local response rather
                // than state.response. The list is refreshed after both success and failure.
                updateMessageResponse(baseResponse)
            }
            notifyDataChanged()
        }
    }

    fun startSendTextEntryResponseMessage(baseResponse: BaseResponse) {
        coroutineScope.launch {
            // Same flow as the choice response: apply and cache first, then replace with the
            // queue's version on success.
            updateMessageResponse(baseResponse)
            addMessagesToCache(listOf(baseResponse), false)

            val state = queueHelper.sendResponse(baseResponse)
            if (state is ResponseResult.Success) {
                updateMessageResponse(state.response)
            }
        }
    }

    fun sendMessage(baseMessage: BaseMessage) {
        // The message is cached with sorting before it is sent. A failed send later removes it
        // again in sendChatMessage.
        addMessagesToCache(listOf(baseMessage), true)

        val sendLambda = {
            coroutineScope.launch {
                sendChatMessage(baseMessage)
            }
        }

        // `!= true` covers both cases with no wait: no upload started yet, or the last upload has
        // finished.
        if (sendAttachmentJob?.isActive != true) {
            debug("Called with baseMessage = [$baseMessage]", "sendMessage", "ChatSessionRepository")
            sendLambda()
        } else {
            // Send once the running attachment upload has finished
            sendAttachmentJob?.invokeOnCompletion { sendLambda() }
        }
    }
    //endregion

    //region Utility
    fun getChatMessageRepository() = chatMessageRepository

    /**
     * runBlocking keeps the calling thread until presentData returns. The lock stops two refreshes
     * from overlapping. The caller is blocked while the listener shows the list, which is why
     * updateOldCacheWithNewMessages must not hold this lock on the main thread.
     */
    @Synchronized
    fun notifyDataChanged() {
        info("Called", "notifyDataChanged", "ChatSessionRepository")
        runBlocking {
            chatSessionOutputInterface.presentData(
                chatMessageRepository.getMessages()
            )
        }

        // Every refresh also clears the loading indicator, including refreshes caused by status or
        // id events.
        chatRecyclerOnScrollListener.setLoading(false, "notifyDataChanged")
    }

    fun onDestroy() {
        debug("Called", "onDestroy", "ChatSessionRepository")
        val chatManager = ScpChatManager.instance

        // Deregistering is skipped for an empty id, but unsubscribing and the cleanup below still
        // run.
        if (conversationId.isNotEmpty()) {
            chatManager.deRegisterFromConversation(conversationId)
            chatManager.debug(
                "postEvent: DeRegisterForConversationEvent",
                "onDestroy",
                "ChatSessionRepository"
            )
        }

        // Unsubscribing before the scope is cancelled stops accept from launching work onto a
        // cancelled scope. After cancel, new launches do nothing, so the instance cannot be
        // reused.
        chatManager.unsubscribe(this)

        queueHelper.close()

        coroutineScope.cancel()
    }

    fun updateMessageResponse(responseWrapper: BaseResponse): BaseMessage? {
        // Only choice, signature and text-entry responses are added, and each blocks its thread
        // through runBlocking until addResponse returns. Other types are logged and give null.
        // startSendSignResponseMessage uses that null to stop early.
        return when (responseWrapper.message) {
            is ChoiceResponseEntity,
            is SignatureResponseEntity,
            is TextEntryResponseEntity -> runBlocking {
                chatMessageRepository.addResponse(responseWrapper)
            }

            else -> {
                error(
                    "Unsupported message ${responseWrapper::class.java}",
                    "updateRequest",
                    "ChatSessionRepository"
                )
                null
            }
        }
    }

    /**
     * Not synchronized: it only launches the update, and it runs on the main thread, which must not
     * wait for notifyDataChanged's lock while that one waits for the main thread to show the list.
     */
    fun updateOldCacheWithNewMessages(
        messagesList: List<BaseMessage>,
        dateType: DateType,
        sort: Boolean,
        waitAsyncMessages: Boolean = false
    ) {
        info(
            "messagesList size = [${messagesList.size}], dateType = [$dateType], sort = [$sort]",
            "updateOldCacheWithNewMessages",
            "ChatSessionRepository"
        )
        coroutineScope.launch {
            // Only the list that replaceMessages returns goes on to the cache, not messagesList
            // itself.
            val subList = chatMessageRepository.replaceMessages(messagesList)

            debug(
                "repackagedMessages size [${messagesList.size}], subList size = [${subList.size}]",
                "updateOldCacheWithNewMessages",
                "ChatSessionRepository"
            )
            addMessagesToCache(subList, sort, waitAsyncMessages)
        }
    }

    /**
     * A null list becomes empty. The work runs in the package-level addMessagesToCache with the
     * launched coroutine's scope as the first argument.
     */
    private fun addMessagesToCache(messages: List<BaseMessage>?, sort: Boolean, waitForFinish: Boolean = false) {
        coroutineScope.launch {
            addMessagesToCache(this, messages.orEmpty(), sort, waitForFinish)
        }
    }

    private fun markUnreadMessagesAsRead(messages: List<BaseMessage>) {
        info("Called for [${messages.size}] messages", "markUnreadMessagesAsRead", "ChatSessionRepository")
        // Each unread message is sent on its own through markSpecialMessageRead, not as one batch.
        val unreadMessages =
            messages.filter { it.messageStatus != MessageStatus.READ }

        debug(
            "There were [${unreadMessages.size}] unread messages from total of [${messages.size}] message.",
            "markUnreadMessagesAsRead",
            "ChatSessionRepository"
        )
        if (unreadMessages.isNotEmpty()) {
            unreadMessages.forEach { markSpecialMessageRead(it) }
        }
    }

    private fun markSpecialMessageRead(message: BaseMessage) {
        // A message without an id is skipped. The status is checked again because error and
        // silent-exit messages call this directly.
        message.messageId?.apply {
            if (message.messageStatus != MessageStatus.READ) {
                coroutineScope.launch {
                    ScpChatManager.instance.sendMessageReadEvent(this@apply)
                }
            }
        }
    }
    //endregion

    //region Private Functions
    private suspend fun updateReadState(messages: List<BaseMessage>) {
        info("Received messages size is [${messages.size}]", "updateReadState", "ChatSessionRepository")

        // Keeps inbox messages that are not READ. For example, a READ inbox message and any
        // message outside the inbox are both dropped.
        val unreadMessages =
            messages.filter {
                !(it.messageStatus == MessageStatus.READ || it.boxInfo != BoxInfo.INBOX)
            }.toMutableList()

        if (unreadMessages.isNotEmpty()) {
            // Messages already handled in this session are not sent again
            synchronized(readMessages) {
                val iterator = unreadMessages.iterator()
                while (iterator.hasNext()) {
                    val message = iterator.next()
                    if (readMessages.contains(message)) {
                        iterator.remove()
                    } else {
                        readMessages.add(message)
                    }
                }
            }

            debug(
                "Marking unread messages as read for [${unreadMessages.size}] messages",
                "updateReadState",
                "ChatSessionRepository"
            )
            // For each id the manager confirms, a MessageStatusUpdateEvent is fed to accept. The
            // local status then becomes READ through the same path as a server update, with a
            // refresh only if something changed.
            sendMultipleMessageReadEvent(unreadMessages) { messageId ->
                accept(
                    ScpChatManager.instance,
                    MessageStatusUpdateEvent(
                        messageId,
                        MessageStatus.READ
                    )
                )
            }
        }
    }

    /**
     * Called only for messages whose payload is a SignatureRequestEntity, which the cast requires.
     * Every response is checked against every signature field. A field becomes signed when both
     * ecoId and userId of its signee match the sender, and no field is set back to unsigned.
     */
    private fun updateSignatureModels(model: BaseMessage) {
        debug("Called", "updateSignatureModels", "ScpChatManager")
        val signatureModel =
            model.message.run { this as SignatureRequestEntity }

        model.responses.forEach { responseWrapper ->
            signatureModel.signatureFieldData.forEach { signatureFieldData ->
                signatureFieldData.run {
                    if (signee.ecoId == responseWrapper.fromEcoId && signee.userId == responseWrapper.fromUserId) {
                        isSigned = true
                    }
                }
            }
        }
    }

    private fun addNewMessages(event: NewMessageEvent) {
        info(
            "received new message in conversationId '$conversationId' with messageId '${event.messageData.messageId}' event 'NewMessageEvent'",
            "addNewMessages",
            "ChatSessionRepository"
        )

        val baseMessage = event.messageData.toBaseMessage()

        // The listener hears about every new message before its type is checked, including error
        // and silent-exit messages.
        chatSessionOutputInterface.onNewMessageReceived(baseMessage)

        when (baseMessage.message) {
            is ErrorMessageEntity -> {
                // Error and silent-exit messages are marked read and reported, and they never
                // reach the cache or the unread count.
                markSpecialMessageRead(baseMessage)
                chatSessionOutputInterface.onError(baseMessage)
                return
            }
            is ActionSilentExitMessageEntity -> {
                markSpecialMessageRead(baseMessage)
                chatSessionOutputInterface.onActionSilentExitMessageReceived()
                return
            }
            is SignatureRequestEntity -> {
                updateSignatureModels(baseMessage)
            }
        }

        val messages = listOf(baseMessage)
        addMessagesToCache(messages, false)
        // Each cached new message adds 1 to the unread count, whatever its status.
        chatSessionOutputInterface.updateUnreadMessageCount(1)
    }

    private fun addNewMissedMessages(update: NewMissedMessagesEvent) {
        info("Called with update = [$update]", "addNewMissedMessages", "ChatSessionRepository")
        val messages = update.messages.toBaseMessages()

        // The silent-exit entries have already been removed by toBaseMessages, so error and
        // signature messages are the ones handled in this loop.
        messages.forEach { model ->
            when (model.message) {
                is ErrorMessageEntity -> {
                    markSpecialMessageRead(model)
                    chatSessionOutputInterface.onError(model)
                    // Only this forEach step ends here; error messages are left out of the cache
                    // below, and the rest of the batch is still handled.
                    return@forEach
                }
                is ActionSilentExitMessageEntity -> {
                    markSpecialMessageRead(model)
                    chatSessionOutputInterface.onActionSilentExitMessageReceived()
                    return
                }
                is SignatureRequestEntity -> {
                    updateSignatureModels(model)
                }
            }
        }

        // Errors were only reported above; here they are also kept out of the cache.
        val cachedMessages = messages.filter { it.message !is ErrorMessageEntity }
        addMessagesToCache(cachedMessages, true)
        chatSessionOutputInterface.showMoreMessagesAvailableButton()

        // Only RECEIVED messages count. For example, 3 cached messages with 2 RECEIVED give
        // updateUnreadMessageCount(2), and 0 gives no call.
        val count = cachedMessages.filter { it.messageStatus == MessageStatus.RECEIVED }.size
        if (count > 0) {
            chatSessionOutputInterface.updateUnreadMessageCount(count)
        }
    }

    private fun addResponseMessage(event: NewResponseEvent) {
        info(
            "received new response in conversationId '${event.response?.conversationId}' with responseId '${event.response?.messageId}' with event 'NewResponseEvent'",
            "addResponseMessage",
            "ChatSessionRepository"
        )

        coroutineScope.launch {
            val baseMessage = event.response.toBaseMessage()

            // An already loaded copy of the same response is removed first, so the incoming
            // version does not sit next to it.
            chatMessageRepository.findFromTheAlreadyLoadedMessages(baseMessage)?.let {
                chatMessageRepository.removeMessage(it)
            }

            chatSessionOutputInterface.onNewMessageReceived(baseMessage)

            val messages = listOf(baseMessage)
            addMessagesToCache(messages, false)
            // The response is marked read right away and then shown.
            updateReadState(messages)
            notifyDataChanged()
            chatSessionOutputInterface.updateUnreadMessageCount(1)
        }
    }

    /**
     * Init and silent-exit entries are dropped, so they never reach the cache through loading or
     * missed-message batches.
     */
    private fun List<Message>.toBaseMessages() = map { it.toBaseMessage() }.filter {
        it.message !is InitMessageEntity && it.message !is ActionSilentExitMessageEntity
    }

    //endregion

    //region Suspend Functions
    internal suspend fun sendChatMessage(baseMessage: BaseMessage?): SendResult? {
        // A null message is not sent and gives null.
        return if (baseMessage != null) {
            val sendResult = queueHelper.sendMessage(baseMessage)

            if (sendResult is SendResult.Failure) {
                // On failure, every cached entry equal to the message is removed from the list
                // getMessages returns, and the list is refreshed.
                val messages = chatMessageRepository.getMessages()
                (messages as MutableList<BaseMessage>).removeAllMatching { it == baseMessage }
                notifyDataChanged()
            } else {
                // After a send that is not a failure, the last-message handler is pointed at the
                // active contact.
                LastMessageHandler.getInstance()
                    .contact = ContactDataHandler.getInstance().activeContact
                // The core's copy (a new-message event) can come before the message had its id.
                if (baseMessage.messageId.hasContent()) chatMessageRepository.addMessages(listOf(baseMessage), true)
                notifyDataChanged()
            }
            // The queue's result is returned unchanged for the caller to inspect.
            sendResult
        } else {
            null
        }
    }

    /**
     * Ids are sent one after another, each through its own suspend call. Messages without an id
     * are skipped. onRead runs only when the manager returns a non-null result.
     */
    private suspend fun sendMultipleMessageReadEvent(
        messageIdsList: List<BaseMessage>,
        onRead: (String) -> Unit
    ) {
        debug(
            "Sending message read event for messages size : ${messageIdsList.size}",
            "sendMultipleMessageReadEvent",
            "ScpChatManager"
        )
        // An empty list returns before the manager's read list is updated.
        if (messageIdsList.isEmpty()) return

        messageIdsList.filter {
            hasContent(it.messageId)
        }.forEach { message ->
            message.messageId?.let { id ->
                val readResultEvent =
                    ScpChatManager.instance.sendMessageReadEvent(id)

                if (readResultEvent != null) {
                    onRead(id)
                }
            }
        }

        info(
            "Updating messagesList = [${messageIdsList.size}]",
            "sendMultipleMessageReadEvent",
            "ScpChatManager"
        )
        // Receives the full list, including messages skipped for lacking an id and those whose
        // read event returned null.
        ScpChatManager.instance.updateMessageRead(messageIdsList)
    }
    //endregion
}
