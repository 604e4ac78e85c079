package com.selrira.ui.pdf.signature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import app.di.ColorResources
import app.di.Dimens
import com.selrira.mpower.app.R
import com.google.android.gms.common.util.CollectionUtils
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.pdf.error.PdfErrorListener
import com.selrira.ui.pdf.listener.PdfCompletionListener
import com.selrira.ui.pdf.reader.PdfEditingBase
import com.selrira.ui.pdf.reader.PdfViewCtrlToolManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.getBottomLeftPoint
import com.selrira.ui.utils.extensions.getTopRightPoint
import com.selrira.ui.utils.extensions.verbose
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.request.SignatureRequestEntity
import com.selrira.uihelper.extensions.toPx
import com.pdftron.common.PDFNetException
import com.pdftron.pdf.Point
import com.pdftron.pdf.Rect
import java.io.IOException

class KsPdfViewSigning : PdfEditingBase, SignatureTextRenderer {

    /*
     * Private member.
     */
    private var pendingSignatureView: SignatureView? = null
    private var errorListener: PdfErrorListener? = null

    var currentSignatureFieldName: String? = null
        get() {
            debug(this, "enter getCurrentSignatureFieldName: ($field)", "getCurrentSignatureFieldName", TAG)
            return field
        }
        set(value) {
            debug(this, "enter setCurrentSignatureFieldName: ($value)", "setCurrentSignatureFieldName", TAG)
            field = value
        }

    var documentSigningListener: PdfCompletionListener? = null

    var signButtons: ArrayList<KsSignatureView?>? = ArrayList()
        private set

    var stickyViews: ArrayList<SignatureView?> = ArrayList()
        private set

    /**
     * Create KS-Sticky-View, means creates a [SignatureImageView] for the given signature field<br></br>
     */
    private fun createStickyView(documentSignatureModel: SignatureRequestEntity.SignatureFieldData) {
        /* fire method */
        debug(this, "enter createStickyView with DocumentSignatureModel: ($documentSignatureModel)", "createStickyView", TAG)

        // Without a bitmap, no sticky view is created.
        if (documentSignatureModel.signatureData != null) {
            /* init local member */
            val imageBitmap = documentSignatureModel.signatureData
            val imageView = SignatureImageView(context)

            /* config sticky view */
            imageView.init(context)
            imageView.signatureFieldName = documentSignatureModel.name
            imageView.pdfViewCtrl = viewCtrl!!
            // A sticky view shows the signature image instead of text.
            imageView.textView!!.visibility = View.INVISIBLE
            imageView.imageView!!.visibility = View.VISIBLE
            imageView.setSignImage(imageBitmap!!)
            val gd = GradientDrawable()
            gd.shape = GradientDrawable.RECTANGLE
            gd.setColor(context.resources.getColor(ColorResources.ksStickyViewBackgroundColor))
            gd.setStroke(context.resources.getDimension(Dimens.ksStickyViewBorderThickness).toPx(context.resources), context.resources.getColor(ColorResources.ksStickyViewBorderColor))
            gd.cornerRadius = context.resources.getInteger(R.integer.ksStickyViewBorderCornerRadius).toFloat()
            imageView.setBackgroundContentView(gd)

            /* add sticky view to list */
            stickyViews.add(imageView)

            /* put sticky view on UI */
            adjustViewPosition(imageView, documentSignatureModel.getBottomLeftPoint(), documentSignatureModel.getTopRightPoint(), documentSignatureModel.pageNumber, true)
            // The view is added after its position is set, so it appears at its field straight
            // away.
            viewCtrl!!.addView(imageView)

            /* refresh layout */
            imageView.invalidate()

            /* use the rendered image as signature */
            val signImageView = imageView.imageView!!
            // The drawing cache has to be enabled before it is read, otherwise there is no
            // rendered bitmap to copy from.
            signImageView.isDrawingCacheEnabled = true
            val config = signImageView.drawingCache.config
            // Replaces the field's bitmap with a mutable copy of the image as rendered in the
            // sticky view, so later signing uses the on-screen rendering rather than the bitmap
            // that was passed in.
            documentSignatureModel.signatureData = signImageView.drawingCache.copy(config, true)
        } else {
            debug(this, "documentSignatureModel.getBitmap() was null", "createStickyView", TAG)
        }
    }

