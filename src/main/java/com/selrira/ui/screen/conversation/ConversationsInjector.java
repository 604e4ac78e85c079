/*
 * Injection hook that fills in a ConversationsFragment's dependencies.
 */
package com.selrira.ui.screen.conversation;

public interface ConversationsInjector {

    void inject(final ConversationsFragment fragment);

}
