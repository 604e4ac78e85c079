/*
 * TextInputLayout subclass that offers only the context-and-attributes constructor and adds no
 * behavior.
 */
package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputLayout

class KsTextInputLayout: TextInputLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

}
