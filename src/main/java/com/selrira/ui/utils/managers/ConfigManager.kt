package com.selrira.ui.utils.managers

import android.app.KeyguardManager
import android.content.Context
import app.di.BoolRes
import com.selrira.ui.R

/**
 * The app's feature switches, read from its bool resources. One instance is set up by [init] (see
 * ConfigInitializer); the DI graph builds its own through the constructor.
 */
class ConfigManager(private val context: Context) {

    private fun flag(resId: Int) = context.resources.getBoolean(resId)

    val isLogFileEnabled get() = flag(BoolRes.firebase_crashlytics_log_upload)
    val isCrashReportEnabled get() = flag(BoolRes.firebase_crashlytics_enabled)
    val isProgressDialogTextEnabled get() = flag(BoolRes.is_progress_dialog_text_enabled)
    val loginOptionsEnabled get() = flag(BoolRes.is_login_option_enabled)
    val isVendorCopyrightEnabled get() = flag(BoolRes.is_selrira_copyright_app_info_visible)
    val isPaymentEnabled get() = flag(BoolRes.is_mpay_enabled)
    val chatEnabled get() = flag(BoolRes.is_mChat_option_visible)

    fun isMPayEnabled() = isPaymentEnabled
    fun isTenantIdRequired() = flag(BoolRes.is_ecoid_info_visible)
    fun isLightStatusBarEnabled() = flag(BoolRes.is_light_theme)
    fun isDarkModeEnabled() = !isLightStatusBarEnabled()
    fun isDebugOptionsToolkitEnabled() = flag(BoolRes.enable_switch_assets_option)
    fun isUserLoginEnabled() = flag(BoolRes.is_mprofile_enabled)

    /** The settings screen has something to show: login options or chat settings. */
    fun isSettingsEnabled() = loginOptionsEnabled || chatEnabled

    /** True when the device has no screen lock (PIN, pattern, password or biometrics). */
    fun isDeviceNotSecure() =
        !(context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure

    // The progress dialog's settings, read through the UiFeatureManager name.
    fun isProgressIconEnabled() = flag(BoolRes.is_progress_dialog_animation_enabled)
    fun isProgressTextEnabled() = isProgressDialogTextEnabled
    fun isProgressGifEnabled() = flag(BoolRes.is_progress_dialog_gif_support_enabled)

    /** The logo the progress dialog shows and animates. */
    fun progressColor() = R.drawable.ic_ks_progress_dialog

    companion object {
        private var current: ConfigManager? = null

        val instance: ConfigManager
            @JvmName("instance") get() = current
                ?: throw IllegalStateException("ConfigManager.init must run before ConfigManager is used")

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun init(context: Context) {
            current = ConfigManager(context.applicationContext)
        }
    }
}
