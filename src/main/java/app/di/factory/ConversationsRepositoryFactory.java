package app.di.factory;

import com.selrira.ui.screen.conversation.ConversationsRepository;

/**
 * Holds no state of its own; each call delegates to the given module.
 */
public final class ConversationsRepositoryFactory implements k.a.a {
  public static ConversationsRepository provideConversationsRepository(RepositoryModule module) {
    return j.b.d_2.d(module.provideConversationsRepository());
  }
}
