/*
 * Renders a chat message that offers choice buttons and turns a tap on one of them into a choice
 * response. bindMessage stores the message in currentMessage and calls renderChoices, which first
 * works out each Choice's currentState from the message's responses, then rebuilds the button
 * container from scratch and styles each button. Each button is styled either from a layout
 * resource or from per-choice colors, and then gets enabled and selected flags from its
 * currentState. A tapped button's listener disables all buttons, marks the tapped one selected by
 * its tag, and asks messageListener to send the chosen text. handleNotSentMessage reads
 * currentMessage, so a message must have been bound first.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.selrira.sdkfunction.R
import com.selrira.ui.data.model.LoadState
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.screen.chat.base.BaseChatFragment
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.isValidChoiceRequest
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.views.KsButton
import com.selrira.ui.wrappers.models.base.Alignment
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.base.BaseResponse
import com.selrira.ui.wrappers.models.base.Choice
import com.selrira.ui.wrappers.models.request.ChoiceRequestEntity
import kotlinx.coroutines.CoroutineScope

internal class ChoiceMessageHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    adapterListener: ChatAdapterListener,
    @LayoutRes layoutId: Int,
    uiScope: CoroutineScope
) : ChatMessageViewHolder(context, recyclerView, parent, resources, adapterListener, layoutId, uiScope) {
    /**
     * Cleared and refilled on every render, so its children follow the order of the choices and
     * carry the tags "ChoiceButton0", "ChoiceButton1" and so on.
     */
    private val choiceButtonContainer: LinearLayout = itemView.findViewById(R.id.ks_v_choice_button_container)

    /**
     * Acts only when the navigator's current fragment is a BaseChatFragment. If the choice request
     * itself failed, the not-sent dialog opens for the request. Otherwise it opens for the first
     * response, but only if that response failed. With no responses it just logs an error.
     * currentMessage!! throws if nothing has been bound yet.
     */
    override fun handleNotSentMessage(launchingActivity: NavigationActivity) {
        super.handleNotSentMessage(launchingActivity)
        var messageDetailFragment: BaseChatFragment? = null
        if (launchingActivity.getNavigator()?.currentFragment is BaseChatFragment) {
            messageDetailFragment = launchingActivity.getNavigator()?.currentFragment as? BaseChatFragment
            if (currentMessage!!.loadState == LoadState.UploadFailed || currentMessage!!.loadState == LoadState.Failed) {
                //handle normal process
                messageDetailFragment?.openBubbleDialogMessageNotSent(currentMessage!!)
            } else {
                //check response
                if (!currentMessage!!.responses.isEmpty()) {
                    // Only the first response is checked, and any later responses are ignored.
                    val response = currentMessage!!.responses.first()
                    if (response.loadState == LoadState.UploadFailed || response.loadState == LoadState.Failed) {
                        messageDetailFragment?.openBubbleDialogMessageNotSent(response)
                    }
                } else {
                    error("ChoiceRequestWrapper: (" + currentMessage + ") does have no responses", "startHandleNotSendMessage", "ChoiceItem")
                }
            }
        }
    }


    /**
     * With no responses every choice becomes Normal. Otherwise a choice becomes Selected if any
     * response text equals its text ignoring case, and Disabled if none does. For example, choices
     * "Yes" and "No" with one response "yes" give Yes as Selected and No as Disabled. The cast on
     * the next lines throws if the message is not a ChoiceRequestEntity or has no content.
     */
    fun updateChoiceStates(choiceRequestWrapper: BaseMessage) {
        if (choiceRequestWrapper.responses == null) {
            throw IllegalArgumentException("ChoiceRequestWrapper: ($choiceRequestWrapper) had a null response array")
        }
        val choices = (choiceRequestWrapper.message as ChoiceRequestEntity?)!!.messageContent!!.choices
        if (choiceRequestWrapper.responses.size <= 0) {
            debug("ChoiceRequestWrapper had no responses", "detectMessageStates", "ChoiceItem")
            for (choice in choices) {
                // The state is stored as a Class object, and applyButtonStyle compares it by ==
                // against the same class literals.
                choice.currentState = Choice.Style.State.Normal::class.java
            }
            return
        }

        val repsoneList = choiceRequestWrapper.responses

        for (choice in choices) {
            if (containsResponseText(repsoneList, choice.text)) {
                choice.currentState = Choice.Style.State.Selected::class.java
            } else {
                choice.currentState = Choice.Style.State.Disabled::class.java
            }

        }
    }

    /**
     * Scans the responses in order and returns on the first match. Kotlin's nullable equals treats
     * two nulls as equal, so a null choice text matches a response whose messageText is null.
     * m.message!! throws if a response carries no message.
     */
    fun containsResponseText(repsoneList: List<BaseResponse>, text: String?): Boolean {
        for (m in repsoneList) {
            val response = m.message!!
            if (response.messageText.equals(text, ignoreCase = true)) {
                return true
            }
        }
        return false
    }


    /**
     * Always returns a new GradientDrawable: a rectangle with the given fill color, a stroke
     * strokeWidth pixels wide and rounded corners. The callers here pass a width of 0 and a
     * transparent stroke.
     */
    fun createChoiceBackground(color: Int, strokeColor: Int, strokeWidth: Int, cornerRadius: Int): Drawable? {
        val gd = GradientDrawable()
        gd.shape = GradientDrawable.RECTANGLE
        gd.setColor(color)
        gd.setStroke(strokeWidth, strokeColor)
        gd.cornerRadius = cornerRadius.toFloat()
        return gd
    }

    fun renderChoices(choiceRequestWrapper: BaseMessage, firstMessageInChain: Boolean) {
        debug("Called with choiceRequestWrapper = [" + (choiceRequestWrapper.message?.messageText ?: "") + "], firstMessageInChain = [" + firstMessageInChain + "]", "renderItemChoice", "ChoiceItem")
        // This must run before the loop below, because applyButtonStyle reads the currentState it
        // sets.
        updateChoiceStates(choiceRequestWrapper)

        val choiceRequestEntity = (choiceRequestWrapper.message as ChoiceRequestEntity?)!!


        val validChoiceRequest = choiceRequestEntity.isValidChoiceRequest()
        // When the request counts as valid, the container keeps its current orientation and the
        // buttons come from a layout. Otherwise the orientation follows messageContent.alignment.
        if (!validChoiceRequest) {
            if (choiceRequestEntity.messageContent!!.alignment == Alignment.HORIZONTAL) {
                choiceButtonContainer.orientation = LinearLayout.HORIZONTAL
            } else {
                choiceButtonContainer.orientation = LinearLayout.VERTICAL
            }
        }
        // Holders are recycled, so the buttons of a previously bound message would otherwise stay
        // in the container.
        choiceButtonContainer.removeAllViews()

        var choices = choiceRequestEntity.messageContent!!.choices
        var index = 0
        for (buttonModelWrapper in choices) {
            val text = buttonModelWrapper.text

            val button: KsButton
            if (validChoiceRequest) {
                // The button is inflated without attaching it, because addView at the end of the
                // loop adds it.
                button = LayoutInflater.from(recyclerView.context).inflate(R.layout.ks_chat_item_choice_button, choiceButtonContainer, false) as KsButton
            } else {
                val outboxButtonContextThemeWrapper = ContextThemeWrapper(context, R.style.KsChoiceButton)
                button = KsButton(outboxButtonContextThemeWrapper)
                // A horizontal alignment gives each button weight 1.0, so buttons share the row
                // width equally. Vertical buttons take the full width with no weight. The height
                // in both cases is the min-size dimension, in pixels and truncated by toInt.
                val layoutParams = if (choiceRequestEntity.messageContent!!.alignment == Alignment.HORIZONTAL) {
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimension(com.selrira.sdkfunction.R.dimen.ksChatBubbleVchoiceBtnMinSize).toInt(), 1.0f)
                } else {
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimension(com.selrira.sdkfunction.R.dimen.ksChatBubbleVchoiceBtnMinSize).toInt())
                }

                // Keeps the current left and right margins and replaces only the top and bottom
                // margins with dimension values.
                layoutParams.setMargins(
                        layoutParams.leftMargin,
                        resources.getDimension(com.selrira.sdkfunction.R.dimen.ksChoiceBubbleMarginTopInbox).toInt(),
                        layoutParams.rightMargin,
                        resources.getDimension(com.selrira.sdkfunction.R.dimen.ksChoiceBubbleMarginBottomInbox).toInt()
                )

                button.layoutParams = layoutParams

                var normalConfig: Choice.Style.State? = null
                var disabledConfig: Choice.Style.State? = null
                var selectedConfig: Choice.Style.State? = null
                if (!validChoiceRequest) {
                    // style!! throws if a choice has no style. bindMessage catches that exception,
                    // leaving only the buttons added before this one.
                    normalConfig = buttonModelWrapper.style!!.normal
                    disabledConfig = buttonModelWrapper.style!!.disabled
                    selectedConfig = buttonModelWrapper.style!!.selected
                }
                // A missing state config gives a transparent fill. Color.parseColor throws on a
                // color string it cannot parse, and bindMessage catches and logs that too.
                val backgroundDrawableNormal = createChoiceBackground(
                        if (normalConfig == null) Color.TRANSPARENT else Color.parseColor(normalConfig.backgroundColor),
                        Color.TRANSPARENT,
                        0,
                        resources.getDimension(com.selrira.sdkfunction.R.dimen.ksChatBubbleVchoiceCornerRadius).toInt())
                val backgroundDrawableDisabled = createChoiceBackground(
                        if (disabledConfig == null) Color.TRANSPARENT else Color.parseColor(disabledConfig.backgroundColor),
                        Color.TRANSPARENT,
                        0,
                        resources.getDimension(com.selrira.sdkfunction.R.dimen.ksChatBubbleVchoiceCornerRadius).toInt())
                val backgroundDrawableSelected = createChoiceBackground(
                        if (selectedConfig == null) Color.TRANSPARENT else Color.parseColor(selectedConfig.backgroundColor),
                        Color.TRANSPARENT,
                        0,
                        resources.getDimension(com.selrira.sdkfunction.R.dimen.ksChatBubbleVchoiceCornerRadius).toInt())

                applyButtonBackground(backgroundDrawableNormal,
                        backgroundDrawableDisabled,
                        backgroundDrawableSelected,
                        button)
                setButtonTextColors(button, buttonModelWrapper)
            }
            applyButtonStyle(button, buttonModelWrapper, validChoiceRequest)

            // selectButtonByTag compares against this tag to find the tapped button.
            button.setTag("ChoiceButton$index")

            button.text = text
            // Each button gets its own listener holding its Choice and the whole message, so the
            // tap sends that choice's text.
            button.setOnClickListener(ChoiceButtonClickListener(buttonModelWrapper, this@ChoiceMessageHolder, choiceRequestWrapper))
            choiceButtonContainer.addView(button)
            index++
        }
    }


    /**
     * Applies the buttons attributes for 3 different states for a button
     *
     * @param backgroundDrawableNormal background drawable for normal state
     * @param backgroundDrawableDisabled background drawable for disabled state
     * @param backgroundDrawableSelected background drawable for selected state
     * @param button button element to apply background drawable
     */
    @Synchronized
    fun applyButtonBackground(
        backgroundDrawableNormal: Drawable?,
        backgroundDrawableDisabled: Drawable?,
        backgroundDrawableSelected: Drawable?,
        button: View
    ) {
        // StateListDrawable uses the first entry that matches, so the order of addState matters.
        // Selected comes first because a selected button is also disabled, and it would otherwise
        // show the disabled fill. Disabled then goes before the state_enabled entry. If all three
        // drawables are null, the button's background is left as it was.
        val backgroundDrawableStates = StateListDrawable()
        var statesAdded = 0
        if (backgroundDrawableSelected != null) {
            statesAdded++
            backgroundDrawableStates.addState(
                intArrayOf(android.R.attr.state_selected),
                backgroundDrawableSelected
            )
        }

        if (backgroundDrawableDisabled != null) {
            statesAdded++
            backgroundDrawableStates.addState(
                intArrayOf(-android.R.attr.state_enabled),
                backgroundDrawableDisabled
            )
        }

        if (backgroundDrawableNormal != null) {
            statesAdded++
            backgroundDrawableStates.addState(
                intArrayOf(android.R.attr.state_enabled),
                backgroundDrawableNormal
            )
        }
        if (statesAdded > 0) {
            button.background = backgroundDrawableStates

        }
    }

    /**
     * Applies the button style from response model for the button's current state.
     *
     * @param button Used button view
     * @param buttonModelWrapper Button model from response
     * @param validChoiceRequest indicate if it is a valid choice request
     */
    fun applyButtonStyle(
        button: KsButton,
        buttonModelWrapper: Choice,
        validChoiceRequest: Boolean
    ) {
        var normalConfig: Choice.Style.State? = null
        var disabledConfig: Choice.Style.State? = null
        var selectedConfig: Choice.Style.State? = null
        if (!validChoiceRequest) {
            normalConfig = buttonModelWrapper.style!!.normal
            disabledConfig = buttonModelWrapper.style!!.disabled
            selectedConfig = buttonModelWrapper.style!!.selected
        }

        // In a read-only adapter, every choice that is not Selected is forced to Disabled in the
        // model itself. updateChoiceStates recomputes the state on the next render.
        if (messageListener.isAdapterReadOnly() && buttonModelWrapper.currentState != Choice.Style.State.Selected::class.java)
            buttonModelWrapper.currentState = Choice.Style.State.Disabled::class.java

        // A Selected button is also disabled, so it no longer delivers clicks and the same answer
        // cannot be sent twice. For valid requests the method returns before setting text colors,
        // leaving those from the inflated layout.
        if (buttonModelWrapper.currentState == Choice.Style.State.Normal::class.java) {
            button.isEnabled = true
            button.isSelected = false
            if (validChoiceRequest) {
                return
            }
            setButtonTextColors(button, buttonModelWrapper)
        } else if (buttonModelWrapper.currentState == Choice.Style.State.Disabled::class.java) {
            button.isEnabled = false
            if (validChoiceRequest) {
                return
            }
            setButtonTextColors(button, buttonModelWrapper)
        } else if (buttonModelWrapper.currentState == Choice.Style.State.Selected::class.java) {
            button.isEnabled = false
            button.isSelected = true
            if (validChoiceRequest) {
                return
            }
            setButtonTextColors(button, buttonModelWrapper)
        }
    }

    /**
     * Gives immediate feedback before the next render: every button is disabled, and the one whose
     * tag equals buttonTag is also selected. If no tag matches, all buttons end up disabled and
     * none selected.
     */
    fun selectButtonByTag(buttonTag: Any) {
        for (button in choiceButtonContainer.children) {
            button.isEnabled = false
            if (button.getTag() == buttonTag) {
                button.isSelected = true
            }
        }
    }

    /**
     * currentMessage is set after the base binding. Rendering errors are caught and logged so that
     * the long-click listener and status are still bound.
     */
    override fun bindMessage(item: BaseMessage, firstMessageInChain: Boolean) {
        super.bindMessage(item, firstMessageInChain)
        currentMessage = item
        try {
            renderChoices(item, firstMessageInChain)
        } catch (ex: Exception) {
            error("renderItem Choice failed: (" + ex.message + ")", "renderItem", "ChoiceItem")
        }

        setLongClickListener(item)

        if (item.responses.isEmpty()) {
            debug("ChoiceItem: ($item) does have no responses", "renderItem", "ChoiceItem")
            return
        }
        // The status shown comes from the first response only. With no responses, bindStatus is
        // not called at all.
        val response = item.responses.first()
        bindStatus(response.messageStatus,
                response.loadState,
                item.boxInfo)
    }

    private class ChoiceButtonClickListener constructor(
        private val choice: Choice,
        parentHolder: ChoiceMessageHolder,
        val message: BaseMessage
    ) : View.OnClickListener {
        val holder = parentHolder
        override fun onClick(v: View) {
            verbose("button with text: (" + choice.text + ") buttonstate: (" + choice.currentState + ")", "onClick", "ChoiceItem")
            try {
                // The buttons are updated before the send request is made. Only
                // InstantiationException is caught and ignored here, so any other exception
                // propagates to the click dispatch.
                holder.selectButtonByTag(v.tag)
                holder.messageListener.startSendChoiceResponseMessage(message, choice.text)
            } catch (ex: InstantiationException) {
            }
        }
    }
}
