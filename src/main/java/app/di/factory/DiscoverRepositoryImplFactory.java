/*
 * Returns the DiscoverItemFactory made by the module's provideDiscoverDataRepository call, and
 * throws through Dagger's null check on a null result.
 */
package app.di.factory;

import com.selrira.ui.screen.discover.repository.DiscoverItemFactory;

public final class DiscoverRepositoryImplFactory {
  public static DiscoverItemFactory provideDiscoverRepositoryImpl(RepositoryModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDiscoverDataRepository());
  }
}
