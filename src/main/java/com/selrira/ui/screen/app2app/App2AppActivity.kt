/*
 * Runs an app-to-app authorization for a caller and reports the outcome. When the base activity
 * reports a logged-in user, startApp2AppFlow shows a progress dialog, builds an authorization-code
 * URL from the app configuration and hands it to App2AppDataManager. Its callback, or missing
 * configuration, leads to finishWithResult. That method returns a result to the caller or opens
 * the caller's app URI, depending on the use case, then hides the dialog and closes the activity.
 */
package com.selrira.ui.screen.app2app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.selrira.ui.R
import app.ui.binding2.AppActivityBinding
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.webview.urlformatter.UrlFormatter
import com.selrira.ui.utils.app2app.App2AppDataManager
import com.selrira.ui.utils.app2app.callbacks.App2AppListener
import com.selrira.ui.utils.app2app.callbacks.App2AppResult
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.KsSharedPreferences
import java.util.HashMap

/**
 * Description: Proxy activity of the App2App authorization flow.
 *
 */
internal class App2AppActivity : BaseActivity() {

    internal lateinit var binding: AppActivityBinding

    /**
     * Copies the map and looks up the key. A missing key yields a message instead of null: with
     * location absent, the result is "\"location\" couldn't be found in response data".
     */
    private fun getResultValue(data: Map<String, String>, key: String): String {
        debug(this, "Trying to fetch key = $key, from the request result", "getKeyValueFromResult", "KsApp2AppActivity")
        return HashMap(data).get(key) ?: "\"$key\" couldn't be found in response data"
    }


    private fun startApp2AppFlow() {
        debug(this, "Start app2pp use case", "handleApp2AppRequest", "KsApp2AppActivity")
        // The dialog is shown before the configuration check, so each exit path has to go through
        // finishWithResult, which hides it.
        showProgressDialog()
        setProgressDialogText(R.string.ks_app2app_login_waiting)

        KsAppConfigManager.entityInstance.identityAccessManagementInformation?.let { auth0AccessInformation ->

            // check if client id is contained in starting intent
            val clientId = this.intent?.getStringExtra("EXTRA_CLIENT_ID") ?: auth0AccessInformation.clientId

            // check if redirect uri is contained as a starting intent parameter
            val redirectUri = this.intent?.getStringExtra("EXTRA_REDIRECT_URI") ?: "https://oidcdebugger.com/debug"

            // check if request scope is contained as a starting intent parameter
            val requestScope = this.intent?.getStringExtra("EXTRA_REQ_SCOPE") ?: auth0AccessInformation.scope

            // Requests an authorization code returned as a query parameter. Extras absent from the
            // starting intent fall back to the configured client id and scope, and the redirect
            // URI falls back to a fixed default.
            val urlBuilder = UrlFormatter(
                    urlToFormat = auth0AccessInformation.getAuthorizationCodeUrl,
                    clientId = clientId,
                    scope = requestScope,
                    redirectUri = redirectUri,
                    responseType = "code",
                    responseMode = "query"
            )
            val mockURL: String = urlBuilder.formattedUrl

            // loadAuthorization starts the request set up by the preceding calls, and its listener
            // ends this activity through finishWithResult.
            App2AppDataManager(this)
                    .withUrl(mockURL)
                    .withCallback(object : App2AppListener {
                        override fun onApp2AppResult(result: App2AppResult) {
                            finishWithResult(result)
                        }
                    })
                    .withCertificateChain(
                        auth0AccessInformation.serverCertificateTrustStore,
                        KsSharedPreferences.getInstance().definedAppAsset
                    )
                    .withHeaders(
                        hostHeader = auth0AccessInformation.clientAuthentication?.username,
                        userAgentHeader = auth0AccessInformation.clientAuthentication?.password
                    )
                    .loadAuthorization()

        } ?: run {
            // With no access-management information configured, the flow fails at once instead of
            // leaving the progress dialog open.
            debug(this, "App2AppAccess management url is null", "handleApp2AppRequest", "KsApp2AppActivity")
            finishWithResult(App2AppResult.App2AppFailure("App2App login failed"))
        }
    }

