/*
 * Shows a PDF message in a read-only viewer and offers sharing or saving it behind a warning
 * dialog. onViewCreated takes the document model from DocumentDataHandler's
 * signatureRequestMessage when none is held yet, then hands it to the KsPdfViewReadOnly found in
 * the inflated layout. onDestroyView closes the viewer's document again. onStart registers the
 * fragment for navigation callbacks and may replace the toolbar title with the file name. Share
 * and save both export the viewer's signatureRequestWrapper rather than the stored model.
 */
package com.selrira.ui.screen.document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.selrira.ui.R
import com.selrira.ui.data.DocumentDataHandler
import com.selrira.ui.errorhandler.codes.PdfSignErrorCode
import com.selrira.ui.pdf.reader.KsPdfViewReadOnly
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.navigation.NavigationEventHandler
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.setToolbarTitle
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.managers.ExportManager
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.wrapper.events.EventFrameworkEvent
import com.pdftron.common.PDFNetException

class PdfReadOnlyFragment : BaseDocumentSignFragment(), NavigationEventHandler {
    private val titleResId = R.string.ks_chat_document
    private val backEnabled = true
    /**
     * Reported through isOptionsMenuEnabled; nothing in this class sets it to true.
     */
    private var shareEnabled = false
    private var pdfView: KsPdfViewReadOnly? = null
    private var documentModel: BaseMessage? = null

    override fun handleEvent(event: EventFrameworkEvent): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment gets no onCreateOptionsMenu or onOptionsItemSelected calls, so
        // the share and save items would never appear or react.
        setHasOptionsMenu(true)
        debug("enter onCreate", "onCreate", "PdfReadOnlyFragment")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ks_pdf_view_only_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        debug("enter onCreateView", "onCreateView", "PdfReadOnlyFragment")
        val view = inflater.inflate(R.layout.ks_layout_pdf_read_only, container, false)

        pdfView = view.findViewById(R.id.kspdfviewreadonly_id)
        try {
            // Passes whatever model is held at this point; onViewCreated looks the model up and
            // sets it on the viewer again.
            pdfView?.setDocument(documentModel)
        } catch (e: Exception) {
            // Failures here are only logged, while loadDocument also reports them through
            // errorOccurred.
            error("Could not set document", "initUi", "PdfReadOnlyFragment")
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        debug("Enter onDestroyView, try to close document", "onDestroyView", "PdfReadOnlyFragment")
        // Closing with the view releases the viewer's document; a new view gets the model set
        // again in onCreateView and onViewCreated.
        closeDocument()
    }

    fun closeDocument() {
        debug("Called", "close", "PdfReadOnlyFragment")
        try {
            pdfView?.closeDocument()
        } catch (e: PDFNetException) {
            error("Closing the document failed, exception: $e", "close", "PdfReadOnlyFragment")
        }
    }

    override fun getToolbarTitle(): Int? {
        return titleResId
    }

