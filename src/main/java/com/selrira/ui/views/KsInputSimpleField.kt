/*
 * Edit text with a String setText that stores the text as editable, and a getter for its text
 * trimmed at both ends.
 */
package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

class KsInputSimpleField(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    fun setText(text: String) {
        setText(text, TextView.BufferType.EDITABLE)
    }

    fun getTrimmedText(): String {
        // Null text gives ""; otherwise characters at or below ' ' are stripped from the front,
        // then from the back, so "  ab " becomes "ab".
        val charSequence = text?.toString() ?: return ""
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
