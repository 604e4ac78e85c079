package app.ui.res.initials

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import androidx.annotation.ColorInt

/**
 * A round avatar: the text, centred, over a disc of the given colour. Width and height are the
 * drawable's intrinsic size; without a font size the text takes half the shorter side.
 */
class InitialsDrawable private constructor(
    private val text: String,
    @ColorInt color: Int,
    private val config: Builder
) : ShapeDrawable(OvalShape()) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = config.textColor
        typeface = config.typeface
        textAlign = Paint.Align.CENTER
    }

    init {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        textPaint.textSize =
            if (config.fontSize > 0) config.fontSize.toFloat() else minOf(r.width(), r.height()) / 2f
        val baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint)
    }

    override fun getIntrinsicWidth() = config.width

    override fun getIntrinsicHeight() = config.height

    class Builder {
        internal var typeface: Typeface = Typeface.DEFAULT
        internal var textColor = Color.WHITE
        internal var fontSize = -1
        internal var width = -1
        internal var height = -1

        fun beginConfig() = this
        fun typeface(typeface: Typeface) = apply { this.typeface = typeface }
        fun textColor(@ColorInt color: Int) = apply { textColor = color }
        fun fontSize(px: Int) = apply { fontSize = px }
        fun width(px: Int) = apply { width = px }
        fun height(px: Int) = apply { height = px }
        fun endConfig() = this
        fun build(text: String, @ColorInt color: Int) = InitialsDrawable(text, color, this)
    }

    object Factory {
        fun builder() = Builder()
    }
}
