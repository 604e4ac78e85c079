package com.selrira.uihelper.utilities.keyboard2

import android.content.Context

/** Screen measures the keyboard check needs. */
internal object ScreenUtils {
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
