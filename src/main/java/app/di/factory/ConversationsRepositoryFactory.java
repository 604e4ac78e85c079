/*
 * Returns the ConversationsRepository built by the repository module, and throws through Dagger's
 * null check if the module returns null.
 */
package app.di.factory;

import com.selrira.ui.screen.conversation.ConversationsRepository;

public final class ConversationsRepositoryFactory {
  public static ConversationsRepository provideConversationsRepository(RepositoryModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideConversationsRepository());
  }
}
