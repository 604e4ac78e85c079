/*
 * Actions a chat repository exposes: preparing the chat, reading an incoming intent, setting
 * toolbar text and read-only state, and picking a contact. It also sends either plain text or an
 * attachment message with a title, content type and sender identifiers.
 */
package com.selrira.ui.screen.chat.repository;

import android.content.Intent;

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper;

public interface ChatRepositoryActions {

    void prepareChat();

    void readIntent(Intent data);

    void setToolbarSubtitle(String title);

    void setReadOnlyChat(final ChatItemState state);

    void onContactSelected(BaseContactWrapper contact);

    void sendMessage(String documentTitle, String contentType, byte[] attachmentData, BaseContactWrapper baseContactWrapper, String fromUserId, String fromEcoId, String messageText);

    void initChatContactManager();

    void setToolbarTitle(String title);

    void sendTextMessage(final String message);
}
