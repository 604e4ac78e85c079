package com.selrira.ui.pdf.reader

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import app.di.Dimens
import com.selrira.ui.pdf.error.PdfErrorListener
import com.selrira.ui.pdf.signature.KsResizableView
import com.selrira.ui.pdf.signature.SignatureTextHelper
import com.selrira.ui.pdf.signature.SignatureTextRenderer
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity.SignatureFieldData
import com.pdftron.common.PDFNetException
import java.io.IOException

/**
 * The PDF view of a new signature request: the creator places one resizable field per signer on
 * the pages. Each field keeps its place in the request's signature field data in page points;
 * moving or resizing a field writes its new rectangle back (drawTextStyled / drawTextLine).
 */
class KsPdfCreation(context: Context, attrs: AttributeSet?) : PdfEditingBase(context, attrs), SignatureTextRenderer {

    private var errorListener: PdfErrorListener? = null

    /** The zoom the fields were last laid out at. */
    private var baseZoom = 0.0

    /** The placed fields, by the name of their signature field. */
    val fields = LinkedHashMap<String, KsResizableView>()

    /** Told the name of the field that was moved or resized last. */
    var fieldListener: ((String) -> Unit)? = null

    init {
        viewCtrl?.toolManager = object : PdfViewCtrlToolManager(this) {
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                setupPdfTronController(true)
            }

            override fun onScrollChanged(horizontal: Int, vertical: Int, oldHorizontal: Int, oldVertical: Int) {
                setupPdfTronController(false)
            }
        }
    }

    private val request: SignatureRequestEntity?
        get() = signatureRequestWrapper?.message as? SignatureRequestEntity

    private fun fieldData(name: String?): SignatureFieldData? = request?.signatureFieldData?.firstOrNull { it.name == name }

    override fun setErrorListener(listener: PdfErrorListener) {
        errorListener = listener
    }

    /** Records the zoom the fields now follow. */
    fun updateBaseZoom() {
        baseZoom = viewCtrl?.zoom ?: 0.0
    }

    /**
     * Adds a field for [signee] in the middle of the page now shown, at the default field size,
     * labelled with [title] or showing the signer's own handwriting [image]. Returns its name.
     */
    fun addSignatureField(signee: SignatureFieldData.Signee, title: String, image: Bitmap?): String? {
        val ctrl = viewCtrl ?: return null
        val entity = request ?: return null
        val page = ctrl.currentPage
        val size = pdfPageSizes?.get(page) ?: return null
        val zoom = ctrl.zoom
        val width = resources.getDimension(Dimens.ksResizableViewSignFieldContentDefaultSizeWidth) / zoom
        val height = resources.getDimension(Dimens.ksResizableViewSignFieldContentDefaultSizeHeight) / zoom
        val left = (size.width - width) / 2
        val bottom = (size.height - height) / 2
        val data = SignatureFieldData(left.toFloat(), bottom.toFloat(), false, page, signee,
            (left + width).toFloat(), (bottom + height).toFloat())
        data.title = title
        image?.let { data.signatureData = it }
        entity.signatureFieldData.add(data)

        val view = KsResizableView(context)
        view.init(context)
        view.pdfViewCtrl = ctrl
        view.page = page
        view.signatureFieldName = data.name
        view.pdfTransformation = this
        if (image != null) {
            view.isHandwriting = true
            view.setImage(image)
        } else {
            view.setText(title)
        }
        fields[data.name] = view
        ctrl.addView(view)
        place(view, data)
        debug(this, "added field ${data.name} on page $page", "addSignatureField", TAG)
        return data.name
    }

    /** Takes the field off the page and out of the request. */
    fun removeSignatureField(name: String) {
        fields.remove(name)?.let { viewCtrl?.removeView(it) }
        request?.signatureFieldData?.removeAll { it.name == name }
    }

    private fun place(view: KsResizableView, data: SignatureFieldData) {
        val ctrl = viewCtrl ?: return
        if (ctrl.pageCount <= 0) return
        val topLeft = ctrl.convPagePtToScreenPt(data.bottomLeftXCoordinate.toDouble(), data.topRightYCoordinate.toDouble(), data.pageNumber)
        val bottomRight = ctrl.convPagePtToScreenPt(data.topRightXCoordinate.toDouble(), data.bottomLeftYCoordinate.toDouble(), data.pageNumber)
        val x = (topLeft[0] + ctrl.scrollX + 0.5).toInt()
        val y = (topLeft[1] + ctrl.scrollY + 0.5).toInt()
        val width = (bottomRight[0] - topLeft[0] + 0.5).toInt()
        val height = (bottomRight[1] - topLeft[1] + 0.5).toInt()
        view.layout(x, y, x + width, y + height)
        view.setPosition(x, y)
        view.setSize(width, height)
    }

    /** Lays the fields out from their data again when the zoom changed since they were placed. */
    override fun setupPdfTronController(withPosition: Boolean) {
        val zoom = viewCtrl?.zoom ?: return
        if (!withPosition && zoom == baseZoom) return
        fields.forEach { (name, view) -> fieldData(name)?.let { place(view, it) } }
        baseZoom = zoom
    }

    override fun drawTextStyled(signatureFieldName: String?, screen_x1: Float, screen_y1: Float, width: Float, height: Float, page: Int, isStyled: Boolean) {
        SignatureTextHelper.drawText(this, signatureFieldName, screen_x1, screen_y1, width, height, page, isStyled)
    }

    /** Stores the field's new rectangle (given on the scrolled pages) in page points. */
    override fun drawTextLine(signatureFieldName: String?, screen_x1: Float, screen_y1: Float, width: Float, height: Float, currentPage: Int) {
        val ctrl = viewCtrl ?: return
        val data = fieldData(signatureFieldName) ?: return
        val bottomLeft = ctrl.convScreenPtToPagePt((screen_x1 - ctrl.scrollX).toDouble(), (screen_y1 + height - ctrl.scrollY).toDouble(), currentPage)
        val topRight = ctrl.convScreenPtToPagePt((screen_x1 + width - ctrl.scrollX).toDouble(), (screen_y1 - ctrl.scrollY).toDouble(), currentPage)
        data.pageNumber = currentPage
        data.bottomLeftXCoordinate = bottomLeft[0].toFloat()
        data.bottomLeftYCoordinate = bottomLeft[1].toFloat()
        data.topRightXCoordinate = topRight[0].toFloat()
        data.topRightYCoordinate = topRight[1].toFloat()
        fieldListener?.invoke(data.name)
    }

    /**
     * Signs the creator's own fields (those placed with the own handwriting) into the document and
     * turns the field data into percent of the page, the form in which the request is sent.
     * Returns the request message, or null without one or when an own field fails to sign.
     */
    fun finishRequest(): BaseMessage? {
        val message = signatureRequestWrapper ?: return null
        val entity = request ?: return null
        entity.signatureFieldData.filter { it.signatureData != null && !it.isSigned }.forEach { field ->
            try {
                val doc = loadPDFDocumentForSigning(entity)
                val handler = initPdfSignatureHandler(doc, errorListener)
                val pdfField = createSignatureField(doc, field)
                signTheFieldAndAddImage(doc, entity, pdfField, handler, field)
                closePdfDocument(doc)
                field.isSigned = true
            } catch (e: PDFNetException) {
                error(this, "signing field ${field.name} failed: ${e.message}", "finishRequest", TAG)
                return null
            } catch (e: IOException) {
                error(this, "signing field ${field.name} failed: ${e.message}", "finishRequest", TAG)
                return null
            }
        }
        translateEntityPdfToPercent(entity)
        return message
    }

    companion object {
        private const val TAG = "KsPdfCreation"
    }
}
