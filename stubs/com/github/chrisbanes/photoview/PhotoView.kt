/*
 * STAND-IN for com.github.chrisbanes:PhotoView (not on Maven Central): an ImageView that the user
 * can zoom with two fingers (1x to 4x, around the fingers) and pan while zoomed; a double tap
 * resets the zoom. Only what the app's layouts and screens use.
 */
package com.github.chrisbanes.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

class PhotoView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private val zoom = Matrix()

    /** The current zoom factor, 1 when the image just fits. */
    var scale: Float = 1f
        private set

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val factor = (scale * detector.scaleFactor).coerceIn(1f, 4f) / scale
            scale *= factor
            zoom.postScale(factor, factor, detector.focusX, detector.focusY)
            apply()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            if (scale <= 1f) return false
            zoom.postTranslate(-dx, -dy)
            apply()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            scale = 1f
            zoom.reset()
            apply()
            return true
        }
    })

    /** Maps the fitted image through the zoom, keeping the zoomed image over the view. */
    private fun apply() {
        val d = drawable ?: return
        val fit = Matrix().apply {
            setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        }
        val bounds = RectF(0f, 0f, width.toFloat(), height.toFloat())
        zoom.mapRect(bounds)
        zoom.postTranslate(if (bounds.left > 0) -bounds.left else if (bounds.right < width) width - bounds.right else 0f,
            if (bounds.top > 0) -bounds.top else if (bounds.bottom < height) height - bounds.bottom else 0f)
        scaleType = ScaleType.MATRIX
        imageMatrix = Matrix(fit).apply { postConcat(zoom) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }
}
