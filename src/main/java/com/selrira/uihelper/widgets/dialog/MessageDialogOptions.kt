/*
 * Collects what KsMessageDialog needs to build a message dialog: texts, button listeners, an
 * optional custom view and cancel behavior. It also holds the activity, used as the dialog's
 * context and to resolve string resources. Setters return the same object so calls can be chained,
 * and KsMessageDialog reads the getters when it builds the dialog. The class also acts as the link
 * listener for the dialog's message, forwarding only web links to the callback given to
 * setLinkClickListener.
 */
package com.selrira.uihelper.widgets.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import com.selrira.uihelper.extensions.error
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.utilities.linkclickhandler.LinkClickListener
import com.selrira.uihelper.utilities.linkclickhandler.LinkType

/**
 * Helper class that can provide the [KsMessageDialog] dialog options.
 * The basic difference with the usage of the class to design the dialog and
 * [AlertDialog.Builder] is it's activity based nature. This class itself holds the activity reference.
 */
class MessageDialogOptions : LinkClickListener {
    /**
     * Nullable although every constructor sets it; the resource-id setters fall back to an empty
     * string when it is null.
     */
    private var activity: Activity? = null
    private var title: String? = null
    private var message: String? = null
    private var okText: String? = null
    private var okListener: DialogInterface.OnClickListener? = null
    private var cancelText: String? = null
    private var cancelListener: DialogInterface.OnClickListener? = null
    private var neutralText: String? = null
    private var neutralListener: DialogInterface.OnClickListener? = null
    private var dismissListener: DialogInterface.OnCancelListener? = null
    private var linkClickListener: ((link: String) -> Unit)? = null
    private var customView: View? = null
    /**
     * False by default, so the dialog cannot be cancelled unless setCancelable(true) is called.
     */
    private var cancelable: Boolean = false

    constructor(activity: Activity) {
        this.activity = activity
    }

    /**
     * Resolves the message at construction and delegates to the String constructor, which also
     * adds an OK button.
     */
    constructor(activity: Activity, messageResId: Int) : this(activity, activity.getString(messageResId))

    constructor(
        activity: Activity,
        messageResId: Int,
        positiveClickAction: () -> Unit
    ) : this(
        activity,
        activity.getString(messageResId),
        { _: DialogInterface, _: Int -> positiveClickAction() }
    )

