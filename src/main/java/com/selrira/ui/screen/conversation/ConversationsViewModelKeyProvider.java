package com.selrira.ui.screen.conversation;

import k.a.a;

public final class ConversationsViewModelKeyProvider implements a {
    /**
     * Builds the view model key from the class name string in ConversationsViewModelNames.
     */
    public static String getViewModelKey() {
        return j.b.d_2.d(ConversationsViewModelNames.getClassName());
    }
}
