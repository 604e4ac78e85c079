/*
 * Empties an EditText by assigning null to its text.
 */
package com.selrira.uihelper.extensions

import android.widget.EditText

fun EditText.clearText() {
    this.text = null
}
