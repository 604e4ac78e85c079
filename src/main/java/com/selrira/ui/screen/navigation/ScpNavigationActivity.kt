package com.selrira.ui.screen.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.ui.setupWithNavController
import app.di.MenuIds
import app.di.NavGraphIds
import app.di.ResourceIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.showBottomNavBar
import com.selrira.ui.utils.navigation.KsNavigatorScreen
import com.selrira.ui.utils.navigation.startup.InitialScreenManager

/**
 * Hosts the logged-in screens (graph navigation_scp): start screen, conversations, settings, info.
 */
class ScpNavigationActivity : ScpNavigationActivityBase() {

    override val navGraphId: Int = NavGraphIds.navigation_scp

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bottom bar's items are the graph's main destinations; its menu follows the kind of start screen.
        val menu = when (InitialScreenManager.currentScreen) {
            KsNavigatorScreen.CONVERSATIONS_FRAGMENT -> MenuIds.ks_bottom_nav_bar_menu_chat
            KsNavigatorScreen.WEB_START_SCREEN_FRAGMENT -> MenuIds.ks_bottom_nav_bar_menu_web
            else -> MenuIds.ks_bottom_nav_bar_menu_intelligent
        }
        findViewById<BottomNavigationView>(ResourceIds.bottom_nav_bar).apply {
            inflateMenu(menu)
            setupWithNavController(navigator!!.navigation)
        }
        showBottomNavBar(this)
    }

    companion object {
        /** Opens the screen with the given destination id, its arguments under the stream extra. */
        fun startActivity(context: Context, startDestination: Int, arguments: Bundle? = null) {
            context.debug("startDestination = [$startDestination]", "startActivity", "ScpNavigationActivity")
            context.startActivity(
                Intent(context, ScpNavigationActivity::class.java)
                    .putExtra("NAVIGATOR_ARG_START_DESTINATION", startDestination)
                    .putExtra(Intent.EXTRA_STREAM, arguments)
            )
        }
    }
}
