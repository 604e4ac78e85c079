/*
 * Returns the DiscoverSearchRepository built by the repository module, and throws through Dagger's
 * provides-method null check if the result is null.
 */
package app.di.factory;

import com.selrira.ui.screen.discover.search.DiscoverSearchRepository;

public final class DiscoverSearchRepositoryFactory {
  public static DiscoverSearchRepository provideDiscoverSearchRepository(RepositoryModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDiscoverSearchRepository());
  }
}
