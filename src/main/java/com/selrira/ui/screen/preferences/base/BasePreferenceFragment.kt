package com.selrira.ui.screen.preferences.base

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.selrira.ui.R
import com.selrira.ui.screen.base.BaseActivity
import com.selrira.ui.screen.navigation.NavigationActivity
import com.selrira.ui.utils.dialog.MessageDialog
import com.selrira.ui.utils.extensions.setActionBarHomeEnabled
import com.selrira.ui.utils.extensions.setActionBarTitleResource
import com.selrira.uihelper.extensions.hasContent

/**
 * The base class for all implemented preference fragments. It provides functionality to show and set a progress screen
 * as well as a getter for the title resource Id for a preference screen.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    abstract fun getTitleResId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated so the toolbar view can be looked up. It does nothing
        // when the cast to NavigationActivity fails.
        setupToolbar()
    }

    fun setupToolbar() {
        (activity as? NavigationActivity)?.let {
            it.setSupportActionBar(it.findViewById(R.id.toolbar))

            it.setActionBarTitleResource(getTitleResId())
            it.setActionBarHomeEnabled(true)
            it.window?.setBackgroundDrawableResource(R.color.ksWhite)
        }
    }

    /**
     * Shows the progress dialog if it is not shown yet and sets the given text on it
     *
     * @param text
     */
    fun showLoadingIndicator(text: String) {
        (activity as? BaseActivity)?.let { baseActivity ->
            if (!baseActivity.isProgressOngoing()) {
                // The dialog and icon are set up only when no progress is ongoing, but the text is
                // replaced on every call where it has content.
                baseActivity.showProgressDialog()
                baseActivity.setProgressIcon(R.drawable.ic_baseline_code_24)
            }

            if (text.hasContent()) baseActivity.setProgressDialogText(text)
        }
    }

    /**
     * Hide the Loading indicator
     */
    fun hideLoadingIndicator() {
        (activity as? BaseActivity)?.let { baseActivity ->
            if (baseActivity.isProgressOngoing()) {
                baseActivity.hideProgressDialog()
            }
        }
    }

    /**
     * Dismisses the message dialog and the loading indicator
     */
    override fun onDestroy() {
        super.onDestroy()
        MessageDialog.dismiss()
        hideLoadingIndicator()
    }

    override fun onResume() {
        super.onResume()
        // Registered on every resume; the unregister call in onPause undoes it.
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A null key is ignored, and so is any key with no matching preference on this screen.
        key?.let {
            findPreference<Preference>(key)?.let { pref ->
                if (pref is ListPreference) {
                    // The stored value is mapped to its index among the entry values; an unknown
                    // value gives -1 and leaves the preference unchanged.
                    val prefIndex = pref.findIndexOfValue(sharedPreferences.getString(it, ""))
                    if (prefIndex >= 0) {
                        pref.summary = pref.entries[prefIndex]
                    }
                } else if (pref !is CheckBoxPreference) {
                    // Checkbox preferences are skipped. Any other preference gets its stored
                    // string, or "" when the key has no value.
                    pref.summary = sharedPreferences.getString(it, "")
                }
            }
        }
    }

}
