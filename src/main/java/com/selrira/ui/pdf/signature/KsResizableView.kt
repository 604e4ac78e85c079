/*
 * A movable, resizable overlay on a PDF view that shows either a line of text or a bitmap inside
 * contentView, with a resize icon pinned to one corner. init must run first: it builds the text
 * and image children, the icon, and the two touch listeners that do all the work. Dragging the
 * root moves the overlay, but only while the moved rectangle stays on one PDF page. Dragging the
 * icon resizes it with a locked aspect ratio, within a percentage range of the page size. After
 * each accepted change the rectangle and page are sent to pdfTransformation.drawTextStyled, and
 * setText or setImage supply the aspect ratio the resize uses.
 */
package com.selrira.ui.pdf.signature

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.di.ColorResources
import app.di.Dimens
import com.selrira.mpower.app.R
import com.selrira.ui.pdf.reader.KsPdfCreation
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error

class KsResizableView(context: Context) : SignatureView(context) {

    /**
     * Pixel size of the resize icon, read from dimens in init. iconHalfSize is the content inset
     * on the icon's sides, so the icon overlaps the content corner by half its size.
     */
    private var iconSize = 0
    private var iconHalfSize = 0
    /**
     * The JvmName annotations keep the Java accessors named getIsHandwriting and setIsHandwriting
     * instead of the Kotlin default names.
     */
    @get:JvmName("getIsHandwriting")
    @set:JvmName("setIsHandwriting")
    var isHandwriting = false

    private var resizeIcon: ImageView? = null

    /**
     * onLayout uses this to choose between laying out textView and imageView. setText sets it to
     * true, and setTextView sets it directly.
     */
    private var isTextMode = false

    // Properties for Text
    var textView: TextView? = null
        private set
    /**
     * Base text size in pixels from dimens. onLayout multiplies it by the PDF zoom, so the text
     * scales with the page.
     */
    private var textSize = 0f

    // Properties for Image
    var imageView: ImageView? = null
        private set
    /**
     * Gets drawTextStyled after a drag ends and after every accepted resize step. When it is a
     * KsPdfCreation, it also supplies the page sizes for the resize limits and receives
     * updateBaseZoom.
     */
    var pdfTransformation: SignatureTextRenderer? = null

    /**
     * Result of the latest isRectInsidePdf check. Moves and resizes are applied only while it is
     * true.
     */
    private var inBounds = false

    /**
     * Percent of the page's shorter side (minimum) and longer side (maximum) that the resized
     * content may span, in page units. For a 612x792 page that gives 612*5/100 = 30.6 and
     * 792*30/100 = 237.6.
     */
    private var minPercent = 5
    private var maxPercent = 30

    /**
     * Fixed to RIGHT_DOWN. It decides the icon corner through zoomGravity and the content insets
     * through getMarginFor.
     */
    private val dotGravity = DotGravity.RIGHT_DOWN
    /**
     * The resize derives height growth as horizontal drag times inverseAspectRatio. Both values
     * start at 1, so the content grows as a square until setImage or setText sets a real ratio.
     */
    private var aspectRatio = 1f
    private var inverseAspectRatio = 1f

    private var imageWidth = 1f
    private var imageHeight = 1f

    /**
     * Default content size from dimens. setText uses only their ratio.
     */
    private var defaultContentWidth = 1f
    private var defaultContentHeight = 1f

    private val zoomGravity: Int
        get() = when (dotGravity) {
                DotGravity.RIGHT_DOWN -> Gravity.BOTTOM or Gravity.RIGHT
                DotGravity.LEFT_TOP -> Gravity.TOP or Gravity.LEFT
            }

