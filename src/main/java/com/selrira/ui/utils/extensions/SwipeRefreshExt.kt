/*
 * Runs an action on pull-to-refresh after hiding the spinner, so the action must show any progress
 * itself.
 */
package com.selrira.ui.utils.extensions

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

fun SwipeRefreshLayout.onPullDown(action: () -> Unit) {
    setOnRefreshListener {
        refreshAndInvoke(this, action)
    }
}

private fun refreshAndInvoke(view: SwipeRefreshLayout, action: () -> Unit) {
    view.isRefreshing = false
    action.invoke()
}
