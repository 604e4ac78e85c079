/*
 * On each layout pass, asks KeyboardVisibility whether the soft keyboard is shown and calls the
 * ToggleListener only when that answer changes. It passes along the second value of the result
 * pair. With a null view or callback it does nothing.
 */
package com.selrira.uihelper.utilities.callbacks.toggle

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import com.selrira.uihelper.utilities.keyboard2.KeyboardVisibility

class KeyboardLayoutListener(
    private val context: Context,
    private val view: View?,
    private val callback: ToggleListener?
): ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starts false, so no callback fires until the keyboard is first reported visible.
     */
    private var keyboardVisible = false

    override fun onGlobalLayout() {
        this.callback?.let { listener ->
            this.view?.let {
                val visibilityPair = KeyboardVisibility.checkKeyboardVisibility(context, it)

                // Notify only when the visibility state actually changes
                if (keyboardVisible != visibilityPair.first) {
                    keyboardVisible = visibilityPair.first
                    listener.onToggle(keyboardVisible, visibilityPair.second)
                }
            }
        }
    }
}
