package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * Universal RelativeLayout class.
 */
open class KsRelativeLayout(context: Context, attrs: AttributeSet?) :
        RelativeLayout(context, attrs) {
}
