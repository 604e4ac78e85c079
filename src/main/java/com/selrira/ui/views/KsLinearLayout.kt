/*
 * LinearLayout that animates changes to its children with a LayoutTransition set in its
 * constructor, unless Espresso is detected.
 */
package com.selrira.ui.views

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.selrira.uihelper.utilities.testing.EspressoDetector

/**
 * [LinearLayout] with animated layout transitions.
 */
open class KsLinearLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupLayoutTransition()
    }

    /**
     * Enable layout transition animations.
     */
    private fun setupLayoutTransition() {
        // When Espresso is present, no transition is set and child changes are not animated.
        if (!EspressoDetector.isEspressoPresent()) {
            layoutTransition = LayoutTransition()
        }
    }

}
