/*
 * Renders an action message as a text label above a container of choice buttons, and reports a
 * tapped choice through the listener given to setChoiceClickListener. bindMessage lets the base
 * holder bind first, checks that the payload is an ActionBaseMessageEntity, then rebuilds every
 * button from the message's choices. Unstyled choices use an inflated layout, while styled ones
 * get layout params set in code and rounded backgrounds for each state built from color strings. A
 * message that was not sent opens a dialog on the chat fragment currently shown.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.di.Dimens
import com.selrira.ui.R
import app.di.ResourceIds
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.screen.chat.base.BaseChatFragment
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.views.KsButton
import com.selrira.ui.wrappers.models.action.base.ActionBaseMessageEntity
import com.selrira.ui.wrappers.models.base.ActionChoice
import com.selrira.ui.wrappers.models.base.Alignment
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.uihelper.extensions.makeVisible
import kotlinx.coroutines.CoroutineScope

internal abstract class ActionItemViewHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    messageListener: ChatAdapterListener,
    itemType: Int,
    scope: CoroutineScope,
    ) : ChatMessageViewHolder(context, recyclerView, parent, resources, messageListener, itemType,scope) {


    private val choiceContainer: LinearLayout = itemView.findViewById(ResourceIds.ks_v_choice_button_container)


    interface ChoiceClickListener {
        fun onChoiceClick(view: View?, actionChoice: ActionChoice)
    }


    /**
     * Stays null until setChoiceClickListener is called, and clicks made before then are ignored.
     */
    private var choiceClickListener: ChoiceClickListener? = null

    /**
     * The parent's handling runs first. The dialog opens only when there is a navigator, its
     * current fragment is a BaseChatFragment, and a message is bound.
     */
    override fun handleNotSentMessage(context: NavigationActivity) {
        super.handleNotSentMessage(context)
        context.getNavigator()?.let {
            if (it.currentFragment is BaseChatFragment) {
                this.currentMessage?.let { message ->
                    (it.currentFragment as BaseChatFragment).openBubbleDialogMessageNotSent(message)
                }
            }

        }
    }

    /**
     * The radius arrives in pixels as an Int and is converted to the float that GradientDrawable
     * expects.
     */
    open fun createRoundedBackground(color: Int, strokeColor: Int, strokeWidth: Int, radius: Int): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(color) // Background color
            setStroke(strokeWidth, strokeColor) // Border width and color
            cornerRadius = radius.toFloat() // Rounded corners
        }
    }

    /**
     * StateListDrawable uses the first added state that matches, so selected goes in before
     * enabled. A button that is both selected and enabled therefore shows the selected drawable.
     */
    @Synchronized
    open fun setButtonBackground(enabledDrawable: Drawable?, disabledDrawable: Drawable?, selectedDrawable: Drawable?, v: View) {
        var intDrawableState = 0
        val stateListDrawable = StateListDrawable()
        if (selectedDrawable != null) {
            intDrawableState++
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
        }
        if (disabledDrawable != null) {
            intDrawableState++
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
        }
        if (enabledDrawable != null) {
            intDrawableState++
            stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), enabledDrawable)
        }
        // When all three drawables are null, the view keeps its current background instead of
        // getting an empty state list.
        if (intDrawableState > 0) {
            v.background = stateListDrawable
        }
    }

    open fun setChoiceClickListener(listener: ChoiceClickListener) {
        choiceClickListener = listener
    }

    /**
     * Returns null for a null or empty string and for any string that parseColor rejects.
     * Otherwise it builds a borderless rounded rectangle whose radius is the dimension cut to
     * whole pixels, so 12.7px becomes 12.
     */
    private fun roundedBackgroundOrNull(colorString: String?): Drawable? {
        if (colorString.isNullOrEmpty()) return null
        val color = try {
            Color.parseColor(colorString)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return createRoundedBackground(
            color,
            Color.TRANSPARENT,
            0,
            resources.getDimension(Dimens.ksChatBubbleVchoiceCornerRadius).toInt()
        )
    }

    override fun bindMessage(item: BaseMessage, isLast: Boolean) {
        super.bindMessage(item, isLast)
        // A payload of any other type is logged, and the holder keeps only what the base class
        // bound.
        if (item.message !is ActionBaseMessageEntity) {
            error(
                this, "Wrong message type, expected: ActivationActionMessageWrapper, but got: ${item::class.java}, aborting",
                "renderItem", "ActionItem"
            )
            return
        }

        val message = item.message as ActionBaseMessageEntity

        this.messageLabel?.text = message.messageText

        this.messageLabel?.makeVisible()
        // A null content or alignment falls through to a vertical layout.
        if (message?.messageContent?.actionAlignment == Alignment.HORIZONTAL) {
            choiceContainer.orientation = LinearLayout.HORIZONTAL
        } else {
            choiceContainer.orientation = LinearLayout.VERTICAL
        }
        // Holders are recycled, so buttons left from the previously bound message must be cleared
        // first.
        choiceContainer.removeAllViews()
        message?.messageContent?.actionChoices?.forEach { choice ->
            val actionChoice: KsButton
            //check fallback
            if (choice.style == null) {
                // With attachToRoot set to false, the button takes its layout params from the
                // container but is added only once, at the end of the loop.
                actionChoice = LayoutInflater.from(recyclerView.context).inflate(
                    R.layout.ks_chat_item_choice_button, choiceContainer, false
                ) as KsButton
            } else {
                actionChoice = KsButton(context)
                // In a horizontal row each styled button gets weight 1, so three styled choices
                // take a third of the width each. In both orientations the height is the
                // minimum-size dimension.
                var paramsChoiceButton = if (message.messageContent?.actionAlignment == Alignment.HORIZONTAL) {
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        resources.getDimension(Dimens.ksChatBubbleVchoiceBtnMinSize).toInt(),
                        1f
                    )
                } else {
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        resources.getDimension(Dimens.ksChatBubbleVchoiceBtnMinSize).toInt()
                    )
                }

                // Only the top margin is set; the other margins keep the values the params already
                // hold.
                paramsChoiceButton.setMargins(
                    paramsChoiceButton.leftMargin,
                    resources.getDimension(Dimens.ksChoiceBubbleMarginTopInbox).toInt(),
                    paramsChoiceButton.rightMargin,
                    paramsChoiceButton.bottomMargin
                )
                actionChoice.layoutParams = paramsChoiceButton


                val backgroundNormal = choice.style?.normal
                val backgroundDisabled = choice.style?.disabled
                val backgroundSelected = choice.style?.selected

                // Each state's color string goes through Color.parseColor, which takes forms like
                // "#RRGGBB" or "#AARRGGBB"; a missing or unparseable color leaves that state
                // without a drawable.
                setButtonBackground(
                    roundedBackgroundOrNull(backgroundNormal?.backgroundColor),
                    roundedBackgroundOrNull(backgroundDisabled?.backgroundColor),
                    roundedBackgroundOrNull(backgroundSelected?.backgroundColor),
                    actionChoice
                )
            }

            setButtonTextColors(actionChoice, choice)
            actionChoice.text = choice.text

            // In read-only mode every button is disabled, so a disabled background applies where
            // one was given.
            actionChoice.isEnabled = !messageListener.isAdapterReadOnly()

            // The listener is read when the click happens, so a listener set after binding still
            // receives the click.
            actionChoice.setOnClickListener {
                choiceClickListener?.onChoiceClick(it, choice)
            }
            choiceContainer.addView(actionChoice)
        }
    }
}
