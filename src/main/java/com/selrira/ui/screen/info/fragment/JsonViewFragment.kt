/*
 * Shows one of two JSON config objects as pretty-printed text and lets the user edit and save it.
 * onCreateView chooses the object from the NAVIGATOR_ARG_JSON_FILE_TYPE argument and serializes it
 * with Gson into the edit text. The options menu swaps between edit and save items through
 * setEditMode, and isEditMode records the current mode. Saving validates the text as a JSON object
 * or array first. It then reinitializes the matching config manager with it and restarts through
 * AstService. setEditMode expects the binding to be inflated already, and it changes the menu
 * items only after onCreateOptionsMenu has stored them.
 */
package com.selrira.ui.screen.info.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.shared.ui.R
import app.ui.binding2.JsonViewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.selrira.ui.api.ast.AstService
import com.selrira.ui.screen.base.BaseFragment
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.setSnackbarBackgroundColor
import com.selrira.ui.utils.extensions.setSnackbarTextColor
import com.selrira.ui.utils.scpconfig.KsScpConfigManager
import com.selrira.uihelper.extensions.hideKeyboard
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class JsonViewFragment : BaseFragment() {
    private val hasBackNavigation: Boolean = true

    private var optionsMenuEnabled: Boolean = false

    private lateinit var binding: JsonViewBinding

    /**
     * Feeds only the toolbar title; it reads the argument on each access and falls back to
     * "app_config.json" when the argument or bundle is missing.
     */
    private val fileType: String get() = arguments?.getString("NAVIGATOR_ARG_JSON_FILE_TYPE") ?: "app_config.json"

    private var editMenuItem: MenuItem? = null
    private var saveMenuItem: MenuItem? = null

    /**
     * Overwritten in onCreateView from the same argument; saveChanges reads it to decide which
     * manager to reinitialize.
     */
    private var fileToEdit: String = "app_config.json"

    private var isEditMode: Boolean = false

    /**
     * The edit and save items are mutually exclusive, for example isEdit = true hides edit, shows
     * save and enables the text field. The menu calls are null-safe, so before the menu exists
     * only the flag and the field change.
     */
    private fun setEditMode(isEdit: Boolean) {
        debug(this, "isEdit = [$isEdit]", "changeMode", "JsonViewFragment")
        isEditMode = isEdit
        editMenuItem?.isVisible = !isEdit
        saveMenuItem?.isVisible = isEdit
        binding.editText.apply {
            isEnabled = isEdit
        }
    }

    /**
     * For "app_config.json" or "scp_config.json" the matching manager is reinitialized from the
     * text. For any other name neither is, yet restart still runs. The toast is shown before the
     * restart begins.
     */
    private fun saveChanges(jsonContent: String) {
        debug(this, "Called fileToEdit = $fileToEdit", "saveChanges", "JsonViewFragment")
        baseActivity.hideKeyboard()
        Toast.makeText(baseActivity, "App will restart and changes will take effect..", Toast.LENGTH_SHORT).show()
        if (fileToEdit == "app_config.json") {
            debug(this, "KsAppConfigManager is changed", "saveChanges", "JsonViewFragment")
            KsAppConfigManager.init(jsonContent)
        } else if (fileToEdit == "scp_config.json") {
            debug(this, "KsScpConfigManager is changed", "saveChanges", "JsonViewFragment")
            KsScpConfigManager.init(jsonContent)
        }
        debug(this, "[Restart] will be called", "saveChanges", "JsonViewFragment")
        AstService.getInstance().restart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the activity's toolbar view as the support action bar before the fragment asks
        // to contribute options menu items.
        baseActivity.setSupportActionBar(baseActivity.findViewById(R.id.toolbar))
        setHasOptionsMenu(true)
    }

    override fun getToolbarTitle(): String = fileType

    override fun isToolbarBackEnabled(): Boolean = hasBackNavigation

    override fun isOptionsMenuEnabled(): Boolean = optionsMenuEnabled

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.ks_json_view_menu, menu)
        menu.apply {
            // Kept so setEditMode can toggle their visibility later.
            editMenuItem = findItem(R.id.ksaction_json_view_edit)
            saveMenuItem = findItem(R.id.ksaction_json_view_save)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Tries an object first and an array second. For example "{\"a\":1}" passes as an object,
     * "[1,2]" fails as an object and passes as an array, and "abc" fails both and returns false.
     */
    fun isValidJson(jsonContent: String): Boolean {
        try {
            JSONObject(jsonContent)
        } catch (e: JSONException) {
            try {
                JSONArray(jsonContent)
            } catch (e: JSONException) {
                return false
            }
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = JsonViewBinding.inflate(layoutInflater)
        // Retrieve the argument
        fileToEdit = arguments?.getString("NAVIGATOR_ARG_JSON_FILE_TYPE", "app_config.json") ?: "app_config.json"
        val gson = GsonBuilder().setPrettyPrinting().create()
        // Any file name other than the two known ones displays the app config object.
        val prettyJson = gson.toJson(
            when {
                fileToEdit == "app_config.json" -> KsAppConfigManager.getEntityInstance()
                fileToEdit == "scp_config.json" -> KsScpConfigManager.getInstance()
                else -> KsAppConfigManager.getEntityInstance()
            }
        )
        binding.editText.setText(prettyJson)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Leaving edit mode via home discards nothing from the field; the edited text
                // stays shown but unsaved.
                if (isEditMode) {
                    setEditMode(isEdit = false)
                }
            }
            R.id.ksaction_json_view_edit -> {
                setEditMode(isEdit = true)
            }
            R.id.ksaction_json_view_save -> {
                // Validation and saving use the trimmed text, so surrounding whitespace never
                // reaches the config managers.
                val changedJson = binding.editText.trimmedText
                if (isValidJson(changedJson)) {
                    // Edit mode is turned off before saveChanges so the field is disabled while
                    // the restart starts.
                    setEditMode(isEdit = false)
                    saveChanges(changedJson)
                } else {
                    Snackbar.make(binding.contentLayout, "Changed content is not a valid json!", Snackbar.LENGTH_SHORT)
                        .setSnackbarBackgroundColor(ContextCompat.getColor(baseActivity, R.color.ks_failure_red))
                        .setSnackbarTextColor(Color.WHITE)
                        .show()
                }
            }
        }

        // Every branch falls through to the superclass, whose result is returned, so home also
        // gets the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // The toolbar is set up on every start, so the title from fileType is applied again after
        // returning to this screen.
        setupToolbar()
    }
}
