/*
 * Deferred command whose result is a list of messages, carrying the start and end bounds it was
 * built with. The bounds are final and not checked against each other or against any list size.
 */
package com.selrira.ui.screen.chat.repository.messages;

import com.selrira.ui.wrappers.models.base.BaseMessage;

import java.util.List;

public final class MessageRange extends DeferredCommand<List<BaseMessage>> {

    private final int start;

    private final int end;

    public MessageRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public final int getStart() {
        return this.start;
    }

    public final int getEnd() {
        return this.end;
    }
}
