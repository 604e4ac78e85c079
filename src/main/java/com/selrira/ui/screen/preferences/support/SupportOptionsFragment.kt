/*
 * Builds a support settings screen from an XML preference resource and connects its entries to log
 * export, log mailing, verbose logging and server tracing. onCreatePreferences has to run first,
 * because it looks up each preference by key and installs the click or change listeners that lead
 * into the private handlers. Verbose logging and exporting to storage follow the same rule: above
 * SDK Q they act at once, and otherwise they first ask for write storage permission. Results from
 * UtilityManager callbacks reach the user as toasts through runOnUiThread, or as a queued error
 * dialog when mailing fails.
 */
package com.selrira.ui.screen.preferences.support

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.api.startup.KsFoundation
import com.selrira.ui.errorhandler.QueuedMessageDialogBuilder
import com.selrira.ui.errorhandler.codes.CommonErrorCode
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.preferences.base.BasePreferenceFragment
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.askPermission
import com.selrira.ui.utils.extensions.askPermissionWithDecline
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.managers.UtilityManager
import com.selrira.uihelper.extensions.launchOnMainScope
import com.selrira.uihelper.extensions.runOnUiThread
import com.selrira.uihelper.utilities.permissions.Permissions
import com.selrira.uihelper.widgets.dialog.MessageDialogOptions
import com.selrira.mpower.app.R
import app.ui.permission.PermissionDialogs
import java.io.File

class SupportOptionsFragment: BasePreferenceFragment() {
    private var developerOptionsScreen: PreferenceScreen? = null
    private var monitoringCategory: PreferenceCategory? = null
    private var exportLogsToStoragePreference: Preference? = null
    private var exportLogsPreference: Preference? = null
    private var serverTracingPreference: Preference? = null
    /**
     * Looked up without a non-null assertion, so it can stay null, and every later use goes
     * through a safe call.
     */
    private var verboseLoggingPreference: CheckBoxPreference? = null