    /**
     * Returns the amount of assigned signature fields for the current signee<br></br>
     * @param signatureRequestWrapper the model to read signatureFieldData from
     * @return amount of found fields
     */
    private fun getCountSignFieldsForCurrentUser(signatureRequestWrapper: SignatureRequestEntity): Int {
        debug(this, "enter getCountSignFieldsForCurrentUser, SignatureRequestEntity media id: " + signatureRequestWrapper.mediaId, "getCountSignFieldsForCurrentUser", TAG)

        var out = 0
        // CollectionUtils.isEmpty is true for null as well as for an empty list, so 0 is returned
        // for both.
        if (!CollectionUtils.isEmpty(signatureRequestWrapper.signatureFieldData) && !signatureRequestWrapper.signatureFieldData.isEmpty()) {
            for (i in 0..signatureRequestWrapper.signatureFieldData.size-1) {
                val signer = KsUserIdentifier(signatureRequestWrapper.signatureFieldData[i].signee.ecoId, signatureRequestWrapper.signatureFieldData[i].signee.userId)
                // Counts only fields whose signee ecoId and userId form a KsUserIdentifier equal
                // to the current user.
                if (signer == currentUser) {
                    out++
                }
            }
        }
        return out
    }

    /**
     * Search the signatureFieldName in available KsSignatureView and returns the found object
     */
    private fun getKsSignatureViewBySignatureFieldName(signatureFieldName: String?): KsSignatureView? {
        /* fire method */
        debug(this, "enter signatureFieldName: ($signatureFieldName)", "getKsSignatureViewBySignatureFieldName", TAG)

        // iterate sign buttons
        for (i in 0..signButtons!!.size-1) {
            /* check getSignatureFieldName is not null */
            if (signButtons!![i] == null) {
                continue
            }
            else if (signButtons!![i]!!.signatureFieldName == null) {
                debug(this, "getSignatureFieldName was null", "getKsSignatureViewBySignatureFieldName", TAG)
                continue
            }

            /* found matching signatureFieldName */
            // compare signatureFieldName with sign button one
            if (signButtons!![i]!!.signatureFieldName.equals(signatureFieldName, true)) {
                return signButtons!![i]
            }
        }
        return null
    }

