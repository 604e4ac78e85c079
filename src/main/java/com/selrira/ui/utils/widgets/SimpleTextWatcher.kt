package com.selrira.ui.utils.widgets

import android.text.TextWatcher

/**
 * Subclasses only need to implement afterTextChanged; the other two callbacks do nothing.
 */
abstract class SimpleTextWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Unused method of TextWatcher
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Unused method of TextWatcher
    }

}