    override fun getTitleResId(): Int = R.string.ks_debug_options_extended_support_screen

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_support_log_options)

        // The non-null assertions make a key missing from the XML resource throw a
        // NullPointerException as soon as the screen is created.
        developerOptionsScreen = findPreference<PreferenceScreen>("preference_screen_developer_options")!!
        monitoringCategory = findPreference<PreferenceCategory>("preference_category_monitoring")!!

        exportLogsToStoragePreference = findPreference<Preference>("preference_export_logs_to_storage")!!.also {
            // Returning true from the click listener marks the click as handled.
            it.setOnPreferenceClickListener {
                exportLogs()
                true
            }
        }
        exportLogsPreference = findPreference<Preference>("preference_export_logs")!!.also {
            it.setOnPreferenceClickListener {
                sendLogFiles()
                true
            }
        }
        serverTracingPreference = findPreference<Preference>("preference_start_server_tracing")!!.also {
            // The change listener's return value decides whether the new value is kept, and
            // onServerTracingChanged always returns true.
            it.setOnPreferenceChangeListener { preference, selected -> onServerTracingChanged(preference, selected) }
        }
        // Without an assertion, a missing checkbox leaves the field null and gets no listener
        // attached.
        verboseLoggingPreference = findPreference("preference_logging_verbose")
        verboseLoggingPreference?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, selected ->
            onVerboseLoggingChanged(preference, selected)
        }
    }

    /**
     * Starts the log observer and shows a confirmation dialog, either at once or only after write
     * storage permission is fully granted. Any other outcome unchecks the checkbox.
     */
    private fun enableVerboseLogging() {
        activity?.let { activity ->
            val enableBlock = {
                KsFoundation.getInstance().startLogObserver()

                val message = getString(R.string.ks_verbose_logging_enabled_description)
                val title = getString(R.string.ks_verbose_logging_enabled_title)
                MessageDialog.show(
                    MessageDialogOptions(activity, message).setTitle(title)
                )
            }

            // The comparison is strictly greater than Q, so Android Q itself still takes the
            // permission path.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // The storage permission is only requested up to Android Q
                enableBlock()
            } else {
                activity.askPermissionWithDecline(
                    Permissions.writeStoragePermissions,
                    { result ->
                        if (result.isAllGranted) {
                            enableBlock()
                        } else {
                            // The change listener has already accepted the new value, so the
                            // checkbox shows as checked, and this reverts it when only part of the
                            // permission is granted.
                            verboseLoggingPreference?.isChecked = false
                        }
                    },
                    { result ->
                        verboseLoggingPreference?.isChecked = false
                        // This is the decline callback. It always unchecks the box, and it shows
                        // the explanation dialog only when the result carries a rationale.
                        if (result.hasRationale()) {
                            PermissionDialogs.showPermissionDialog(activity, result)
                        }
                    })
            }
        }
    }

    private fun exportLogs() {
        debug("Checking storage permission", this::exportLogs.name, "DeveloperOptionsFragment")

        activity?.let { activity ->
            val exportBlock = {
                UtilityManager.exportLogFiles(activity) { successful, destinationFile ->
                    debug("Operation was ${if (successful) "successful" else "unsuccessful"}", this::exportLogs.name, "DeveloperOptionsFragment")

                    // The export finishes asynchronously, so this check skips the notification
                    // once the fragment is detached, since getString needs an attached fragment.
                    if (isAdded) {
                        exportSuccessNotification(successful, destinationFile)
                    }
                }
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                // The storage permission is only requested up to Android Q
                exportBlock()
            } else {
                activity.askPermission(Permissions.writeStoragePermissions) { exportBlock() }
            }
        }
    }

    private fun exportSuccessNotification(filesCopied: Boolean, destinationFile: File?) {
        runOnUiThread {
            val ctx = this@SupportOptionsFragment.activity

            val message = if (filesCopied) {
                // A null destination file becomes an empty path inside the success message.
                getString(R.string.ks_logging_export_successful_description, destinationFile?.absolutePath ?: "")
            } else {
                getString(R.string.ks_logging_export_unsuccessful_description)
            }

            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
        }
    }

    private fun sendLogFiles() {
        debug("Called", this::sendLogFiles.name, "DeveloperOptionsFragment")

        val recipients = KsAppConfigManager.entityInstance.logFileReceiverMailAddress.android

        // Only the first configured address is ever used. An empty list or an empty first entry
        // logs an error, and nothing is sent.
        if (recipients.isEmpty() || TextUtils.isEmpty(recipients[0])) {
            error("logFileReceiverMailAddress.android was empty", this::sendLogFiles.name, "DeveloperOptionsFragment")
            return
        }

        // The activity is captured here, so the callback below uses this context even if the
        // fragment later changes state.
        val ctx = activity ?: return

        val recipient = recipients[0]
        debug("Recipient is [$recipient]", this::sendLogFiles.name, "DeveloperOptionsFragment")

        UtilityManager.sendLogFiles(ctx, recipient) { successful, destinationFile ->
            debug("Operation was ${if (successful) "successful" else "unsuccessful"}", this::sendLogFiles.name, "DeveloperOptionsFragment")
            // Only the success toast is posted through runOnUiThread, while the failure dialog is
            // built directly in the callback.
            if (successful) {
                runOnUiThread {
                    Toast.makeText(ctx, getString(R.string.ks_logging_export_successful_description, destinationFile?.absolutePath
                            ?: ""), Toast.LENGTH_SHORT).show()
                }
            } else {
                QueuedMessageDialogBuilder(ctx)
                    .setErrorCode(CommonErrorCode.ERROR_COPYING_LOG)
                    .setMessageRes(R.string.ks_debug_options_log_file_not_present)
                    .show()
            }
        }
    }

    /**
     * Non-Boolean values are ignored. The listener always returns true, so the checkbox takes the
     * new value before any permission answer, and enableVerboseLogging unchecks it again on
     * refusal.
     */
    private fun onVerboseLoggingChanged(preference: Preference, selected: Any?): Boolean {
        if (selected is Boolean) {
            if (selected) {
                enableVerboseLogging()
            } else {
                activity?.let { context ->
                    launchOnMainScope {
                        // Inside a main-scope coroutine, verbose logging is disabled through
                        // UtilityManager first, and after that the log observer is stopped.
                        UtilityManager.disableVerboseLogging(context)
                        KsFoundation.getInstance().stopLogObserver()
                    }
                }
            }
        }

        return true
    }

    /**
     * Sends either the enable or the disable server tracing event, picks the matching message, and
     * shows it in a dialog only when the host activity is a BaseActivity.
     */
    private fun onServerTracingChanged(preference: Preference, selected: Any?): Boolean {
        if (selected is Boolean) {
            val astService = AstService.getInstance()

            val message = if (selected) {
                astService.sendEnableServerTracingEvent()
                R.string.ks_debug_options_server_tracing_started
            } else {
                astService.sendDisableServerTracingEvent()
                R.string.ks_debug_options_server_tracing_finished
            }

            // The OpenCensus tracing event gets the same flag in both branches, so for example
            // unchecking sends false here as well.
            AstService.getInstance().sendEnableOpenCensusTracingEvent(selected)

            (activity as? BaseActivity)?.let { baseActivity ->
                baseActivity.showMessageDialog(
                        MessageDialogOptions(baseActivity, message)
                                .setTitle(R.string.ks_debug_options_server_tracing_dialog_title)
                )
            }
        }

        // The value is accepted even when it isn't a Boolean and nothing was sent.
        return true
    }
}
