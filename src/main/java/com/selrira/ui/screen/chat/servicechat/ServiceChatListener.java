package com.selrira.ui.screen.chat.servicechat;

/**
 * Service chat callbacks: the init message was sent, or sending it failed with a reason and an
 * error code.
 */
public interface ServiceChatListener {

    void onInitMessageSent();

    void onInitMessageFailed(String reason, String errorCode);
}
