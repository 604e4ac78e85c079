/*
 * Lays out a chat bubble so that its date/state row shares the last text line when it fits, and
 * drops below the text when it does not. After the children are inflated, the view looks up its
 * parts and reads two size limits. These limits are kept in companion fields, so every instance
 * shares them. Each measure pass runs in order: the base LinearLayout measures the children,
 * updateMargins moves margins on the message label, the date container and the parent's root
 * message view, and then the bubble's own size is summed and the children are measured again at
 * that exact size.
 */
package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.ui.res.R
import com.selrira.uihelper.extensions.isVisible

/**
 * Layout is used for chat input bubble - date_state layout will be located under message
 * text if text is too long and can't fit on one line together with the date_state layout.
 * In case there is enough space for both of them in one line there is a special portion
 * of code that performs adaptation and both of them will be shown on the same line separated
 * by some blank space from the text itself.
 */
class KsChatBubbleLayout(context: Context?, attrs: AttributeSet?) :
    KsLinearLayout(context!!, attrs) {

    /**
     * Shared by all instances and rewritten from dimension resources on each bindViews; both stay
     * at -1 until the first bubble has been inflated.
     */
    companion object {
        private var maxTextWidth = -1
        private var dateLabelShift = -1
    }

    /**
     * When false, onMeasure keeps the base LinearLayout size, and updateMargins only puts back the
     * outbox right margin and a zero top margin on the date container.
     */
    var enableDateLabelAdaptation = true

    private var messageLabel: KsHTMLFormatLabel? = null
    private var errorMessageContainer: View? = null
    private var dateStateContainer: LinearLayout? = null
    private var attachmentContainer: RelativeLayout? = null

    /**
     * Gives a laid-out line's width in pixels from its left and right edges, or -1 when linePos is
     * outside 0 until lineCount (for example, -1 when asked for line lineCount - 1 of an empty
     * label).
     */
    private fun getLineWidth(view: TextView, linePos: Int): Float {
        return if (linePos >= 0 && (linePos < view.lineCount)) {
            view.layout.getLineRight(linePos) - view.layout.getLineLeft(linePos)
        } else -1f
    }

    /**
     * Children only exist after inflation, so the lookups have to wait until this point.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
    }

    private fun bindViews() {
        attachmentContainer = findViewById(R.id.ks_attachment_root_container)
        dateStateContainer = findViewById(R.id.ks_chat_bubble_date_state_container)
        messageLabel = findViewById(R.id.ks_id_label_message)
        errorMessageContainer =
            findViewById(R.id.ks_chat_bubble_error_message_root_container)

        maxTextWidth = resources.getDimension(R.dimen.ksChatBubbleTextWidthMax).toInt()
        dateLabelShift = resources.getDimension(R.dimen.ksChatBubbleDateLabelShift).toInt()
    }

    /**
     * This and the three size helpers below give a child's measured size plus its margins on that
     * axis, or 0 when the child was not found. They expect LinearLayout.LayoutParams on the child.
     */
    private fun getAttachmentContainerHeight(): Int {
        val attachment = attachmentContainer ?: return 0

        val lp = attachment.layoutParams as LinearLayout.LayoutParams
        return ((attachment.measuredHeight + lp.topMargin) + lp.bottomMargin)
    }

    private fun getAttachmentContainerWidth(): Int {
        val attachment = attachmentContainer ?: return 0

        val lp = attachment.layoutParams as LinearLayout.LayoutParams
        return ((attachment.measuredWidth + lp.leftMargin) + lp.rightMargin)
    }

    private fun getDateStateContainerHeight(): Int {
        val dateStateContainer = dateStateContainer ?: return 0

        val lp = dateStateContainer.layoutParams as LinearLayout.LayoutParams
        return ((dateStateContainer.measuredHeight + lp.topMargin) + lp.bottomMargin)
    }

    private fun getDateStateContainerWidth(): Int {
        val dateStateContainer = dateStateContainer ?: return 0

        val lp = dateStateContainer.layoutParams as LinearLayout.LayoutParams
        return ((dateStateContainer.measuredWidth + lp.leftMargin) + lp.rightMargin)
    }

    /**
     * Widest line of the message label, truncated to whole pixels; -1 when there is no label or it
     * has no lines.
     */
    private fun getMaxLineWidth(): Int {
        var maxWidth = -1
        val messageLabel = messageLabel
        val lineCount = messageLabel?.lineCount ?: 0
        if (lineCount > 0) {
            for (line in 0 until lineCount) {
                maxWidth = Math.max(maxWidth, (getLineWidth(messageLabel!!, line)).toInt())
            }
        }
        return maxWidth
    }

    private fun getMessageHeight(): Int {
        val messageLabel = messageLabel ?: return 0

        val lp = messageLabel.layoutParams as LinearLayout.LayoutParams
        return ((messageLabel.measuredHeight + lp.topMargin) + lp.bottomMargin)
    }

    private fun getMessageWidth(): Int {
        val messageLabel = messageLabel ?: return 0

        val lp = messageLabel.layoutParams as LinearLayout.LayoutParams
        return ((messageLabel.measuredWidth + lp.leftMargin) + lp.rightMargin)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures the children first, so line counts, line widths and measured sizes exist for
        // updateMargins and the sums below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var layoutWidth = paddingLeft + paddingRight
        var layoutHeight = paddingTop + paddingBottom

        updateMargins()

        // Margins are updated even with adaptation off; only the custom size calculation is
        // skipped.
        if (!enableDateLabelAdaptation) return

        val messageLabelInstance = messageLabel
        if (messageLabelInstance != null && messageLabelInstance.isVisible()) {
            val messageLabelLayoutParams = messageLabelInstance.layoutParams as LinearLayout.LayoutParams
            val lineCount = messageLabelInstance.lineCount
            val lastLineWidth = getLineWidth(messageLabelInstance, lineCount - 1).toInt()
            // Width the last line would take with the date container beside it. For example, a
            // 300px last line plus a 120px date needs 420px, which fits when maxTextWidth is 600.
            val messageContainerWidth = lastLineWidth + (dateStateContainer?.measuredWidth ?: 0)

            when {
                // When an attachment container exists, its width decides the bubble width, ahead
                // of the text cases.
                attachmentContainer != null -> {
                    layoutWidth += getAttachmentContainerWidth()
                }
                // Text and date share one line only when the text is a single line and the
                // combined width fits within maxTextWidth.
                messageContainerWidth <= maxTextWidth && lineCount <= 1 -> {
                    layoutWidth += messageLabelLayoutParams.leftMargin +
                        messageLabelInstance.measuredWidth + getDateStateContainerWidth()
                }
                else -> {
                    layoutWidth += getMessageWidth()
                }
            }

            // The parts are stacked, so the height is the sum of the attachment, message and date
            // heights, each with its margins.
            layoutHeight += getAttachmentContainerHeight() +
                getMessageHeight() + getDateStateContainerHeight()

        } else errorMessageContainer?.let { errorMessage ->
            val lp = errorMessage.layoutParams as LayoutParams
            // With no visible message label, the error container alone sets the size.
            layoutWidth += errorMessage.measuredWidth + lp.leftMargin + lp.rightMargin
            layoutHeight += errorMessage.measuredHeight + lp.topMargin + lp.bottomMargin
        }

        setMeasuredDimension(layoutWidth, layoutHeight)

        // Measures the children again at exactly the computed size, using the margins
        // updateMargins just changed.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * Positions the date beside or under the text by changing margins. It does nothing without a
     * label, without a date container, or when the label has no lines.
     */
    private fun updateMargins() {
        val messageLabelInstance = messageLabel ?: return

        if (dateStateContainer == null) return
        if (messageLabelInstance.lineCount == 0) return

        val messageLineCount = messageLabelInstance.lineCount
        val messageLastLineWidth = getLineWidth(messageLabelInstance, messageLineCount - 1).toInt()
        val dateStateWidth = dateStateContainer?.measuredWidth ?: 0

        // A zero-width last line or date container means there is nothing to fit, so no margins
        // change.
        if (messageLastLineWidth != 0 && dateStateWidth != 0) {
            if (!enableDateLabelAdaptation) {
                messageLabel?.let {
                    it.setLayoutParams((it.layoutParams as? MarginLayoutParams)?.apply {
                        rightMargin =
                            it.resources.getDimension(R.dimen.ksChatBubbleTextMarginRightOutbox).toInt()
                    })
                }
                dateStateContainer?.let {
                    it.setLayoutParams((it.layoutParams as? MarginLayoutParams)?.apply {
                        topMargin = 0
                    })
                }
                return
            }

            // Example: a 300px last line and a 120px date give 420. If that is within
            // maxTextWidth, the date is pulled up onto the text line.
            val expectedWidth = messageLastLineWidth + dateStateWidth
            var dateLabelMarginSet = false

            if (expectedWidth <= maxTextWidth) {
                dateStateContainer?.let {
                    it.setLayoutParams((it.layoutParams as? MarginLayoutParams)?.apply {
                        // A negative top margin lifts the date container by dateLabelShift, up to
                        // the last text line. The flag is only set when the params are
                        // MarginLayoutParams.
                        topMargin = -dateLabelShift
                        dateLabelMarginSet = true
                    })
                }
                messageLabelInstance.let { messageLabelInstance ->
                    when {
                        messageLineCount == 1 -> {
                            // On one line the widest line is the last line, so this is simply
                            // dateStateWidth. For example, a 120px date reserves a 120px right
                            // margin.
                            val additionalPadding =
                                dateStateWidth - (getMaxLineWidth() - messageLastLineWidth)
                            messageLabelInstance.apply {
                                setLayoutParams((layoutParams as? MarginLayoutParams)?.also {
                                    it.rightMargin = Math.max(additionalPadding, 0)
                                })
                            }
                        }
                        messageLineCount > 1 -> {
                            // Only text with explicit newlines is widened. Text that is multi-line
                            // only through wrapping keeps its margin.
                            if (messageLabelInstance.text.contains("\n")) {
                                var maxWidth = getMaxLineWidth()
                                if (maxWidth < expectedWidth) {
                                    maxWidth = expectedWidth + dateLabelShift
                                    messageLabelInstance.apply {
                                        setLayoutParams((layoutParams as? MarginLayoutParams)?.also {
                                            it.rightMargin = Math.max(
                                                maxWidth - getMaxLineWidth(),
                                                0
                                            )
                                        })
                                    }
                                }
                            }
                        }
                    }
                }
            }

            (parent as? View)?.let { parentView ->
                parentView.findViewById<View>(R.id.ks_id_container_message_root)?.let { rootMessageView ->
                    var fixMargin = 0
                    // The extra bottom margin applies only to an "inbox" root, with a single line
                    // whose date was lifted. In every other case the margin is reset to 0.
                    if (rootMessageView.tag == "inbox") {
                        if (messageLineCount == 1 && dateLabelMarginSet) {
                            fixMargin = rootMessageView.resources.getDimension(R.dimen.ksChatBubbleFixMarginForOneLineMsgLeft).toInt()
                        }
                    }

                    (rootMessageView.layoutParams as? MarginLayoutParams)?.let {
                        it.bottomMargin = fixMargin
                        rootMessageView.setLayoutParams(it)
                    }
                    // The root belongs to the parent, so it has to be laid out again for its new
                    // margin to apply.
                    rootMessageView.requestLayout()
                }
            }
        }
    }
}
