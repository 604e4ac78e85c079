/*
 * Progress bar that tints its indeterminate drawable with a fixed default color as soon as it is
 * constructed.
 */
package com.selrira.uihelper.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.ProgressBar

internal class KsProgressBar(context: Context?, attrs: AttributeSet?) : ProgressBar(context, attrs) {
    init {
        applyDefaultTint()
    }

    private fun setProgressBarColor(color: Int) {
        // The indeterminate tint list exists only from Lollipop on, so older versions keep the
        // drawable's own color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            indeterminateTintList = ColorStateList.valueOf(color)
        }
    }

    fun applyDefaultTint() {
        setProgressBarColor(Color.parseColor("#c9c9c9"))
    }

    override fun setIndeterminateDrawable(drawable: Drawable) {
        super.setIndeterminateDrawable(drawable)
    }
}
