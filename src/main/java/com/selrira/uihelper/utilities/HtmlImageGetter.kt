/*
 * Supplies drawables for images embedded in HTML as base64 data URIs when that HTML is shown in a
 * TextView. getDrawable decodes the bytes into a bitmap, fits it inside a 290 by 200 dp box, and
 * returns an empty ResizableDrawable with those bounds at once. It also enqueues a Coil request
 * for the bitmap. On success the loaded drawable goes into that placeholder and the TextView's
 * text is reassigned so it draws again.
 */
package com.selrira.uihelper.utilities

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.util.Base64
import android.widget.TextView
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.selrira.uihelper.extensions.isNotEmpty
import kotlin.math.min

open class HtmlImageGetter(
    private val textView: TextView,
    private val imageLoader: ImageLoader = coil.Coil.imageLoader(textView.context),
    private val overrideSource: String? = null
) : Html.ImageGetter {

    private val density = textView.context.resources.displayMetrics.density
    private val maxHeight = (200 * density).toInt()
    private val maxWidth = (290 * density).toInt()

    override fun getDrawable(source: String): Drawable? {

        // When overrideSource is set it replaces every source in the HTML, so all images show the
        // same data.
        val currentSource = overrideSource ?: source

        val resizableDrawable = ResizableDrawable()

        // Strip the data URI prefix up to the first comma before decoding
        val base64Data = currentSource.substring(currentSource.indexOf(",")+1)

        // With no comma, indexOf gives -1, so the whole string is decoded. Malformed base64 throws
        // here and becomes null, leaving the placeholder empty.
        val byteData = try {
            Base64.decode(base64Data, Base64.DEFAULT)
        } catch (e: Exception) {
            null
        }

        if (byteData.isNotEmpty()) {
            // decodeByteArray gives null for bytes that are not an image; the placeholder then
            // goes back without bounds.
            val bitmap = BitmapFactory.decodeByteArray(byteData, 0, byteData?.size ?: 0)
                ?: return resizableDrawable

            var desiredHeight = bitmap.height
            var desiredWidth = bitmap.width

            // Example at density 2, with limits of 580 wide and 400 high: an 800 by 400 bitmap
            // gives min(400/400, 580/800) = 0.725, so it becomes 580 by 290.
            val scaleFactor =
                min(maxHeight.toFloat() / desiredHeight, maxWidth.toFloat() / desiredWidth)

            // The size shrinks only when a limit is exceeded; smaller images keep their pixel size
            // and are never enlarged.
            if (desiredHeight > maxHeight || desiredWidth > maxWidth) {
                desiredHeight = (bitmap.height * scaleFactor).toInt()
                desiredWidth = (bitmap.width * scaleFactor).toInt()
            }

            // Bounds are set before returning so the text reserves the image's space before the
            // load finishes.
            resizableDrawable.setBounds(0, 0, desiredWidth, desiredHeight)

            val requestBuilder = ImageRequest.Builder(textView.context).data(bitmap)
            requestBuilder.target(object : Target {
                override fun onSuccess(result: Drawable) {
                    // The height comes before the width in this call.
                    resizableDrawable.setDrawableWithSize(result, desiredHeight, desiredWidth)
                    // Reassigning the text makes the TextView lay out and draw again, so the
                    // filled placeholder appears.
                    textView.text = textView.text
                }

                override fun onStart(placeholder: Drawable?) {
                    // ignore
                }

                override fun onError(error: Drawable?) {
                    // ignore
                }
            })

            val request = requestBuilder.build()
            imageLoader.enqueue(request)
        }

        return resizableDrawable
    }

    /**
     * A placeholder that draws whatever drawable is later put into it. The no-argument
     * BitmapDrawable constructor is deprecated, hence the suppression.
     */
    @Suppress("DEPRECATION")
    class ResizableDrawable : BitmapDrawable() {

        private var drawable: Drawable? = null

        fun setDrawableWithSize(drawable: Drawable, height: Int, width: Int) {
            this.drawable = drawable
            // A zero or negative size keeps the drawable but leaves both sets of bounds unchanged.
            if (height > 0 && width > 0) {
                drawable.setBounds(0, 0, width, height)
                this.setBounds(0, 0, width, height)
            }
        }

        override fun draw(canvas: Canvas) {
            // Nothing is drawn until a drawable has been set.
            drawable?.draw(canvas)
        }
    }
}
