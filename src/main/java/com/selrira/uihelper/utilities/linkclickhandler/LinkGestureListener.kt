/*
 * Turns a confirmed single tap on a text view into a link callback. The tap position is mapped to
 * a character offset, and the URL of a URLSpan at that offset is read. That URL is classified with
 * Android's phone, web and email patterns and passed to the listener. The widget and buffer come
 * from the owning LinkClickMovementMethod, so a tap resolves only after that method has recorded a
 * touch.
 */
package com.selrira.uihelper.utilities.linkclickhandler

import android.text.Spannable
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Patterns
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import com.selrira.uihelper.extensions.error

/**
 * LinkGestureListener is [GestureDetector] implementation with LinkClickHandler attached.
 * We use this simple implementation as we need to detect only single taps or clicks for links
 */
internal class LinkGestureListener(
    private val handler: LinkClickMovementMethod?,
    private val listener: LinkClickListener?
) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDown(event: MotionEvent): Boolean {
        return true
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        handler?.let {

            if (it.getWidget() != null && it.getBuffer() != null) {
                val text = it.getWidget()!!
                val buffer = it.getBuffer()!!

                val url = getLinkUrl(text, buffer, event)
                // Patterns are tried in this order, so a string matching more than one gets the
                // first matching type. A tap outside any URLSpan still reaches the listener, with
                // an empty url.
                val linkType =
                    if (Patterns.PHONE.matcher(url).matches()) LinkType.PHONE
                    else if (Patterns.WEB_URL.matcher(url).matches()) LinkType.WEB_URL
                    else if (Patterns.EMAIL_ADDRESS.matcher(url).matches()) LinkType.EMAIL_ADDRESS
                    else LinkType.NONE
                listener?.onLinkClick(url, linkType)
            } else {
                error(
                    this, "linkClickHandler.widget was null? = [${it.getWidget() == null}] or linkClickHandler.buffer was null?" +
                            " = [${it.getBuffer() == null}]", "onSingleTapConfirmed", "SimpleOnGestureListener"
                )
            }
        } ?: return false

        // The tap is reported as unhandled whether or not a link was found.
        return false
    }

    private fun getLinkUrl(view: TextView, buffer: Spannable, event: MotionEvent): String {
        var url = ""
        var x = event.x.toInt()
        var y = event.y.toInt()

        // Removing padding and adding scroll puts x and y in the layout's own coordinates, which
        // is what the line and offset lookups expect.
        x -= view.totalPaddingLeft
        y -= view.totalPaddingTop

        x += view.scrollX
        y += view.scrollY

        val layout = view.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())

        val link = buffer.getSpans(off, off, ClickableSpan::class.java)
        if (link.isNotEmpty()) {
            // Only the first clickable span at the offset is used, and only if it is a URLSpan;
            // otherwise url stays empty.
            url = (link[0] as? URLSpan)?.url ?: ""
        }
        return url
    }
}
