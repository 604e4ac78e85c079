/*
 * Deferred command typed to a list of messages, adding nothing to its base.
 */
package com.selrira.ui.screen.chat.repository.messages;

import com.selrira.ui.wrappers.models.base.BaseMessage;

import java.util.List;

public final class MessageListResult extends DeferredCommand<List<BaseMessage>> {

}
