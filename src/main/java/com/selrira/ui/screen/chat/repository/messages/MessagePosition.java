package com.selrira.ui.screen.chat.repository.messages;

import com.selrira.ui.wrappers.models.base.BaseMessage;

/**
 * Pairs a message with its position; the constructor passes null to the parent command.
 */
public final class MessagePosition extends ChatMessageCommand {

    private BaseMessage message;

    private int position;

    public final BaseMessage getMessage() {
        return this.message;
    }

    protected MessagePosition() {
        super();
    }

    public final int getPosition() {
        return this.position;
    }
}
