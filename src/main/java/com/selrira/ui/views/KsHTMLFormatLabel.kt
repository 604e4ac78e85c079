package com.selrira.ui.views

import android.content.Context
import android.text.Html
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat

/**
 * A label that shows HTML text; images in it come from the given image getter.
 */
class KsHTMLFormatLabel(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setHtml(html: String, imageGetter: Html.ImageGetter?) {
        text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null)
    }
}
