/*
 * Chat message command whose two fields are final and set only in the constructor. An instance
 * therefore can't be pointed at another message or position later; a change needs a new instance.
 */
package com.selrira.ui.screen.chat.repository.messages;

import com.selrira.ui.wrappers.models.base.BaseMessage;

/**
 * Pairs a message with its position.
 */
public final class MessagePosition extends ChatMessageCommand {

    private final BaseMessage message;

    private final int position;

    public final BaseMessage getMessage() {
        return this.message;
    }

    public MessagePosition(BaseMessage message, int position) {
        super();
        this.message = message;
        this.position = position;
    }

    public final int getPosition() {
        return this.position;
    }
}
