/*
 * FrameLayout that animates changes to its children with a LayoutTransition, unless Espresso is
 * detected.
 */
package com.selrira.ui.views

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import com.selrira.uihelper.utilities.testing.EspressoDetector

/**
 * FrameLayout with animated layout transition functionality
 */
open class KsFrameLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    init {
        setupLayoutTransition()
    }

    /**
     * Enable layout transition animations.
     */
    private fun setupLayoutTransition() {
        // Under Espresso no transition is set, so child changes happen without animation.
        if (!EspressoDetector.isEspressoPresent()) {
            layoutTransition = LayoutTransition()
        }
    }
}
