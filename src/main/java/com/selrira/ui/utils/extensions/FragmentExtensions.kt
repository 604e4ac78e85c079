/*
 * Extension helpers that let fragments reach the host activity's action bar and inspect the child
 * back stack of the primary navigation fragment. The toolbar helpers act only when the host
 * activity is a BaseActivity and otherwise do nothing. The two FragmentManager helpers turn a
 * missing manager or a thrown exception into -1 or null instead of failing.
 */
package com.selrira.ui.utils.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.di.ResourceIds
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.uihelper.extensions.setVisibleOrGone

fun FragmentManager.getBackStackFragmentsCount(): Int {
    return try {
        debug("childFragmentManager null ? "+(primaryNavigationFragment?.childFragmentManager == null) +
                ", fragments null ? = ["+(primaryNavigationFragment?.childFragmentManager?.fragments==null)+"], size = ${primaryNavigationFragment?.childFragmentManager?.fragments?.size}, " +
                "backStackEntryCount = ${primaryNavigationFragment?.childFragmentManager?.backStackEntryCount}", "getBackStackFragmentsCount", "FragmentExt")
        // Yields -1 when there is no primary navigation fragment, so callers can tell that case
        // apart from an empty back stack, which gives 0.
        primaryNavigationFragment?.childFragmentManager?.backStackEntryCount
            ?: -1
    } catch (e: Exception) {
        debug(
            "child fragment is troubled: [${e.message}], returning -1",
            "getBackStackFragmentsCount",
            "FragmentExt"
        )
        -1
    }
}

fun FragmentManager.getCurrentNavigationFragment(): Fragment? {
    return try {
        // last() throws on an empty child list; the catch below turns that into null, just as a
        // missing primary navigation fragment also gives null.
        primaryNavigationFragment?.childFragmentManager?.fragments?.last()
    } catch (e: Exception) {
        debug(
            "Cannot get current navigation fragment : [${e.message}], returning null",
            "getCurrentNavigationFragment",
            "FragmentExt"
        )
        null
    }
}

fun Fragment.setToolbarBackEnabled(enable: Boolean) {
    (activity as? BaseActivity)?.setActionBarHomeEnabled(enable)
}

fun Fragment.setToolbarBackground(color: Int) {
    (activity as? BaseActivity)?.setActionBarBackground(color)
}
fun Fragment.setToolbarColor(color: Int) {
    (activity as? BaseActivity)?.setActionBarColor(color)
}

fun Fragment.setToolbarTitle(title: Any?) {
    if (activity != null) {
        // Only an Int, used as a string resource id, or a String is applied; any other type,
        // including null, is silently ignored.
        when (title) {
            is Int -> (activity as? BaseActivity)?.setActionBarTitleResource(title)
            is String -> (activity as? BaseActivity)?.setActionBarTitle(title)
        }
    } else {
        error("activity was null", "setToolbarTitle", "FragmentExt")
    }
}

fun Fragment.setToolbarShadowVisible(isVisible: Boolean) {
    (context as? BaseActivity)?.let { activity ->
        activity.findViewById<View>(ResourceIds.ks_toolbar_shadow)?.setVisibleOrGone(isVisible)
        activity.setActionBarVisible(isVisible)
    }
}