    /**
     * Sets up the tool manager, which repositions the views on every layout
     */
    private fun setupPdfTronController() {
        debug(this, "Called", "setupPdfTronController", TAG)

        isFlinging = false
        // Without a viewer control, no tool manager is installed and views are not repositioned on
        // layout.
        if (viewCtrl == null) return

        // add on layout listener
        viewCtrl!!.toolManager = object : PdfViewCtrlToolManager(this@KsPdfViewSigning) {
            override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
                try {
                    // Every layout pass of the viewer repositions and lays out all sign buttons
                    // and sticky views.
                    this@KsPdfViewSigning.setupPdfTronController(true)
                } catch (e: InstantiationException) {
                    error(this, "Setup pdfTron failed, exception occured: $e", "setupPdfTronController", TAG)
                }
            }
        }
    }

    /**
     * Use setDocument() to set a valid ks-document-model!
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize()
    }

    // init stuff
    private fun initialize() {
        // Both lists start empty, so views exist only after a document is loaded.
        signButtons = ArrayList()
        stickyViews = ArrayList()

        // init view-ctrl
        setupPdfTronController()
    }

    /**
     * Describes what will happen if user press a signature button:
     * the field becomes the current signature field and the signing listener is notified
     * @param field
     */
    private fun willSignButtonOptical(field: String?) {
        debug(this, "enter willSignButtonOptical field: ($field)", "willSignButtonOptical", TAG)
        // set current signing-field name
        currentSignatureFieldName = field

        // Handle sign by viewer-implementation
        if ((documentSigningListener != null)) {
            // The listener is notified only while the sign button list exists.
            if (signButtons != null) {
                documentSigningListener!!.onFinished()
            } else {
                error(this, "ksSignaturViewList was null", "willSignButtonOptical", TAG)
            }
        } else {
            error(this, "documentSigningListener was null", "willSignButtonOptical", TAG)
        }
    }

    /**
     * Adjust the view to its position depending on given point and page
     * @param view view to move
     * @param withPosition if true the view is laid out at its position,
     * else only its position is set
     */
    private fun adjustViewPosition(view: SignatureView?, point1: Point, point2: Point, page: Int, withPosition: Boolean) {
        if (view == null) return
        // continuous mode uses screen points, else horizontal scrolling points
        val isContinuousMode = viewCtrl!!.isContinuousPagePresentationMode(viewCtrl!!.pagePresentationMode)

        // convert pdf coordinates to screen coordinates
        var x1 = point1.x
        var y1 = point1.y
        val pts: DoubleArray
        val pts2: DoubleArray
        // The page-to-screen conversion differs between continuous and horizontal scrolling
        // presentation, so the mode decides which converter is used.
        if (isContinuousMode) {
            pts = viewCtrl!!.convPagePtToScreenPt(x1, y1, page)
            pts2 = viewCtrl!!.convPagePtToScreenPt(point2.x, point2.y, page)
        } else {
            pts = viewCtrl!!.convPagePtToHorizonalScrollingPt(x1, y1, page)
            pts2 = viewCtrl!!.convPagePtToHorizonalScrollingPt(point2.x, point2.y, page)
        }

        x1 = pts[0]
        y1 = pts[1]
        var x2 = pts2[0]
        var y2 = pts2[1]

        val r: Rect
        try {
            r = Rect(x1, y1, x2, y2)
            // Normalizing orders the corners so that x1 <= x2 and y1 <= y2 after conversion. If it
            // fails, the converted corners are used as they are.
            r.normalize()
            x1 = r.x1
            y1 = r.y1
            x2 = r.x2
            y2 = r.y2
        } catch (e: Exception) {
            error(this, "failed adjustViewPosition (" + e.message + ")", "adjustViewPosition", TAG)
        }

        // Add the offset of the scrolling.
        val scrollX = viewCtrl!!.scrollX
        val scrollY = viewCtrl!!.scrollY

        // Adding 0.5 before toInt rounds non-negative values to the nearest pixel. For example,
        // 12.6 + 0 + 0.5 = 13.1, which gives 13.
        var posX = (x1 + scrollX + 0.5).toInt()
        var posY = (y1 + scrollY + 0.5).toInt()

        if (withPosition) {
            // Laying out requires the page sizes to be known.
            val pageSizes = pdfPageSizes!!
            if (view is KsSignatureView) {
                var right: Int = (resources.getDimension(Dimens.ksSignHereFieldContentDefaultSizeWidth) + posX).toInt()
                var bottom: Int = (resources.getDimension(Dimens.ksSignHereFieldContentDefaultSizeHeight) + posY).toInt()
                // The size limits come from the page currently shown by the viewer, not from the
                // field's page. If that size is unknown, the button is neither laid out nor
                // resized.
                val dimen = pageSizes[viewCtrl!!.currentPage]
                if (dimen == null) {
                    debug(this, "unable to get page size", "adjustViewPosition", TAG)
                    return
                }
                // keep the button within the page
                if (y2 > dimen.height / 2) {
                    val tmp: Int = (bottom - y2).toInt()
                    if (posY > tmp) {
                        posY -= tmp
                    }
                    bottom = y2.toInt()
                } else if (bottom > dimen.height) {
                    bottom = dimen.height.toInt()
                }

                // Same clamping horizontally: the button is shifted left so that it ends at x2, or
                // is cut off at the page width.
                if (x2 > dimen.width / 2) {
                    val tmp: Int = (right - x2).toInt()
                    if (posX > tmp) {
                        posX -= tmp
                    }
                    right = x2.toInt()
                } else if (right > dimen.width) {
                    right = dimen.width.toInt()
                }

                view.layout(posX, posY, right, bottom)
                view.setPosition(posX, posY)
            } else {
                // Other views are laid out to the rounded size of the field rectangle.
                view.layout(posX, posY, (posX + x2 - x1 + 0.5).toInt(), (posY + y2 - y1 + 0.5).toInt())
                view.setPosition(posX, posY)
            }
        } else {
            // Without layout, only the position is updated; the size is still set below.
            view.setPosition(posX, posY)
        }

        // update view size according to pdf field size
        if (view is KsSignatureView) {
            // Sign buttons always keep the default content size, while sticky views take the
            // rounded size of the field rectangle.
            view.setSize(resources.getDimension(Dimens.ksSignHereFieldContentDefaultSizeWidth).toInt(),
                    resources.getDimension(Dimens.ksSignHereFieldContentDefaultSizeHeight).toInt())
        } else {
            view.setSize((x2 - x1 + 0.5).toInt(), (y2 - y1 + 0.5).toInt())
        }
    }

    /**
     * Find the signature field data within the set SignatureRequestWrapper
     * by the given signatureFieldName
     */
    fun getDocumentSignatureModelBySignatureFieldName(signatureFieldName: String?): SignatureRequestEntity.SignatureFieldData? {
        debug(this, "enter signatureFieldName: ($signatureFieldName)", "getDocumentSignatureModelBysignatureFieldName", TAG)

        /* read signatureFieldData within set model */
        val signatureFieldData = if (signatureRequestWrapper != null) {
            (signatureRequestWrapper!!.message as SignatureRequestEntity).signatureFieldData
        } else {
            null
        }

        /* found matching signatureFieldName */
        signatureFieldData!!.forEach { data ->
            if (data.name.equals(signatureFieldName, true)) {
                return data
            }
        }
        return null
    }

    /**
     * Parses the given message for signatureFieldData and creates a sticky view or a sign button
     * for each field of the current user at the corresponding position
     * @param ksDocumentModel message to load
     */
    fun loadState(ksDocumentModel: BaseMessage?) {
        /* fire method */
        debug(this, "enter loadState with argument: model: ($ksDocumentModel)", "loadState", TAG)

        // All views are cleared before parsing, so reloading does not duplicate buttons or sticky
        // views. A message that is not a signature request leaves the viewer empty.
        viewCtrl!!.removeAllViews()
        stickyViews.clear()
        signButtons!!.clear()

        if (ksDocumentModel!!.message !is SignatureRequestEntity) {
            debug(this, "Message is not signature request", "loadState", TAG)
            return
        }

        (ksDocumentModel.message as SignatureRequestEntity).signatureFieldData.forEach { signatureFieldEntity ->
            val signer = KsUserIdentifier(signatureFieldEntity.signee.ecoId, signatureFieldEntity.signee.userId)
            // Only the current user's fields get a view: signed fields become sticky views and
            // unsigned fields become sign buttons. Other signers' fields are not shown.
            if (signatureFieldEntity.isSigned && signer == currentUser) {
                debug(this, "signature was a match and is SIGNED, create stickyView: ($signatureFieldEntity)", "loadState", TAG)
                createStickyView(signatureFieldEntity)

            } else if (!signatureFieldEntity.isSigned && signer == currentUser) {
                debug(this, "signature was a match and is UN-SIGNED, create sign button: ($signatureFieldEntity)", "loadState", TAG)

                // config sign button
                val signButton = KsSignatureView(context)

                // config
                signButton.init(context)
                signButton.pdfViewCtrl = viewCtrl!!

                // set pdf page
                signButton.page = signatureFieldEntity.pageNumber

                // set text
                signButton.setText(context.resources.getString(R.string.ks_signdoc_005_signdoc_view_button_signhere))
                signButton.visibility = View.VISIBLE

                // set signatureFieldName
                signButton.signatureFieldName = signatureFieldEntity.name
                val gd = GradientDrawable()
                gd.shape = GradientDrawable.RECTANGLE
                gd.setColor(context.resources.getColor(ColorResources.ksSignatureButtonBackgroundColor))
                gd.setStroke(context.resources.getDimension(Dimens.ksSignatureButtonBorderThickness).toPx(context.resources), context.resources.getColor(ColorResources.ksSignatureButtonBorderColor))
                gd.cornerRadius = context.resources.getInteger(R.integer.ksSignatureButtonBorderCornerRadius).toFloat()
                signButton.setBackgroundContentView(gd)

                // set current position
                adjustViewPosition(signButton, signatureFieldEntity.getBottomLeftPoint(), signatureFieldEntity.getTopRightPoint(), signatureFieldEntity.pageNumber, true)

                // set click listener
                signButton.ksButton!!.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        debug(this, "clicked button: ($v)", "onClick", TAG)

                        // The pressed view is remembered before the listener is notified.
                        pendingSignatureView = signButton
                        willSignButtonOptical(signButton.signatureFieldName)
                    }
                })

                // add sign button to list
                signButtons!!.add(signButton)

                // put button on UI
                viewCtrl!!.addView(signButton)
                // call one render loop to ensure view is properly placed
                this@KsPdfViewSigning.setupPdfTronController(true)
            }
        }
    }

    /**
     * Signs the currently set model
     */
    fun signKsStickyViews():BaseMessage? {
        debug(this, "Called", "signKsStickyViews", TAG)
        return signModelWithStickyViews(signatureRequestWrapper)
    }

    /**
     * Signs every signature field of the current user
     * in the pdf document of the given message.
     */
    fun signModelWithStickyViews(signatureRequestWrapper: BaseMessage?): BaseMessage? {
        debug(this, "enter signKsStickyViews with model: ($signatureRequestWrapper)", "signKsStickyViews", TAG)
        if (signatureRequestWrapper == null) {
            debug(this, "ksDocumentModel was null", "signKsStickyViews", TAG)
            return null
        }
        // parse signatureRequest for signatureField-names
        if (signatureRequestWrapper.message is SignatureRequestEntity) {
            if ((signatureRequestWrapper.message as SignatureRequestEntity).attachmentData != null) {
                if (!(signatureRequestWrapper.message as SignatureRequestEntity).signatureFieldData.isEmpty()) {
                    // read all signature-fields from model
                    (signatureRequestWrapper.message as SignatureRequestEntity).signatureFieldData.forEach { signatureFieldEntity ->
                        try {
                            // Load the PDF document object
                            val pdfDocToSign = loadPDFDocumentForSigning(signatureRequestWrapper.message as SignatureRequestEntity)
                            try {

                            // Initialize the signature handler
                            val signatureHandler = initPdfSignatureHandler(
                                    pdfDocToSign, errorListener)

                            // A field is created for every entry, but only the current user's
                            // fields are signed.
                            val sigField = createSignatureField(pdfDocToSign, signatureFieldEntity)
                            // sign the fields of the current user only
                            val signer = KsUserIdentifier(signatureFieldEntity.signee.ecoId, signatureFieldEntity.signee.userId)
                            if (signer == currentUser) {
                                signTheFieldAndAddImage(pdfDocToSign, signatureRequestWrapper.message as SignatureRequestEntity, sigField, signatureHandler, signatureFieldEntity)
                            }
                            } finally {
                                // close pdf-document
                                closePdfDocument(pdfDocToSign)
                            }
                        } catch (e: PDFNetException) {
                            error(this, "failed creating pdf-field with name: (" + signatureFieldEntity.name + ") with error: (" + e.message +")", "signKsStickyViews", TAG)
                            return null
                        } catch (e: IOException) {
                            error(this, "failed creating pdf-field with name: (" + signatureFieldEntity.name + ") with error: (" + e.message +")", "signKsStickyViews", TAG)
                            return null
                        } catch (e: InterruptedException) {
                            error(this, "failed creating pdf-field with name: (" + signatureFieldEntity.name + ") with error: (" + e.message +")", "signKsStickyViews", TAG)
                            return null
                        }
                    }
                } else {
                    debug(this, "mSignatures.size() was 0", "signKsStickyViews", TAG)
                    return null
                }
            } else {
                debug(this, "ksDocumentModel.getDocumentData() was null", "signKsStickyViews", TAG)
                return null
            }
        } else {
            debug(this, "ksDocumentModel is not a signature request", "signKsStickyViews", TAG)
            return null
        }
        // Reached only when every field was handled; a field that failed returns null above.
        return signatureRequestWrapper
    }

    /**
     * Use this method, to set from current KsSignature button, this meaning that you have
     * called `setCurrentSignatureFieldName` right before, which sets the to this called
     * `transformKsSignatureButtonToKsStickyView` the right signFieldName
     * @param bitmap from the pressed button
     * @return number of remaining sign buttons, or -1 on failure
     */
    fun transformCurrentSignatureButton(bitmap: Bitmap?): Int {
        debug(this, "enter transformKsSignatureButtonToKsStickyView", "transformKsSignatureButtonToKsStickyView", TAG)
        return transformKsSignatureButtonToKsStickyView(currentSignatureFieldName, bitmap)
    }

    /**
     * If user signed a particular KsSignatureView this method
     * will be called to switch to a Sticky-view<br></br>
     *
     * @param bitmap from the pressed button
     * @return number of remaining sign buttons, or -1 on failure
     */
    fun transformKsSignatureButtonToKsStickyView(signatureFieldName: String?, bitmap: Bitmap?): Int {
        /* fire method */
        debug(this, "enter transformKsSignatureButtonToKsStickyView with parameter, signatureFieldName: ($signatureFieldName)", "transformKsSignatureButtonToKsStickyView", TAG)
        if (signButtons == null) {
            error(this, "ksSignaturViewList was null", "transformKsSignatureButtonToKsStickyView", TAG)
            return -1
        } else if (signButtons!!.size > 0) {
            /* get KsSignatureView by signatureFieldName */
            val ksSignatureButton = getKsSignatureViewBySignatureFieldName(signatureFieldName)
            if (ksSignatureButton != null) {
                // find signature field data
                val ksDocumentSignatureModel = getDocumentSignatureModelBySignatureFieldName(signatureFieldName)

                // add bitmap
                ksDocumentSignatureModel!!.signatureData = bitmap

                // now remove button from view
                viewCtrl!!.removeView(ksSignatureButton)

                // remove button from list
                signButtons!!.remove(ksSignatureButton)
                ksDocumentSignatureModel.isSigned = true

                // add sign-image on UI
                createStickyView(ksDocumentSignatureModel)

                // A result of 0 means the current user has no sign buttons left; -1 means failure.
                return signButtons!!.size
            } else {
                error(this, "ksSignatureButton was null", "transformKsSignatureButtonToKsStickyView", TAG)
            }
        } else {
            error(this, "ksSignatureViewList had size <= 0", "transformKsSignatureButtonToKsStickyView", TAG)
        }
        return -1
    }

    /**
     * reuse the functionality of the signatureTextHelper implementation
     */
    override fun drawTextStyled(signatureFieldName: String?, screen_x1: Float, screen_y1: Float, width: Float, height: Float, page: Int, isStyled: Boolean) {
        // Drawing is delegated to the shared text helper.
        SignatureTextHelper.drawText(this, signatureFieldName, screen_x1, screen_y1, width, height, page, isStyled)
    }

    /**
     * Transforms the given screen rectangle of a signature field to pdf-coordinates
     * and stores them in the field data, if both corners lie on a page.<br></br>
     * Afterwards the views are positioned again.
     */
    override fun drawTextLine(signatureFieldName: String?, screen_x1: Float, screen_y1: Float, width: Float, height: Float, currentPage: Int) {
        val scrollX = viewCtrl!!.scrollX
        val scrollY = viewCtrl!!.scrollY
        // Screen y grows downwards, so the bottom-left corner is at y1 + height. Both corners are
        // shifted by the scroll offset and rounded to whole pixels before page lookup.
        val bottomLeftX = (screen_x1 - scrollX + 0.5).toInt().toDouble()
        val bottomLeftY = (screen_y1 + height - scrollY + 0.5).toInt().toDouble()
        val topRightX = (screen_x1 + width - scrollX + 0.5).toInt().toDouble()
        val topRightY = (screen_y1 - scrollY + 0.5).toInt().toDouble()
        val bottomLeftPage = viewCtrl!!.getPageNumberFromScreenPt(bottomLeftX, bottomLeftY)
        val topRightPage = viewCtrl!!.getPageNumberFromScreenPt(topRightX, topRightY)
        // The field data is updated only when both corners lie on the same page. A page number of
        // -1 means the point is on no page.
        if (bottomLeftPage == topRightPage && bottomLeftPage > -1 && topRightPage > -1) {
            // The corners are converted with the given currentPage, not with the page found for
            // the points.
            val bottomLeftPoint = viewCtrl!!.convScreenPtToPagePt(bottomLeftX, bottomLeftY, currentPage)
            val topRightPoint = viewCtrl!!.convScreenPtToPagePt(topRightX, topRightY, currentPage)

            // update document model
            val documentSignatureModel = getDocumentSignatureModelBySignatureFieldName(signatureFieldName)
            documentSignatureModel!!.pageNumber = currentPage
            documentSignatureModel.bottomLeftXCoordinate = bottomLeftPoint[0].toFloat()
            documentSignatureModel.bottomLeftYCoordinate = bottomLeftPoint[1].toFloat()
            documentSignatureModel.topRightXCoordinate = topRightPoint[0].toFloat()
            documentSignatureModel.topRightYCoordinate = topRightPoint[1].toFloat()
        }
        // Views are repositioned even when the field data was left unchanged.
        this@KsPdfViewSigning.setupPdfTronController(true)
    }

    /**
     * Positions all sign buttons and sticky views according to their signature field data
     */
    override fun setupPdfTronController(withPosition: Boolean) {
        for (i in 0..signButtons!!.size-1) {
            // Each view is positioned from the field data that has the same name. Views without
            // matching data are left where they are.
            val data = getDocumentSignatureModelBySignatureFieldName(signButtons!![i]!!.signatureFieldName)
            if (signButtons!![i] != null && data != null) {
                // Positioning is skipped while the viewer has no pages.
                if (viewCtrl!!.pageCount > 0) {
                    adjustViewPosition(signButtons!![i], data.getBottomLeftPoint(), data.getTopRightPoint(), data.pageNumber, withPosition)
                }
            }
        }
        for (i in 0..stickyViews.size-1) {
            val data = getDocumentSignatureModelBySignatureFieldName(stickyViews[i]!!.signatureFieldName)
            if (stickyViews[i] != null && data != null) {
                if (viewCtrl!!.pageCount > 0) {
                    adjustViewPosition(stickyViews[i], data.getBottomLeftPoint(), data.getTopRightPoint(), data.pageNumber, withPosition)
                }
            }
        }
    }

    /**
     * Sets a KS-Document to show
     * @param originalKsModel KS-Document model
     */
    override fun setDocument(originalKsModel: BaseMessage?) {
        verbose(this, "enter setSignatureRequestWrapper with parameter, originalKsModel: ($originalKsModel)", "setDocument", TAG)

        // The base class runs first, because loadState reads signatureRequestWrapper.
        super.setDocument(originalKsModel)
        // The current field name is reset, so a field selected in a previous document is not
        // carried over.
        currentSignatureFieldName = ""
        loadState(signatureRequestWrapper)
    }

    /**
     * Sets the listener which is notified when the user presses a sign button
     * @param listener to set
     */
    fun setDocumentSignatureSetListener(listener: PdfCompletionListener) {
        debug(this, "enter setDocumentSignatureSetListener: ($listener)", "setDocumentSignatureSetListener", TAG)
        this.documentSigningListener = listener
    }

    /**
     * Sets the error listener which is handed to the signature handler
     * @param errorListener to set
     */
    override fun setErrorListener(errorListener: PdfErrorListener) {
        this.errorListener = errorListener
    }

    /**
     * Checks if the currently set document is signed by current user
     * @return true if signatureRequest is really complete else false
     */
    fun checkModelCompleteSignedByCurrentUser(): Boolean {
        debug(this, "enter checkModelCompleteSignedByCurrentUser with currently set model", "checkModelCompleteSignedByCurrentUser", TAG)
        // Requires a set document; throws when none is set.
        return checkModelCompleteSignedByCurrentUser(signatureRequestWrapper!!.message as SignatureRequestEntity?)
    }

    /**
     * Checks if the given signature request is signed by current user
     * @param signatureRequestEntity the signature request to check
     * @return true if signatureRequest is really complete else false
     */
    fun checkModelCompleteSignedByCurrentUser(signatureRequestEntity: SignatureRequestEntity?): Boolean {
        if (signatureRequestEntity == null) {
            error(this, "abort checkModelCompleteSignedByCurrentUser, the given SignatureRequestWrapper was null", "checkModelCompleteSignedByCurrentUser", TAG)
            return false
        }
        debug(this, "enter checkModelCompleteSignedByCurrentUser, SignatureRequestEntity media id: " + signatureRequestEntity.mediaId, "checkModelCompleteSignedByCurrentUser", TAG)
        // if no actions are assigned return instant
        val countFields = getCountSignFieldsForCurrentUser(signatureRequestEntity)
        // A request with no fields for the current user is never reported as complete.
        if (countFields <= 0) {
            return false
        }

        if (!CollectionUtils.isEmpty(signatureRequestEntity.signatureFieldData) && !signatureRequestEntity.signatureFieldData.isEmpty()) {
            var out = true
            for (i in 0..signatureRequestEntity.signatureFieldData.size-1) {
                val signer = KsUserIdentifier(signatureRequestEntity.signatureFieldData[i].signee.ecoId, signatureRequestEntity.signatureFieldData[i].signee.userId)
                if (signer == currentUser) {
                    // Once any of the current user's fields is unsigned, the result stays false.
                    if (!(out && signatureRequestEntity.signatureFieldData[i].isSigned)) {
                        out = false
                    }
                }
            }
            return out
        }
        return false
    }

    companion object {
        private const val TAG = "KsPdfViewSigning"
    }
}
