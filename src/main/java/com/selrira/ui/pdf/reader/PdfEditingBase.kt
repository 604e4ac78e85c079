/*
 * Adds signing support to KsPdfView. Signature field rectangles are converted in place between PDF
 * page units and percentages of their page size, using pdfPageSizes, and nothing is converted
 * until pageSizesReady is set. Signing takes a field such as createSignatureField returns and a
 * handler id such as initPdfSignatureHandler returns, and signTheFieldAndAddImage binds them and
 * draws the signer's bitmap as the widget appearance. Both createSignatureField and
 * signTheFieldAndAddImage save the document incrementally and store the bytes as an entity's
 * attachmentData. PdfViewCtrlToolManager drives the isFlinging and pendingSetup flags and calls
 * setupPdfTronController.
 */
package com.selrira.ui.pdf.reader

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.pdf.error.PdfErrorListener
import com.selrira.ui.pdf.signature.DrawingView
import com.selrira.ui.pdf.signature.SignatureDataHandler
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.getBottomLeftPoint
import com.selrira.ui.utils.extensions.getTopRightPoint
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.pdftron.pdf.Date
import com.pdftron.pdf.ElementBuilder
import com.pdftron.pdf.ElementWriter
import com.pdftron.pdf.Field
import com.pdftron.pdf.Image
import com.pdftron.pdf.PDFDoc
import com.pdftron.pdf.Point
import com.pdftron.pdf.Rect
import com.pdftron.pdf.annots.Widget
import com.pdftron.sdf.SDFDoc
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Base class for signature handling in pdf view
 *
 */
abstract class PdfEditingBase(context: Context?, attrs: AttributeSet?) : KsPdfView(context!!, attrs) {

    @JvmField
    var isFlinging = false
    /**
     * When true, the next PdfViewCtrlToolManager.onDraw calls setupPdfTronController(true) and
     * then resets it to false, even when that setup threw InstantiationException.
     */
    @JvmField
    var pendingSetup = false

    var currentUser: KsUserIdentifier? = null

    /**
     * Read from pageSizesReady on every access, so the conversions below return early until the
     * base view has collected the page sizes.
     */
    private val isCollectPageSizesCalled get() = pageSizesReady

    abstract fun setErrorListener(listener: PdfErrorListener)
    /**
     * PdfViewCtrlToolManager calls this with true on scale, at both ends of the double-tap zoom
     * animation and on a deferred draw, and only logs an InstantiationException.
     */
    abstract fun setupPdfTronController(enableAnnotationEdit: Boolean)

    /**
     * True as soon as any wrapper is held, whether or not its message is a SignatureRequestEntity.
     */
    fun hasDocument(): Boolean {
        return (signatureRequestWrapper != null)
    }