    // Checks whether the rect lies on a single pdf page and selects that page
    private fun isRectInsidePdf(x1: Float, y1: Float, width: Float, height: Float): Boolean {
        debug(this, "screen_x1= $x1 screen_y1= $y1 width= $width height= $height", "inBoundsOfPdf", "KsResizableView")

        val pdfTopLeftX = pdfViewCtrl.scrollX
        val pdfTopRightY = pdfViewCtrl.scrollY

        val rectTopLeft_x = x1 - pdfTopLeftX
        val rectTopLeft_y = y1 + height - pdfTopRightY

        val rectBottomRight_x = x1 + width - pdfTopLeftX
        val rectBottomRight_y = y1 - pdfTopRightY

        val firstPageNumber = pdfViewCtrl.getPageNumberFromScreenPt(rectTopLeft_x.toDouble() + 0.5, rectTopLeft_y.toDouble() + 0.5)
        val secondPageNumber = pdfViewCtrl.getPageNumberFromScreenPt(rectBottomRight_x.toDouble() + 0.5, rectBottomRight_y.toDouble() + 0.5)

        return if (firstPageNumber == secondPageNumber && firstPageNumber > -1 && secondPageNumber > -1) {
            page = firstPageNumber
            true
        } else false

    }

    /**
     * Drag handling. DOWN records the pointer and view positions. Each MOVE measures its delta
     * from the last accepted pointer position, so a rejected move is not lost: it is folded into
     * the next delta once the rectangle fits on a page again. UP pushes the final position.
     */
    private val rootTouchListener = object : View.OnTouchListener {
        private var rawX = -1f
        private var rawY = -1f

        private var x = 0f
        private var y = 0f

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean = when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                rawX = event.rawX
                rawY = event.rawY
                x = mRootView.x
                y = mRootView.y

                true
            }
            MotionEvent.ACTION_MOVE -> {
                // determining where content view (resizable-view) will be after dragging
                val dx = event.rawX - rawX
                val dy = event.rawY - rawY
                val tempX = mRootView.x + dx
                val tempY = mRootView.y + dy

                // Checks with contentView's size rather than the root's, so the half of the icon
                // sticking out of the content may hang off the page.
                inBounds = isRectInsidePdf(
                    tempX, tempY, contentView.width.toFloat(), contentView.height.toFloat()
                )
                if (inBounds) {
                    // Moves this view, and the listener's own x and y keep the accepted position
                    // for the release handler.
                    this@KsResizableView.x = tempX
                    this@KsResizableView.y = tempY
                    rawX = event.rawX
                    rawY = event.rawY
                    x = tempX
                    y = tempY
                }

                true
            }

