/*
 * Starts ForwardActivity with the screen type, source screen type and multi-selection flag as
 * extras, and reads back a list of strings as the result.
 */
package com.selrira.ui.screen.forward.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.selrira.ui.screen.contacts.adapter.filter.ScreenType
import com.selrira.ui.screen.forward.ForwardActivity
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.toDebugString

class ForwardActivityContract(
    private val multiSelectionEnabled: Boolean,
    private val screenType: ScreenType,
    private val sourceScreenType : SourceScreenType
) : ActivityResultContract<Void?, List<String>>() {

    /**
     * The input is unused; all launch settings come from the constructor.
     */
    override fun createIntent(context: Context, input: Void?): Intent {
        return Intent(context, ForwardActivity::class.java).apply {
            putExtra("EXTRA_FORWARD_SCREEN_TYPE", screenType)
            putExtra("EXTRA_FORWARD_SOURCE_SCREEN_TYPE", sourceScreenType)
            putExtra("EXTRA_FORWARD_MULTI_SElECTION_ENABLED", multiSelectionEnabled)
        }
    }

    /**
     * resultCode is only logged. A null intent or a missing EXTRA_FORWARD_RESULT yields an empty
     * list, so a cancelled launch without data returns no entries.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): List<String> {
        debug(
            "resultCode = [$resultCode], intent = [${intent.toDebugString()}]",
            "parseResult",
            "ForwardActivityContract"
        )
        return intent?.getStringArrayListExtra("EXTRA_FORWARD_RESULT") ?: arrayListOf()
    }
}
