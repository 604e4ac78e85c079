/*
 * Supplies the fully qualified class name of the conversations view model.
 */
package com.selrira.ui.screen.conversation;

public final class ConversationsViewModelNames {
    public static String getClassName() {
        return "com.selrira.ui.screen.conversation.ConversationsViewModel";
    }
}
