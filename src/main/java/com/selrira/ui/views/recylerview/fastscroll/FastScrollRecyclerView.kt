package com.selrira.ui.views.recylerview.fastscroll

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import com.selrira.ui.views.recylerview.KsRecyclerView

/**
 * RecyclerView with a fast scroller: a thumb on the right edge that can be dragged to jump through
 * the list; while dragging, the section name of the position (from the adapter, when it is a
 * [SectionNameProvider]) is shown in a bubble beside the thumb.
 */
class FastScrollRecyclerView(context: Context, attrs: AttributeSet?) : KsRecyclerView(context, attrs) {

    interface SectionNameProvider {
        fun getSectionName(position: Int): String
    }

    var fastScrollListener: FastScrollListener? = null

    private val density = resources.displayMetrics.density
    private val thumbWidth = 6 * density
    private val thumbHeight = 48 * density
    private val touchWidth = 32 * density
    private val bubbleRadius = 28 * density
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 24 * density
        textAlign = Paint.Align.CENTER
    }
    private var dragging = false

    /** The share of the list scrolled so far, 0 to 1. */
    private fun scrollProportion(): Float {
        val range = computeVerticalScrollRange() - computeVerticalScrollExtent()
        return if (range <= 0) 0f else computeVerticalScrollOffset().toFloat() / range
    }

    private fun thumbTop() = scrollProportion() * (height - thumbHeight)

    private fun canScroll() = computeVerticalScrollRange() > computeVerticalScrollExtent()

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!canScroll()) return
        val top = thumbTop()
        canvas.drawRect(width - thumbWidth, top, width.toFloat(), top + thumbHeight, thumbPaint)
        val name = sectionName()
        if (dragging && !name.isNullOrEmpty()) {
            val cx = width - touchWidth - bubbleRadius
            val cy = (top + thumbHeight / 2).coerceIn(bubbleRadius, height - bubbleRadius)
            canvas.drawCircle(cx, cy, bubbleRadius, bubblePaint)
            canvas.drawText(name, cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint)
        }
    }

    private fun positionFor(y: Float): Int {
        val count = adapter?.itemCount ?: 0
        if (count == 0) return NO_POSITION
        return ((y / height) * count).toInt().coerceIn(0, count - 1)
    }

    private var lastPosition = NO_POSITION

    private fun sectionName(): String? {
        val provider = adapter as? SectionNameProvider ?: return null
        return if (lastPosition == NO_POSITION) null else provider.getSectionName(lastPosition)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN && canScroll() && e.x >= width - touchWidth) {
            return true
        }
        return super.onInterceptTouchEvent(e)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (canScroll() && e.x >= width - touchWidth) {
                dragging = true
                fastScrollListener?.onScrollStart()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                fastScrollListener?.onScrollEnd()
                invalidate()
                return true
            }
        }
        if (!dragging) return super.onTouchEvent(e)
        lastPosition = positionFor(e.y)
        if (lastPosition != NO_POSITION) scrollToPosition(lastPosition)
        invalidate()
        return true
    }
}
