/*
 * Toolbar that can switch to a see-through state. In that state it drops its background, refuses
 * touches and turns off clicking, focus and enabled.
 */
package com.selrira.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.Toolbar

import com.selrira.uihelper.extensions.getColor

import app.ui.res.R

class KsToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    private var transparent: Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // While transparent, touch events are not consumed, so they go back up to the parent's
        // handling.
        return if (transparent) false else super.onTouchEvent(ev)
    }

    /**
     * Change view to transparent layout.
     */
    fun setTransparent(newValue: Boolean) {
        transparent = newValue
        // Transparent uses Color.TRANSPARENT; otherwise the toolbar goes back to colorPrimary.
        val color = if (newValue) Color.TRANSPARENT else context?.let {
            it.getColor(R.color.colorPrimary)
        }!!

        setBackgroundColor(color)
        // These three flags always take the opposite of newValue, so setTransparent(false) brings
        // back interaction.
        isClickable = !newValue
        isFocusableInTouchMode = !newValue
        isEnabled = !newValue
    }
}
