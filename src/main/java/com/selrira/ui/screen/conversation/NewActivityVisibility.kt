/*
 * Marks whether the new-activity control is shown or hidden.
 */
package com.selrira.ui.screen.conversation

sealed class NewActivityVisibility {
    object Hidden : NewActivityVisibility()
    object Visible : NewActivityVisibility()
}
