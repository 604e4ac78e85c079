/*
 * Deferred command typed to an Integer result, adding nothing to its base.
 */
package com.selrira.ui.screen.chat.repository.messages;

public final class MessageCountResult extends DeferredCommand<Integer> {

}
