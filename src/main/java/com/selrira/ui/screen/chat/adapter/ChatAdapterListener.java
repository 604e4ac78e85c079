/*
 * Callbacks a chat adapter uses toward its host: it reads the logged-in user and the read-only
 * state, and reports exit clicks, long-pressed messages, conversation end, activation item clicks
 * and choice responses.
 */
package com.selrira.ui.screen.chat.adapter;

import com.selrira.ui.data.model.KsUserIdentifier;
import com.selrira.ui.wrappers.models.base.BaseMessage;

public interface ChatAdapterListener {

    KsUserIdentifier getLoggedInUserIdentifier();

    boolean isAdapterReadOnly();

    void actionExitClicked();

    void onMessageLongClicked(BaseMessage message);

    void onConversationEnded();

    void actionErrorExitClicked();

    void activationItemClicked(String userId, String activationCode);

    void startSendChoiceResponseMessage(BaseMessage message, String text);
}
