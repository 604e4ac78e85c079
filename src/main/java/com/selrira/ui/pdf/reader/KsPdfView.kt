/*
 * Hosts a PDF view control inside a FrameLayout, loads a message's attached PDF bytes into it, and
 * records the width and height of each page. The usual path is setDocument, which copies a
 * signature request that is not yet a copy, then loadDocument, which replaces the held PDFDoc and
 * hands it to the control, then collectPageSizes, which fills pdfPageSizes from the control's
 * document. The fields viewCtrl, document, signatureRequestWrapper, pdfPageSizes and
 * pageSizesReady are shared by these steps, so page sizes read after setDocument reflect whatever
 * document the control holds at that point. The companion object offers a stand-alone AcroForm
 * check for a given PDFDoc.
 */
package com.selrira.ui.pdf.reader

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.info
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.utils.extensions.warn
import com.selrira.ui.wrappers.models.base.BaseMediaContent
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.message.AttachmentMessageEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.PDFViewCtrl

/**
 * This class represents the pdf reader that is layered on top of the [PDFViewCtrl].
 * It contains the functionality to load a pdf document to the [PDFViewCtrl] and
 * extracts the [PDFDoc] from the [PDFViewCtrl].
 * It also handles signature requests.
 */
open class KsPdfView(context: Context, attrs: AttributeSet?) :
        FrameLayout(context, attrs) {

    /**
     * Created once in setup during construction and never reassigned afterwards; methods still
     * null-check it through safe calls.
     */
    protected var viewCtrl: PDFViewCtrl? = null

    /**
     * Runs before the property initializers declared below it, so setup only touches viewCtrl,
     * which is declared above.
     */
    init {
        setup(context)
    }

    /**
     * A signature request wrapper to save the data of the signature request
     */
    public var signatureRequestWrapper: BaseMessage? = null
        get() {
            verbose(
                    this,
                    "enter getSignatureRequestWrapper",
                    "getSignatureRequestWrapper",
                    "KsPdfBase"
            )
            // Logging only: when the held message is a signature request, the number of its
            // signature fields is written to the verbose log; the stored value is returned
            // unchanged.
            if (field != null) {
                if (field?.message is SignatureRequestEntity) {
                    val signatureRequestEntity = field?.message as SignatureRequestEntity
                    verbose(
                            this, "getSignatureRequestWrapper size: (" + signatureRequestEntity.signatureFieldData.size,
                            "getSignatureRequestWrapper",
                            "KsPdfBase"
                    )
                }
            }
            return field
        }
        /**
         * Only this class and subclasses can assign it; setDocument stores either the fresh copy
         * or the message it was given.
         */
        protected set

    /**
     * Save the PDFDoc object for reference
     */
    protected var document: PDFDoc? = null

    /**
     * Helper to check if the page sizes were read correctly
     */
    public var pageSizesReady : Boolean = false
        protected set

    /**
     * Save the page sizes to a HashMap with the page number as key, and pagewidth and pageheight as values
     */
    public var pdfPageSizes: HashMap<Int, PageSize>? = null

    /**
     * Make a actual copy of the signatureRequestWrapper
     *
     * @param signatureRequest the signatureRequestWrapper
     */
    private fun copySignatureRequest(signatureRequest: BaseMessage?): BaseMessage? {
        debug(
                this,
                "enter copyKsDocumentModel with arguments: KsDocumentModel: (" + signatureRequest + ")",
                "copyKsDocumentModel",
                "KsPdfBase"
        )
        // The safe cast yields null for any message that is not a SignatureRequestEntity, so such
        // messages take the null branch below.
        val old = signatureRequest?.message as? SignatureRequestEntity

        if (signatureRequest == null || old == null) {
            error(
                    this,
                    "model is null, aborting",
                    "copyKsDocumentModel",
                    "KsPdfBase"
            )
            return null
        }

        // A request without attachment bytes is rejected by throwing rather than returning null,
        // so setDocument's non-null assertion on the copy is never reached in that case.
        if(old.attachmentData == null) {
            error(
                this,
                "document data was null",
                "copyKsDocumentModel",
                "KsPdfBase"
            )
            throw NullPointerException("Attachment data may not be null.")
        }

        // create new entity with data from old
        val cpy = SignatureRequestEntity()
        val cpySigFields = ArrayList<SignatureRequestEntity.SignatureFieldData>()
        // The loop destructures each field into its components in declaration order, so the names
        // here must line up with the component order of SignatureFieldData; each field and its
        // signee become new objects.
        for ((x, y, signed, fieldId, pageNumber, signee, width, height) in old.signatureFieldData) {
            cpySigFields.add(
                SignatureRequestEntity.SignatureFieldData(
                    x,
                    y,
                    signed,
                    fieldId,
                    pageNumber,
                    SignatureRequestEntity.SignatureFieldData.Signee(
                        signee.ecoId,
                        signee.userId
                    ),
                    width,
                    height
                )
            )
        }
        // Initiator and media content are rebuilt as new objects only when present; if absent the
        // copy keeps whatever defaults SignatureRequestEntity() gives them.
        val initiator = old.initiator
        if (initiator != null) {
            cpy.initiator = SignatureRequestEntity.Initiator(
                initiator.ecoId,
                initiator.userId
            )
        }

        val mediaContent = old.mediaContent
        if (mediaContent != null) {
            cpy.mediaContent = BaseMediaContent(
                mediaContent.contentType,
                mediaContent.fileName,
                mediaContent.fileSize,
                mediaContent.mediaId,
                BaseMediaSecurity(
                    mediaContent.mediaSecurity.secrets,
                    mediaContent.mediaSecurity.signature
                ),
                mediaContent.thumbnailPreview
            )
        }
        // These values are assigned directly rather than rebuilt; attachmentData in particular is
        // the same byte array as in the original.
        cpy.messageContent = (old.messageContent)
        cpy.signatureFieldData = (cpySigFields)
        cpy.version = (old.version)
        cpy.attachmentData = old.attachmentData
        cpy.processId = old.processId
        // Marks the entity so that a later setDocument call with this wrapper takes the
        // already-copied branch instead of copying again.
        cpy.isCopy = true

        // create new wrapper around new entity
        val cpyWrapper = BaseMessage()
        cpyWrapper.message = (cpy)
        // The wrapper's metadata is carried over field by field so the copy keeps the original
        // conversation, status, sender and message identity.
        cpyWrapper.conversationId = (signatureRequest.conversationId)
        cpyWrapper.boxInfo = (signatureRequest.boxInfo)
        cpyWrapper.messageStatus = (signatureRequest.messageStatus)
        cpyWrapper.timestamp = (signatureRequest.timestamp)
        cpyWrapper.processId = (signatureRequest.processId)
        cpyWrapper.fromEcoId = (signatureRequest.fromEcoId)
        cpyWrapper.fromUserId = (signatureRequest.fromUserId)
        cpyWrapper.messageId = signatureRequest.messageId
        return cpyWrapper
    }

    /**
     * Setup basic stuff
     *
     * @param context the context
     */
    private fun setup(context: Context) {
        // Looper prepare
        try {
            // Ensures the calling thread has a Looper before the view control is created; if
            // preparing fails the reason is logged at info level and setup continues.
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
        } catch (e: Exception) {
            info(this, "Could not prepare looper. " + e.message, "setup", "KsPdfBase")
        }

        verbose(this, "enter setup, with argument: context: ($context)", "setup", "KsPdfBase")
        //some default values for PDFViewCtrl
        val pdfViewCtrl = PDFViewCtrl(context, null)
        // Pages are laid out in one continuous column, scaled to the view's width, with 6 dp
        // spacing on each side.
        pdfViewCtrl.pagePresentationMode = PDFViewCtrl.PagePresentationMode.SINGLE_CONT
        pdfViewCtrl.pageViewMode = PDFViewCtrl.PageViewMode.FIT_WIDTH
        pdfViewCtrl.setPageSpacingDP(6, 6, 6, 6)
        // The literal exceeds Int range and is therefore a Long; toInt keeps its low 32 bits as
        // the ARGB int that setBackgroundColor expects.
        pdfViewCtrl.setBackgroundColor(0xFFF1F2F6.toInt())
        addView(pdfViewCtrl)

        viewCtrl = pdfViewCtrl
    }

    /**
     * Close the document of the view control and the PDFDoc object of the view
     */
    fun closeDocument() {
        debug(
                this,
                "enter closeDocument and try closing the document in the view ",
                "closeDocument",
                "KsPdfBase"
        )
        // The control releases its document first, then the PDFDoc held by this view is closed;
        // document keeps its reference afterwards.
        viewCtrl?.closeDoc()
        document?.close()
    }

    /**
     * Close the passed PDFdoc object
     *
     * @param doc PDFDoc that shall be closed
     */
    fun closePdfDocument(doc: PDFDoc?) {
        debug(
                this,
                "enter closeDocument",
                "closeDocument",
                "KsPdfBase"
        )
        // Only the given object is closed; the view control and the document field are left
        // untouched.
        doc?.close()
    }

    /**
     * Collect the page sizes of all pages in the [PDFDoc]
     */
    protected fun collectPageSizes() {
        debug(this, "Called", "collectPageSizes", "KsPdfBase")

        // Starts optimistic and is cleared only when reading a page throws, so it stays true on
        // the early returns below that skip reading entirely.
        pageSizesReady = true
        pdfPageSizes = HashMap()

        val pdfCtrl = viewCtrl
        if (pdfCtrl != null) {
            val doc = pdfCtrl.doc
            if (doc != null) {
                val n = pdfCtrl.pageCount
                // The range is inclusive, so for a page count of 3 the indices 0, 1, 2 and 3 are
                // tried; an index for which getPage returns null is skipped, and each page found
                // is stored under its index.
                for (i in 0..n) {
                    try {
                        val pg = doc.getPage(i) ?: continue
                        pdfPageSizes!![i] = PageSize(pg.pageWidth, pg.pageHeight)
                    } catch (e: PDFNetException) {
                        error(
                            this,
                            "reading width or height from pdf page failed: (" + e.message + ")",
                            "collectPageSizes",
                            "KsPdfBase"
                        )
                        // One failing page clears the flag but the loop continues, so the map can
                        // hold sizes for the remaining pages.
                        pageSizesReady = false
                    }
                }
            } else {
                error(
                    this,
                    "mPDFViewCtrlgetDoc() : was null",
                    "collectPageSizes",
                    "KsPdfBase"
                )
                // Without a document there is nothing to read, so the second pass is skipped; a
                // null control instead falls through and is caught by the check below.
                return
            }
        } else {
            error(
                this,
                "mPDFViewCtrl: was null",
                "collectPageSizes",
                "KsPdfBase"
            )
        }

        // read the page sizes a second time from the current view control
        val currentCtrl = viewCtrl
        if (currentCtrl == null) {
            error(
                this,
                "mPDFViewCtrl: was null",
                "collectPageSizes",
                "KsPdfBase"
            )
            return
        }

        if (currentCtrl.doc == null) {
            error(
                this,
                "mPDFViewCtrlgetDoc() : was null",
                "collectPageSizes",
                "KsPdfBase"
            )
            return
        }

        val pageCount = viewCtrl!!.pageCount
        // Same walk as the first pass over the same indices, so each key it stores overwrites the
        // entry written above.
        for (i in 0..pageCount) {
            try {
                val page = viewCtrl!!.doc.getPage(i) ?: continue
                pdfPageSizes!![i] = PageSize(page.pageWidth, page.pageHeight)
            } catch (e: PDFNetException) {
                error(
                    this,
                    "reading width or height from pdf page failed: (" + e.message + ")",
                    "collectPageSizes",
                    "KsPdfBase"
                )
                pageSizesReady = false
                continue
            }
        }
    }

    /**
     * Check if pdf can be saved incrementally
     *
     * @return [Boolean]
     */
    fun isPdfIncrementallySaveable(): Boolean {
        return try {
            // Precondition: a document must be loaded, since the assertion throws
            // NullPointerException, which this catch does not handle; a document whose
            // cross-reference table was repaired reports false.
            !document!!.hasRepairedXRef()
        } catch (e: PDFNetException) {
            error(
                this, "PDFNet cannot repair the XRef table.\n" + e.message, "isPdfIncrementallySaveable",
                "KsPdfBase"
            )
            // A PDFNet failure while asking is treated as not saveable.
            false
        }
    }

    /**
     * Load a document from a byte array and close the previously loaded document
     *
     * @param documentData the binary data of the document
     * @throws PDFNetException
     */
    protected fun loadDocument(documentData: ByteArray) {
        debug(
                this,
                "enter loadDocument with arguments: documentData of size : (" + documentData.size + ")",
                "loadDocument",
                "KsPdfBase"
        )

        // The previous document is closed before a new one is created; a failure to close is
        // logged and loading continues.
        if (this.document != null) {
            try {
                this.document!!.close()
            } catch (e: PDFNetException) {
                error(
                        this,
                        "loadDocument failed, a document was already open and not null, error happend while trying to close it: (" + e.message + ")",
                        "loadDocument",
                        "KsPdfBase"
                )
            }
        }

        // create new document from binary and load it in document viewer
        try {
            // If the constructor throws, this assignment never happens, so document still points
            // at the previous object closed above.
            document = PDFDoc(documentData)
        } catch (e: PDFNetException) {
            try {
                // Closes that remaining reference a second time and clears it, so a failed load
                // leaves no document held before the exception is rethrown to the caller.
                if (this.document != null)
                    this.document!!.close()
            } catch (newE: PDFNetException) {
                error(
                        this,
                        "tried to open a document but loading failed. Now error happend when trying to close it: (" + newE.message + ")",
                        "loadDocument",
                        "KsPdfBase"
                )
            }

            this.document = null
            error(
                    this,
                    "loadDocument failed: (" + e.message + ")",
                    "loadDocument",
                    "KsPdfBase"
            )
            throw e
        }
        // Reached only after a successful parse, so the control is never handed a null document
        // from this path.
        viewCtrl?.setDoc(this.document)
    }

    /**
     * Load data from the [SignatureRequestEntity] to the [PDFViewCtrl].
     * Additionally check if it already is a copy
     *
     * @param message
     */
    open fun setDocument(message: BaseMessage?) {
        // check if argument is valid
        if (message == null || message.message == null) {
            // A null message or one with no entity changes nothing: the wrapper, document and page
            // sizes keep their previous values.
            warn(
                this,
                "error while copy signatureRequestWrapper, abort",
                "setDocument",
                "KsPdfBase"
            )
            return
        }

        // check if supplied argument is actually a copy, if not make one
        val wrapper: BaseMessage?
        var data: ByteArray? = null
        val entity = message.message
        // Three cases: an uncopied signature request is copied and its bytes taken from the copy;
        // an attachment message is used as is with its own bytes; anything else, including an
        // already-copied request, is stored without bytes.
        if (entity is SignatureRequestEntity && !entity.isCopy) {
            debug(
                this,
                "Not a copy yet, starting copying the file.",
                "setDocument",
                "KsPdfBase"
            )
            wrapper = copySignatureRequest(message)
            // copySignatureRequest returns null only for a null message or a non-signature entity,
            // both ruled out by this branch, so the assertion holds; it throws earlier if the
            // attachment bytes are null.
            data = (wrapper!!.message as SignatureRequestEntity).attachmentData
        } else if (entity is AttachmentMessageEntity) {
            wrapper = message
            data = entity.attachmentData
        } else {
            debug(
                this,
                "Its already copied, no need to go on with it.",
                "setDocument",
                "KsPdfBase"
            )
            wrapper = message
        }
        // The wrapper is stored before loading, so it is already replaced even if loadDocument
        // then throws.
        this.signatureRequestWrapper = wrapper


        // With no bytes, the currently loaded document stays in the control.
        if (data != null) {
            loadDocument(data)
        } else {
            debug(
                this,
                "Fail doc filepath and doc data are invalid",
                "setDocument",
                "KsPdfBase"
            )
        }

        // Always runs after a non-null message, including when nothing new was loaded, so sizes
        // are read from whatever document the control then holds.
        collectPageSizes()
    }

    /**
     * Needs no view instance, so callers can check a PDFDoc before or without loading it into a
     * KsPdfView.
     */
    companion object {
        /** Prepares a document opened for signing: its AcroForm is checked and repaired. */
        fun initDocument(doc: PDFDoc?) = checkAndRepairPdf(doc)

        /**
         * Check the AcroForm of the [PDFDoc] for errors
         *
         * @param doc the [PDFDoc]
         */
        fun checkAndRepairPdf(doc: PDFDoc?) {
            verbose(
                this,
                "enter checkAndRepairPdf",
                "checkAndRepairPdf",
                "KsPdfBase"
            )

            // Only tracks which branch has run; the function returns nothing and result is never
            // read outside these null checks.
            var result: Any? = null
            try {
                if (doc != null) {
                    val acroForm = doc.acroForm
                    if (acroForm != null) {
                        debug(
                            this,
                            "checkAndRepairPdf acroForm is not null",
                            "checkAndRepairPdf",
                            "KsPdfBase"
                        )
                        val fields = acroForm.d("Fields")
                        if (fields != null) {
                            debug(
                                this,
                                "checkAndRepairPdf acroForm has fields",
                                "checkAndRepairPdf",
                                "KsPdfBase"
                            )
                            // When d("Fields") is non-null, result is set here so neither of the
                            // later fallback branches runs.
                            result = Unit
                        }
                        if (result == null) {
                            debug(
                                this,
                                "checkAndRepairPdf acroForm has No fields",
                                "checkAndRepairPdf",
                                "KsPdfBase"
                            )
                            // Reached only when d("Fields") returned null; whatever q returns
                            // becomes the result, and if that too is null the next check sets
                            // Unit.
                            result = acroForm.q("Fields")
                        }
                    }
                    // Also reached when the AcroForm itself is null, which leaves result null and
                    // so takes this branch.
                    if (result == null) {
                        debug(
                            this,
                            "checkAndRepairPdf acroform was null",
                            "checkAndRepairPdf",
                            "KsPdfBase"
                        )
                        result = Unit
                    }
                }
                // Only a null doc reaches this point with result still null.
                if (result == null) {
                    debug(
                        this,
                        "checkAndRepairPdf doc was null",
                        "checkAndRepairPdf",
                        "KsPdfBase"
                    )
                }
            } catch (e: PDFNetException) {
                // PDFNet errors during the check are logged and swallowed, so callers get no sign
                // that it failed.
                error(
                    this,
                    "checkAndRepairPdf failed with PDFNet exception: (" + e.message + ")",
                    "checkAndRepairPdf",
                    "KsPdfBase"
                )
            }
        }
    }

}
