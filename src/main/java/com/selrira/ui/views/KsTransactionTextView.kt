package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Shows the text of a transaction to confirm; [getTransactionText] hands back what is shown.
 */
class KsTransactionTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun getTransactionText(): String = text.toString()
}
