/*
 * Returns the conversations view model's class name as a key, and fails if that name is null.
 */
package com.selrira.ui.screen.conversation;

import javax.inject.Provider;

public final class ConversationsViewModelKeyProvider {
    public static String getViewModelKey() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ConversationsViewModelNames.getClassName());
    }
}
