package com.selrira.ui.screen.chat.adapter;

import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.ui.wrappers.models.base.BaseMessage;

/**
 * Callbacks from the chat list adapter; it also queries the current user and selection mode.
 */
public interface ChatAdapterListener {

    KsUserIdentifier getCurrentUser();

    boolean isSelectionMode();

    void onScrollEnd();

    void onMessageClick(BaseMessage message);

    void onRefresh2();

    void onClear();

    void onReply(String id, String txt);

    void onMessageUpdated(BaseMessage message, String text);
}
