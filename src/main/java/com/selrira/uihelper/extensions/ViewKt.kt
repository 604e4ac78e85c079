/*
 * View helpers for a delayed touch-and-hold callback, visibility changes that skip redundant
 * assignments, and inflating layouts against a parent. The hold listener schedules the callback on
 * the main looper at ACTION_DOWN and clears it on release or cancel.
 */
package com.selrira.uihelper.extensions

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

@SuppressLint("ClickableViewAccessibility")
fun View.setOnTouchHoldListener(listener: () -> Unit, delay: Long = 5_000) {
    this.setOnTouchListener(object : View.OnTouchListener {
        // Each listener gets its own handler, so removeCallbacksAndMessages(null) clears only what
        // this handler posted.
        private val handler = Handler(Looper.getMainLooper())

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // A pending hold is removed by ACTION_UP or ACTION_CANCEL; other actions leave it scheduled.
            if (event?.action == MotionEvent.ACTION_DOWN) {
                handler.postDelayed({
                    listener()
                }, delay)
            } else if (event?.action == MotionEvent.ACTION_UP || event?.action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacksAndMessages(null)
            }
            // Consuming every event keeps the view's own touch handling, such as normal clicks,
            // from running.
            return true
        }
    })
}

fun View.isVisible() = visibility == View.VISIBLE

fun View.makeVisible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View.makeGone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.makeInvisible() {
    if (visibility != View.INVISIBLE)
        visibility = View.INVISIBLE
}

fun View.setVisibleOrGone(condition: Boolean) {
    if (condition) makeVisible() else makeGone()
}

fun ViewGroup.getLayoutInflater(): LayoutInflater =
    LayoutInflater.from(context)

/**
 * With attachToRoot set to false, the parent supplies the layout params, but the caller must add
 * the returned view itself.
 */
fun ViewGroup.inflate(@LayoutRes layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)
