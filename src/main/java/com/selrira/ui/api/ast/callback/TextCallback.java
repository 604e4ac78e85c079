package com.selrira.ui.api.ast.callback;

/**
 * Simple callback to receive a text.
 */
public interface TextCallback extends ErrorCallback {

    /**
     * This is called when has been received the text value.
     * @param text received text
     */
    void onTextReceived(String text);
}
