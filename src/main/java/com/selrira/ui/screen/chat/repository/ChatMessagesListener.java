package com.selrira.ui.screen.chat.repository;

import com.selrira.ui.wrappers.models.base.BaseMessage;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ChatMessagesListener {

    void onHistoryLoaded();

    void onMessageRemoved(BaseMessage message);

    void onMessageAdded(BaseMessage message);

    void onPositionChanged(final int position);

    /**
     * A Kotlin suspending function seen from Java: pass a Continuation; the return may be
     * COROUTINE_SUSPENDED.
     */
    Object loadMessages(List<BaseMessage> list, Continuation<? super kotlin.Unit> continuation);

    void onRetry();

    void onClearHistory();
}
