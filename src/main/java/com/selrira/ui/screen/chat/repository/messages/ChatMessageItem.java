/*
 * Chat message command exposing one message through a getter; its protected constructor limits
 * creation to this package.
 */
package com.selrira.ui.screen.chat.repository.messages;

import com.selrira.ui.wrappers.models.base.BaseMessage;

public final class ChatMessageItem extends ChatMessageCommand {

    private BaseMessage message;

    protected ChatMessageItem() {
        super();
    }

    public final BaseMessage getMessage() {
        return this.message;
    }

}
