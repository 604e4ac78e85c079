/*
 * Shows the placeholder background with its animation, set at construction and again on each
 * attach, and dropped on detach.
 */
package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import app.ui.core.R

class AnimatedPlaceHolderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    init {
        setBackgroundResource(R.drawable.rv_placeholder_empty)
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_rv_placeholder))
    }

    /**
     * Restores what onDetachedFromWindow cleared; without this a reattached view stays blank.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setBackgroundResource(R.drawable.rv_placeholder_empty)
        startAnimation(AnimationUtils.loadAnimation(context, R.anim.item_rv_placeholder))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The background and animation are restored when the view is attached again.
        background = null
        clearAnimation()
    }
}
