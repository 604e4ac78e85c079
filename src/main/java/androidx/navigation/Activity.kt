/*
 * Adds an Activity extension that delegates lookup to Navigation.findNavController.
 */
package androidx.navigation

import android.app.Activity

fun Activity.findNavController(viewId: Int): NavController {
    return Navigation.findNavController(this, viewId)
}