    companion object {
        /**
         * Decides which branch initPdfSignatureHandler takes; it is private and nothing in this
         * class assigns it, so it stays true.
         */
        private var useCustomSignatureHandler = true

        @Throws(IOException::class)
        fun byteArray(input: InputStream): ByteArray {
            val memoryStream = ByteArrayOutputStream()
            val buffer = ByteArray(10240)
            var read = 0

            while (input.read(buffer, 0, buffer.size).also { read = it } > 0) {
                memoryStream.write(buffer, 0, read)
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns
            // everything written.
            memoryStream.close()
            return memoryStream.toByteArray()
        }

        fun getUseCustomSignatureHandler(): Boolean {
            verbose("enter isUseAcmeSignatureHandler, return value: (" + useCustomSignatureHandler + ")", "isUseAcmeSignatureHandler", "KsPdfEditingBase")
            return useCustomSignatureHandler
        }
    }

    /**
     * translate a given value with given max value to ..%
     *
     * @param maxvalue the value that corresponds to 100%
     * @param value given value to translate
     * @return the value
     */
    private fun translatePdfToPercentValue(maxvalue: Double, value: Double): Double {
        // Example: maxvalue 600 and value 150 give 100 * 150 / 600 = 25.0.
        debug("enter translatePdfToPercentValue with argument: maxvalue: ($maxvalue), value: ($value) ", "translatePdfToPercentValue", "KsPdfEditingBase")
        return 100 * value / maxvalue
    }

    /**
     *  translate a given percent value back to a pdf value relative to the given max value
     *
     * @param maxvalue the value that corresponds to 100%
     * @param value given percent value to translate
     * @return the value
     */
    private fun translatePercentToPdfValue(maxvalue: Double, value: Double): Double {
        // Inverse of translatePdfToPercentValue: maxvalue 600 and value 25 give 600 * 25 / 100 =
        // 150.0.
        debug("enter getCountSignFieldsForCurrentUser with argument: maxvalue: ($maxvalue), value: ($value) ", "translatePercentToPdfValue", "KsPdfEditingBase")
        return maxvalue * value / 100
    }

    /**
     * translate a given DocumentSignatureModel to percent values
     *
     * @param sig the signature field model to translate
     * @return translated value
     */
    private fun translateSignatureFieldPdfToPercent(sig: SignatureRequestEntity.SignatureFieldData?): SignatureRequestEntity.SignatureFieldData? {
        debug("enter translateSignaturesPdfToPercent with argument: sig: ($sig)", "translateSignaturesPdfToPercent", "KsPdfEditingBase")
        // The field is changed in place and the same object is returned. The result is null, with
        // nothing changed, when page sizes are not ready or sig is null.
        if (!isCollectPageSizesCalled) return null

        if (sig == null) {
            debug("translateSignaturesPdfToPercent DocumentSignatureModel was null", "translateSignaturesPdfToPercent", "KsPdfEditingBase")
            return null
        }

        val page = sig.pageNumber
        // A null size for the page falls back to 0.0 for both width and height.
        val pageSize = pdfPageSizes!![page]
        val pageWidth = pageSize?.getWidth() ?: 0.0
        val pageHeight = pageSize?.getHeight() ?: 0.0
        // These integer copies of the old corners are only used in the debug log below.
        val oldBottomLeftX = getBottomLeftPoint(sig).x.toInt()
        val oldBottomLeftY = getBottomLeftPoint(sig).y.toInt()
        val oldTopRightX = getTopRightPoint(sig).x.toInt()
        val oldTopRightY = getTopRightPoint(sig).y.toInt()


        // X values are scaled against the page width and Y values against the page height. For a
        // 600 x 800 page, a bottom-left corner at (150, 200) becomes (25, 25).
        val bl = Point(translatePdfToPercentValue(pageWidth, getBottomLeftPoint(sig).x),
            translatePdfToPercentValue(pageHeight, getBottomLeftPoint(sig).y))
        val tr = Point(translatePdfToPercentValue(pageWidth, getTopRightPoint(sig).x),
            translatePdfToPercentValue(pageHeight, getTopRightPoint(sig).y))

        // The Double results are narrowed to Float and written back into the model, so the
        // caller's entity now holds percentages.
        sig.bottomLeftXCoordinate = bl.x.toFloat()
        sig.bottomLeftYCoordinate = bl.y.toFloat()
        sig.topRightXCoordinate = tr.x.toFloat()
        sig.topRightYCoordinate = tr.y.toFloat()

        debug("""translateSignaturesPdfToPercent: 
                |${oldBottomLeftX} -> ${getBottomLeftPoint(sig).x} 
                |${oldBottomLeftY} -> ${getTopRightPoint(sig).x} 
                |${oldTopRightX} -> ${getBottomLeftPoint(sig).y} 
                |${oldTopRightY} -> ${getTopRightPoint(sig).y} 
                |page: $page 
                |width: $pageWidth 
                |height: $pageHeight""".trimMargin(), "translateSignaturesPdfToPercent", "KsPdfEditingBase")
        return sig
    }

    /**
     * translate a signature field from percent values to pdf values
     *
     * @param sig the signature field model to translate
     * @return translated value
     */
    private fun translateSignatureFieldPercentToPdf(sig: SignatureRequestEntity.SignatureFieldData): SignatureRequestEntity.SignatureFieldData? {
        verbose("enter translateSignaturesPercentToPdf with argument: sig: ($sig)", "translateSignaturesPercentToPdf", "KsPdfEditingBase")
        if (!isCollectPageSizesCalled) {
            verbose("isCollectPageSizesCalled was false", "translateSignaturesPercentToPdf", "KsPdfEditingBase")
            return null
        }

        val page = sig.pageNumber
        // A page without a size returns null and leaves sig untouched, unlike the 0.0 fallback in
        // the reverse conversion.
        val pageSize = pdfPageSizes!![page] ?: return null
        val pageWidth = pageSize.getWidth()
        val pageHeight = pageSize.getHeight()
        val oldBottomLeftX = getBottomLeftPoint(sig).x.toInt()
        val oldTopRightX = getTopRightPoint(sig).x.toInt()
        val oldBottomLeftY = getBottomLeftPoint(sig).y.toInt()
        val oldTopRightY = getTopRightPoint(sig).y.toInt()

        // For a 600 x 800 page, 25% and 25% become (150, 200) in page units.
        val bl = Point(translatePercentToPdfValue(pageWidth, getBottomLeftPoint(sig).x),
            translatePercentToPdfValue(pageHeight, getBottomLeftPoint(sig).y))
        val tr = Point(translatePercentToPdfValue(pageWidth, getTopRightPoint(sig).x),
            translatePercentToPdfValue(pageHeight, getTopRightPoint(sig).y))

        sig.bottomLeftXCoordinate = bl.x.toFloat()
        sig.bottomLeftYCoordinate = bl.y.toFloat()
        sig.topRightXCoordinate = tr.x.toFloat()
        sig.topRightYCoordinate = tr.y.toFloat()

        debug(
            "translateSignaturesPercentToPdf: ${oldBottomLeftX} -> ${getBottomLeftPoint(sig).x}\n" +
                "            ${oldTopRightX} -> ${getTopRightPoint(sig).x}\n" +
                "            ${oldBottomLeftY} -> ${getBottomLeftPoint(sig).y}\n" +
                "            ${oldTopRightY} -> ${getTopRightPoint(sig).y}\n" +
                "            page: ${page} width: ${pageWidth} height: ${pageHeight}",
            "translateSignaturesPercentToPdf",
            "KsPdfEditingBase"
        )
        return sig
    }

    /**
     * Looks the field up by name. When it is missing, a signature field is created with a widget
     * whose Rect is built from the model's corners, so those corners must already be in page
     * units. When the field exists, it is reused, and an invalid field is only logged before being
     * returned.
     */
    protected fun createSignatureField(document: PDFDoc, documentSignatureModel: SignatureRequestEntity.SignatureFieldData): Field {
        debug("enter createSignatureField with arguments: documentSignatureModel: ($documentSignatureModel)", "createSignatureField", "KsPdfEditingBase")

        // get signing field or else create a new one
        val signatureField: Field
        if (document.getField(documentSignatureModel.name) == null) {
            debug("pdf field was not exsiting - starting to create one", "createSignatureField", "KsPdfEditingBase")
            val sigfieldPage = document.getPage(documentSignatureModel.pageNumber)
            signatureField = document.fieldCreate(documentSignatureModel.name, Field.e_signature)

            // create widget for field
            val pos = Rect(
                getBottomLeftPoint(documentSignatureModel).x, getBottomLeftPoint(documentSignatureModel).y,
                getTopRightPoint(documentSignatureModel).x, getTopRightPoint(documentSignatureModel).y
            )

            // The widget is added to the page's annotations so the field has a visible place on
            // that page.
            val annot = Widget.create(document.sdfDoc, pos, signatureField)
            sigfieldPage.annotPushBack(annot)
            val sdfObj = annot.getSDFObj()
            // annotation flags: print (4) and locked (128)
            sdfObj.putNumber("F", 4.0 + 128.0)
            // After the flags are set, the incrementally saved bytes go to the entity in
            // signatureRequestWrapper, not to a parameter. The !! casts throw if no wrapper is set
            // or if its message is not a SignatureRequestEntity.
            sdfObj.t("Type", "Annot")
            // store the updated document in the current signature request
            (signatureRequestWrapper!!.message as SignatureRequestEntity?)!!.attachmentData =
                document.save(SDFDoc.SaveMode.INCREMENTAL, null)
        } else {
            debug(
                "pdf field already existing -try using it",
                "createSignatureField",
                "KsPdfEditingBase"
            )
            // An invalid existing field is only logged; the same field is still fetched and
            // returned below.
            if (!document.getField(documentSignatureModel.name).isValid) {
                error(
                    "pdf field already existing - was invalid",
                    "createSignatureField",
                    "KsPdfEditingBase"
                )
            }
            signatureField = document.getField(documentSignatureModel.name)
        }
        return signatureField
    }

    /**
     * Returns the id under which the document registered the handler, which
     * signTheFieldAndAddImage later passes to useSignatureHandler.
     */
    @Throws(IOException::class)
    protected fun initPdfSignatureHandler(document: PDFDoc, listener: PdfErrorListener?): Long {
        debug("enter loadPDFDocument", "initPdfSignatureHandler", "KsPdfEditingBase")
        // The custom branch needs a non-null listener; the !! throws otherwise.
        return if (getUseCustomSignatureHandler()) {
            document.addSignatureHandler(SignatureDataHandler(listener!!))
        } else {
            // The bundled asset is read fully into memory with byteArray and passed to
            // addStdSignatureHandler together with its password.
            val pfxstream = resources.assets.open("selrira_cert.pfx")
            val cert: ByteArray = byteArray(pfxstream)
            pfxstream.close()
            document.addStdSignatureHandler(cert, "<pfx-password>")
        }
    }

    /**
     * Loads the pdf document of the given entity for signing
     *
     * @param ksDocumentModel the entity holding the document data
     */
    protected fun loadPDFDocumentForSigning(ksDocumentModel: SignatureRequestEntity): PDFDoc {
        debug("enter loadPDFDocumentForSigning, SignatureRequestEntity media id: ${ksDocumentModel.mediaId}", "loadPDFDocumentForSigning", "KsPdfEditingBase")

        // Opens the entity's bytes. initSecurityHandler runs before the document is used, so
        // encrypted files can be read.
        val doc = PDFDoc(ksDocumentModel.attachmentData)
        doc.initSecurityHandler()

        KsPdfView.initDocument(doc)

        return doc
    }

    /**
     * sign the given field, draw the signature image into it and store the document in the entity
     *
     * @param doc                    the document to sign
     * @param ksDocumentModel        Entity with document to sign
     * @param signatureField         the field to sign
     * @param handlerId              the id of the registered signature handler
     * @param documentSignatureModel DSM which addresses the field to sign
     */
    protected fun signTheFieldAndAddImage(doc: PDFDoc, ksDocumentModel: SignatureRequestEntity, signatureField: Field, handlerId: Long, documentSignatureModel: SignatureRequestEntity.SignatureFieldData) {
        debug("enter signTheFieldAndAddImage", "signTheFieldAndAddImage", "KsPdfEditingBase")

        // The same writer and builder serve both form passes below, and each pass is opened with
        // begin and closed with end.
        val writer = ElementWriter()
        val builder = ElementBuilder()

        // SIGN THE FIELD
        writer.begin(doc)
        val annot = Widget(signatureField.getSDFObj())

        // Binds the field to the registered handler and returns its signature dictionary, which
        // then receives the SubFilter and date entries.
        val signatureDictionary = signatureField.useSignatureHandler(handlerId)
        signatureDictionary.t("SubFilter", "adbe.pkcs7.detached")
        // The date holds the current time when update is called on the dictionary entry.
        val date = Date()
        date.setCurrentTime()
        date.update(signatureDictionary.w("M", ""))

        // Without a bitmap the field is still bound to the handler and the document is still
        // saved, but no appearance is drawn.
        val signatureData: Bitmap? = documentSignatureModel.signatureData

        // draw signature image to signature field
        if (signatureData != null) {
            debug("documentSignatureModel had a image", "signTheFieldAndAddImage", "KsPdfEditingBase")

            // create signature image form
            val image =
                Image.create(doc, DrawingView.convertBitmap(signatureData))
            // The image is placed at its own pixel size, and the BBox uses the same width and
            // height so the form spans the whole image.
            val width = image.imageWidth.toDouble()
            val height = image.imageHeight.toDouble()
            writer.writePlacedElement(builder.createImage(image, 0.0, 0.0, width, height))
            var imageAppearance = writer.end()
            imageAppearance.putRect("BBox", 0.0, 0.0, width, height)
            imageAppearance.t("Subtype", "Form")
            imageAppearance.t("Type", "XObject")

            // draw the form to signature field
            writer.begin(doc)
            writer.writePlacedElement(builder.createForm(imageAppearance))
            imageAppearance = writer.end()
            imageAppearance.putRect("BBox", 0.0, 0.0, width, height)
            imageAppearance.t("Subtype", "Form")
            imageAppearance.t("Type", "XObject")

            annot.setAppearance(imageAppearance)
            annot.refreshAppearance()
        } else {
            debug("documentSignatureModel had a NO image !", "signTheFieldAndAddImage", "KsPdfEditingBase")
        }

        // Unlike createSignatureField, this saves into the ksDocumentModel parameter rather than
        // into the wrapper's entity.
        ksDocumentModel.attachmentData = doc.save(SDFDoc.SaveMode.INCREMENTAL, null)
    }

    /**
     * Translate SignatureData Values to percent to display in the model
     */
    fun translateEntityPdfToPercent(ksDocumentModel: SignatureRequestEntity?) {
        // The !! throws on a null entity even before the guard. The method returns without changes
        // when page sizes are not ready or empty, and it never touches isFormatInPercent.
        debug(
            "enter translateSignaturesPdfToPercent, SignatureRequestEntity media id: ${ksDocumentModel!!.mediaId}",
            "translateSignaturesPdfToPercent",
            "KsPdfEditingBase"
        )

        if (!isCollectPageSizesCalled) return
        if (pdfPageSizes != null && pdfPageSizes!!.size > 0) {
            for (sig in ksDocumentModel.signatureFieldData) {
                translateSignatureFieldPdfToPercent(sig)
            }
        }
    }

    /**
     * Translate SignatureData Values from percent back to pdf values
     *
     * @param ksDocumentModel        Entity with document to sign  
     */
    fun translateEntityPercentToPdf(ksDocumentModel: SignatureRequestEntity?) {
        // Fields whose page has no size are skipped and keep their values.
        debug("enter translateSignaturesPercentToPdf, SignatureRequestEntity media id: ${ksDocumentModel!!.mediaId}", "translateSignaturesPercentToPdf", "KsPdfEditingBase")
        if (!isCollectPageSizesCalled) return

        for (sig in ksDocumentModel.signatureFieldData) {
            val page = sig.pageNumber
            if (pdfPageSizes!![page] == null) continue

            translateSignatureFieldPercentToPdf(sig)
        }
        // The flag is set after the loop even when fields were skipped. It is not set when page
        // sizes were not ready, because the method returns before reaching this point.
        ksDocumentModel.isFormatInPercent = true
    }

    /**
     * setDocument is the entry point from outside to set the signature request
     * entity to this view
     */
    override fun setDocument(message: BaseMessage?) {
        // The base call runs first, and the conversion then uses the entity held in
        // signatureRequestWrapper rather than message directly.
        verbose("enter setDocument with parameter, SignatureRequestWrapper original: ($message)", "setDocument", "KsPdfEditingBase")
        super.setDocument(message)
        if (message?.message != null && message.message is SignatureRequestEntity) {
            val ksDocumentModel = message.message as SignatureRequestEntity
            // This guards against repeat conversion: translateEntityPercentToPdf sets the flag
            // only when page sizes were ready. If they were not ready, a later setDocument tries
            // the conversion again.
            if (!ksDocumentModel.isFormatInPercent) {
                debug("ksDocumentModel not yet in percent format", "setDocument", "KsPdfEditingBase")
                translateEntityPercentToPdf(signatureRequestWrapper!!.message as SignatureRequestEntity?)
            }
        }
    }
}
