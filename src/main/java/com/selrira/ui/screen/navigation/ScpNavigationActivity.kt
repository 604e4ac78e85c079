package com.selrira.ui.screen.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di.NavGraphIds
import com.selrira.ui.utils.extensions.debug

/**
 * Hosts the logged-in screens (graph navigation_scp): start screen, conversations, settings, info.
 */
class ScpNavigationActivity : ScpNavigationActivityBase() {

    override val navGraphId: Int = NavGraphIds.navigation_scp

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
