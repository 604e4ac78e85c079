/*
 * Channel from the chat repository back to the screen, reporting new messages, errors, unread
 * counts and silent exits. presentData has the shape of a Kotlin suspend function: Java callers
 * pass a Continuation and get back an Object result.
 */
package com.selrira.ui.screen.chat.repository;

import com.selrira.ui.wrappers.models.base.BaseMessage;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ChatMessagesListener {

    void showMoreMessagesAvailableButton();

    void onNewMessageReceived(BaseMessage message);

    void onError(BaseMessage message);

    void updateUnreadMessageCount(final int count);

    Object presentData(List<BaseMessage> list, Continuation<? super kotlin.Unit> continuation);

    int getFragmentMode();

    void initDone();

    void onActionSilentExitMessageReceived();
}
