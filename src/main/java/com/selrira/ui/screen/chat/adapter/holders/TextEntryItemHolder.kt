/*
 * A RecyclerView holder for a chat message that asks the user to type a text reply. bindMessage
 * stores the message, casts its payload to TextEntryRequestEntity, wires the send button through
 * setLongClickListener and then renders the field. While the message has no responses, the field
 * is editable and a TextWatcher copies the typed text into the request entity and shows or enables
 * the send button according to the entity's regular expression. Password requests bind the secure
 * keyboard of the hosting NavigationActivity, and keyboardActive records that binding for the
 * focus listener and hideSecureKeyboard. Tapping send hands the text to the current
 * BaseChatFragment and then locks the field.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di.Dimens
import com.selrira.ui.R
import app.di.MiscIds
import com.selrira.securekeyboard.SecureKeyboardController
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.screen.chat.base.BaseChatFragment
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.views.KsHTMLFormatLabel
import com.selrira.ui.views.KsImageView
import com.selrira.ui.views.KsInputSimpleField
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.request.TextEntryRequestEntity
import com.selrira.ui.wrappers.models.response.TextEntryResponseEntity
import com.selrira.uihelper.extensions.clearText
import com.selrira.uihelper.extensions.intOrZero
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.setVisibleOrGone
import com.selrira.wrapper.events.BoxInfo
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope

class TextEntryItemHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    messageListener: ChatAdapterListener,
    viewType: Int,
    scope: CoroutineScope
) : ChatMessageViewHolder(context, recyclerView, parent, resources, messageListener, viewType, scope) {

    private val textEntryContainer: ViewGroup = itemView.findViewById(R.id.ks_text_entry_container)
    private val sendButton: KsImageView = itemView.findViewById(R.id.ks_chat_bubble_send_button)
    private val textField: KsInputSimpleField = itemView.findViewById(R.id.ks_chat_bubble_text_field)
    /**
     * True only while renderTextEntryItem has bound the secure keyboard to this field; the focus
     * listener shows or hides the keyboard only when it is set.
     */
    private var keyboardActive: Boolean = false

    /**
     * Assigned in bindMessage before renderTextEntryItem attaches the watcher, so the watcher
     * always finds it initialised.
     */
    private lateinit var textEntryRequestWrapper: TextEntryRequestEntity


    private val textWatcher: TextWatcher = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            /* no impl */
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            /*no impl*/
        }

        override fun afterTextChanged(editable: Editable?) {
            // The untrimmed text is stored so that a later rebind of this message restores exactly
            // what was typed.
            textEntryRequestWrapper.enteredText = editable.toString()
            var trimmedText = editable.toString()
            // Characters up to and including space are stripped from both ends, e.g. "  ab\n"
            // becomes "ab" with length 2.
            trimmedText = trimmedText.trim { it <= ' ' }
            val textLength = trimmedText.length

            val responseCount = currentMessage?.responses?.size ?: 0

            // A null expression or "*" accepts any text; otherwise Pattern.matches needs the whole
            // trimmed text to match, so "\\d+" rejects "12a".
            var patternMatch = if (textEntryRequestWrapper.regularExpression != null) {
                // if regular expression is set to * we can pass everything without checking the expression
                if (textEntryRequestWrapper.regularExpression != "*") {
                    Pattern.matches(textEntryRequestWrapper.regularExpression ?: "", trimmedText)
                } else {
                    true
                }
            } else {
                true
            }
            // Unanswered and non-blank text gives a shown button, enabled unless read-only when it
            // matches, and shown but disabled when it does not; blank text or an existing response
            // hides it.
            if (responseCount == 0 && textLength > 0) {
                if (patternMatch) {
                    setSendButtonVisibilityByText()
                    sendButton.isEnabled = !messageListener.isAdapterReadOnly()
                } else {
                    disableSendButtonView()
                    sendButton.makeVisible()
                }
            } else {
                sendButton.makeGone()
            }
        }
    }


    private fun disableSendButtonView() {
        sendButton.isEnabled = false
    }

    /**
     * The cast throws when the context is not a NavigationActivity, and the catch turns that into
     * null.
     */
    private fun getSecureKeyboard(): SecureKeyboardController? {
        return try {
            (this.context as NavigationActivity).secureKeyboard
        } catch (e: Exception) {
            null
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun renderTextEntryItem(renderPhoto: Boolean) {
        debug(this, "enter renderTextEntryItem with arguments: (" + this.textEntryRequestWrapper.messageText + ", " + renderPhoto + ")", "renderTextEntryItem", "TextEntryItem")

        val responseCount = this.currentMessage?.responses?.size ?: 0
        // The watcher is detached first, because clearing the field would otherwise fire
        // afterTextChanged and overwrite the entity's stored enteredText with an empty string.
        this.textField.removeTextChangedListener(this.textWatcher)
        this.textField.clearText()

        val messageContent = this.textEntryRequestWrapper.messageContent
        if (messageContent != null && messageContent.isPassword) {
            // Field is a password
            this.textField.isSingleLine = true
            this.textField.transformationMethod = PasswordTransformationMethod.getInstance()
        } else {
            // Field is not a password
            this.textField.isSingleLine = false
            this.textField.transformationMethod = null
        }

        // Caps the growth of the multi-line field at the dimension resource height.
        this.textField.maxHeight = this.textField.resources.getDimension(Dimens.ksChatBubbleTextEntryMaxHeight).toInt()

        // Returning false still lets the field handle the touch itself, for example for cursor
        // placement and scrolling.
        this.textField.setOnTouchListener { v, event ->
            // Keep the parent views from intercepting touch events on this field.
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        if (responseCount == 0) {
            // there is no response to that text entry request yet.
            this.textField.isEnabled = true
            this.textField.addTextChangedListener(this.textWatcher)
            // The watcher is attached again before the text is restored, so this setText re-runs
            // the send button checks.
            this.textField.setText(this.textEntryRequestWrapper.enteredText)

            this.setSendButtonVisibilityByText()

            this.textEntryContainer.makeVisible()
        } else {
            // we have a response
            val responseText = (this.currentMessage?.responses?.firstOrNull()?.message as TextEntryResponseEntity?)?.messageText
            debug(this.textField, "responseText = [" + (responseText ?: "") + "]", "renderTextEntryItem", "TextEntryItem")
            this.textField.isEnabled = false
            this.textEntryContainer.makeGone()
            this.sendButton.makeGone()
        }

        val secureKeyboard = getSecureKeyboard()
        // The keyboard is bound only for an unanswered password request with an available
        // controller; every other case clears keyboardActive, so a recycled holder does not keep a
        // flag from a previous password message.
        if (messageContent != null && messageContent.isPassword && secureKeyboard != null && responseCount == 0) {
            secureKeyboard.bindEditText(this.textField, MiscIds.keypadspecial)
            this.keyboardActive = true
        } else {
            this.hideSecureKeyboard()
        }

        this.textField.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                if (keyboardActive) {
                    if (hasFocus) {
                        secureKeyboard?.setKeyboardMode(1)
                    } else {
                        secureKeyboard?.hideKeyboard()
                    }
                }
                val context: Context? = this@TextEntryItemHolder.textField.context
                val chatFragment = ((context as? NavigationActivity)?.navigator?.currentFragment as? BaseChatFragment)
                // While the field has focus, the chat fragment is told not to auto-scroll to the
                // bottom, which would move the field away during typing.
                chatFragment?.suppressScrollToBottom = hasFocus
            }
        }

        this.messageLabel?.text = this.textEntryRequestWrapper.messageText

    }

    private fun setSendButtonVisibilityByText() {
        // Null text counts as empty; untrimmed length is used, so whitespace alone would show the
        // button here.
        val textIsEmpty = (this.textField.text?.length ?: 0) <= 0
        this.sendButton.setVisibleOrGone(!textIsEmpty)
    }

    override fun bindMessage(message: BaseMessage, renderPhoto: Boolean) {
        // currentMessage is set before super and rendering because the watcher and
        // renderTextEntryItem read its responses.
        this.currentMessage = message
        super.bindMessage(message, renderPhoto)
        verbose(this, "try to renderItem: $message", "renderItem", "TextEntryItem")
        // This cast is outside the try, so a payload of another type throws out of bindMessage.
        this.textEntryRequestWrapper = message.message as TextEntryRequestEntity
        this.setLongClickListener(message)

        // A failure while rendering is logged and the rest of the binding still runs.
        try {
            this.renderTextEntryItem(renderPhoto)
        } catch (e: Exception) {
            error(this, "renderItem textEntry failed: (${e.message})", "renderItem", "TextEntryItem")
        }

        // Applied after rendering so that read-only mode overrides any enabled or visible state
        // set there.
        if (this.messageListener.isAdapterReadOnly()) {
            this.textField.isEnabled = false
            this.sendButton.isEnabled = false
            this.sendButton.makeGone()
        }

        // For answered messages the status indicator is shown only for outbox messages and the
        // error icon is always hidden.
        if (message.responses.isNotEmpty()) {
            this.mMessageStatus.setVisibleOrGone(message.boxInfo == BoxInfo.OUTBOX)
            this.errorIcon.makeGone()
        } else {
            debug(this, "TextEntryItem: ($message) does have no responses", "renderItem", "TextEntryItem")
        }
    }

    /**
     * Hides the keyboard only when it is visible, but always clears keyboardActive so that focus
     * changes stop driving it.
     */
    fun hideSecureKeyboard() {
        val keyboard = getSecureKeyboard()
        if (keyboard?.isKeyboardVisible == true) {
            keyboard.hideKeyboard()
        }
        this.keyboardActive = false
    }

    override fun shouldAdaptDateLabel(): Boolean {
        // The date label is adapted once at least one response exists; a null response list counts
        // as zero.
        return this.currentMessage?.responses?.size.intOrZero() > 0
    }

    override fun setLongClickListener(message: BaseMessage) {
        super.setLongClickListener(message)
        // Besides the inherited long click, this attaches the send action, which captures this
        // message for the click.
        if (message.message != null && message.message is TextEntryRequestEntity) {
            this.sendButton.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val textEntryMessage = message.message as TextEntryRequestEntity?
                    val textEntryContent = textEntryMessage?.messageContent
                    // For password fields an empty string is logged in place of the typed text.
                    verbose(this, "send text entry response: (" + (if (textEntryContent?.isPassword == true) "" else textField.text.toString()) + ")", "onClick", "TextEntryItem")
                    try {
                        // The send is skipped without notice when the context is not a
                        // NavigationActivity or the current fragment is not a BaseChatFragment.
                        if (context is NavigationActivity) {
                            val chatFragment = (context.navigator?.currentFragment as? BaseChatFragment)
                            chatFragment?.startSendTextEntryResponseMessage(message, textField.text.toString())
                        }
                    } catch (e: java.lang.Exception) {
                        error(this, e.message, "setClickListeners | onClick", "TextEntryItem")
                    }
                    // The field is locked, the button removed and the keyboard hidden whether or
                    // not the send call succeeded.
                    textField.isEnabled = false
                    sendButton.makeGone()
                    hideSecureKeyboard()
                }
            })
        }
    }

}
