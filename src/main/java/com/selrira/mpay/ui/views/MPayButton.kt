/*
 * A button that colours its text by its enabled state: the accent colour when enabled and the
 * divider colour when disabled.
 */
package com.selrira.mpay.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.selrira.mpay.R

class MPayButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {
    override fun setEnabled(enabled: Boolean) {
        if (enabled) {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorAccent
                )
            )
        } else if (!enabled) {
            setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorDivider
                )
            )
        }
        // The text colour changes before the base class records the new state, so both always
        // match after any setEnabled call.
        super.setEnabled(enabled)

    }
}
