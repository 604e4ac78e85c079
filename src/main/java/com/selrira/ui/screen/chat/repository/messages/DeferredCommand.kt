/*
 * Base for commands that return a value; awaitResult sets response before sending.
 */
package com.selrira.ui.screen.chat.repository.messages

import kotlinx.coroutines.CompletableDeferred

open class DeferredCommand<T> : ChatMessageCommand() {
    lateinit var response : CompletableDeferred<T>
}
