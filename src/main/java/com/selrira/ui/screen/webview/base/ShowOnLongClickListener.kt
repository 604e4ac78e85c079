/*
 * Shows the given text view on long press; returning false leaves the event unconsumed.
 */
package com.selrira.ui.screen.webview.base

import android.view.View
import android.widget.TextView

internal class ShowOnLongClickListener(val textView: TextView?) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        textView?.visibility = View.VISIBLE
        return false
    }
}
