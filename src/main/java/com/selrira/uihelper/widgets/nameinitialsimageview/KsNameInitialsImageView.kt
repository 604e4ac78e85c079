/*
 * A ShapeableImageView that shows either a drawable rendered from an initials string or a supplied
 * bitmap. The constructor reads text size, size, colours and border type from XML attributes,
 * falling back to dimension and colour resources. setInitials stores the text and builds an
 * InitialsDrawable from those settings. With border type 1, the stroke is cleared before initials
 * or a resource image are shown. Both setInitials and applyAvatarBitmap notify an optional
 * listener afterwards.
 */
package com.selrira.uihelper.widgets.nameinitialsimageview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import app.res.ColorRes
import com.selrira.mpower.app.R
import app.ui.res.initials.InitialsDrawable
import com.google.android.material.imageview.ShapeableImageView

class KsNameInitialsImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShapeableImageView(context, attrs, defStyleAttr) {

    companion object {
        private const val DEFAULT_BORDERWIDTH_PX = 0
    }

    protected var text: String? = null
    /**
     * These defaults are overwritten in init, using the same dimension resources as fallbacks, so
     * a missing attribute gives the same value.
     */
    protected var textSizePixels: Int = resources.getDimensionPixelSize(R.dimen.default_text_size)
    protected var widthPixels: Int = resources.getDimensionPixelSize(R.dimen.default_width)
    protected var heightPixels: Int = resources.getDimensionPixelSize(R.dimen.default_height)

    // Border type 1 draws the image without a stroke
    protected var borderStyle = 1

    /**
     * This white default is replaced in init by the attribute value or the initials colour
     * resource.
     */
    @ColorInt
    protected var textColor: Int = ContextCompat.getColor(context, android.R.color.white)

    @ColorInt
    protected var initialsBackgroundColor: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.KsNameInitialsImageView, defStyleAttr, 0
        )

        // Each read falls back to its resource when the attribute is absent or attrs is null.
        textSizePixels = typedArray.getDimensionPixelSize(
            R.styleable.KsNameInitialsImageView_ci_text_size,
            resources.getDimensionPixelSize(R.dimen.default_text_size)
        )
        widthPixels = typedArray.getDimensionPixelSize(
            R.styleable.KsNameInitialsImageView_ci_width,
            resources.getDimensionPixelSize(R.dimen.default_width)
        )
        heightPixels = typedArray.getDimensionPixelSize(
            R.styleable.KsNameInitialsImageView_ci_height,
            resources.getDimensionPixelSize(R.dimen.default_height)
        )

        textColor = typedArray.getColor(
            R.styleable.KsNameInitialsImageView_ci_text_color,
            ContextCompat.getColor(context, ColorRes.selrira_contact_initials_color)
        )
        initialsBackgroundColor = typedArray.getColor(
            R.styleable.KsNameInitialsImageView_ci_background_color,
            ContextCompat.getColor(context, ColorRes.selrira_contact_initials_bg_color)
        )
        borderStyle = typedArray.getInt(
            R.styleable.KsNameInitialsImageView_ci_border_type,
            1
        )

        // Recycling must come after every read, because the TypedArray cannot be used once
        // recycled.
        typedArray.recycle()
    }

    /**
     * Builds a new drawable from the current fields on each call, so later field changes show only
     * after another call. It returns null until setInitials has stored text.
     */
    fun buildInitialsDrawable(): InitialsDrawable? {
        val initialsText = this.text ?: return null

        return InitialsDrawable.Factory.builder()
            .beginConfig()
            .typeface(Typeface.SANS_SERIF)
            .textColor(textColor)
            .fontSize(textSizePixels)
            .width(widthPixels)
            .height(heightPixels)
            .endConfig()
            .build(initialsText, initialsBackgroundColor)
    }

    fun setInitials(initials: String, onAvatarReady: InitialsListener? = null) {
        // Only border type 1 resets the stroke; any other type keeps the stroke width from the
        // style or XML.
        if (borderStyle == 1) {
            strokeWidth = DEFAULT_BORDERWIDTH_PX.toFloat()
        }
        this.text = initials
        buildInitialsDrawable()?.let { setImageDrawable(it) }

        // The listener runs synchronously after the drawable is set.
        onAvatarReady?.onInitialsChanged()
    }

    /**
     * Resource images get the same stroke reset as initials, but the bitmap path does not reset
     * it.
     */
    override fun setImageResource(resId: Int) {
        if (borderStyle == 1) {
            strokeWidth = DEFAULT_BORDERWIDTH_PX.toFloat()
        }
        super.setImageResource(resId)
    }

    fun setAvatarBitmap(avatarBitmap: Bitmap?) {
        applyAvatarBitmap(avatarBitmap, null)
    }

    fun applyAvatarBitmap(
        avatarBitmap: Bitmap?,
        onAvatarReady: InitialsListener?
    ) {
        // A null bitmap leaves the current image in place, yet the listener below is still called.
        avatarBitmap?.let { setImageBitmap(it) }

        onAvatarReady?.onInitialsChanged()
    }
}
