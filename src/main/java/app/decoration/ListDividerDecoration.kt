/*
 * Draws a divider drawable under each visible RecyclerView child. Each divider is inset on the
 * left by a dimension and runs to the right padding edge. The drawable and the inset are resolved
 * once, at construction.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ListDividerDecoration(
    private val context: Context,
    @DrawableRes drawable: Int,
    @DimenRes divider: Int
) : RecyclerView.ItemDecoration() {
    private val divider: Drawable?
    private val leftInset: Int

    init {
        this.divider = ContextCompat.getDrawable(context, drawable)
        leftInset = context.resources.getDimensionPixelSize(divider)
    }

    override fun onDraw(canvas: Canvas, parentView: RecyclerView, state: RecyclerView.State) {
        val left = parentView.paddingLeft + leftInset
        val right = parentView.width - parentView.paddingRight

        val childCount = parentView.childCount
        for (i in 0 until childCount) {
            val childView = parentView.getChildAt(i)

            val offsetParams = childView.layoutParams as RecyclerView.LayoutParams
            val top = childView.bottom + offsetParams.bottomMargin
            // For example, a child ending at 200 with an 8 px bottom margin and a 2 px drawable
            // gives a divider from 208 to 210.
            val bottom = divider!!.intrinsicHeight + top

            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(canvas)
        }
    }
}
