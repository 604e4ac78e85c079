package com.selrira.uihelper.utilities.keyboard2

import android.content.Context
import android.graphics.Rect
import android.view.View

/**
 * A simple utility class to determine whether the virtual keyboard is shown.
 * It calculates the relation between the visible display frame of the window and
 * the screen height. If the result value is positive, it means the keyboard is
 * open. The result value also gives the pixels that the keyboard is covering at the moment.
 */
internal object KeyboardVisibility {

    /**
     * Calculates whether keyboard is open or not.
     * Returns the open state together with the covered height in pixels.
     */
    fun checkKeyboardVisibility(context: Context, decorView: View): Pair<Boolean, Int> {
        // The keyboard height is the screen height minus the bottom of the visible frame. For
        // example, a 2000 px screen with the frame ending at 1200 gives 800 covered pixels. Zero
        // or a negative value counts as closed.
        val rectangle = Rect()
        decorView.getWindowVisibleDisplayFrame(rectangle)
        val keyboardHeight = ScreenUtils.getScreenHeight(context) - rectangle.bottom
        return Pair(keyboardHeight > 0, keyboardHeight)
    }
}
