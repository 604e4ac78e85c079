/*
 * Supplies a shared no-op action for dialogs that expect a () -> Unit callback.
 */
package com.selrira.ui.screen.navigation

internal object AppRegisteredDialogCallback : () -> Unit {
    override fun invoke() { // Do nothing
    }
}
