/*
 * Captures a handwritten signature on a SurfaceView. Touch events extend one Path and record each
 * point as a CustomPath, while running min/max values track how far the ink reaches. Finished
 * strokes go onto an ALPHA_8 cache bitmap, which is rebuilt whenever the surface size changes, and
 * onDraw paints that cache plus the live path. Saving crops a render of the whole view to the
 * padded bounds and PNG-encodes it. It then serializes the image with the points and colour into a
 * HandwritingContainer and gives the bytes to ContactDataRepository. surfaceCreated must run
 * initPaint before any touch or draw, since those dereference path and paint with !!.
 */
package com.selrira.ui.pdf.signature

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.data.repository.ContactDataRepository
import com.selrira.ui.screen.document.actions.DocumentActionListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectOutputStream

@SuppressLint("ViewConstructor")
internal class DrawingView(context: Context, attrs: AttributeSet) : SurfaceView(context, attrs) {

    companion object {
        /**
         * Java-serializes the container and puts the bytes, the raw points and the colour into a
         * fresh SignatureState for the repository. The callback runs only from the repository's
         * completion lambda, so if serializing or saving throws, the error is logged and the
         * callback is never called.
         */
        private fun writeObjectToStorage(
            callback: DocumentActionListener,
            container: HandwritingContainer,
            identifier: KsUserIdentifier
        ) {
            val repository = ContactDataRepository()
            val signatureState = SignatureState()

            val byteArrayOutputStream = ByteArrayOutputStream()
            var objectOutputStream: ObjectOutputStream? = null
            try {
                objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
                objectOutputStream.writeObject(container)
                objectOutputStream.flush()
                signatureState.data = byteArrayOutputStream.toByteArray()
                signatureState.paths = container.path
                signatureState.color = container.color
                // the screen closes once the core has the signature, so the screen it returns to reads the new one
                repository.setSignatureInfo(signatureState) { callback.onActionComplete() }
            } catch (e: Exception) {
                error(this, "Saving the signature failed. $e", "writeObjectToStorage", "DrawingView")
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                try {
                    byteArrayOutputStream.close()
                } catch (e: IOException) {
                    error(this, "Closing the byte array stream failed", "writeObjectToStorage", "DrawingView")
                }
                try {
                    objectOutputStream?.close()
                } catch (e: Exception) {
                    error(this, "Closing the object output stream failed", "writeObjectToStorage", "DrawingView")
                }
            }
        }

        fun convertBitmapToByte(bitmap: Bitmap): ByteArray {
            val stream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value 30 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 30, stream)
            val result = stream.toByteArray()
            try {
                stream.close()
            } catch (e: IOException) {
                error(this, "Could not close byte array output stream. ${e.message}", "convertBitmapToByte", "DrawingView")
            }
            return result
        }

        fun decodeBitmap(byteArray: ByteArray): Bitmap {
            return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
        }

        /** An ARGB_8888 copy, the form a PDF image is made from, whatever form the view drew. */
        fun convertBitmap(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
    }

    /**
     * Committed strokes live here as alpha only; onDraw supplies their colour from paint.
     */
    private var cacheBitmap: Bitmap? = null
    /**
     * Holds every stroke since the last clear, one moveTo per ACTION_DOWN, and is redrawn whole on
     * each frame.
     */
    var path: Path? = null
        private set
    /**
     * Mirrors the path point by point so it can be serialized and later rebuilt by restorePaths.
     */
    private var paths: MutableList<CustomPath> = mutableListOf()
    private var paint: Paint? = null
    private var canvas: Canvas? = null
    private var strokeWidth = 14f
    private var paintColor = Color.BLACK
    private var viewHeight = 0
    private var viewWidth = 0

    private val minWidth = 10f
    private val minHeight = 10f

    /**
     * Bounds start inverted (max at 0, min at the view size), so the first point sets both sides.
     */
    private var maxX = 0f
    private var minY = 0f
    private var maxY = 0f
    private var minX = 0f

    init {
        initView(context, attrs)
    }