            MotionEvent.ACTION_UP -> {
                try {
                    // Sends the last accepted position, the root size and the page found during
                    // the drag. Only InstantiationException is caught, so any other exception
                    // escapes onTouch.
                    pdfTransformation?.drawTextStyled(
                        signatureFieldName,
                        x, y, mRootView.width.toFloat(), mRootView.height.toFloat(), page,
                        true
                    )
                    if (pdfTransformation is KsPdfCreation) {
                        (pdfTransformation as KsPdfCreation).updateBaseZoom()
                    }
                } catch (e: InstantiationException) {
                    error(this, "Exception occured: $e", "onTouch", "KsResizableView")
                }

                true
            }
            else -> true
        }

    }

    // Resizing View using Dot and gravity
    private val dotTouchListener = object : View.OnTouchListener {
        private var rawX = -1f
        private var rawY = -1f

        private var x = -1f
        private var y = -1f

        private var left = 0
        private var top = 0

        private var prevX = -1f
        private var prevY = -1f

        private var downRawX = -1f
        private var downRawY = -1f

        private var width = -1f
        private var height = -1f

        // there is a condition that is happening when the width or the
        // height is running out of bounds so we have to calculate that:
        private fun isMinBounds(
            newRect: RectF, contentViewRect: RectF, event: MotionEvent
        ): Boolean {

            // Growing outward from the down point in both axes never hits the minimum, so it
            // passes at once. Only shrinking reaches the page-size check.
            when (dotGravity) {
                DotGravity.RIGHT_DOWN -> if (event.rawX >= downRawX && event.rawY >= downRawY) return true
                DotGravity.LEFT_TOP -> if (event.rawX <= downRawX && event.rawY <= downRawY) return true
            }

            val pdfViewCtrlScrollX = pdfViewCtrl.scrollX
            val pdfViewCtrlScrollY = pdfViewCtrl.scrollY

            val bottomLeftX = (contentViewRect.left - pdfViewCtrlScrollX) + 0.5
            val bottomLeftY = (contentViewRect.bottom - pdfViewCtrlScrollY) + 0.5

            val topRightX = (contentViewRect.right - pdfViewCtrlScrollX) + 0.5
            val topRightY = (contentViewRect.top - pdfViewCtrlScrollY) + 0.5

            val firstPageNumber = pdfViewCtrl.getPageNumberFromScreenPt(bottomLeftX, bottomLeftY)
            val secondPageNumber = pdfViewCtrl.getPageNumberFromScreenPt(topRightX, topRightY)

            // A rectangle that spans pages or misses all pages counts as passing here. The earlier
            // isRectInsidePdf call has already rejected that case in onTouch.
            if (firstPageNumber != secondPageNumber || firstPageNumber < 0 || secondPageNumber < 0) return true

            val bottomLeftPoint = pdfViewCtrl.convScreenPtToPagePt(bottomLeftX, bottomLeftY, page)
            val topRightPoint = pdfViewCtrl.convScreenPtToPagePt(topRightX, topRightY, page)

            val newWidth = topRightPoint[0] - bottomLeftPoint[0]
            val newHeight = topRightPoint[1] - bottomLeftPoint[1]

            val pdfCreation = if (pdfTransformation is KsPdfCreation) {
                pdfTransformation as KsPdfCreation
            } else null

            val pdfPageSizes = pdfCreation?.pdfPageSizes
            val pageSize = pdfPageSizes?.get(page)

            // Without page sizes, the limit falls back to the view's minimumWidth and
            // minimumHeight.
            if (pageSize == null) {
                debug(this, "unable to get page size", "isMinBounds", "KsResizableView")
                return (newWidth >= minimumWidth) && (newHeight >= minimumHeight)
            }

            val pageMinSide = Math.min(pageSize.width, pageSize.height)

            // Both minimums use the shorter page side. On a 612x792 page, 5% gives 30.6 page units
            // for width and height alike.
            val minWidth = pageMinSide * minPercent / 100.0
            val minHeight = pageMinSide * minPercent / 100.0

            return (newWidth >= minWidth) && (newHeight >= minHeight)
        }

        // Returns true when the step must be rejected. Unlike isMinBounds, a rectangle across
        // pages or a missing page size yields false, leaving those cases to the later checks.
        private fun isMaxBounds(
            contentViewRect: RectF, event: MotionEvent, prevX: Float,
        ): Boolean {

            val pdfViewCtrlScrollX = pdfViewCtrl.scrollX
            val pdfViewCtrlScrollY = pdfViewCtrl.scrollY

            val bottomLeftX = (contentViewRect.left - pdfViewCtrlScrollX) + 0.5
            val bottomLeftY = (contentViewRect.bottom - pdfViewCtrlScrollY) + 0.5

            val topRightX = (contentViewRect.right - pdfViewCtrlScrollX) + 0.5
            val topRightY = (contentViewRect.top - pdfViewCtrlScrollY) + 0.5

            val firstPageNumber = pdfViewCtrl.getPageNumberFromScreenPt(bottomLeftX, bottomLeftY)
            val secondPageNumber = pdfViewCtrl.getPageNumberFromScreenPt(topRightX, topRightY)

            if (firstPageNumber != secondPageNumber || firstPageNumber < 0 || secondPageNumber < 0) return false

            val bottomLeftPoint = pdfViewCtrl.convScreenPtToPagePt(bottomLeftX, bottomLeftY, page)
            val topRightPoint = pdfViewCtrl.convScreenPtToPagePt(topRightX, topRightY, page)

            val newWidth = topRightPoint[0] - bottomLeftPoint[0]
            val newHeight = topRightPoint[1] - bottomLeftPoint[1]

            val pdfCreation = if (pdfTransformation is KsPdfCreation) {
                pdfTransformation as KsPdfCreation
            } else null

            val pdfPageSizes = pdfCreation?.pdfPageSizes
            val pageSize = pdfPageSizes?.get(page)

            if (pageSize == null) {
                debug(this, "unable to get page size", "isMinBounds", "KsResizableView")
                return false
            }

            val pageMaxSide = Math.max(pageSize.width, pageSize.height)

            // Both limits use the longer page side. On a 612x792 page, 30% gives 237.6, so content
            // 250 units wide is rejected.
            val maxWidth = pageMaxSide * maxPercent / 100.0
            val maxHeight = pageMaxSide * maxPercent / 100.0

            return newWidth > maxWidth || newHeight > maxHeight
        }

        // for controlling movements and their direction
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    x = mRootView.x
                    y = mRootView.y

                    rawX = event.rawX
                    rawY = event.rawY

                    downRawX = rawX
                    downRawY = rawY

                    prevX = rawX
                    prevY = rawY

                    // view size from its layout params
                    width = mRootView.layoutParams.width.toFloat()
                    height = mRootView.layoutParams.height.toFloat()

                    left = mRootView.left
                    top = mRootView.top
                    return true
                }
                MotionEvent.ACTION_MOVE -> {
                    rawX = event.rawX
                    rawY = event.rawY

                    // dx is taken from the down point, not the previous event, so returning the
                    // pointer undoes the resize exactly.
                    val dx = rawX - downRawX
                    val dy = rawY - downRawY

                    // new bounds of the root view
                    val newRect = RectF(
                        x,
                        y,
                        x + width + 1 * dx,
                        y + height + dx * inverseAspectRatio
                    )

                    // Removes the icon's half-size inset on the right and bottom, matching the
                    // RIGHT_DOWN margins, so the checks measure only the content.
                    val contentViewRect = RectF(
                        newRect.left, newRect.top, newRect.right - iconSize / 2f,
                        newRect.bottom - iconSize / 2f
                    )

                    val isMaxBounds = isMaxBounds(contentViewRect, event, prevX)

                    if (isMaxBounds) {
                        prevX = rawX
                        prevY = rawY
                        return true
                    }

                    inBounds = isRectInsidePdf(
                        contentViewRect.left, contentViewRect.top,
                        contentViewRect.width(), contentViewRect.height()
                    )

                    prevX = rawX
                    prevY = rawY

                    // The single-page check runs before the minimum check because it sets page,
                    // and isMinBounds converts to that page's coordinates.
                    if (!inBounds) return true

                    val isMinBounds = isMinBounds(newRect, contentViewRect, event)

                    if (!isMinBounds) return true

                    // Keeps the left/top from the gesture start and applies only the new size.
                    mRootView.layout(
                        left, top,
                        (left + newRect.width()).toInt(), (top + newRect.height()).toInt()
                    )

                    mRootView.requestLayout()
                    mRootView.invalidate()
                    try {
                        // Each accepted step pushes the full root rectangle, icon margin included,
                        // to the renderer.
                        pdfTransformation?.drawTextStyled(
                            signatureFieldName,
                            newRect.left, newRect.top, newRect.width(), newRect.height(),
                            page,
                            true
                        )
                        if (pdfTransformation is KsPdfCreation) {
                            (pdfTransformation as KsPdfCreation).updateBaseZoom()
                        }
                    } catch (e: InstantiationException) {
                        error(this, "Exception occured: $e", "onTouch", "KsResizableView")
                    }

                    return true
                }
                else -> return true
            }
        }

    }

    /**
     * Creates both content children, each filling contentView. It insets contentView so the corner
     * icon overlaps it, then attaches the resize listener to the icon and the drag listener to the
     * root.
     */
    override fun init(context: Context) {
        super.init(context)

        textSize = context.resources.getDimension(Dimens.ksResizableViewSignFieldTextSize)
        iconSize = context.resources.getDimension(Dimens.ksResizableViewSignFieldZoomIconSize).toInt()
        iconHalfSize = iconSize / 2

        defaultContentWidth =
            context.resources.getDimension(Dimens.ksResizableViewSignFieldContentDefaultSizeWidth)
        defaultContentHeight =
            context.resources.getDimension(Dimens.ksResizableViewSignFieldContentDefaultSizeHeight)

        textView = TextView(context).apply {
            text = ""
            setTextColor(resources.getColor(ColorResources.ksResizableViewNewTextColor))
            ellipsize = TextUtils.TruncateAt.END
            isSingleLine = true
        }

        imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        }

        contentView.addView(textView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        contentView.addView(imageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        // With RIGHT_DOWN and a 48px icon, the content gets 24px right and bottom margins while
        // left and top stay 0.
        val contentLayoutParams = (contentView.layoutParams as FrameLayout.LayoutParams).apply {
            setMargins(
                getMarginFor(Side.LEFT), getMarginFor(Side.TOP),
                getMarginFor(Side.RIGHT), getMarginFor(Side.BOTTOM)
            )
        }
        contentView.layoutParams = contentLayoutParams

        val icon = ImageView(context).apply {
            setImageResource(R.drawable.ks_resize)
            setOnTouchListener(dotTouchListener)
        }
        resizeIcon = icon
        mRootView.addView(icon)
        mRootView.setOnTouchListener(rootTouchListener)
    }

    enum class DotGravity {
        RIGHT_DOWN, LEFT_TOP
    }

    enum class Side {
        LEFT, TOP, RIGHT, BOTTOM
    }

    /**
     * Returns iconHalfSize only for the two sides next to the dot corner. Every other side,
     * including null, gets 0.
     */
    fun getMarginFor(side: Side?): Int = when (dotGravity) {
        DotGravity.RIGHT_DOWN -> when (side) {
            Side.RIGHT -> iconHalfSize
            Side.BOTTOM -> iconHalfSize
            else -> 0
        }
        DotGravity.LEFT_TOP -> when (side) {
            Side.LEFT -> iconHalfSize
            Side.TOP -> iconHalfSize
            else -> 0
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        resizeIcon?.apply {
            layoutParams = FrameLayout.LayoutParams(iconSize, iconSize, zoomGravity)
        }
        contentView.layout(
            getMarginFor(Side.LEFT), getMarginFor(Side.TOP),
            getMarginFor(Side.LEFT) + contentView.width, getMarginFor(Side.TOP) + contentView.height
        )
        if (isTextMode) {
            // Show Only text
            textView?.apply {
                layout(0, 0, contentView.width, contentView.height)
                gravity = Gravity.CENTER
                layoutParams = FrameLayout.LayoutParams(contentView.width, contentView.height)
                setPadding(0, 0, 0, 0)
            }
            // Scales the base size by the PDF zoom. For example, 14px at zoom 1.5 gives 21px.
            textView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pdfViewCtrl.zoom * textSize).toFloat())
            debug(this, "Changed Text Size => ${textView?.textSize} && PDF Zoom => ${pdfViewCtrl.zoom}", "onLayout", "KsResizableView")
        } else {
            // Show only image
            imageView?.layout(0, 0, contentView.width, contentView.height)
        }
    }

    /**
     * A null bitmap clears the image but keeps the previous ratio. isTextMode is not touched, so
     * showing an image after setText needs setTextView(false).
     */
    fun setImage(bitmap: Bitmap?) {
        imageView?.setImageBitmap(bitmap)
        if (bitmap != null) {
            imageWidth = bitmap.width.toFloat()
            imageHeight = bitmap.height.toFloat()
            aspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()
            inverseAspectRatio = bitmap.height.toFloat() / bitmap.width.toFloat()
        }
    }

    /**
     * Switches to text and takes the ratio from the default content size. With a default of
     * 200x50, inverseAspectRatio is 0.25, so a 40px drag adds 10px of height.
     */
    fun setText(text: String?) {
        textView?.text = text
        isTextMode = true
        aspectRatio = defaultContentWidth / defaultContentHeight
        inverseAspectRatio = defaultContentHeight / defaultContentWidth
    }

    /**
     * Changes only the display mode. The aspect ratio from the last setText or setImage stays in
     * effect.
     */
    fun setTextView(isEditText: Boolean) {
        isTextMode = isEditText
    }

    companion object
}
