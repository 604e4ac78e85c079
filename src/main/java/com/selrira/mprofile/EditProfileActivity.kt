/*
 * Hosts the profile screens in a navigation host whose controller drives the toolbar's action bar.
 * onCreate sets up the profile config and window theme, marks the window secure, then builds the
 * layout. Each resume reapplies the default font scale and checks the master controller status,
 * relaunching the app when it is NEGATIVE. Navigating up from the profile destination finishes the
 * activity.
 */
package com.selrira.mprofile

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import com.selrira.mprofile.logging.ProfileLogger
import com.selrira.mprofile.phone.ProfileConfigManager
import com.selrira.ui.api.mc.UiMasterController
import com.selrira.uihelper.extensions.applyDefaultFontScale
import com.selrira.uihelper.extensions.setSecureFlag
import com.selrira.uihelper.extensions.setStatusAndNavBarTheme
import com.selrira.wrapper.events.StatusType

class EditProfileActivity : AppCompatActivity() {

    private fun checkMcStatus() {
        val status = UiMasterController.getInstance().getStatus()
        ProfileLogger.debug(
            this@EditProfileActivity,
            "Activity resumed with MCSTATUS = $status",
            "checkMCStatus",
            "EditProfileActivity"
        )
        when (status) {
            StatusType.NEGATIVE -> {
                restartApp()
            }
            else -> {
                // NOP
            }
        }
    }

    private fun getNavController(): NavController? {
        return try {
            // findNavController throws when no controller is found for that view; this is logged
            // and returned as null.
            findNavController(R.id.profile_nav_host_fragment)
        } catch (ise: IllegalStateException) {
            ProfileLogger.error(
                this,
                "Multiple navigation attempts handled", "getNavController",
                "BaseViewBindingFragment"
            )
            null
        }
    }

    private fun restartApp() {
        // Null when the package declares no launch activity, in which case both flag steps are
        // skipped.
        val intent: Intent? = baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)

        // Will restart the app completly!
        intent?.run {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // CLEAR_TASK together with the launch intent's NEW_TASK flag empties the task, so the
        // relaunch starts from a fresh stack.
        intent?.run {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }

        startActivity(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Without a controller, reports that up navigation was not handled.
        val navController = getNavController() ?: return false
        return if (navController.currentDestination?.id == R.id.profileFragment) {
            /**
             * Navigating up from [R.id.profileFragment] finishes this activity.
             */
            finish()
            false
        } else {
            // Falls back to the parent handling when the graph has nowhere to go up to.
            navController.navigateUp() || super.onSupportNavigateUp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ProfileConfigManager.init(applicationContext)

        window?.apply {
            setStatusAndNavBarTheme(
                this,
                this@EditProfileActivity,
                R.color.colorPrimary,
                true
            )
        }
        super.onCreate(savedInstanceState)
        setSecureFlag(window)
        setContentView(R.layout.activity_edit_profile)

        setSupportActionBar(findViewById(R.id.profile_toolbar))
        // The cast fails if the fragment at this id in the layout is not a NavHostFragment.
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.profile_nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        setupActionBarWithNavController(navController)
    }

    override fun onResume() {
        super.onResume()
        resources.configuration.applyDefaultFontScale(baseContext)
        checkMcStatus()
    }
}