    /**
     * Every message-based constructor sets an OK button with the platform label. Here its listener
     * is a no-op, so OK only closes the dialog.
     */
    constructor(activity: Activity, message: String) {
        this.activity = activity
        this.message = message
        this.okListener = DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int -> }
        this.okText = activity.getString(android.R.string.ok)
    }

    constructor(activity: Activity, message: String, positiveClickListener: DialogInterface.OnClickListener) {
        this.activity = activity
        this.message = message
        this.okListener = positiveClickListener
        this.okText = activity.getString(android.R.string.ok)
    }

    /**
     * Wraps the no-argument action in a listener that ignores the dialog and the button index.
     */
    constructor(activity: Activity, message: String, positiveClickAction: () -> Unit) : this(
        activity, message, { _: DialogInterface, _: Int -> positiveClickAction() }
    )

    /**
     * KsMessageDialog sets the custom view alongside the title and message, not in place of them.
     */
    fun setCustomView(view: View): MessageDialogOptions {
        this.customView = view
        return this
    }

    /**
     * Resource-id overloads resolve the text immediately through the activity and store the
     * resulting string.
     */
    fun setMessage(messageResId: Int): MessageDialogOptions {
        val actualMessage = activity?.getString(messageResId) ?: ""
        return setMessage(message = actualMessage)
    }

    fun setMessage(message: String): MessageDialogOptions {
        this.message = message
        return this
    }

    fun setCancelButton(messageResId: Int, clickListener: DialogInterface.OnClickListener): MessageDialogOptions {
        val actualMessage = activity?.getString(messageResId) ?: ""
        return setCancelButton(actualMessage, clickListener)
    }

    fun setCancelButton(messageResId: Int, clickAction: () -> Unit): MessageDialogOptions {
        val actualMessage = activity?.getString(messageResId) ?: ""
        return setCancelButton(actualMessage, DialogInterface.OnClickListener { _: DialogInterface, _: Int -> clickAction() })
    }

    fun setCancelButton(text: String, clickListener: DialogInterface.OnClickListener): MessageDialogOptions {
        this.cancelText = text
        this.cancelListener = clickListener
        return this
    }

    /**
     * Unlike the other overloads, this lambda receives the dialog and the button index.
     */
    fun setCancelButton(text: String, clickAction: (dialog: DialogInterface, which: Int) -> Unit): MessageDialogOptions {
        return setCancelButton(text, DialogInterface.OnClickListener(clickAction))
    }

    fun setNeutralButton(messageResId: Int, clickAction: () -> Unit): MessageDialogOptions {
        val actualMessage = activity?.getString(messageResId) ?: ""
        return setNeutralButton(actualMessage) { _: DialogInterface, _: Int -> clickAction() }
    }

    fun setNeutralButton(text: String, clickListener: DialogInterface.OnClickListener): MessageDialogOptions {
        this.neutralText = text
        this.neutralListener = clickListener
        return this
    }

    /**
     * The callback receives only the link text; non-web links never reach it.
     */
    fun setLinkClickListener(onLinkClicked: ((link: String) -> Unit)): MessageDialogOptions {
        this.linkClickListener = onLinkClicked
        return this
    }

    fun setOkButton(messageResId: Int, clickListener: DialogInterface.OnClickListener): MessageDialogOptions {
        val actualMessage = activity?.getString(messageResId) ?: ""
        return setOkButton(actualMessage, clickListener)
    }

    fun setOkButton(messageResId: Int, clickAction: () -> Unit): MessageDialogOptions {
        val actualMessage = activity?.getString(messageResId) ?: ""
        return setOkButton(actualMessage) { _: DialogInterface, _: Int -> clickAction() }
    }

    fun setOkButton(text: String, clickListener: DialogInterface.OnClickListener): MessageDialogOptions {
        this.okText = text
        this.okListener = clickListener
        return this
    }

    fun setOkButton(text: String, clickAction: () -> Unit): MessageDialogOptions {
        return setOkButton(text, { _: DialogInterface, _: Int -> clickAction() })
    }

    fun setTitle(titleResId: Int): MessageDialogOptions {
        val title = activity?.getString(titleResId) ?: ""
        return setTitle(title = title)
    }

    fun setTitle(title: String): MessageDialogOptions {
        this.title = title
        return this
    }

    /**
     * Only WEB_URL links are forwarded, and only when the activity is set and the text has
     * content. An empty text, as from a tap outside a URL span, is logged and dropped.
     */
    override fun onLinkClick(linkText: String, linkType: LinkType) {
        if (linkType.name == LinkType.WEB_URL.name) {
            activity?.let {
                // First make sure we have a string.
                if (hasContent(linkText)) {
                    error(this, "opening link => $linkText is TWV", "openLinkInTWV", "MessageDialogOptions")
                    linkClickListener?.invoke(linkText)
                } else {
                    error(this, "link is null or empty", "openLinkInTWV", "MessageDialogOptions")
                }
            } ?: error(this, "activity reference null", "openLinkInTWV", "MessageDialogOptions")
        }
    }

    /**
     * These getters are read by KsMessageDialog.buildDialog and show.
     */
    fun getActivity(): Activity? {
        return activity
    }

    fun getDismissListener(): DialogInterface.OnCancelListener? {
        return dismissListener
    }

    fun getCustomView(): View? {
        return customView
    }

    fun getMessage(): String? {
        return message
    }

    fun getCancelListener(): DialogInterface.OnClickListener? {
        return cancelListener
    }

    fun getCancelText(): String? {
        return cancelText
    }

    fun getNeutralListener(): DialogInterface.OnClickListener? {
        return neutralListener
    }

    fun getNeutralText(): String? {
        return neutralText
    }

    fun getOkListener(): DialogInterface.OnClickListener? {
        return okListener
    }

    fun getOkText(): String? {
        return okText
    }

    fun getTitle(): String? {
        return title
    }

    fun isCancelable(): Boolean {
        return cancelable
    }

    /**
     * A null listener leaves any earlier one in place. For example, setCancelable(false) after
     * setCancelable(true, l) keeps l attached.
     */
    fun setCancelable(cancelable: Boolean, dismissListener: DialogInterface.OnCancelListener? = null): MessageDialogOptions {
        this.cancelable = cancelable
        if (dismissListener != null) {
            this.dismissListener = dismissListener
        }
        return this
    }


}
