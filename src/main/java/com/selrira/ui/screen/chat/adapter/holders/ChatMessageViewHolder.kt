/*
 * Binds one chat message row in a RecyclerView. The constructor inflates the given layout, and
 * init reads the spacing dimensions and finds the views once. bindMessage then sets, in order, the
 * outbox status and error icons, the text (plain, linkified or HTML), the sender avatar for the
 * first inbound message of a chain, and the bubble's margins, background and top padding.
 * bindMessage also stores currentMessage, firstInChain and boxInfo, so the later error-icon tap
 * and showErrorMessage can use them. Link taps come back through onLinkClick; long presses and
 * error-icon taps go to the ChatAdapterListener and to the current chat fragment.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.selrira.ui.R
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.screen.chat.adapter.holders.message.MessageViewHolder
import com.selrira.ui.screen.chat.base.BaseChatFragment
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.webview.WebViewActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.hasHtmlTags
import com.selrira.ui.utils.extensions.removeEmptyTags
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.utils.extensions.stripStyledSpans
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.views.KsButton
import com.selrira.ui.views.KsChatBubbleLayout
import com.selrira.ui.views.KsHTMLFormatLabel
import com.selrira.ui.views.KsImageView
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.KsRelativeLayout
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.Choice
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.uihelper.extensions.containsHtmlTags
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.isLink
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeInvisible
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.setVisibleOrGone
import com.selrira.uihelper.utilities.HtmlImageGetter
import com.selrira.uihelper.utilities.linkclickhandler.LinkClickListener
import com.selrira.uihelper.utilities.linkclickhandler.LinkClickMovementMethod
import com.selrira.uihelper.utilities.linkclickhandler.LinkType
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.MessageStatus
import kotlinx.coroutines.CoroutineScope
import java.text.DateFormat
import java.util.Date
import java.util.Locale

open class ChatMessageViewHolder(
    protected val context: Context,
    protected val recyclerView: RecyclerView,
    private val parent: ViewGroup,
    protected val resourcesHolder: Resources,
    protected val messageListener: ChatAdapterListener,
    private val layoutResId: Int,
    private val scope: CoroutineScope
) : MessageViewHolder<BaseMessage>(LayoutInflater.from(context).inflate(layoutResId, parent, false)),
    LinkClickListener {
    /**
     * True only for the two image-attachment layouts. bindStatus uses it to pick the white variant
     * of each status drawable.
     */
    private val useWhiteStatusIcons =
            layoutResId == R.layout.ks_chat_item_attach_img_outbox ||
                    layoutResId == R.layout.ks_chat_item_attach_img_inbox

    /**
     * Null until the first bindMessage. handleNotSentMessage reads it to open the not-sent dialog
     * for the message this holder shows.
     */
    protected var currentMessage: BaseMessage? = null

    protected lateinit var mMessageRootContainer: KsRelativeLayout
    protected lateinit var mMessageBubbleContainer: ViewGroup
    protected lateinit var mDate: KsLabel
    protected lateinit var mMessageStatus: KsImageView
    /**
     * Nullable, so every use goes through a safe call and does nothing when this view is absent.
     */
    protected var messageLabel: KsHTMLFormatLabel? = null
        private set

    protected lateinit var errorIcon: KsImageView
    protected lateinit var errorMessageRootContainer: KsRelativeLayout
    protected lateinit var errorMessage: KsLabel
    protected lateinit var errorCode: KsLabel

    protected var avatarImage: KsNameInitialsImageView? = null
        private set

    private var avatarContainer: KsRelativeLayout? = null
    /**
     * Kept from the last bindMessage so showErrorMessage can rerun applyLayoutMargins with the
     * same chain position and box.
     */
    private var firstInChain: Boolean = false
    private var timestamp: Date? = null
    private var boxInfo: BoxInfo? = null

    protected lateinit var resources: Resources
    /**
     * -1 marks a spacing value not yet read. init replaces each one with a pixel size, and toInt
     * truncates the float: for example, 12.75px becomes 12.
     */
    private var withoutTailHorizontalMargin = -1
    private var withoutTailHorizontalMarginNoAvatar = -1
    private var withTailHorizontalMarginNoAvatar = -1
    private var bubbleAvatarMargin = -1
    protected var otherMessagePaddingTop = -1
        private set
    private var firstMessagePaddingTop = -1

    /**
     * init runs after the property initializers above, so the -1 defaults are already set when
     * each check runs. Views are looked up once per holder and reused on every rebind.
     */
    init {
        this.resources = resourcesHolder
        firstMessagePaddingTop = resourcesHolder.getDimension(R.dimen.ksFirstChatMessagePaddingTopBetweenOtherMessage).toInt()
        if (otherMessagePaddingTop == -1) {
            otherMessagePaddingTop = resourcesHolder.getDimension(R.dimen.ksChatMessagePaddingTopBetweenOtherMessage).toInt()
        }

        if (withoutTailHorizontalMargin == -1) {
            withoutTailHorizontalMargin =
                resourcesHolder.getDimension(R.dimen.ksChatMessageWithoutTailHorizontalMargin).toInt()
        }
        if (withoutTailHorizontalMarginNoAvatar == -1) {
            withoutTailHorizontalMarginNoAvatar =
                resourcesHolder.getDimension(R.dimen.ksChatMessageWithoutTailHorizontalMarginNoAvatar).toInt()
        }
        if (withTailHorizontalMarginNoAvatar == -1) {
            withTailHorizontalMarginNoAvatar =
                resourcesHolder.getDimension(R.dimen.ksChatMessageWithTailHorizontalMarginNoAvatar).toInt()
        }
        if (bubbleAvatarMargin == -1) {
            bubbleAvatarMargin = resourcesHolder.getDimension(R.dimen.ksChatMessageMarginBetweenBubbleAndAvatar).toInt()
        }

        mMessageBubbleContainer = itemView.findViewById(R.id.ks_chat_bubble_outer_container)
        mMessageRootContainer = itemView.findViewById(R.id.ks_id_container_message_root)
        avatarContainer = itemView.findViewById(R.id.ks_id_rl_container_avatar)
        avatarImage = itemView.findViewById(R.id.ks_id_img_avatar)

        messageLabel = itemView.findViewById(R.id.ks_id_label_message)
        mDate = itemView.findViewById(R.id.ks_id_label_date)
        mMessageStatus = itemView.findViewById(R.id.ks_id_img_status_message)

        errorMessageRootContainer = itemView.findViewById(R.id.ks_chat_bubble_error_message_root_container)
        errorIcon = itemView.findViewById(R.id.ks_id_img_alert)
        errorMessage = itemView.findViewById(R.id.ks_id_label_error_message)
        errorCode = itemView.findViewById(R.id.ks_id_label_error_code)
    }

    /**
     * INBOX gets the left-side drawables and any other box gets the right-side ones. Only the
     * first message in a chain gets the tailed bubble, so OUTBOX with firstInChain false gives
     * ks_chat_bubble_right_without_tail.
     */
    private fun getBubbleBackground(info: BoxInfo, firstInChain: Boolean): Int {
        return if (info == BoxInfo.INBOX) {
            when (firstInChain) {
                true -> R.drawable.ks_chat_bubble_left
                false -> R.drawable.ks_chat_bubble_left_without_tail
            }
        } else {
            when (firstInChain) {
                true -> R.drawable.ks_chat_bubble_right
                false -> R.drawable.ks_chat_bubble_right_without_tail
            }
        }
    }

    /**
     * Formats the time label with the default locale's SHORT time style; a null date formats epoch
     * 0. Then sets the error icon and bubble margins, the bubble background and the root top
     * padding. info must be non-null, because the background step asserts it with !!.
     */
    private fun applyLayoutMargins(info: BoxInfo?, date: Date?, firstInChain: Boolean) {
        val isOutbox = info == BoxInfo.OUTBOX
        mDate.text = DateFormat.getTimeInstance(DateFormat.SHORT).format(date?.time ?: 0L)
        val errorIconMP: MarginLayoutParams = errorIcon.layoutParams as MarginLayoutParams
        val containerLP = mMessageBubbleContainer.layoutParams as MarginLayoutParams

        val start: Int
        val end: Int
        // For outbox rows, the error icon sits left of the bubble. Its left margin is
        // ksChatMessageLeftMarginOutbox plus withoutTailHorizontalMargin. The bubble's end margin
        // is wider for the tailed first bubble: it uses withTailHorizontalMarginNoAvatar instead
        // of withoutTailHorizontalMarginNoAvatar.
        if (isOutbox) {
            errorIconMP.setMargins(
                resources!!.getDimension(R.dimen.ksChatMessageLeftMarginOutbox).toInt() + withoutTailHorizontalMargin,
                errorIconMP.topMargin,
                errorIconMP.rightMargin,
                errorIconMP.bottomMargin
            )
            errorIcon.layoutParams = errorIconMP
            val leftMarginToErrorIcon = resources!!.getDimension(R.dimen.ksChatMessageLeftMarginToErrorIconOutbox).toInt()
            start = leftMarginToErrorIcon
            end = if (firstInChain) withTailHorizontalMarginNoAvatar else withoutTailHorizontalMarginNoAvatar
        } else {
            errorIconMP.setMargins(
                errorIconMP.leftMargin,
                errorIconMP.topMargin,
                resources!!.getDimension(R.dimen.ksChatMessageRightMarginInbox).toInt() + withoutTailHorizontalMarginNoAvatar,
                errorIconMP.bottomMargin
            )
            errorIcon.layoutParams = errorIconMP
            start = if (firstInChain) bubbleAvatarMargin else withoutTailHorizontalMargin
            end = resources!!.getDimension(R.dimen.ksChatMessageRightMarginToErrorIconInbox).toInt()
        }
        // setMargins takes left and right, so start and end are applied as left and right whatever
        // the layout direction. Top and bottom margins are kept.
        containerLP.setMargins(
            start,
            containerLP.topMargin,
            end,
            containerLP.bottomMargin
        )
        // Reassigning layoutParams makes the view request a new layout with the changed margins.
        mMessageBubbleContainer.layoutParams = containerLP
        mMessageBubbleContainer.setBackgroundResource(getBubbleBackground(info!!, firstInChain))
        // A chain's first message gets firstMessagePaddingTop, and every later one gets the usual
        // gap between messages.
        val calculatedPaddingTop = when(firstInChain) {
            true -> firstMessagePaddingTop
            false -> otherMessagePaddingTop
        }
        // Left, right and bottom padding are reset to 0 on each bind; only the top padding varies.
        mMessageRootContainer.setPadding(
            0,
            calculatedPaddingTop,
            0,
            0
        )
    }

    /**
     * Handles the avatar first, then the text, then the margins. The avatar is rendered only for a
     * first-in-chain message whose box is not OUTBOX, which includes a null box.
     */
    private fun bindMessageText(item: BaseMessage, firstInChain: Boolean) {
        val info = item.boxInfo
        if (firstInChain && info != BoxInfo.OUTBOX) {
            // render avatar for the chat partner
            renderFirstInChain(item)
        } else {
            // Clearing the drawable as well keeps a recycled holder from showing the previous
            // row's avatar.
            avatarContainer?.makeInvisible()
            avatarImage?.setImageDrawable(null)
        }

        val message = item.message
        if (message != null) {
            // A null text is treated like an empty one and hides the label, as a null message does.
            var messageText = message.messageText.orEmpty()
            if (messageText.isEmpty()) {
                messageLabel?.makeGone()
            } else {
                // Text that passes containsHtmlTags is rendered as HTML only if it also holds a
                // base64 image or passes hasHtmlTags. Otherwise it is set as plain text with every
                // Linkify pattern kind applied.
                if (messageText.containsHtmlTags()) {
                    // Case-insensitive, and both markers may appear anywhere. For example, <img
                    // src="DATA:IMAGE/png;BASE64,..."> matches.
                    val isBase64Image = messageText.lowercase(Locale.getDefault()).contains("data:image")
                            && messageText.lowercase(Locale.getDefault()).contains("base64")
                    if (isBase64Image || messageText.hasHtmlTags()) {
                        // Empty span tags are removed and styled spans stripped; a null result
                        // becomes an empty string.
                        messageText = stripStyledSpans(messageText.removeEmptyTags("span")) ?: ""
                        // Only the first exact "<br>" is dropped, and 4 is its length. For
                        // example, "a<br>b<br>c" becomes "ab<br>c"; forms such as "<BR>" or
                        // "<br/>" are not matched.
                        if (messageText.contains("<br>")) {
                            val position = messageText.indexOf("<br>")
                            val beforeNewLine = messageText.substring(0, position)
                            val afterNewLine = messageText.substring(position + 4)
                            messageText = beforeNewLine + afterNewLine
                        }
                        messageLabel?.let { label ->
                            label.setHtml(messageText, HtmlImageGetter(label))
                        }
                    } else {
                        messageLabel?.let { label ->
                            label.text = messageText
                            Linkify.addLinks(label, Linkify.ALL)
                        }
                    }
                } else {
                    // Text without HTML is linkified only when isLink holds for it.
                    messageLabel?.let { label ->
                        label.text = messageText
                        if (messageText.isLink()) Linkify.addLinks(label, Linkify.ALL)
                    }
                }
                // Checked on the final text, after any HTML edits. Only then are taps on links
                // routed through LinkClickMovementMethod to onLinkClick.
                if (messageText.isLink()) {
                    messageLabel?.movementMethod = LinkClickMovementMethod(context, this@ChatMessageViewHolder)
                }
                // Returning false leaves the long click unconsumed, so the label's default
                // long-press handling can still run.
                messageLabel?.setOnLongClickListener {
                    messageListener.onMessageLongClicked(item)
                    false
                }
                messageLabel?.makeVisible()
            }
        } else {
            messageLabel?.makeGone()
        }
        // Runs for every message, including ones with no text, so each row's margins, time and
        // background are set.
        applyLayoutMargins(item.boxInfo, item.timestamp, firstInChain)
    }

    /**
     * Picks the avatar for the first inbound bubble. A group chat looks up the sender by ecoId and
     * userId, with missing ids passed as "". Any other active contact uses its own avatar and
     * title. If there is no active contact, the error is logged and the view shows the sender's
     * user id with no image.
     */
    private fun renderFirstInChain(item: BaseMessage) {
        debug(this@ChatMessageViewHolder, "Rendering the first item in the chat", "renderFirstInChain", "MessageItem")
        avatarContainer?.makeVisible()
        val activeContact = (ContactDataHandler.instance.getActiveContact())
        var avatarFound = false
        if(activeContact != null) {
            debug(this@ChatMessageViewHolder, "Current contact in conversation is $activeContact", "renderFirstInChain", "MessageItem")

            if (activeContact is GroupContactWrapper) {
                debug(
                    this@ChatMessageViewHolder,
                    "Trying to fetch avatar for: ${item.fromUserId} ${item.fromEcoId}",
                    "renderFirstInChain",
                    "MessageItem"
                )

                val contact = ScpContactManager.instance.getContactByEcoIdAndUserId(
                    item.fromEcoId ?: "",
                    item.fromUserId ?: ""
                )

                val avatarView = avatarImage
                // If the sender is not found, the avatar falls back to the sender's user id as
                // display name and no image.
                if (contact != null && avatarView != null) {
                    avatarView.showAvatar(contact.avatar, null, contact)
                    avatarFound = true
                } else {
                    if (avatarImage != null) {
                        setAvatar(null, item.fromUserId)
                        avatarFound = true
                    }
                }
            } else {
                debug(
                    this@ChatMessageViewHolder,
                    "Trying to retrieve avatar for: ${activeContact.userId} ${activeContact.ecoId}",
                    "renderFirstInChain",
                    "MessageItem"
                )
                setAvatar(activeContact.avatar, activeContact.title)
                avatarFound = true
            }
        }

        // Reached when there is no active contact, or in a group chat when avatarImage is null; in
        // that case the setAvatar call below does nothing.
        if(!avatarFound) {
            error(this@ChatMessageViewHolder, "Could not fetch the current contact in the conversation", "renderFirstInChain", "MessageItem")
            setAvatar(null, item.fromUserId)
        }
    }

    private fun setAvatar(avatar: ByteArray?, displayName: String?) {
        avatarImage?.showAvatar(avatar, displayName)
    }

    @Synchronized
    fun setButtonTextColors(ksButton: KsButton, buttonModelWrapper: Choice) {
        val styleModelWrapper = buttonModelWrapper.style ?: return

        // selected maps to state_selected, disabled to "not enabled" (negated attribute) and
        // normal to state_enabled. The map keeps insertion order, and ColorStateList takes the
        // first matching entry, so selected goes first: a selected button (also disabled) gets the
        // selected color.
        val stateList = mutableMapOf<Int, Choice.Style.State>()
        styleModelWrapper.selected?.run {
            stateList[android.R.attr.state_selected] = this
        }
        styleModelWrapper.disabled?.run {
            // A negative attribute in a state spec means the state must be absent, so this entry
            // matches buttons that are not enabled.
            stateList[-android.R.attr.state_enabled] = this
        }
        styleModelWrapper.normal?.run {
            stateList[android.R.attr.state_enabled] = this
        }

        if (stateList.isEmpty()) return

        val colorStateList = mutableMapOf<Int, Int>()

        stateList.forEach {
            try {
                // A color string that is missing or fails to parse is logged and skipped, so the
                // other states still apply.
                val selected = Color.parseColor(it.value.textColor)
                colorStateList[it.key] = selected
            } catch (e: Exception) {
                error("setButtonTextColors", "wrong color value: (${e.message})", "setButtonTextColors", "MessageItem")
            }
        }

        if (colorStateList.isEmpty()) return
        // Builds parallel arrays, each spec holding one attribute. For example, selected "#FF0000"
        // and normal "#000000" give states [[state_selected],[state_enabled]] with red and black.
        // ColorStateList uses the first color as its default, so with only normal given, a
        // disabled button shows that color too.
        val states = Array(colorStateList.size) { intArrayOf() }
        val colors = IntArray(colorStateList.size)
        var i = 0
        colorStateList.forEach { (key, value) ->
            states[i] = intArrayOf(key)
            colors[i] = value
            i++
        }

        ksButton.setTextColor(ColorStateList(states, colors))
    }


    /**
     * Open so subclasses can attach the long press elsewhere. Returning false leaves the event
     * unconsumed.
     */
    protected open fun setLongClickListener(item: BaseMessage) {
        mMessageBubbleContainer.setOnLongClickListener {
            verbose(this@ChatMessageViewHolder, "on setOnLongClickListener chatMessage onLongClick", "onLongClick", "MessageItem")
            messageListener.onMessageLongClicked(item)
            false
        }
    }

    /**
     * bindStatus runs before bindMessageText. bindMessageText then sets margins, time and
     * background, which bindStatus does not touch. The error icon is disabled when the adapter is
     * read-only. A tap on it casts context to NavigationActivity, so this holder needs that
     * activity as its context.
     */
    override fun bindMessage(item: BaseMessage, firstInChain: Boolean) {
        (mMessageBubbleContainer as? KsChatBubbleLayout)?.enableDateLabelAdaptation = shouldAdaptDateLabel()
        currentMessage = item
        this.firstInChain = firstInChain

        this.boxInfo = item.boxInfo
        bindStatus(item.messageStatus, item.loadState, item.boxInfo)
        bindMessageText(item, firstInChain)
        setLongClickListener(item)
        errorIcon.isEnabled = !messageListener.isAdapterReadOnly()
        errorIcon.setOnClickListener {
            verbose(this@ChatMessageViewHolder, "on alertStatus clicked", "renderItem", "MessageItem")
            handleNotSentMessage(context as NavigationActivity)
        }
        onMessageBound()
    }

    /**
     * Subclasses override this to turn off the date label adaptation. It only takes effect when
     * the bubble container is a KsChatBubbleLayout.
     */
    protected open fun shouldAdaptDateLabel() = true
    protected fun isAdapterReadOnly() = messageListener.isAdapterReadOnly()

    fun hideMessageStatus() {
        mMessageStatus.makeGone()
    }

    fun hideErrorIcon() {
        errorIcon.makeGone()
    }

    fun showErrorIcon() {
        errorIcon.makeVisible()
    }

    /**
     * The error icon is hidden first and shown again only for the DownloadFailed, UploadFailed and
     * Failed load states; a NOT_SENT status alone does not show it. The status icon appears only
     * for outbox rows, and a null status is drawn as NOT_SENT. A status outside the listed ones
     * loads nothing, so the image view keeps its previous drawable.
     */
    override fun bindStatus(status: MessageStatus?, state: LoadState?, info: BoxInfo?) {
        errorIcon.makeGone()

        val logTag = "MessageViewHolder"
        val viewName = "setIconState"

        val outbox = info == BoxInfo.OUTBOX
        mMessageStatus.setVisibleOrGone(outbox)
        if (outbox) {
            debug(this, "Message status -> [$status] useWhiteStatusIconsSet -> [$useWhiteStatusIcons]", viewName, logTag)

            val iconRes: Int? = if (useWhiteStatusIcons) {
                when (status) {
                    null, MessageStatus.NOT_SENT -> R.drawable.ks_ic_send_message_not_sent_white
                    MessageStatus.SENT -> {
                        hideErrorIcon()
                        R.drawable.ks_ic_send_message_sent_white
                    }

                    MessageStatus.RECEIVED -> R.drawable.ks_ic_send_message_received_white
                    MessageStatus.READ -> R.drawable.ks_ic_send_message_read_white
                    else -> null
                }
            } else {
                when (status) {
                    null, MessageStatus.NOT_SENT -> R.drawable.ks_ic_send_message_not_sent
                    MessageStatus.SENT -> {
                        hideErrorIcon()
                        R.drawable.ks_ic_send_message_sent
                    }

                    MessageStatus.RECEIVED -> R.drawable.ks_ic_send_message_received
                    MessageStatus.READ -> R.drawable.ks_ic_send_message_read
                    else -> null
                }
            }

            if (iconRes != null) {
                // Coil loads the drawable resource into the status view.
                mMessageStatus.load(iconRes)
            }
        }

        when (state) {
            LoadState.Sent, LoadState.DownloadSuccess, LoadState.Uploading, LoadState.UploadSuccess -> hideErrorIcon()
            LoadState.DownloadFailed, LoadState.UploadFailed, LoadState.Failed -> showErrorIcon()
            else -> {}
        }
    }

    /**
     * Replaces the text, status and error icon with the error container. The code label always
     * shows the generic unknown-error string. Margins are reapplied only when timestamp is
     * non-null.
     */
    override fun showErrorMessage(errorText: String) {
        hideErrorIcon()
        hideMessageStatus()
        messageLabel?.makeGone()
        errorMessageRootContainer.makeVisible()
        errorCode.text = context.getString(R.string.ks_unknown_error)
        timestamp?.let {
            applyLayoutMargins(boxInfo, it, firstInChain)
        }
        errorMessage.text = errorText
    }

    /**
     * Acts only when the navigator's current fragment is a BaseChatFragment. It opens that
     * fragment's not-sent dialog for the message from the last bind; a null message is only
     * logged.
     */
    open fun handleNotSentMessage(context: NavigationActivity) {
        val fragment = context.navigator?.currentFragment
        if (fragment is BaseChatFragment &&
            context.navigator != null) {
            if (currentMessage == null) {
                debug(this@ChatMessageViewHolder, "currentItem was null", "startHandleNotSendMessage", "MessageItem2")
            } else {
                currentMessage?.let {
                    (context.navigator!!.currentFragment as BaseChatFragment).openBubbleDialogMessageNotSent(
                        it
                    )
                }
            }
        }
    }

    private fun onMessageBound() {}

    fun onAttachmentDataMissing() {}
    /**
     * Link types are compared by enum name, and only WEB_URL opens the web view. Even then, the
     * context must be an Activity and the link text must have content; all other taps are ignored.
     */
    override fun onLinkClick(linkText: String, linkType: LinkType) {
        if (linkType.name == LinkType.WEB_URL.name) {
            if (context is Activity) {
                if (linkText.hasContent()) {
                    WebViewActivity.start(
                        activity = context,
                        url = linkText,
                        addProtocolToLink = true,
                        showLoadingProgress = true,
                        saveURLInHistory = true,
                    )
                }
            }
        }
    }
}
