/*
 * Receives data that other apps forward, and routes the launching intent once the app's startup
 * completes. A data URI is checked first: mini-app links and verify-email links hand off to
 * navigation screens and this activity finishes at once, while any other URI is imported. Without
 * a data URI, a Uri in EXTRA_STREAM becomes the import URI, or else the first clip item does.
 * Imports open the import-document screen for a result, and onActivityResult passes that result
 * back to this activity's caller before finishing. An intent with nothing usable finishes with
 * RESULT_CANCELED.
 */
package com.selrira.ui.screen.fileimport

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.selrira.ui.api.startup.KsFoundation
import com.selrira.ui.api.startup.listener.StartupListener
import com.selrira.ui.screen.document.ImportDocumentFragment
import com.selrira.ui.screen.navigation.ChatNavigationActivity
import com.selrira.ui.screen.navigation.ScpNavigationActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.BackStackManager
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.uihelper.extensions.toDebugString

/**
 * This is the initial activity to which other apps can forward the user if they want to
 * import a file into the app.
 */
class ImportDataActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routing waits until startup reports success; on failure the activity finishes without
        // setting a result of its own.
        KsFoundation.instance.start(object : StartupListener {
            override fun onStarted() {
                debug(this, "onSuccess called", "onCreate", "ImportDataActivity")
                startAppByImportData(intent)
            }

            override fun onFailed(error: String) {
                debug(this, "onError called with $error", "onCreate", "ImportDataActivity")
                finish()
            }
        })
    }

    fun startAppByImportData(intent: Intent?) {
        debug(this, "Called", "startAppByImportData", "ImportDataActivity")
        // Each branch that finds nothing to import calls this, which reports cancellation to
        // whoever started this activity.
        val closeActivityCancel: () -> Unit = {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        if (intent == null) {
            debug(this, "Intent was null, closeActivityCancel will be called", "startAppByImportData", "ImportDataActivity")
            closeActivityCancel()
            return
        }

        debug(this, "Continue with intent = [${intent.toDebugString()}]", "startAppByImportData", "ImportDataActivity")
        // The activity is not finished here. It waits in onActivityResult for the import screen,
        // which is started under request code 4212.
        val startActivity: (data: Bundle) -> Unit = { data ->
            debug(
                this,
                "Starting ${ImportDocumentFragment::class.java} with [${data.toDebugString()}]",
                "startAppByImportData",
                "ImportDataActivity"
            )
            ChatNavigationActivity.startForResult(
                sourceActivity = this,
                startDestination = KsNavigatorScreen.IMPORT_DOCUMENT_FRAGMENT.getResId(),
                arguments = data,
                requestCode = 4212
            )
        }

        // A data URI wins over extras: EXTRA_STREAM and clip data are read only when data is null.
        val incomingUri: Uri? = intent.data
        if (incomingUri != null) {
            debug(this, "incomingUri = [$incomingUri]", "startAppByImportData", "ImportDataActivity")

            val deepLinkParser = DeepLinkParser()
            // The mini-app check looks for a "miniApp" query parameter; the verify-email check is a
            // substring match on the whole URI string. A URI with both takes the mini-app route.
            if(deepLinkParser.isMiniAppLink(incomingUri)) {
                val data = deepLinkParser.toBundle(incomingUri)
                debug(
                    this,
                    "Starting ScpNavigationActivity from deep-linking with data = [${data.toDebugString()}]",
                    "startAppByImportData",
                    "ImportDataActivity"
                )
                ScpNavigationActivity.startActivity(
                    this,
                    KsNavigatorScreen.START_SCREEN_FRAGMENT.getResId(),
                    data
                )
                // Finishing right after the hand-off keeps this activity out of the back stack.
                finish()
            } else if(deepLinkParser.isOpenAppFromVerifyEmail(incomingUri)){
                // If BackStackManager reports an earlier activity, its class is relaunched with
                // REORDER_TO_FRONT. That flag brings an existing instance of the class in the task
                // forward rather than stacking a new one.
                val lastActivity = BackStackManager.getInstance().previousActivity
                if (lastActivity != null) {
                    debug(this, "Previous activity was found. Let's resume it", "deepLinkParser.isEmailVerify", "ImportDataActivity")
                    val intent = Intent(
                        this,
                        lastActivity.javaClass
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    startActivity(intent)
                } else {
                    debug(this, "No previous activities were found, starting new", "deepLinkParser.isEmailVerify", "ImportDataActivity")
                    ScpNavigationActivity.startActivity(
                        this,
                        KsNavigatorScreen.START_SCREEN_FRAGMENT.getResId()
                    )
                }
                finish()
            } else {
                // A URI that is neither a mini-app link nor a verify-email link is passed on
                // unchanged as the import URI.
                val data = Bundle().apply {
                    putParcelable("KEY_IMPORT_URI", intent.data)
                }
                startActivity(data)
            }
        } else {
            val extras = intent.extras
            // An intent with no extras is cancelled here, even if it carries clip data.
            if(extras == null) {
                debug(
                    this,
                    "intent.extras were null, closeActivityCancel will be called",
                    "startAppByImportData",
                    "ImportDataActivity"
                )
                closeActivityCancel()
                return
            }
            val uri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM)
            // A Parcelable in EXTRA_STREAM that is not a Uri does not count, and the intent falls
            // through to the clip-data check.
            if(uri is Uri) {
                debug(
                    this,
                    "intent.data was null continue with extras = ${extras.toDebugString()}",
                    "startAppByImportData",
                    "ImportDataActivity"
                )
                val data = Bundle().apply {
                    putParcelable("KEY_IMPORT_URI", intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM))
                }
                startActivity(data)
            } else if(intent.clipData != null) {
                // Clip data with no items is treated as if there were no data at all.
                if ((intent.clipData?.itemCount ?: 0) > 0) {
                    // Only the first clip item is used, and its URI, or else its text, is parsed as
                    // the URI. Any further items are ignored.
                    val rawUri = intent.clipData?.getItemAt(0)?.let { it.uri?.toString() ?: it.text?.toString() }
                        ?: run { closeActivityCancel(); return }

                    debug(
                        this,
                        "intent.extras were null, continue with uri = [${rawUri}]",
                        "startAppByImportData",
                        "ImportDataActivity"
                    )
                    val data = Bundle().apply {
                        // Uri.parse does not validate, so clip text that is not a real URI still
                        // becomes a Uri and is passed on.
                        putParcelable("KEY_IMPORT_URI", Uri.parse(rawUri))
                    }
                    startActivity(data)
                } else {
                    closeActivityCancel()
                }
            } else {
                closeActivityCancel()
            }
        }
    }

    /**
     * Logs the tapped item and leaves handling to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        debug(this, "item : ${item.title} clicked", "onOptionsItemSelected", "ImportDataActivity")
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the result code is passed on to this activity's caller; the returned Intent and the
     * request code are not used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        debug(
            this,
            "requestCode = [$requestCode], resultCode = [$resultCode], data = [${data.toDebugString()}]",
            "onActivityResult",
            "ImportDataActivity"
        )
        setResult(resultCode)
        finish()
    }

}
