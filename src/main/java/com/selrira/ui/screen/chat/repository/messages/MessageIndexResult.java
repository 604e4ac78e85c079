package com.selrira.ui.screen.chat.repository.messages;

import com.selrira.ui.wrappers.models.base.BaseMessage;

/**
 * Deferred command resolving to one message; index has no setter here.
 */
public final class MessageIndexResult extends DeferredCommand<BaseMessage> {
    private int index;

    public final int getIndex() {
        return this.index;
    }
}
