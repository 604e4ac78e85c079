package com.selrira.ui.screen.chat.repository.messages;

import com.selrira.ui.wrappers.models.base.BaseMessage;

/**
 * Deferred command resolving to the message at index.
 */
public final class MessageIndexResult extends DeferredCommand<BaseMessage> {
    private final int index;

    public MessageIndexResult(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
