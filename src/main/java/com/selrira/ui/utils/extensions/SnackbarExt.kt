/*
 * Snackbar shortcuts: showing a message on a view, plus chainable setters for the background and
 * text colors.
 */
package com.selrira.ui.utils.extensions

import android.view.View
import android.widget.TextView
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar

fun View.showSnackbar(
    message: String,
    duration: Int = Snackbar.LENGTH_LONG,
) {
    Snackbar.make(this, message, duration).show()
}

fun Snackbar.setSnackbarBackgroundColor(color: Int): Snackbar = apply { view.setBackgroundColor(color) }

/**
 * Colors the Material library's own message TextView inside the snackbar view.
 */
fun Snackbar.setSnackbarTextColor(textColor: Int): Snackbar = apply {
    (this.view.findViewById<View>(R.id.snackbar_text) as TextView).setTextColor(textColor)
}
