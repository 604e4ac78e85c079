/*
 * Feeds a chat conversation into a RecyclerView. It keeps the current list of BaseMessage items
 * and maps each one to a view type by the class of its inner message and its box side. It then
 * builds the matching holder with a layout and the shared coroutine scope, and attachment and
 * signature-request holders also get a shared image loader and the message manager. New lists
 * arrive through setMessages, which diffs against the old list so only changed rows are notified,
 * while status-only changes arrive as Bundle payloads and go to bindStatus instead of a full bind.
 * As the StickyHeaderDecoration header adapter, it groups rows by calendar day for the date
 * header.
 */
package com.selrira.ui.screen.chat.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.R
import coil.ComponentRegistry
import coil.ImageLoader
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.chat.adapter.holders.AttachmentChatMessageViewHolder
import com.selrira.ui.screen.chat.adapter.holders.ChatMessageViewHolder
import com.selrira.ui.screen.chat.adapter.holders.ChoiceMessageHolder
import com.selrira.ui.screen.chat.adapter.holders.ErrorExitActionHolder
import com.selrira.ui.screen.chat.adapter.holders.ErrorHandlingMessageHolder
import com.selrira.ui.screen.chat.adapter.holders.ExitActionHolder
import com.selrira.ui.screen.chat.adapter.holders.GenericActivationHolder
import com.selrira.ui.screen.chat.adapter.holders.GenericMessageHolder
import com.selrira.ui.screen.chat.adapter.holders.PlainChatViewHolder
import com.selrira.ui.screen.chat.adapter.holders.SignatureResponseHolder
import com.selrira.ui.screen.chat.adapter.holders.TextEntryItemHolder
import com.selrira.ui.screen.chat.adapter.holders.message.MessageViewHolder
import com.selrira.ui.screen.chat.adapter.holders.signature.SignatureRequestChatMessageViewHolder
import com.selrira.ui.utils.extensions.currentTimeOrDefault
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.formatRelativeDate
import com.selrira.ui.utils.extensions.isSameDay
import com.selrira.ui.views.recylerview.KsRecyclerView
import com.selrira.ui.views.recylerview.StickyHeaderDecoration
import com.selrira.ui.wrappers.models.action.ActionActivationMessageEntity
import com.selrira.ui.wrappers.models.action.ActionErrorExitMessageEntity
import com.selrira.ui.wrappers.models.action.ActionExitMessageEntity
import com.selrira.ui.wrappers.models.action.ActionReactivationMessageEntity
import com.selrira.ui.wrappers.models.action.ErrorMessageEntity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.message.ChatMessageEntity
import com.selrira.ui.wrappers.models.message.ProcessChatMessageEntity
import com.selrira.ui.wrappers.models.request.ChoiceRequestEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.request.TextEntryRequestEntity
import com.selrira.ui.wrappers.models.response.ChoiceResponseEntity
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.ui.wrappers.models.response.TextEntryResponseEntity
import com.selrira.ui.wrappers.service.messaging.FlowableScpChatMessageManager
import com.selrira.uihelper.extensions.isEmptyValue
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.utilities.ByteArrayFetcher
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.MessageStatus
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Holds the message list and the objects every holder needs; the activity serves as context, as
 * the source of resources and as the inflater context for the date header.
 */
