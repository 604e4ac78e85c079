/*
 * Context, Activity and Fragment helpers for resources, unit conversion, connectivity and the soft
 * keyboard. The name-based lookups return null or an empty string instead of throwing when the
 * resource is missing. The Activity and Fragment keyboard variants each find a view and pass it to
 * the Context.hideKeyboard(view) variant, which owns the InputMethodManager call.
 */
package com.selrira.uihelper.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.getColor(resId: Int) = ContextCompat.getColor(this, resId)

/**
 * Null when the fragment is not attached to an activity.
 */
fun Fragment.getFragmentColor(resId: Int) = activity?.let { ContextCompat.getColor(it, resId) }

/**
 * Adding 0.5 before truncation rounds positive results to the nearest pixel. For example, 10 dp at
 * density 2.75 gives 27.5 + 0.5, which is 28 px.
 */
fun Context.dpToPx(dp: Float) = (dp * resources.displayMetrics.density + 0.5f).toInt()

fun Context.getDrawable(resId: Int) = ContextCompat.getDrawable(this, resId)

fun Context?.getStringResourceByName(resourceName: String?): String? {
    if (this == null || resourceName.isNullOrBlank()) return null
    val resId = resources.getIdentifier(resourceName, "string", packageName)
    // getIdentifier returns 0 for an unknown name, and ID_NULL is 0.
    return if (resId == Resources.ID_NULL) {
        null
    } else {
        resources.getString(resId)
    }
}

fun Context?.isNetworkAvailable(): Boolean {
    if (this == null) return false
    var result = false
    val cm = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On Q and later, only Wi-Fi, cellular or Ethernet transport on the active network count as
    // available. A missing active network gives null capabilities and therefore false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        cm.apply {
            val networkCapabilities = getNetworkCapabilities(activeNetwork)
            if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
            ) {
                result = true
            }
        }
    } else {
        // Older releases rely on the deprecated NetworkInfo connected state instead.
        cm.run {
            cm.activeNetworkInfo?.run {
                if (isConnected) {
                    result = true
                }
            }
        }
    }
    return result
}

fun Activity.hideKeyboard() {
    // With no focused view, the decor view's window token is used so the keyboard can still be
    // dismissed.
    if (this.currentFocus == null) {
        hideKeyboard(window.decorView)
    } else {
        this.currentFocus?.run { hideKeyboard(this) }
    }
}

fun Context.hideKeyboard(view: View) {
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no view or is detached.
    view?.run { activity?.hideKeyboard(this) }
}

fun Context.getResourceNameOrEmpty(resId: Int): String {
    return try {
        // getResourceName throws for an unknown id, which is mapped to an empty string.
        this.resources.getResourceName(resId)
    } catch (e: Exception) {
        ""
    }
}