    private fun finishWithResult(result: App2AppResult) {

        debug(this, "Setting the result and closing the activity", "handleApp2AppResult", "KsApp2AppActivity")

        val resultIntent = Intent()

        // The use case extra picks how the outcome is delivered. If the extra is missing or
        // matches neither known value, no result is set, so the caller gets the default cancelled
        // result; the activity still finishes.
        this.intent?.getStringExtra("USECASE_APP2APP_KEY")?.also { useCase ->
            debug(this, "App2App Use Case is = $useCase", "handleApp2AppResult", "KsApp2AppActivity")

            when (useCase) {
                "USECASE_APP2APP_DEFAULT" -> {
                    when (result) {
                        is App2AppResult.App2AppSuccess -> {
                            debug(this, "Result is successful and data is = ${result.data}", "handleApp2AppResult", "KsApp2AppActivity")
                            val authResult = getResultValue(result.data, "location")
                            resultIntent.putExtra("EXTRA_AUTH_RESULT", authResult)
                            // A success without a location still cancels, and its extra carries
                            // the not-found message from getResultValue. With a location, the
                            // extra holds its value and the result is OK.
                            setResult(if (result.data.containsKey("location")) Activity.RESULT_OK else Activity.RESULT_CANCELED, resultIntent)
                        }
                        is App2AppResult.App2AppFailure -> {
                            debug(this, "App2App authorization failed, with error ${result.message}", "handleApp2AppResult", "KsApp2AppActivity")
                            resultIntent.putExtra("EXTRA_AUTH_RESULT", result.message)
                            setResult(Activity.RESULT_CANCELED, resultIntent)
                        }
                    }
                }

                "USECASE_APP2APP_REVERSE" -> {
                    // App2App auth response
                    var appUri = this.intent?.getStringExtra("EXTRA_APP_URI")
                    when (result) {
                        is App2AppResult.App2AppSuccess -> {
                            debug(this, "Result is successful and data is = ${result.data}", "handleApp2AppResult", "KsApp2AppActivity")
                            // Without a location the app is opened as on a failure, with no auth part.
                            if (result.data.containsKey("location")) {
                                val authResult = getResultValue(result.data, "location")
                                // The encoded location is appended directly after appUri with no
                                // separator. For example, a location of a b&c becomes
                                // auth?location=a%20b%26c.
                                appUri = appUri?.plus("auth?location=${Uri.encode(authResult)}")
                            }
                        }
                        is App2AppResult.App2AppFailure -> {
                            debug(this, "App2App authorization failed, with error ${result.message}", "handleApp2AppResult", "KsApp2AppActivity")
                        }
                    }
                    // The reverse use case sets no activity result; it opens the caller's URI in a
                    // new task instead. Nothing is launched when EXTRA_APP_URI was absent.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    appUri?.also {
                        resultIntent.data = Uri.parse(it)
                        startActivity(resultIntent)
                    }
                }
            }
        } ?: run {
            error(this, "App2App use case was null", "handleApp2AppResult", "KsApp2AppActivity")
        }

        // Runs after every branch, so the dialog opened in startApp2AppFlow is dismissed before
        // the activity closes.
        hideProgressDialog()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Only a logged-in report starts the flow, and each such report starts a new one; a false
     * value leaves the activity open without starting it.
     */
    override fun onLoginStatusChanged(isUserLoggedIn: Boolean) {
        super.onLoginStatusChanged(isUserLoggedIn)
        debug(this, "Called with isUserLoggedIn = $isUserLoggedIn", "onUserLoggedIn", "KsApp2AppActivity")
        if (isUserLoggedIn) {
            startApp2AppFlow()
        }
    }
}
