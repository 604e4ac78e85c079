/*
 * Ends a document-signing screen by posting a result bundle under "REQUEST_DOCUSIGN_KEY" and then
 * navigating up. "FRAGMENT_RESULT_KEY" is 0 for cancel and 1 for success, and the use case is
 * always included. Errors are logged and shown in a queued dialog whose OK button takes the cancel
 * path, so every error ends the screen as a cancellation.
 */
package com.selrira.ui.screen.document

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.fragment.app.setFragmentResult

import com.selrira.ui.R

import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.PdfSignErrorCode
import com.selrira.ui.pdf.error.Error
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error

abstract class BaseDocumentSignFragment : BaseFragment() {

    /**
     * Lets the screen follow the user's rotation preference instead of a fixed orientation.
     */
    override fun getRequestedOrientation(): Int = ActivityInfo.SCREEN_ORIENTATION_USER

    fun closeWithCancel(useCase: String) {
        debug("Document Signing is cancelled", "closeWithCancel", "KsDocumentSignFragment")

        val result = Bundle()
        result.putInt("FRAGMENT_RESULT_KEY", 0)
        result.putString("EXTRA_KEY_USECASE", useCase)
        // The result is posted before navigating up, so it is delivered even when navigator is
        // null and no navigation happens.
        setFragmentResult("REQUEST_DOCUSIGN_KEY", result)
        navigator?.navigateUp()
    }

    /**
     * A null resultText is stored as a null string entry rather than being left out of the bundle.
     */
    fun closeWithSuccess(useCase: String, resultText: String?, isOriginal: Boolean) {
        debug("Document Signing is finished with success", "closeWithSuccess", "KsDocumentSignFragment")

        val result = Bundle()
        result.putInt("FRAGMENT_RESULT_KEY", 1)
        result.putString("EXTRA_KEY_RESULT_TEXT", resultText)
        result.putString("EXTRA_KEY_USECASE", useCase)
        result.putBoolean("EXTRA_KEY_IS_ORIGINAL", isOriginal)
        setFragmentResult("REQUEST_DOCUSIGN_KEY", result)
        navigator?.navigateUp()
    }

    /**
     * Both error and exception are optional; exception is only logged and never picks the dialog
     * text.
     */
    fun errorOccurred(error: Error? = null, exception: Exception? = null, useCase: String, errorCode: PdfSignErrorCode) {
        error("Error occurred on useCase = $useCase and error type = $error or exception message = ${exception?.message}", "errorOccurred", "KsDocumentSignFragment")
        error("Error description: ${errorCode.description}", "errorOccurred", "KsDocumentSignFragment")

        QueuedMessageDialogBuilder(baseActivity)
                .setErrorCode(errorCode)
                .setMessageRes(when {
                    // The message is chosen by error only: Error.APPEND_FAILED gives the
                    // append-failed text, any other Error gives the await-failed text, and a null
                    // error, even with an exception, gives the general file text.
                    error != null -> when (error) {
                        Error.APPEND_FAILED -> R.string.ks_error_pdf_append_failed
                        else -> R.string.ks_error_pdf_await_failed
                    }
                    else -> R.string.ks_error_general_file_exception
                })
                .setPositiveButtonRes(R.string.ks_ok) { _, _ -> closeWithCancel(useCase) }
                .show()
    }
}
