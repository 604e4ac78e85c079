package com.selrira.ui.screen.start.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

/**
 * Aligns the contact services grid equally
 * @param[context] Context
 * @param[spanCount] the span count of the grid
 * @param[spacingDp] the space between items in dp
 */
internal class GridSpacingItemDecoration(context : Context, private val spanCount: Int, spacingDp: Int) : RecyclerView.ItemDecoration() {

    /**
     * Spacing in px per column, times the column count. With density 2, 79 dp and 4 columns: (158
     * + 0.5) * 4 = 634.
     */
    private val totalSpacing = ((context.resources.displayMetrics.density * spacingDp) + 0.5f) * spanCount

    private var lastParentWidth = 0

    private var columnWidth = 0f

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // prevent weird render when view is not prepared
        if (parent.width > 0) {
            view.makeVisible()

            // Update column width floats
            if (lastParentWidth != parent.width) {
                lastParentWidth = parent.width
                // With width 1080 and total 634: (1080 - 634) / 3 ≈ 148.67.
                columnWidth = (lastParentWidth - totalSpacing) / (spanCount - 1)
            }

            // Apply spacing to each item
            val column = parent.getChildAdapterPosition(view) % spanCount
            // Integer maths. With a column width of 148 and 4 columns, the left offsets are 0, 37,
            // 74 and 111, so the first column has no outer gap.
            outRect.left = columnWidth.toInt() * column / spanCount
            // Right offsets are 111, 74, 37 and 0, so the last column has no outer gap.
            outRect.right = columnWidth.toInt() - (column + 1) * columnWidth.toInt() / spanCount
        } else {
            // Hidden until the parent has a width. The branch above makes it visible again on a
            // later pass.
            view.makeGone()
        }
    }
}
