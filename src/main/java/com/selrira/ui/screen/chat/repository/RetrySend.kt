package com.selrira.ui.screen.chat.repository

import kotlinx.coroutines.Job

/**
 * Invokes [sendAction] again; [e] is the cause it was called with.
 * */
fun retrySend(
    sendAction: () -> Job,
    e: Throwable?,
) {

    // The cause is unused; each call relaunches sendAction once, without delay.
    sendAction()
}
