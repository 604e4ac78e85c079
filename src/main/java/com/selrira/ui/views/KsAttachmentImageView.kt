/*
 * An image view with top corners always rounded and bottom corners switchable, all using one
 * radius from dimension resources.
 */
package com.selrira.ui.views

import android.content.Context
import android.util.AttributeSet
import app.ui.core.R
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily

class KsAttachmentImageView(context: Context, attrs: AttributeSet?) : ShapeableImageView(context, attrs) {
    private val cornerRadius = resources.getDimension(R.dimen.ksChatBubbleAttachmentThumbnailCornerRadius)

    init {
        // Builds on the model from attrs, so any styled corners remain and only the top two are
        // replaced.
        shapeAppearanceModel =
            shapeAppearanceModel
                .toBuilder()
                .setTopLeftCorner(CornerFamily.ROUNDED, cornerRadius)
                .setTopRightCorner(CornerFamily.ROUNDED, cornerRadius)
                .build()
    }

    fun setCornersRounded(shouldRoundCorners: Boolean) {
        // false gives a zero radius, which means square bottom corners; the top corners are left
        // as set.
        shapeAppearanceModel =
            shapeAppearanceModel
                .toBuilder()
                .setBottomLeftCorner(CornerFamily.ROUNDED, if (shouldRoundCorners) cornerRadius else 0f)
                .setBottomRightCorner(CornerFamily.ROUNDED, if (shouldRoundCorners) cornerRadius else 0f)
                .build()
    }
}
