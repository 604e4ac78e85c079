/*
 * Collects the texts, buttons and flags for a blocking message dialog through chained setters,
 * then builds and shows it in one call to show(). show() first fills an empty title and message
 * with default strings and guarantees a positive button. It then appends the extra text and error
 * code to the message and lets a MessageDialogOptions object overwrite all of these. Only then
 * does it build a MaterialAlertDialogBuilder. The dialog goes to BaseActivity.showErrorDialog when
 * the activity is one, otherwise it is shown directly. All setters must run before show(), which
 * writes its defaults and appended text back into the fields.
 */
package com.selrira.ui.errorhandler

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.selrira.mpower.app.R
import app.events.EventState
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.navigation.AstNavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.uihelper.errorhandling.ErrorCodeException
import com.selrira.uihelper.errorhandling.ErrorCodeInfo
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.EventFrameworkEvent
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class QueuedMessageDialogBuilder(private val activity: Activity) {
    /**
     * Only passed on to BaseActivity.showErrorDialog; when the activity is not a BaseActivity the
     * dialog is shown directly and this flag has no effect.
     */
    private var finishCurrent: Boolean = false

    private var event: EventFrameworkEvent? = null
    private var title: String? = null
    private var message: String? = null
    private var errorCodeText: String? = null
    private var extraText: String? = null
    private var positiveListener: DialogInterface.OnClickListener? = null
    private var negativeListener: DialogInterface.OnClickListener? = null
    private var neutralListener: DialogInterface.OnClickListener? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var neutralText: String? = null
    /**
     * When set, show() takes title, message and all three button texts and listeners from here,
     * replacing defaults, appended extra text and error code.
     */
    private var options:MessageDialogOptions? = null

    private val TAG = "ErrorDialog"

    fun setFinishCurrent(): QueuedMessageDialogBuilder {
        finishCurrent = true
        return this
    }

    /**
     * The resource id is resolved right away with activity.getString, so an unknown id fails at
     * this call rather than in show().
     */
    fun setNegativeButtonRes(resId: Int, listener: DialogInterface.OnClickListener?): QueuedMessageDialogBuilder = setNegativeButton(activity.getString(resId), listener)

    fun setNegativeButton(text: String?, listener: DialogInterface.OnClickListener?): QueuedMessageDialogBuilder {
        negativeText = text
        negativeListener = listener
        return this
    }

    fun setPositiveButtonRes(resId: Int, listener: DialogInterface.OnClickListener?): QueuedMessageDialogBuilder = setPositiveButton(activity.getString(resId), listener)

    fun setPositiveButton(text: String?, listener: DialogInterface.OnClickListener?): QueuedMessageDialogBuilder {
        positiveText = text
        positiveListener = listener
        return this
    }

    /**
     * Unlike the negative and positive variants this stores the resolved text directly, but it
     * ends in the same two fields.
     */
    fun setNeutralButtonRes(resId: Int, listener: DialogInterface.OnClickListener?): QueuedMessageDialogBuilder {
        neutralText = activity.getString(resId)
        neutralListener = listener
        return this
    }

    /**
     * Steps run in a fixed order: defaults, then appended texts, then the options override, then
     * the dialog build, then dispatch through runOnUiThread.
     */
    fun show() {
        // Null and empty both count as missing, so setTitleRes(0) or setTitleRes(null), which
        // store "", end here with the default error title.
        if (title.isNullOrEmpty()) {
            title = activity.getString(R.string.ks_error_title_error)
        }
        if (message.isNullOrEmpty()) {
            message = activity.getString(R.string.ks_ast_internal_error_description)
        }

        // fall back to a plain OK button if text or listener is missing
        if (positiveText.isNullOrEmpty() || positiveListener == null) {
            // The no-op listener still lets the button close the dialog, since alert dialog
            // buttons dismiss it on click.
            positiveText = activity.getString(R.string.ks_ok)
            positiveListener =   DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int -> }
        }

        // Extra text goes before the error code, so message "Failed", extra "Retry later" and code
        // "E1" give "Failed\n\nRetry later\n\n[E1]".
        if (hasContent(extraText)) {
            message = message + "\n\n" + extraText
        }
        if (hasContent(errorCodeText)) {
            message = message + "\n\n[${errorCodeText}]"
        }

        // explicit dialog options override everything set before
        options?.let {
            // Runs after the OK fallback, so the options may still leave the positive text or
            // listener empty.
            title = it.getTitle()
            message = it.getMessage()
            positiveText = it.getOkText()
            positiveListener = it.getOkListener()
            negativeText = it.getCancelText()
            negativeListener = it.getCancelListener()
            neutralText = it.getNeutralText()
            neutralListener = it.getNeutralListener()
        }

        val dialogBuilder: MaterialAlertDialogBuilder =
                MaterialAlertDialogBuilder(activity, R.style.MaterialMessageDialog).apply {
                    // The back key and outside taps do not close the dialog, so it ends only
                    // through one of its buttons.
                    setCancelable(false)
                    setTitle(title)
                    setMessage(message)
                    // The positive button is always added; the negative and neutral ones below
                    // need both a text accepted by hasContent and a listener.
                    setPositiveButton(positiveText, positiveListener)

                    if (hasContent(negativeText) && null != negativeListener)
                        setNegativeButton(negativeText, negativeListener!!)

                    if (hasContent(neutralText) && null != neutralListener)
                        setNeutralButton(neutralText, neutralListener!!)
                }

        // The choice is made now but run later through runOnUiThread, so the dialog is built
        // before either path shows it.
        val showErrorDialogCallback: () -> Unit =
                if (activity is BaseActivity) {
                    { activity.showErrorDialog(dialogBuilder, finishCurrent) }
                } else {
                    { dialogBuilder.show() }
                }

        runOnUiThread(showErrorDialogCallback)
    }

    fun setErrorCode(code: ErrorCodeInfo): QueuedMessageDialogBuilder {
        // Stores only the shortErrorCode of an ErrorCodeException wrapping the code; this and
        // setErrorCodeText share one field, so the later call wins.
        errorCodeText = ErrorCodeException(code).shortErrorCode
        return this
    }

    fun setErrorCodeText(errorCodeText: String?): QueuedMessageDialogBuilder {
        this.errorCodeText = errorCodeText
        return this
    }

    fun setExtraText(extraText: String?): QueuedMessageDialogBuilder {
        this.extraText = extraText
        return this
    }

    fun setMessageRes(resId: Int?): QueuedMessageDialogBuilder {
        // A null or zero id becomes "", which show() then replaces with the default internal error
        // description.
        return setMessage((resId?.let { if (it == 0) "" else activity.getString(it) } ?: ""))
    }

    fun setMessage(message: String?): QueuedMessageDialogBuilder {
        this.message = message
        return this
    }

    fun setTitleRes(resId: Int?): QueuedMessageDialogBuilder {
        // A null or zero id becomes "", which show() then replaces with the default error title.
        return setTitle((resId?.let { if (it == 0) "" else activity.getString(it) } ?: ""))
    }

    fun setTitle(title: String?): QueuedMessageDialogBuilder {
        this.title = title
        return this
    }

    fun setEvent(event: EventFrameworkEvent?): QueuedMessageDialogBuilder {
        this.event = event
        return this
    }

    fun setOptions(messageDialogOptions: MessageDialogOptions): QueuedMessageDialogBuilder {
        this.options = messageDialogOptions
        return this
    }

    fun getActivity():Activity{
        return activity
    }

    /**
     * Build in a handy restart message in case the user acknowledges the error by restarting us
     */
    fun withRestartAction(progressTextId: Int, clearStack: Boolean = true): QueuedMessageDialogBuilder {
        val targetActivity = activity
        positiveText = targetActivity.getString(R.string.ks_chat_alert_button_restart)
        positiveListener = DialogInterface.OnClickListener { dialogInterface: DialogInterface, _: Int ->
            debug(this, "Restart button clicked, app should restart.", "withRestartAction", TAG)
            // The event state is cleared before the restart, so the restarted screen does not see
            // the old event.
            EventState.setEvent(null)
            // Restarts into AstNavigationActivity through BackStackManager, passing clearStack
            // through unchanged.
            BackStackManager.getInstance().restart(targetActivity, AstNavigationActivity::class.java,
                Intent().apply {
                    // The progress text id and the StartChatAfterLogin flag ride along as intent
                    // extras for the restarted activity.
                    putExtra("ShowProgressText", progressTextId)
                    putExtra("StartChatAfterLogin", true)
                }, clearStack)
        }
        return this
    }

}
