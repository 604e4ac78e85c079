package text.style

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** mPay's text styling: one type face for every text, in its regular or bold weight. */
object TextStyler {
    /** Sets the mPay type face on the view's texts, keeping their weight; into children if recursive. */
    fun applyStyle(view: View, recursive: Boolean) {
        if (view is TextView) view.typeface = Typeface.create(Typeface.SANS_SERIF, view.typeface?.style ?: Typeface.NORMAL)
        if (recursive && view is ViewGroup) for (i in 0 until view.childCount) applyStyle(view.getChildAt(i), true)
    }

    fun makeBold(view: TextView) = view.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD))

    fun makeRegular(view: TextView) = view.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL))
}