    /**
     * Sets up initial values/variables
     */
    private fun initView(context: Context, attrs: AttributeSet) {

        maxX = 0f
        maxY = 0f
        // During construction the view is not laid out, so width and height are 0 here;
        // surfaceChanged sets real values if no points exist yet.
        minX = width.toFloat()
        minY = height.toFloat()
        debug(this, "minX = $minX and minY = $minY", "init", "DrawingView")

        setStrokeWidth(8f)
        paintColor = Color.BLACK
        if (background == null) {
            setBackgroundColor(Color.WHITE)
        }
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(surfaceHolder: SurfaceHolder, format: Int, width: Int, height: Int) {
                cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8)
                viewWidth = width
                viewHeight = height
                // Minimums are reset only while there are no points, so bounds from drawn or
                // restored points survive a resize.
                if (paths.isEmpty()) {
                    minX = if (width >= 0) this@DrawingView.width.toFloat() else 0f // For min and max x and y
                    minY = if (height >= 0) this@DrawingView.height.toFloat() else 0f
                }
                debug(this, "minX = $minX and minY = $minY", "addCallback", "DrawingView")
                cacheBitmap?.let {
                    canvas = Canvas(it)
                }
                // The new cache is blank, so the existing path is painted onto it again.
                path?.let { _path ->
                    paint?.let { _paint ->
                        canvas!!.drawPath(_path, _paint)
                        invalidate()
                    }
                }
            }

            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                initPaint()
            }

            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {}
        })
    }

    private fun storeHandwriting(
        callback: DocumentActionListener?,
        user: KsUserIdentifier,
        bitmap: Bitmap,
        maxX: Float,
        maxY: Float,
        minX: Float,
        minY: Float,
        minimumHandWritingWidth: Float,
        minimumHandWritingHeight: Float
    ) {
        // Runs on the padded bounds, because getCutBitmap changed the fields before
        // saveHandwriting read them. A single tap at (100,100) with stroke 8 becomes 92..108, a
        // span of 16, which passes the check.
        val handWritingTooSmall = maxX - minX <= minimumHandWritingWidth || maxY - minY <= minimumHandWritingHeight
        if (handWritingTooSmall) {
            error(this, "Handwriting to short", "saveHandwriting", "DrawingView")
            return
        }

        if (callback == null) {
            error(this, "Callback is null", "saveHandwriting", "DrawingView")
            return
        }
        writeObjectToStorage(
            callback,
            HandwritingContainer(
                convertBitmapToByte(bitmap),
                minX.toInt(),
                minY.toInt(),
                maxX.toInt(),
                maxY.toInt(),
                color = paintColor,
                path = paths
            ),
            user
        )
    }

    private fun initPaint() {
        paint = Paint()
        paint?.apply {
            color = paintColor
            isAntiAlias = true
            strokeWidth = this@DrawingView.strokeWidth
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            isDither = true
        }

        // A path set earlier by restorePaths is kept, so restored points are not lost when the
        // surface is created.
        if (path == null) {
            path = Path()
            paths = mutableListOf()
        }
    }

    private fun setStrokeWidth(mStrokeWidth: Float) {
        strokeWidth = mStrokeWidth
    }

    private fun updateMinMax(inX: Float, inY: Float) {
        var x = inX
        var y = inY
        // Touches left of or above the view are clamped to 0. Overshoot past the right or bottom
        // edge is not clamped here; getCutBitmap trims it.
        if (y < 0f) {
            y = 0.0f
        }
        if (x < 0f) {
            x = 0.0f
        }

        if (x > maxX) maxX = x
        if (y > maxY) maxY = y
        if (x < minX) minX = x
        if (y < minY) minY = y

        debug(this, "minX = $minX and minY = $minY and maxX = $maxX and maxY = $maxY and x = $x and y = $y", "updateMinMax", "DrawingView")
    }

    /**
     * Pads the bounds by the stroke width so round caps are not clipped, and writes the padded
     * minimums and maximums back into the fields. It then clamps the crop size to the view.
     * Example: a 500x200 view, stroke 8, ink x 5..300 and y 50..190 gives minX 5 (too close to
     * pad), maxX 308, minY 42, maxY 198, and a crop of 303x156.
     */
    private fun getCutBitmap(): Bitmap {
        var x = minX
        var y = minY

        if (x > strokeWidth) {
            x -= strokeWidth
            minX = x
        }

        if (y > strokeWidth) {
            y -= strokeWidth
            minY = y
        }

        if (maxX < this.width + strokeWidth) {
            maxX += strokeWidth
        }

        if (maxY < this.height + strokeWidth) {
            maxY += strokeWidth
        }

        var width = (maxX - minX).toInt()
        var height = (maxY - minY).toInt()

        if (width + minX > this.width) {
            width = (this.width - minX).toInt()
        }
        if (height + minY > this.height) {
            height = (this.height - minY).toInt()
        }
        // Renders the full view, with its background and onDraw output, into ARGB_8888 before
        // cropping.
        val viewBitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(viewBitmap)
        this.draw(canvas)
        return Bitmap.createBitmap(viewBitmap, minX.toInt(), minY.toInt(), width, height)
    }

    fun clearAll() {
        // The cache is rebuilt only when a path exists, using the last size seen by
        // surfaceChanged.
        path?.apply {
            reset()
            paths.clear()
            cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ALPHA_8)
            cacheBitmap?.let {
                canvas = Canvas(it)
            }

            invalidate()
        }

        // Bounds return to the inverted start state so the next stroke defines them afresh.
        maxX = 0f
        maxY = 0f
        minX = width.toFloat()
        minY = height.toFloat()
        debug(this, "minX = $minX and minY = $minY", "clearAll", "DrawingView")
    }

    /**
     * Uses the caller's list itself and rebuilds the path from it. Bounds are widened from the
     * current values rather than reset. If no cache exists yet, surfaceChanged draws the path once
     * the surface has a size.
     */
    fun restorePaths(newPaths: MutableList<CustomPath>) {
        paths = newPaths

        path = Path()
        path!!.apply {
            for (point in newPaths) {
                updateMinMax(point.x, point.y)
                if (point.isStartPoint) {
                    moveTo(point.x, point.y)
                } else {
                    lineTo(point.x, point.y)
                }
            }
            canvas?.let { _canvas ->
                paint?.let { _paint ->
                    _canvas.drawPath(this, _paint)
                    invalidate()
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // An ALPHA_8 bitmap is drawn in the paint's colour. The path is drawn over it even though
        // ACTION_UP has already copied committed strokes into the cache.
        canvas.drawBitmap(cacheBitmap!!, 0f, 0f, paint)
        canvas.drawPath(path!!, paint!!)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        // Bounds are updated before the action is checked, so events this method does not handle
        // still widen them.
        updateMinMax(x, y)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path!!.moveTo(x, y)
                paths.add(CustomPath(x, y, true))
            }

            MotionEvent.ACTION_MOVE -> {
                path!!.lineTo(x, y)
                paths.add(CustomPath(x, y, false))
            }

            MotionEvent.ACTION_UP -> {
                path!!.lineTo(x, y)
                paths.add(CustomPath(x, y, false))
                // Commits the path to the cache. The path itself is not reset, so it keeps growing
                // until clearAll.
                canvas!!.drawPath(path!!, paint!!)
            }
            else -> return false
        }
        invalidate()
        return true
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    fun isLargeEnough(): Boolean {
        // Uses whatever bounds are current: unpadded until getCutBitmap has run.
        return maxX - minX > minWidth && maxY - minY > minHeight
    }

    fun saveHandwriting(
        callback: DocumentActionListener?,
        user: KsUserIdentifier
    ) {
        if (callback == null) {
            error(this, "Callback is null", "saveHandwriting", "DrawingView")
            return
        }

        // Arguments are evaluated left to right, so getCutBitmap pads the fields before maxX,
        // maxY, minX and minY are read.
        storeHandwriting(callback, user, getCutBitmap(), maxX, maxY, minX, minY, minWidth, minHeight)
    }

    /**
     * Changing the shared paint recolours both the cached strokes and the live path. The saved
     * container records whichever colour is set at save time.
     */
    fun setPaintColor(color: Int) {
        paintColor = color
        paint?.apply {
            setColor(paintColor)
            invalidate()
        }
    }
}
