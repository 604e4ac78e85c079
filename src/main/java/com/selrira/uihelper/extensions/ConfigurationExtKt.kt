/*
 * Adjusts a Configuration so text and layout do not follow user display settings.
 * applyDefaultFontScale mutates both the receiver and the context's live display metrics.
 * wrapWithStableDensity returns a context built from the mutated configuration.
 */
package com.selrira.uihelper.extensions

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics

fun Configuration.applyDefaultFontScale(context: Context) {
    fontScale = 1f
    val metrics: DisplayMetrics = context.resources.displayMetrics
    // Without a user font scale, scaled density equals plain density, so sp sizes render like dp.
    metrics.scaledDensity = fontScale * metrics.density
    context.applicationContext.createConfigurationContext(this)
    context.resources.displayMetrics.setTo(metrics)
}

fun Configuration.wrapWithStableDensity(baseContext: Context): Context {
    var context = baseContext
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val metrics = baseContext.resources.displayMetrics
        // This only lowers the density. For example, 560 dpi on a device whose stable density is
        // 420 is capped to 420, while lower values return baseContext unchanged.
        if (metrics.densityDpi > DisplayMetrics.DENSITY_DEVICE_STABLE) {
            densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
            context = baseContext.createConfigurationContext(this)
        }
    }
    return context
}
