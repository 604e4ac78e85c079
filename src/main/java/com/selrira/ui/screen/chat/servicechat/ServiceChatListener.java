package com.selrira.ui.screen.chat.servicechat;

/**
 * Service chat callbacks: load finished, and messages given as a type and content.
 */
public interface ServiceChatListener {

    void onLoaded();

    void onMessage(String type, String content);
}