    /**
     * Home, share and save return true to mark the event consumed; any other item falls through to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            debug("Back icon pushed", "onOptionsItemSelected", "PdfReadOnlyFragment")
            navigateBack()
            return true
        }
        if (item.itemId == R.id.ks_menu_item_share) {
            debug("Share icon pushed", "onOptionsItemSelected", "PdfReadOnlyFragment")
            // true selects sharing in the dialog's OK handler, false selects saving.
            showExportWarningDialog(true)
            return true
        }
        if (item.itemId == R.id.ks_menu_item_save) {
            debug("Save icon pushed", "onOptionsItemSelected", "PdfReadOnlyFragment")
            showExportWarningDialog(false)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The callback is only registered when the hosting activity is a NavigationActivity; other
        // hosts get no listener.
        baseActivity?.let {
            if (it is NavigationActivity) {
                it.setNavigationCallbackListener(this)
            }
        }
        // Only attachment and signature request messages yield a file name; for other types, or a
        // null or empty name, the title stays at titleResId.
        documentModel?.message?.let {
            var name: CharSequence? = null
            when (it) {
                is AttachmentMessageEntity -> {
                    name = it.mediaContent?.fileName
                }

                is SignatureRequestEntity -> {
                    name = it.mediaContent?.fileName
                }
            }

            if (name != null && name.isNotEmpty()) {
                setToolbarTitle(name)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        debug("Enter onViewCreated", "onViewCreated", "PdfReadOnlyFragment")

        // The lookup runs only while no model is held, so a model already set survives view
        // recreation.
        if (documentModel == null) {
            documentModel = DocumentDataHandler.getInstance().signatureRequestMessage
        }
        // Reporting the error does not return early; loadDocument still runs with the null model.
        if (documentModel == null) {
            errorOccurred(
                null,
                IllegalStateException("document model is null"),
                "useCaseSignPdf",
                PdfSignErrorCode.ERROR_DOC_MODEL_IS_NULL
            )
        }
        loadDocument(documentModel)
    }

    override fun isOptionsMenuEnabled(): Boolean {
        return shareEnabled
    }

    private fun navigateBack() {
        debug("Called", "cancel", "PdfReadOnlyFragment")
        // Delegates to the base class with the read-only use-case label.
        closeWithCancel("useCaseDocumentReadOnly")
    }

    private fun shareDocument() {
        ExportManager.exportFile(baseActivity, getDocumentWrapper())
    }

    override fun isToolbarBackEnabled(): Boolean {
        return backEnabled
    }

    override fun canNavigateBack(): Boolean {
        return true
    }

    /**
     * The warning shows in every case; OK runs share or save depending on isExport, and the cancel
     * handler is empty, so dismissing does nothing else.
     */
    private fun showExportWarningDialog(isExport: Boolean) {
        debug("Enter exportWarningDialog", "exportWarningDialog", "PdfReadOnlyFragment")

        val messageDialogOptions = MessageDialogOptions(
            baseActivity,
            R.string.ks_leavingsecuredarea
        )
        messageDialogOptions.setOkButton(R.string.ks_yes
        ) {
            messageDialogOptions.verbose(
                "Clicked continue export file",
                "exportWarningDialog",
                "PdfReadOnlyFragment"
            )
            messageDialogOptions.debug(
                "Clicked export/share file",
                "exportWarningDialog",
                "PdfReadOnlyFragment"
            )

            if (isExport) {
                shareDocument()
            } else {
                saveDocument()
            }
        }

        messageDialogOptions.setCancelButton(R.string.ks_no
        ) {}
        MessageDialog.show(messageDialogOptions)
    }

    /**
     * Yields null when the view has not been created yet, since pdfView is then null.
     */
    private fun getDocumentWrapper(): BaseMessage? {
        debug("Enter getSignatureRequestWrapper", "", "PdfReadOnlyFragment")
        return pdfView?.signatureRequestWrapper
    }

    private fun saveDocument() {
        debug("Saving file", "saveFile", "PdfReadOnlyFragment")
        ExportManager.saveFile(baseActivity, getDocumentWrapper())
    }

    /**
     * The model is stored before setDocument, so it stays held even when loading throws; any
     * exception is logged and then reported with the read-only loading error code.
     */
    private fun loadDocument(ksDocumentModel: BaseMessage?) {
        debug("Enter ksDocumentModel: ($ksDocumentModel)", "", "PdfReadOnlyFragment")
        documentModel = ksDocumentModel
        try {
            pdfView?.setDocument(ksDocumentModel)
        } catch (e: Exception) {
            error("Could not set document, " + e.message, "", "PdfReadOnlyFragment")
            errorOccurred(
                null,
                e,
                "useCaseDocumentReadOnly",
                PdfSignErrorCode.ERROR_PDF_LOADING_FAILED_USE_CASE_DOC_READ_ONLY
            )
        }
    }
}
