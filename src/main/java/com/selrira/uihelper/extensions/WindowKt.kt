/*
 * Window helpers that block screenshots through FLAG_SECURE and tint the status and navigation
 * bars. Theming runs only for light bar themes on API 21 and above and picks colors by API level.
 * Any exception is passed to error instead of propagating.
 */
package com.selrira.uihelper.extensions

import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.selrira.mpower.app.R

fun setSecureFlag(window: Window?) {
    window?.run {
        this.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }
}

fun setStatusAndNavBarTheme(
    window: Window?,
    context: Context,
    bgColorRes: Int,
    isLightSystemBarTheme: Boolean = true
) {
    try {

        if (window == null) {
            return
        }

        val version = Build.VERSION.SDK_INT

        // When isLightSystemBarTheme is false, the window is left unchanged.
        if (version >= Build.VERSION_CODES.LOLLIPOP && isLightSystemBarTheme) {

            val color: Int

            if (version >= Build.VERSION_CODES.M) {
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                color = ContextCompat.getColor(context, bgColorRes)
            } else {
                color = ContextCompat.getColor(context, R.color.ks_status_bar_color_for_andorid_lolipop)
            }

            window.statusBarColor = color

            // Light navigation-bar icons need API 26, so below that level the navigation bar keeps
            // its color.
            if (version >= Build.VERSION_CODES.O) {
                window.navigationBarColor = ContextCompat.getColor(context, bgColorRes)
                window.decorView.systemUiVisibility =
                    window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            }
        }
    } catch (e: Exception) {
        error(window, e,"setStatusAndNavBarTheme", "WindowExt")
    }
}
