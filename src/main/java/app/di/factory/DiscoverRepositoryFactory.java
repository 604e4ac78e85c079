/*
 * Returns the module's DiscoverRepository, and throws through Dagger's provides-method null check
 * if the module gives back null.
 */
package app.di.factory;

import com.selrira.ui.screen.discover.repository.DiscoverRepository;

public final class DiscoverRepositoryFactory {
  public static DiscoverRepository provideDiscoverRepository(RepositoryModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDiscoverRepository());
  }
}
