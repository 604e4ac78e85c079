package com.selrira.ui.screen.chat.repository;

import android.content.Intent;

import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper;

/**
 * Events and actions passed between the chat screen and its repository: loading, results, contact
 * choice, sending, search and errors.
 */
public interface ChatRepositoryActions {

    void onLoadStarted();

    void onIntentResult(Intent data);

    void onTitleChanged(String name);

    void onResult(final ChatItemState state);

    void onContactSelected(BaseContactWrapper contact);

    void sendMessage(String name, String content, byte[] data, BaseContactWrapper sender, String extension, String mimeType, String title);

    void onCancel();

    void onErrorMessage(String text);

    void onSearchQueryChanged(final String query);
}
