/*
 * Extension helpers for activities: runtime permission requests, support action bar control,
 * bottom navigation visibility, theme colors and a locale tag. askPermissionFor, withPermissions
 * and askPermissionWithDecline all end in askForPermission and differ only in what happens on
 * decline: a rationale dialog or a caller-supplied block. The action bar helpers go through
 * supportActionBar and do nothing when the activity has none.
 */
package com.selrira.ui.utils.extensions

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.common.ui.R
import app.ui.permission.PermissionDialogs
import support.permissions.PermissionResult
import com.selrira.uihelper.utilities.permissions.PermissionType
import permission.builder.PermissionRequestBuilder
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.utils.managers.ConfigManager
import com.selrira.uihelper.extensions.askForPermission
import com.selrira.uihelper.extensions.getColorCompat
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.setStatusAndNavBarTheme
import com.selrira.uihelper.extensions.isEmptyValue
import java.util.Locale

/**
 * The action is dropped, not queued, when the activity is not a BaseActivity or isActionAllowed
 * returns false.
 */
fun AppCompatActivity.runWhenBaseActivityReady(action: () -> Unit) {
    if (this is BaseActivity && this.isActionAllowed())
        action()
}

/**
 * A decline shows the permission dialog only when the result has a rationale, and any other
 * decline is ignored. Returns the builder from askForPermission.
 */
fun Activity.askPermissionFor(
    permissions: Array<String>,
    acceptedblock: (PermissionResult) -> Unit
): PermissionRequestBuilder =
    this.askForPermission(*permissions, acceptedblock = acceptedblock, declinedBlock = { permissionResult: PermissionResult ->
        if (permissionResult.hasRationale())
            PermissionDialogs.showPermissionDialog(this, permissionResult)
    })

/** Runs [action] once the permissions of [type] are granted. */
fun Activity.withPermissions(type: PermissionType, action: () -> Unit) =
    askPermissionFor(type.permissions) { action() }

/**
 * Unlike askPermissionFor, the caller's declinedBlock replaces the rationale dialog entirely.
 */
fun Activity.askPermissionWithDecline(
    permissions: Array<String>,
    acceptedblock: (PermissionResult) -> Unit,
    declinedBlock: ((PermissionResult) -> Unit)
): PermissionRequestBuilder =
    this.askForPermission(*permissions, acceptedblock = acceptedblock, declinedBlock = declinedBlock)

fun AppCompatActivity.addOnResumeObserver(action: (LifecycleObserver) -> Unit) {
    // Calls the action each time the activity resumes
    this.lifecycle.addObserver(object : LifecycleObserver {
        @Suppress("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        private fun onResume() {
            debug("onResume is called", "addOnResumeObserver [-] onResume", "AppCompatActivityExt")
            // Inside the object expression this is the observer, so the action receives the
            // observer rather than the activity, which lets it be passed to
            // lifecycle.removeObserver.
            action(this)
        }
    })
}

/**
 * Returns a resolved color value, not a resource id, chosen by the selected flag.
 */
fun Context.getSwitchAccountItemColor(selected: Boolean): Int {
    val colorRes = if (selected) {
        R.color.ksSelectedSwitchAccountItem
    } else {
        R.color.ksDiselectedSwitchAccountItem
    }
    return this.getColorCompat(colorRes)
}

/**
 * Builds the tag from the language code alone, lowercased and then uppercased with Locale.US so
 * case mapping ignores the device locale. For example, a default language of "fr" gives "fr_FR".
 */
fun Context.getLocaleTag(): String {
    // When the default language is reported empty, this falls back to a fixed tag.
    if (Locale.getDefault().language.isEmptyValue()) {
        warn("Could not get language. Use default EN_en")
        return "en_EN"
    }
    val language = Locale.getDefault().language
    val tag = "${language.lowercase(Locale.US)}_${language.uppercase(Locale.US)}"
    debug("get language returned(${tag})")
    return tag
}

fun AppCompatActivity.setActionBarVisible(visibility: Boolean) {
    when (visibility) {
        true -> {
            this.supportActionBar?.show()
        }
        false -> {
            this.supportActionBar?.hide()
        }
    }
}

/**
 * Hides the bar and its separator together. A null activity or a missing view makes the matching
 * call a no-op.
 */
fun hideBottomNavBar(activity: AppCompatActivity?) {
    activity?.findViewById<View>(R.id.bottom_nav_bar)?.makeGone()
    activity?.findViewById<View>(R.id.bottom_nav_bar_seperator)?.makeGone()
}

fun showBottomNavBar(activity: AppCompatActivity?) {
    activity?.findViewById<View>(R.id.bottom_nav_bar)?.makeVisible()
    activity?.findViewById<View>(R.id.bottom_nav_bar_seperator)?.makeVisible()
}

fun AppCompatActivity.setActionBarTitle(title: String?) {
    // A null title clears the bar text instead of leaving the previous title.
    this.supportActionBar?.title = title ?: ""
}

fun AppCompatActivity.setActionBarTitleResource(@StringRes title: Int) {
    // Resource id 0 is skipped, so an unset title never reaches setTitle.
    if (supportActionBar != null && title != 0)
        supportActionBar!!.setTitle(title)
}

fun AppCompatActivity.setActionBarHomeEnabled(enabled: Boolean) {
    this.supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(enabled)
        setDisplayShowHomeEnabled(enabled)
    }
}

/**
 * Takes a resolved color value. Use setActionBarColor for a color resource id.
 */
fun AppCompatActivity.setActionBarBackground(@ColorInt color: Int) {
    supportActionBar?.setBackgroundDrawable(ColorDrawable(color))
}

/**
 * Resolves the resource to a color value first, then delegates to setActionBarBackground.
 */
fun AppCompatActivity.setActionBarColor(@ColorRes color: Int) =
    setActionBarBackground(getColorCompat(color))

fun Window?.applyStatusBarColor(context: Context) {
    // Falls back to dark mode when the config can't be read
    val isDarkMode = try {
        ConfigManager.instance.isDarkModeEnabled()
    } catch (ex: Exception) {
        true
    }

    this?.apply {
        setStatusAndNavBarTheme(this, context, R.color.colorPrimary, isDarkMode)
    }
}
