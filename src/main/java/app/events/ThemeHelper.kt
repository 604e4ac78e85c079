package app.events

import android.app.Activity
import android.view.View
import androidx.annotation.ColorInt

/** Status bar colour and icon shade of an activity's window. */
object ThemeHelper {

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        activity.window?.statusBarColor = color
    }

    /** A light status bar gets dark icons. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decorView = activity.window?.decorView ?: return
        decorView.systemUiVisibility = if (light) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }
}
