package com.selrira.ui.pdf.reader

import android.content.Context
import android.util.AttributeSet

/**
 * A read only version of the KsPdfView class
 */
class KsPdfViewReadOnly(context: Context?, attrs: AttributeSet?) :
        KsPdfView(context!!, attrs)
