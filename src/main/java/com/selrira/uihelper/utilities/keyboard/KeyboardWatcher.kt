/*
 * Attaches a KeyboardLayoutListener to the view's tree observer during construction, so the
 * ToggleListener gets keyboard changes right away. release detaches it and drops it; after that
 * the watcher does nothing. With a null view nothing is ever attached.
 */
package com.selrira.uihelper.utilities.keyboard

import android.content.Context
import android.view.View
import com.selrira.uihelper.extensions.debug
import com.selrira.uihelper.utilities.callbacks.toggle.KeyboardLayoutListener
import com.selrira.uihelper.utilities.callbacks.toggle.ToggleListener

class KeyboardWatcher(context: Context, private val view: View?, listener: ToggleListener) {

    /**
     * Nullable so release can drop it; every later add or remove then skips the observer.
     */
    private var layoutListener: KeyboardLayoutListener? = KeyboardLayoutListener(context, view, listener)

    init {
        this.addListener()
    }

    private fun addListener() {
        val message = "Called"
        debug(this, message, "addSoftKeyboardChangedListener", "KeyboardWatcher")

        view?.let {
            // Removing first keeps the same listener from being registered twice on the observer.
            this.removeListener()
            layoutListener?.let { listener -> it.viewTreeObserver.addOnGlobalLayoutListener(listener) }
        }
    }

    private fun removeListener() {
        val message = "Called"
        debug(this, message, "removeSoftKeyboardChangedListener", "KeyboardWatcher")

        view?.let {
            layoutListener?.let { listener -> it.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
        }
    }

    fun release() {
        val message = "Called"
        debug(this, message, "release", "KeyboardWatcher")

        this.removeListener()
        // Cleared after removal so the listener, and the context and callback it holds, are not
        // kept by this watcher.
        layoutListener = null
    }
}
