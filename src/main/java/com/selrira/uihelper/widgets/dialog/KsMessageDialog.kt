/*
 * Builds and shows alert dialogs from a MessageDialogOptions and can dismiss the last one built.
 * buildDialog turns the options into a Material dialog and keeps it in a weak reference. show
 * builds and displays the dialog through runOnUiThread and, for a link message, makes links
 * tappable with the options as listener. hide dismisses whatever the reference still holds; each
 * build replaces it, so only the most recent dialog is reachable.
 */
package com.selrira.uihelper.widgets.dialog

import android.content.DialogInterface
import android.text.util.Linkify
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.selrira.uihelper.extensions.debug
import com.selrira.uihelper.extensions.error
import com.selrira.uihelper.extensions.hasContent
import com.selrira.uihelper.extensions.isLink
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.extensions.toSpanned
import com.selrira.uihelper.utilities.linkclickhandler.LinkClickMovementMethod
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrira.mpower.app.R
import java.lang.ref.WeakReference

internal class KsMessageDialog {
    companion object {
        /**
         * A weak reference keeps this static field from holding the dialog, and through it the
         * activity, alive. hide finds it empty once the dialog is collected.
         */
        private var dialogReference: WeakReference<AlertDialog>? = null

        /**
         * No-op listeners used where a button is shown but no listener was given.
         */
        private fun onPositiveDefault(dialogInterface: DialogInterface, i: Int) {}
        private fun onNegativeDefault(dialogInterface: DialogInterface, i: Int) {}
        private fun onNeutralDefault(dialogInterface: DialogInterface, i: Int) {}
        private fun onCancelDefault(dialogInterface: DialogInterface) {}

        fun buildDialog(options: MessageDialogOptions): AlertDialog? {
            val activity = options.getActivity() ?: return null
            val builder = MaterialAlertDialogBuilder(activity, R.style.MaterialMessageDialog)
            options.getTitle()?.let { builder.setTitle(it) }
            options.getMessage()?.let { message ->
                builder.setMessage(toSpanned(message))
            }

            builder.setCancelable(options.isCancelable())

            options.getCustomView()?.let { builder.setView(it) }

            // A button is added if it has text or a listener; null text falls back to the system
            // label, and a missing listener to a no-op. Example: options with only okListener set
            // get a button labelled with the platform OK string.
            if (hasContent(options.getOkText()) ||
                options.getOkListener() != null
            ) {
                builder.setPositiveButton(
                    options.getOkText() ?: activity.getString(android.R.string.ok),
                    options.getOkListener() ?: DialogInterface.OnClickListener(::onPositiveDefault)
                )
            }
            if (hasContent(options.getCancelText()) ||
                options.getCancelListener() != null
            ) {
                builder.setNegativeButton(
                    options.getCancelText() ?: activity.getString(android.R.string.cancel),
                    options.getCancelListener() ?: DialogInterface.OnClickListener(::onNegativeDefault)
                )
            }
            if (hasContent(options.getNeutralText()) ||
                options.getNeutralListener() != null
            ) {
                // The neutral button has no fallback label; its text is passed exactly as given.
                builder.setNeutralButton(
                    options.getNeutralText(),
                    options.getNeutralListener() ?: DialogInterface.OnClickListener(::onNeutralDefault)
                )
            }
            // The dismiss listener is attached as the cancel listener, so it runs when the dialog
            // is cancelled, not when a button dismisses it.
            if (options.getDismissListener() != null) {
                builder.setOnCancelListener(
                    options.getDismissListener() ?: DialogInterface.OnCancelListener(::onCancelDefault)
                )
            }
            return builder.create().also {
                dialogReference = WeakReference(it)
            }
        }

        fun hide() {
            dialogReference?.let {
                val dialog = it.get()
                dialog?.let {
                    if (it.isShowing) {
                        try {
                            it.dismiss()
                            debug(this, "Message dialog is dismissed", "hide", "MessageDialog")
                        } catch (e: Exception) {
                            // we just dont care...
                            error(this, "Message dialog could not be dismissed, reason = ${e.message}", "hide", "MessageDialog")
                        }
                    }
                    // Cleared whether or not dismiss succeeded, but only while the dialog was
                    // still referenced.
                    dialogReference = null
                }
            }
        }

        fun show(options: MessageDialogOptions) {
            val activity = options.getActivity()
            if (activity == null) {
                error(options, "Dialog could not be shown, activity is null", "show", "MessageDialog")
                return
            }


            runOnUiThread {
                debug(options, "Preparing to show the message dialog", "show", "MessageDialog")
                val dialog = buildDialog(options)
                dialog?.let {
                    it.show()
                    // The message view is looked up after show, once the dialog's content has been
                    // created.
                    val messageTextView = it.findViewById<TextView>(android.R.id.message)
                    if (messageTextView != null) {
                        if (isLink(options.getMessage())) {
                            Linkify.addLinks(messageTextView, Linkify.ALL)
                            // The options object is the LinkClickListener here, so a tapped link
                            // is routed to its onLinkClick.
                            messageTextView.movementMethod = LinkClickMovementMethod(activity, options)
                        }
                    } else {
                        error(options, "Dialog message text view is null", "show", "MessageDialog")
                    }
                } ?: error(options, "Dialog couldn't build, it returned null", "show", "MessageDialog")
            }
        }
    }
}
