/*
 * An edit text whose background is tinted with a fixed color when it is built. It also offers
 * shortcuts to clear or set a start compound drawable, and its text with whitespace trimmed from
 * both ends.
 */
package com.selrira.ui.views

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.util.AttributeSet

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText

import app.ui.res.R

class KsEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    init {
        setBottomLineColor(context)
    }

    private fun setBottomLineColor(context: Context) {
        // Any exception while tinting is swallowed, and the background keeps its default look.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // mutate() gives this view its own drawable state, so the filter does not reach
                // other views that share the same background. API 29+ uses BlendModeColorFilter;
                // older versions use the PorterDuff form, with the same SRC_ATOP mode.
                background.mutate().colorFilter = BlendModeColorFilter(ContextCompat.getColor(context,
                    R.color.ksEditTextLineColor), BlendMode.SRC_ATOP)
            } else {
                @Suppress("DEPRECATION")
                background.mutate().setColorFilter(ContextCompat.getColor(context,
                    R.color.ksEditTextLineColor), PorterDuff.Mode.SRC_ATOP)
            }
        } catch (ex: Exception) {
            // ignore exception
        }
    }

    fun clearCompoundDrawables(){
        // Removes the drawables on all four sides.
        super.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
    }

    fun setCompoundDrawablesToBounds(@DrawableRes drawableResId: Int){
        // Relative start: left in left-to-right layouts and right in right-to-left layouts. The
        // other sides are cleared.
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableResId, 0, 0, 0)
    }

    /**
     * Drops leading, then trailing characters at or below ' '. For example, "  ab " gives start 2
     * and end 3, which is "ab". Empty or all-blank text gives "".
     */
    val trimmedText: String
        get() {
            val charSequence = super.getText().toString()
            var startPos = 0
            var endPos = charSequence.length - 1
            var shouldFindLastPos = false
            while (startPos <= endPos) {
                val shouldTrim = charSequence[if (!shouldFindLastPos) startPos else endPos] <= ' '
                if (!shouldFindLastPos) {
                    if (!shouldTrim) {
                        shouldFindLastPos = true
                    } else {
                        startPos++
                    }
                } else {
                    if (!shouldTrim) {
                        break
                    }
                    endPos--
                }
            }

            return charSequence.subSequence(startPos, endPos + 1).toString()
        }
}
