/*
 * Captures the text view and spannable from each touch and passes the event to a gesture detector.
 * The detector's listener later reads them back through the two getters to resolve which link was
 * tapped.
 */
package com.selrira.uihelper.utilities.linkclickhandler

import android.content.Context
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView

internal class LinkClickMovementMethod(context: Context, listener: LinkClickListener) :
    LinkMovementMethod() {
    private var widget: TextView? = null
    private var buffer: Spannable? = null
    private val gestureDetector =
        GestureDetector(context, LinkGestureListener(this, listener))

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        this.widget = widget
        this.buffer = buffer
        gestureDetector.onTouchEvent(event)
        // Returning false leaves the touch unconsumed by this method, even after the detector has
        // seen it.
        return false
    }

    fun getWidget(): TextView? {
        return widget
    }

    fun getBuffer(): Spannable? {
        return buffer
    }
}
