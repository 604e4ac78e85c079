/*
 * Opens the web view activity, choosing its navigation graph from the login state and passing a
 * start screen plus options in an extras bundle. Each Launcher overload converts its own
 * parameters into a call to the full start function. That function builds the Intent and Bundle
 * and starts the activity from the given Activity. onPostCreate hides the action bar and the
 * toolbar shadow after the base setup has run.
 */
package com.selrira.ui.screen.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.di.NavGraphIds
import app.di.ResourceIds
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.screen.webview.urltype.UrlType
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.setActionBarVisible
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.uihelper.extensions.makeGone

class WebViewActivity : NavigationActivity() {
    /**
     * This is a custom getter, so the login check runs on every read rather than once. With no
     * logged-in user it selects the login graph; with any user it selects the scp graph.
     */
    override val navGraphId get() = if (ContactDataHandler.factory.getInstance().getLoggedInUser() == null) {
        NavGraphIds.navigation_login
    } else {
        NavGraphIds.navigation_scp
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Hide the whole ActionBar
        setActionBarVisible(false)
        // Hide the toolbar shadow
        findViewById<View>(ResourceIds.ks_toolbar_shadow)?.makeGone()
    }

    companion object Launcher {
        /**
         * The Context is cast to Activity, so a non-Activity context throws ClassCastException.
         * hideUrlBar is inverted to become showToolbar.
         */
        fun start(context: Context, url: String?, hideUrlBar: Boolean) =
            start(context as Activity, url = url, showToolbar = !hideUrlBar)

        fun start(activity: Context, url: String?, addProtocolToLink: Boolean, showLoadingProgress: Boolean, saveURLInHistory: Boolean) =
            start(activity as Activity, url = if (addProtocolToLink && url?.contains("://") == false) "https://$url" else url,
                backButtonEnabled = saveURLInHistory)

        fun start(sourceActivity: Activity, url: String?, isTrusted: Boolean) = start(sourceActivity, url = url)

        fun start(from: Activity, title: String?, url: String?, leftIcon: Boolean, serviceVersionUUID: String?, externalLink: Boolean) =
            start(from, url = url, title = title, backButtonEnabled = leftIcon, needFetchStyle = externalLink, serviceVersionUUID = serviceVersionUUID)

        fun start(activity: Activity, url: String?, showToolbar: Boolean, showCloseButton: Boolean, enableJavaScript: Boolean) =
            start(activity, url = url, showToolbar = showToolbar, showCloseButton = showCloseButton)

        /**
         * Every other overload ends here. The defaults open the trusted web view screen with both
         * the close button and the toolbar shown.
         */
        fun start(
            sourceActivity: Activity,
            webViewScreenKs: KsNavigatorScreen = KsNavigatorScreen.TRUSTED_WEB_VIEW,
            url: String? = null,
            urlType: UrlType? = null,
            title: String? = null,
            shouldShowWebSiteTitle: Boolean = false,
            backButtonEnabled: Boolean = false,
            shouldShowMenu: Boolean = false,
            showCloseButton: Boolean = true,
            needFetchStyle: Boolean = false,
            showToolbar: Boolean = true,
            serviceVersionUUID: String? = null
        ) {
            debug(
                this,
                "url = [$url], urlType = [$urlType], title = [$title], shouldShowWebSiteTitle = [$shouldShowWebSiteTitle], backButtonEnabled = [$backButtonEnabled], shouldShowMenu = [$shouldShowMenu]",
                "start",
                "KsWebViewActivity"
            )

            val intent = Intent(sourceActivity, WebViewActivity::class.java).apply {
                // The chosen screen is sent as its resId under the start-destination key, separate
                // from the arguments bundle.
                putExtra("NAVIGATOR_ARG_START_DESTINATION", webViewScreenKs.resId)
            }
            // Null strings and a null URL type are left out rather than stored as null. This lets
            // a reader detect absence with containsKey, as
            // WebAppTrustedWebViewFragment.applyArguments does for the UUID key. The six flags are
            // always written.
            val args = Bundle().apply {
                if (urlType != null) {
                    putParcelable("NAVIGATOR_ARG_WEBVIEW_URL_TYPE", urlType)
                }
                if (url != null) {
                    putString("NAVIGATOR_ARG_WEBVIEW_URL", url)
                }
                if (serviceVersionUUID != null) {
                    putString("NAVIGATOR_ARG_SERVICE_VERSION_UUID", serviceVersionUUID)

                }
                if (title != null) {
                    putString("NAVIGATOR_ARG_WEBVIEW_TITLE", title)
                }
                putBoolean("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_TITLE", shouldShowWebSiteTitle)
                putBoolean("NAVIGATOR_ARG_WEBVIEW_BACK_BUTTON_ENABLED", backButtonEnabled)
                putBoolean("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_MENU", shouldShowMenu)
                putBoolean("NAVIGATOR_ARG_WEBVIEW_SHOULD_SHOW_CLOSE_BUTTON", showCloseButton)
                putBoolean("NAVIGATOR_ARG_WEBVIEW_NEED_FETCH_STYLE", needFetchStyle)
                putBoolean("NAVIGATOR_ARG_WEBVIEW_SHOW_TOOLBAR", showToolbar)
            }

            // The whole argument bundle is attached under Intent.EXTRA_STREAM, so that extra is
            // where the started activity finds it.
            intent.putExtra(Intent.EXTRA_STREAM, args)

            sourceActivity.startActivity(intent)
        }
    }
}
