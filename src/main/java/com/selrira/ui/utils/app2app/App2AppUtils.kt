/*
 * Opens an external app from an Activity. When client id, redirect uri and scope all have content,
 * it first checks that the app uri resolves to an activity and then hands everything to
 * App2AppActivity. Otherwise it launches by package name, then by uri, and falls back to a store
 * link. The store fallbacks try the market scheme, then the appmarket scheme, then the Play Store
 * web link, and each step runs only when the previous startActivity threw. checkTargetApp reports
 * through its callback synchronously, before it returns.
 */
package com.selrira.ui.utils.app2app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.selrira.ui.screen.app2app.App2AppActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.uihelper.extensions.hasContent

internal object App2AppUtils {
    /**
     * Builds an ACTION_VIEW intent for any uri string, used both for store pages and for a
     * caller-supplied playStoreLink.
     */
    private fun getViewIntent(uriString: String): Intent {
        debug("uriString = [$uriString]", "getViewIntent", "App2AppUtils")

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        // Assigning flags replaces any existing ones, so the intent carries only
        // FLAG_ACTIVITY_NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent
    }

    /**
     * Opens the store page of [packageName]: -1 uses the Play Store web link, 0 the market scheme,
     * any other value the appmarket scheme.
     */
    private fun launchPlayStore(activity: Activity, packageName: String, type: Int) {
        val marketUri = when (type) {
            -1 -> "https://play.google.com/store/apps/details"
            0 -> "market://details"
            else -> "appmarket://details"
        } + "?id=$packageName"
        activity.startActivity(getViewIntent(marketUri))
    }

    /**
     * Never launches the app itself; it only opens its store page. An exception from the final
     * web-link attempt is not caught and reaches the caller.
     */
    private fun launchAppByPackageNameIfExists(activity: Activity, packageName: String) {
        try {
            launchPlayStore(activity, packageName, 0)
        } catch (e: Exception) {
            error(e.message, "launchAppByPackageNameIfExists", "App2AppUtils")
            try {
                launchPlayStore(activity, packageName, 1)
            } catch (e: Exception) {
                error(e.message, "launchAppByPackageNameIfExists", "App2AppUtils")
                launchPlayStore(activity, packageName, -1)
            }
        }
    }

    private fun launchAppByPackageName(activity: Activity, packageName: String) {
        // A null launch intent sends the flow to the store page chain instead of starting the app.
        val launchAppIntent: Intent? = getLaunchIntent(activity, packageName)
        if (launchAppIntent == null) launchAppByPackageNameIfExists(activity, packageName)
        else activity.startActivity(launchAppIntent)
    }

    private fun getLaunchIntent(activity: Activity, packageName: String): Intent? =
        activity.packageManager.getLaunchIntentForPackage(packageName)

    /**
     * The callback runs exactly once. Any exception while parsing or resolving counts as not
     * startable rather than propagating.
     */
    private fun checkTargetApp(activity: Activity, uriString: String, onResult: (Boolean) -> Unit) {
        debug(
            "Checking if the Target App with Uri ($uriString) can be handled",
            "checkTargetAppOrOpenPlaystore",
            "App2AppUtils"
        )
        val isAppStartable = try {
            // The intent has data but no action, so it matches only if some activity's filter
            // accepts that data without an action.
            val intent = Intent().setData(Uri.parse(uriString))
            intent.resolveActivity(activity.packageManager) != null
        } catch (e: Exception) {
            false
        }
        onResult(isAppStartable)
    }

    /**
     * Starts the external app through App2App authorization when client id, redirect uri and scope are given,
     * otherwise by its package name or uri, falling back to the Play Store link.
     */
    fun startApp2AppWithExternalAppService(
        sourceActivity: Activity,
        appUri: String?,
        playStoreLink: String?,
        clientId: String?,
        redirectUri: String?,
        scope: String?,
        appPackagenameAndroid: String?,
    ) {
        debug(
            "External app will start after App2App authorization\n" +
                    "appUri = [$appUri]\n" +
                    "playStoreLink = [$playStoreLink]\n" +
                    "clientId = [$clientId]\n" +
                    "redirectUri = [$redirectUri]\n" +
                    "scope = [$scope]\n" +
                    "appPackagenameAndroid = [$appPackagenameAndroid]",
            "startApp2AppWithExternalAppService",
            "KsActivity"
        )
        when {
            clientId.hasContent() && redirectUri.hasContent() && scope.hasContent() -> {
                // A null appUri is checked as an empty string.
                checkTargetApp(sourceActivity, appUri ?: "") { result ->
                    if (result) {
                        // Passes the parameters to App2AppActivity under these keys, as the
                        // reverse App2App use case.
                        sourceActivity.startActivity(
                            Intent(sourceActivity, App2AppActivity::class.java)
                                .putExtra("USECASE_APP2APP_KEY", "USECASE_APP2APP_REVERSE")
                                .putExtra("EXTRA_APP_URI", appUri)
                                .putExtra("EXTRA_CLIENT_ID", clientId)
                                .putExtra("EXTRA_REDIRECT_URI", redirectUri)
                                .putExtra("EXTRA_REQ_SCOPE", scope)
                        )
                    } else {
                        // Without a playStoreLink, nothing is started and the call ends silently.
                        playStoreLink?.run { sourceActivity.startActivity(getViewIntent(this)) }
                    }
                }
            }

            // Reached only when at least one of clientId, redirectUri or scope lacks content, so
            // the package name takes priority over appUri.
            appPackagenameAndroid.hasContent() -> launchAppByPackageName(sourceActivity, appPackagenameAndroid!!)

            else -> {
                debug(
                    "External app will start without authorization. Reason: clientId, redirectUri or scope was empty or null. appPackagenameAndroid = [$appPackagenameAndroid], appUri = [$appUri]",
                    "startApp2AppWithExternalAppService",
                    "KsActivity"
                )
                // Reached when there are no complete authorization values and no package name.
                when {
                    appUri.hasContent() -> checkTargetApp(sourceActivity, appUri!!) { isStartable ->
                        debug("isStartable = [$isStartable]", "startApp2AppWithExternalAppService", "App2AppUtils")
                        if (isStartable)
                            // Starts the uri the same way it was resolved, with no action, adding
                            // NEW_TASK to the intent's flags.
                            sourceActivity.startActivity(
                                Intent().setData(Uri.parse(appUri))
                                    .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                            )
                        else
                            playStoreLink?.run { sourceActivity.startActivity(getViewIntent(this)) }
                    }

                    else -> {
                        debug(
                            "appUri was null or empty, starting playStoreLink = [${playStoreLink ?: ""}]",
                            "startApp2AppWithExternalAppService",
                            "App2AppUtils"
                        )
                        // With a null playStoreLink, no activity is started.
                        playStoreLink?.run { sourceActivity.startActivity(getViewIntent(this)) }
                    }
                }
            }
        }
    }
}