class MessageAdapter(
    private val baseActivity: BaseActivity,
    private val recyclerView: KsRecyclerView,
    private val flowableScpChatMessageManager: FlowableScpChatMessageManager,
    private val listener: ChatAdapterListener,
) : RecyclerView.Adapter<MessageViewHolder<*>>(), StickyHeaderDecoration.HeaderAdapter {

    /**
     * One main-thread scope handed to every holder. It is cancelled in onDetachedFromRecyclerView
     * and never recreated, so once it is cancelled, coroutines that later holders launch in it do
     * not run.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + Job())
    /**
     * Replaced as a whole by setMessages and never edited in place, except that getItemViewType
     * may swap the inner message of an item whose class is not recognised.
     */
    private var messages: List<BaseMessage> = ArrayList()

    /**
     * Coil loader with ByteArrayFetcher registered for ByteArray data, so holders can load images
     * from raw bytes; it is built once and shared by the attachment and signature-request holders.
     */
    private val imageLoader: ImageLoader = ImageLoader.Builder(baseActivity)
        .componentRegistry(ComponentRegistry.Builder().add(ByteArrayFetcher(), ByteArray::class.java).build())
        .build()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Logging only; attaching starts nothing, since the scope already exists from
        // construction.
        debug(this, "Called", "onAttachedToRecyclerView", "MessageAdapter")
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        debug(this, "Called", "onDetachedFromRecyclerView", "MessageAdapter")
        // Stops the coroutines that holders started in the shared scope; every holder created
        // afterwards still receives this same cancelled scope.
        coroutineScope.cancel()
    }

    /**
     * No bounds check: a position outside the list throws IndexOutOfBoundsException, which is why
     * getHeaderId checks the range before calling it.
     */
    fun getMessageAt(position: Int): BaseMessage {
        return messages[position]
    }

    /**
     * Reports whether the last item is visible. With no LinearLayoutManager or an empty list it
     * reports true. Example: with 10 messages, a last visible position of 9 gives true and 8 gives
     * false.
     */
    fun isAtBottom(): Boolean {
        if (recyclerView.layoutManager != null && recyclerView.layoutManager is LinearLayoutManager) {
            if (messages.isNotEmpty()) {
                return (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == messages.size - 1
            }
        }
        return true
    }

    /**
     * Full bind: works out whether this row shows a bubble, then hands the message and that flag
     * to the holder.
     */
    override fun onBindViewHolder(rvHolder: MessageViewHolder<*>, position: Int) {
        val message = getMessageAt(position)
        // Compares the row with the one above it. Example: rows 3 and 4 from the same sender on
        // the same day give false for row 4, while a different sender, or the same sender on the
        // next day, gives true.
        val showBaloon = if (!messages.isNullOrEmpty()) {
            val previousPosition = position - 1
            // At position 0 the index is clamped to 0, so previous is the message itself; the
            // position == 0 term below then forces true.
            val previous = messages[if (previousPosition < 0) 0 else previousPosition]

            // the sender is compared by the joined eco id and user id
            var isNotPreviousUserMessage = previous.fromEcoId + previous.fromUserId != message.fromEcoId + message.fromUserId || (position == 0)
            // Only a same-sender pair of unequal messages gets the day test, and a change of day
            // makes the bubble show again.
            if (!isNotPreviousUserMessage && message != previous) {
                isNotPreviousUserMessage = !message.timestamp.isSameDay(previous.timestamp)
            }
            // the bubble is shown for a new sender, the first item or a new day
            isNotPreviousUserMessage
        } else {
            true
        }

        // A holder that cannot bind a message throws InstantiationException; the row then shows
        // the exception text as an error bubble instead of crashing the list.
        try {
            rvHolder.bindMessage(message, showBaloon)
        } catch (e: InstantiationException) {
            val errorMessage = e.message
            error(this, "$errorMessage, bubble will set to error bubble", "onBindViewHolder", "KsMessageAdapter")
            rvHolder.showErrorMessage(errorMessage!!)
        }
    }

    /***
     * Only for partially update of message status
     */
    override fun onBindViewHolder(holder: MessageViewHolder<*>, position: Int, payloads: MutableList<Any?>) {
        // Only the first payload is read, and only when it is a Bundle.
        val payload = payloads.takeIf { it.size > 0 }?.get(0) as? Bundle
        // A payload bundle must carry all three values with the expected types. If any is missing
        // or of another type the method returns without binding, so the row keeps its earlier
        // content. An absent or empty bundle falls through to super, which runs the full bind
        // above.
        if (payload != null && payload.size() > 0) {
            val messageStatus = payload.getSerializable("messageStatus") as? MessageStatus ?: return
            val loadState = payload.getSerializable("messageLoadState") as? LoadState ?: return
            val boxInfo = payload.getSerializable("messageBoxInfo") as? BoxInfo ?: return
            holder.bindStatus(messageStatus, loadState, boxInfo)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Picks holder class and layout for the type returned by getItemViewType. Inbox and outbox
     * variants share a holder class and differ only in layout, and any type not matched below gets
     * an outbox string holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder<*> {
        return when (viewType) {
            MessageViewType.STRING_OUTBOX.type ->
                ChatMessageViewHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_string_outbox,
                    coroutineScope
                )

            MessageViewType.STRING_INBOX.type ->
                ChatMessageViewHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_string_inbox,
                    coroutineScope
                )

            // All six attachment types share one holder class and only the layout differs; the
            // document inbox layout is the default of the inner when.
            MessageViewType.ATTACHMENT_DOC_INBOX.type,
            MessageViewType.ATTACHMENT_IMG_INBOX.type,
            MessageViewType.ATTACHMENT_IMG_WITH_TEXT_INBOX.type,
            MessageViewType.ATTACHMENT_DOC_OUTBOX.type,
            MessageViewType.ATTACHMENT_IMG_OUTBOX.type,
            MessageViewType.ATTACHMENT_IMG_WITH_TEXT_OUTBOX.type -> {
                val layoutId = when (viewType) {
                    MessageViewType.ATTACHMENT_IMG_INBOX.type ->
                        R.layout.ks_chat_item_attach_img_inbox

                    MessageViewType.ATTACHMENT_IMG_WITH_TEXT_INBOX.type ->
                        R.layout.ks_chat_item_attach_img_with_text_inbox

                    MessageViewType.ATTACHMENT_DOC_OUTBOX.type ->
                        R.layout.ks_chat_item_attach_doc_outbox

                    MessageViewType.ATTACHMENT_IMG_OUTBOX.type ->
                        R.layout.ks_chat_item_attach_img_outbox

                    MessageViewType.ATTACHMENT_IMG_WITH_TEXT_OUTBOX.type ->
                        R.layout.ks_chat_item_attach_img_with_text_outbox

                    else ->
                        R.layout.ks_chat_item_attach_doc_inbox
                }

                // Attachment holders also get the shared image loader and the message manager, as
                // do both signature-request holders.
                AttachmentChatMessageViewHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    layoutId,
                    coroutineScope,
                    imageLoader,
                    flowableScpChatMessageManager
                )
            }

            // Process chat messages reuse the plain string layouts but bind through
            // GenericMessageHolder.
            MessageViewType.PROCESS_CHAT_MESSAGE_INBOX.type ->
                GenericMessageHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_string_inbox,
                    coroutineScope
                )

            MessageViewType.PROCESS_CHAT_MESSAGE_OUTBOX.type ->
                GenericMessageHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_string_outbox,
                    coroutineScope
                )

            MessageViewType.SIGNATURE_REQUEST_INBOX.type ->
                SignatureRequestChatMessageViewHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_attach_sign_inbox,
                    coroutineScope,
                    imageLoader,
                    flowableScpChatMessageManager
                )

            MessageViewType.V_CHOICE.type ->
                ChoiceMessageHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_v_choice_inbox,
                    coroutineScope
                )

            MessageViewType.TEXT_ENTRY.type ->
                TextEntryItemHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_text_entry_inbox,
                    coroutineScope
                )

            MessageViewType.RESPONSE_SIGNATURE_INBOX.type ->
                SignatureResponseHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_string_inbox,
                    coroutineScope
                )

            MessageViewType.SIGNATURE_REQUEST_OUTBOX.type ->
                SignatureRequestChatMessageViewHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_attach_sign_outbox,
                    coroutineScope,
                    imageLoader,
                    flowableScpChatMessageManager
                )

            MessageViewType.RESPONSE_SIGNATURE_OUTBOX.type ->
                SignatureResponseHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_string_outbox,
                    coroutineScope
                )

            // The four action types all reuse the choice layout, each with its own holder class.
            MessageViewType.ACTIVATION_ACTION.type ->
                PlainChatViewHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_v_choice_inbox,
                    coroutineScope
                )

            MessageViewType.REACTIVATION_ACTION.type ->
                GenericActivationHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_v_choice_inbox,
                    coroutineScope
                )

            MessageViewType.ERROR_EXIT_ACTION.type ->
                ErrorExitActionHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_v_choice_inbox,
                    coroutineScope
                )

            MessageViewType.EXIT_ACTION.type ->
                ExitActionHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_v_choice_inbox,
                    coroutineScope
                )

            MessageViewType.ERRORHANDLER_INBOX.type ->
                ErrorHandlingMessageHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_error_handling_string_inbox,
                    coroutineScope
                )

            MessageViewType.ERRORHANDLER_OUTBOX.type ->
                ErrorHandlingMessageHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_error_handling_string_outbox,
                    coroutineScope
                )

            else ->
                ChatMessageViewHolder(
                    baseActivity,
                    recyclerView,
                    parent,
                    baseActivity.resources,
                    listener,
                    R.layout.ks_chat_item_string_outbox,
                    coroutineScope
                )
        }
    }

    /**
     * Counts the list last installed by setMessages.
     */
    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Matches the hash code of the inner message's class against the hash codes of known entity
     * classes, so a subclass is compared by its own Class object rather than its parent's. A null
     * inner message gives null and lands in the else branch. Where a branch depends on the box,
     * OUTBOX selects the outbox type and any other value, null included, selects the inbox type.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getMessageAt(position)
        val messageType = message.message?.javaClass?.hashCode()
        val boxInfo = message.boxInfo

        when (messageType) {
            /* STRING MESSAGES */
            ChatMessageEntity::class.java.hashCode() ->
                return if (boxInfo == BoxInfo.OUTBOX) {
                    MessageViewType.STRING_OUTBOX.type
                } else {
                    MessageViewType.STRING_INBOX.type
                }

            /* ATTACHMENT MESSAGES */
            AttachmentMessageEntity::class.java.hashCode() -> {
                val msg = message.message as? AttachmentMessageEntity
                // A missing content type counts as an image, and the test is a case-sensitive
                // substring match. Example: "image/png" with empty text in OUTBOX gives
                // ATTACHMENT_IMG_OUTBOX, with text ATTACHMENT_IMG_WITH_TEXT_OUTBOX, while
                // "application/pdf" in INBOX gives ATTACHMENT_DOC_INBOX.
                val contentType = msg?.uploadableContentType ?: "image"

                if (contentType.contains("image") || contentType.contains("photo")) {
                    return if (isEmptyValue(message.message?.messageText)) {
                        if (boxInfo == BoxInfo.OUTBOX) {
                            MessageViewType.ATTACHMENT_IMG_OUTBOX.type
                        } else {
                            MessageViewType.ATTACHMENT_IMG_INBOX.type
                        }
                    } else {
                        if (boxInfo == BoxInfo.OUTBOX) {
                            MessageViewType.ATTACHMENT_IMG_WITH_TEXT_OUTBOX.type
                        } else {
                            MessageViewType.ATTACHMENT_IMG_WITH_TEXT_INBOX.type
                        }
                    }
                } else {
                    return if (boxInfo == BoxInfo.OUTBOX) {
                        MessageViewType.ATTACHMENT_DOC_OUTBOX.type
                    } else {
                        MessageViewType.ATTACHMENT_DOC_INBOX.type
                    }
                }
            }

            ProcessChatMessageEntity::class.java.hashCode() -> {
                // The test is written as != OUTBOX but yields the same inbox and outbox split as
                // the other branches.
                return if (boxInfo != BoxInfo.OUTBOX) {
                    MessageViewType.PROCESS_CHAT_MESSAGE_INBOX.type
                } else {
                    MessageViewType.PROCESS_CHAT_MESSAGE_OUTBOX.type
                }
            }

            SignatureRequestEntity::class.java.hashCode() -> {
                return if (boxInfo == BoxInfo.OUTBOX) {
                    MessageViewType.SIGNATURE_REQUEST_OUTBOX.type
                } else MessageViewType.SIGNATURE_REQUEST_INBOX.type
            }

            ChoiceRequestEntity::class.java.hashCode() ->
                return MessageViewType.V_CHOICE.type

            TextEntryRequestEntity::class.java.hashCode() ->
                return MessageViewType.TEXT_ENTRY.type

            ActionActivationMessageEntity::class.java.hashCode() ->
                return MessageViewType.ACTIVATION_ACTION.type

            ActionReactivationMessageEntity::class.java.hashCode() ->
                return MessageViewType.REACTIVATION_ACTION.type

            ActionErrorExitMessageEntity::class.java.hashCode() ->
                return MessageViewType.ERROR_EXIT_ACTION.type

            ActionExitMessageEntity::class.java.hashCode() ->
                return MessageViewType.EXIT_ACTION.type

            ProcessChatMessageEntity::class.java.hashCode() ->
                return MessageViewType.STRING_INBOX.type

            ErrorMessageEntity::class.java.hashCode() -> {
                return if (boxInfo == BoxInfo.OUTBOX) {
                    MessageViewType.ERRORHANDLER_OUTBOX.type
                } else {
                    MessageViewType.ERRORHANDLER_INBOX.type
                }
            }

            // SignatureResultMessage
            SignatureResponseEntity::class.java.hashCode() -> {
                return if (boxInfo == BoxInfo.OUTBOX) {
                    MessageViewType.RESPONSE_SIGNATURE_OUTBOX.type
                } else MessageViewType.RESPONSE_SIGNATURE_INBOX.type
            }

            // Response from text entry
            TextEntryResponseEntity::class.java.hashCode() -> {
                // Text-entry and choice responses both map to the process chat types, so they
                // render with GenericMessageHolder on the plain string layouts.
                return if (boxInfo == BoxInfo.OUTBOX) {
                    MessageViewType.PROCESS_CHAT_MESSAGE_OUTBOX.type
                } else {
                    MessageViewType.PROCESS_CHAT_MESSAGE_INBOX.type
                }
            }

            // Response from Choices
            ChoiceResponseEntity::class.java.hashCode() -> {
                return if (boxInfo == BoxInfo.OUTBOX) {
                    MessageViewType.PROCESS_CHAT_MESSAGE_OUTBOX.type
                } else {
                    MessageViewType.PROCESS_CHAT_MESSAGE_INBOX.type
                }
            }

            else -> {
                // Unknown class: the class is logged, and the row always ends up as an error row
                // of one side or the other.
                error(this, "Given message type could not be found: (${message.javaClass})", "getItemViewType", "KsMessageAdapter")

                // Missing conversation id check
                if (message.conversationId == null) {
                    error(this, "Errorhandling messageWrapper getConversationId was null", "getItemViewType", "KsMessageAdapter")
                    // Without a conversation id the item is left unchanged and shown as an inbox
                    // error row; an empty id below is handled the same way.
                    return MessageViewType.ERRORHANDLER_INBOX.type
                }
                // Empty conversation id check
                if (TextUtils.isEmpty(message.conversationId)) {
                    error(this, "Errorhandling messageWrapper getConversationId was empty", "getItemViewType", "KsMessageAdapter")
                    return MessageViewType.ERRORHANDLER_INBOX.type
                }
                try {
                    // It design decision when ERRORHANDLER msg type is coming from getBoxinfo null, its send to inbox.
                    val boxInfo = message.boxInfo ?: BoxInfo.INBOX
                    // The item's inner message is replaced in place by an ErrorMessageEntity
                    // carrying the unknown-type text. Later calls for this position therefore take
                    // the ErrorMessageEntity branch, and the holder binds that text. Because the
                    // item object itself changes, the list passed to setMessages sees the new
                    // inner message too.
                    val unknownEntity = ErrorMessageEntity(baseActivity.resources.getString(R.string.ks_chat_error_message_type_unknown))
                    messages[position].message = unknownEntity
                    return if (boxInfo == BoxInfo.INBOX) {
                        MessageViewType.ERRORHANDLER_INBOX.type
                    } else {
                        MessageViewType.ERRORHANDLER_OUTBOX.type
                    }
                } catch (e: Exception) {
                    // A failure here is only logged; control falls through to the inbox error type
                    // below.
                    error(this, "errorhandling for not found messagetype failed ${e.message}", "getItemViewType", "KsMessageAdapter")
                }
            }
        }

        // Reached only when the unknown-type handling above throws, since every other branch
        // returns.
        return MessageViewType.ERRORHANDLER_INBOX.type
    }


    fun refresh() {
        // Rebinds every row without diffing or item animations, whereas setMessages notifies only
        // the rows that changed.
        notifyDataSetChanged()
    }

    fun scrollToBottom() {
        runOnUiThread {
            // itemCount is read inside the block when it runs, not at the call, so it reflects the
            // list at that moment.
            recyclerView.scrollToPosition(itemCount - 1)
        }
    }

    fun smoothScrollToBottom() {
        runOnUiThread {
            // Same target as scrollToBottom, but animated.
            recyclerView.smoothScrollToPosition(itemCount - 1)
        }
    }

    fun setMessages(newMessages: List<BaseMessage>) {
        // The new list is installed before the diff is dispatched, so that counts and binds
        // triggered by the notifications read the new list. The diff runs synchronously on the
        // calling thread, so a long list costs time there, and MessageDiffCallback decides which
        // rows count as changed.
        val oldMessages = messages
        messages = newMessages
        val diffResult =
            DiffUtil.calculateDiff(MessageDiffCallback(oldMessages, newMessages))
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflates the date header row for StickyHeaderDecoration, attached to nothing here so
        // that the decoration can place it.
        val view = LayoutInflater
            .from(baseActivity)
            .inflate(R.layout.ks_layout_conversation_date, parent, false)
        return TextViewHolder(view)
    }

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        (viewHolder as TextViewHolder?)?.bindText(
            getMessageAt(position).timestamp?.let { it.formatRelativeDate(baseActivity) }
        )
    }


    override fun getHeaderId(position: Int): Long {
        // Out-of-range positions get -1 rather than reaching getMessageAt, which would throw.
        // Example: day 45 of year Y gives Y * 1000 + 45, and the next day gives Y * 1000 + 46, so
        // the two rows get separate headers.
        if (position >= itemCount) return -1
        if (position < 0) return -1

        val calendar = Calendar.getInstance()
        calendar.time = Date(getMessageAt(position).timestamp?.time.currentTimeOrDefault())
        // Messages on the same calendar day in the device's default time zone share one id, so
        // they share one sticky header. The id is year * 1000 + day of the year, so it changes
        // whenever the year or the day of the year changes.
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR)
    }
}
