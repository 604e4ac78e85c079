/*
 * SwipeRefreshLayout that uses the accent color for its progress indicator and animates child
 * changes with a LayoutTransition, unless Espresso is detected.
 */
package com.selrira.ui.views

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.selrira.uihelper.utilities.testing.EspressoDetector

import app.ui.res.R

/**
 * Universal SwipeRefreshLayout class with animated layout transitions.
 */
class KsSwipeRefreshLayout(context: Context, attrs: AttributeSet?) : SwipeRefreshLayout(context, attrs) {

    init {
        setupView()
    }

    /**
     * Set custom colors for [SwipeRefreshLayout]
     */
    private fun setupView() {
        // The progress indicator uses colorAccent as its only color.
        setColorSchemeResources(R.color.colorAccent)

        if (!EspressoDetector.isEspressoPresent()) {
            layoutTransition = LayoutTransition()
        }
    }

}
