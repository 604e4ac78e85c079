/*
 * A button built in code loses font padding, padding and text transformation; the XML constructor
 * keeps theme defaults.
 */
package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class KsButton : AppCompatButton {

    constructor(context: Context) : super(context) {
        includeFontPadding = false
        setPadding(0, 0, 0, 0)
        transformationMethod = null
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
