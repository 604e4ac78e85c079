/*
 * Describes one bottom sheet menu row; -1 in either resource field means that resource is absent.
 */
package com.selrira.ui.utils.widgets.bottomsheet

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class BottomMenuItem(
    @DrawableRes val resId: Int = -1,
    @StringRes val stringResId: Int = -1,
    val name: String = "",
    val action: ((v: View) -> Unit)? = null
)
