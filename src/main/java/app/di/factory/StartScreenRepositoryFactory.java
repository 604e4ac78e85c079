/*
 * Returns the module's StartScreenRepository, and throws through Dagger's provides-method null
 * check if the module returns null.
 */
package app.di.factory;

import com.selrira.ui.screen.start.StartScreenRepository;

public final class StartScreenRepositoryFactory {
  public static StartScreenRepository provideStartScreenRepository(RepositoryModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideStartScreenRepository());
  }
}
