/*
 * Launches the chat navigation screen, either plainly or for a result, by putting the start
 * destination and the caller's bundle into the intent as extras. The activity supplies its own
 * chat navigation graph. It only passes back presses on to the base class when isActionAllowed()
 * permits them.
 */
package com.selrira.ui.screen.navigation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import com.selrira.ui.R
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.toLogString

/** Hosts any chat related information. */
internal class ChatNavigationActivity : NavigationActivity() {
    override val navGraphId: Int = R.navigation.navigation_chat

    override fun onBackPressed() {
        // When isActionAllowed() returns false, the back press is swallowed and the activity stays
        // on screen.
        if (isActionAllowed()) {
            super.onBackPressed()
        }
    }

    companion object {
        fun start(
            sourceActivity: Activity,
            @IdRes startDestination: Int,
            arguments: Bundle?,
        ) {
            NavigationActivity.debug(
                "sourceActivity = [$sourceActivity], startDestination = [$startDestination], arguments = [${arguments.toLogString()}]",
                "startActivity",
                "BaseNavigationActivity",
            )
            sourceActivity.startActivity(
                Intent(sourceActivity, ChatNavigationActivity::class.java).apply {
                    // The start destination travels under a plain string key, so whatever reads it
                    // must use the same key; the caller's bundle, which may be null, goes under
                    // EXTRA_STREAM.
                    putExtra("NAVIGATOR_ARG_START_DESTINATION", startDestination)
                    putExtra(Intent.EXTRA_STREAM, arguments)
                }
            )
        }

        fun startForResult(
            sourceActivity: Activity,
            @IdRes startDestination: Int,
            arguments: Bundle?,
            requestCode: Int,
        ) {
            NavigationActivity.debug(
                "sourceActivity = [$sourceActivity], startDestination = [$startDestination], arguments = [${arguments.toLogString()}], requestCode = [$requestCode]",
                "startActivityForResult",
                "BaseNavigationActivity",
            )
            // Uses the same two extras as start, so both entry points are read the same way; the
            // outcome returns to sourceActivity's onActivityResult tagged with requestCode.
            sourceActivity.startActivityForResult(
                Intent(sourceActivity, ChatNavigationActivity::class.java)
                    .putExtra("NAVIGATOR_ARG_START_DESTINATION", startDestination)
                    .putExtra(Intent.EXTRA_STREAM, arguments),
                requestCode,
            )
        }
    }
}
