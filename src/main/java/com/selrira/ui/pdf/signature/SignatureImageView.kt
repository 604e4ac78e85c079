/*
 * Shows a signature field as an image with a text label on top. init stacks a full-size ImageView
 * and then a TextView in contentView, so the text draws above the image. setSignImage and setText
 * swap the content and record in hasSignImage which of the two was set last. onLayout sizes both
 * children to the root view and rescales the text to match the PDF view's zoom.
 */
package com.selrira.ui.pdf.signature

import android.content.Context
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.selrira.ui.R

internal class SignatureImageView constructor(context: Context?) : SignatureView(context) {
        var imageView: ImageView? = null
            private set

        var textView: TextView? = null
            private set

        /**
         * Base size passed to adjustTextSize; init sets it to 14.
         */
        private var fontSize: Int = 0

        var hasSignImage = false
            private set

        private fun adjustTextSize(textView: TextView, fontSize: Int) {
            val zoom = pdfViewCtrl.zoom
            textView.setPadding(0, 0, 0, 0)

            // Half the base size times the zoom: with fontSize 14, a zoom of 1.0 gives 7 sp and a
            // zoom of 2.0 gives 14 sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (zoom * fontSize * 0.5).toFloat())
        }

        override fun init(context: Context) {
            super.init(context)

            FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).also {
                it.setMargins(0, 0, 0, 0)
            }.also { layoutParams ->
                ImageView(this@SignatureImageView.context).also { imgView ->
                    imgView.scaleType = ImageView.ScaleType.FIT_XY
                    imgView.visibility = View.VISIBLE
                    imgView.layoutParams = layoutParams
                    contentView.addView(imgView, layoutParams)
                    imageView = imgView
                }
            }
            fontSize = 14
            TextView(context).also { textView ->
                textView.setTextColor(textView.resources.getColor(R.color.ksStickyViewTextColor))
                contentView.addView(textView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                this.textView = textView
            }
        }

        override fun setSize(width: Int, height: Int) {
            super.setSize(width, height)
            imageView?.also { imageView ->
                imageView.layoutParams = imageView.layoutParams?.apply {
                    this.width = width
                    this.height = height
                }
            }
        }

        override fun invalidate() {
            super.invalidate()
            imageView?.invalidate()
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            imageView?.also { imageView ->
                if (imageView.visibility == View.VISIBLE) {
                    imageView.layout(0, 0, mRootView.width, mRootView.height)
                }
            }
            textView?.also { textView ->
                if (textView.visibility == View.VISIBLE) {
                    textView.layout(0, 0, mRootView.width, mRootView.height)
                    textView.gravity = Gravity.CENTER
                    // Size and text size follow contentView's current size and the current zoom.
                    // New layout params are set only when the size changed: setting them asks for
                    // another layout, and on every pass that would relayout the page each frame.
                    if (textView.layoutParams?.width != contentView.width || textView.layoutParams?.height != contentView.height) {
                        textView.layoutParams = FrameLayout.LayoutParams(contentView.width, contentView.height)
                    }
                    // Runs on every visible layout pass, so the text size follows the zoom read at
                    // that moment; pdfViewCtrl must be set by then.
                    adjustTextSize(textView, fontSize)
                }
            }
        }

        fun setSignImage(imageBitmap: Bitmap?) {
            imageView?.setImageBitmap(imageBitmap)
            imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
            // Any text already set stays in place; only the flag changes.
            hasSignImage = true
        }

        fun setText(text: String?) {
            textView?.text = text
            // The bitmap stays in imageView; only the flag changes.
            hasSignImage = false
        }

}
