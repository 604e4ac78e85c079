/*
 * Shows a tappable sign-here label that fills a signature field. init builds a borderless,
 * transparent KsButton inside the base view's contentView. setSize and onLayout keep the button at
 * the field's size, and applyButtonStyle resets its padding and text size whenever layout runs or
 * the text changes. init must run before the other methods: until then ksButton is null, and each
 * of them skips the button.
 */
package com.selrira.ui.pdf.signature

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import com.selrira.ui.R
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.views.KsButton

/** The sign button under the name the signing view uses. */
typealias KsSignatureView = SignatureButton

class SignatureButton constructor(context: Context?) : SignatureView(context) {
        /**
         * Null until init runs, so every method here reaches the button through safe calls and
         * does nothing to it before then.
         */
        var ksButton: KsButton? = null
            private set

        /**
         * Reapplies zero padding and a fixed 14 sp text size, and returns the button, or null when
         * init has not created it yet.
         */
        private fun applyButtonStyle(): KsButton? {
            return ksButton?.also {
                it.setPadding(0, 0, 0, 0)
                val zoom = pdfViewCtrl.zoom
                val textSize = 14 * 1
                it.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            }
        }

        override fun init(context: Context) {
            super.init(context)
            // Zero minimum size and zero padding let the button shrink to fit small fields, and it
            // is added to contentView so that it fills it.
            KsButton(context).also { button ->
                button.minWidth = 0
                button.minHeight = 0
                button.setPadding(0, 0, 0, 0)
                button.text = context.resources.getString(R.string.ks_signdoc_005_signdoc_view_button_signhere)
                button.typeface = Typeface.DEFAULT
                button.setBackgroundColor(Color.TRANSPARENT)
                button.setTextColor(button.resources.getColor(R.color.ksSignatureButtonBorderColor))
                ksButton = button
                contentView.addView(button, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            }
        }

        override fun setSize(width: Int, height: Int) {
            super.setSize(width, height)
            ksButton?.also { button ->
                button.gravity = Gravity.CENTER
                // Gives the button a fixed pixel size that matches the field, replacing the
                // match-parent params it got in init.
                button.layoutParams = FrameLayout.LayoutParams(width, height).apply {
                    this.width = width
                    this.height = height
                }
            }
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            applyButtonStyle()
            // Places the button over the whole root view, after the base class has laid out
            // contentView.
            ksButton?.layout(0, 0, mRootView.width, mRootView.height)
        }

        fun setText(text: String?) {
            ksButton?.text = text
            debug(this, "Text size => ${ksButton?.textSize}", "setText", "KsSignatureButton")
            applyButtonStyle()
        }
}
