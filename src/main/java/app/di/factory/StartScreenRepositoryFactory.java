package app.di.factory;

import com.selrira.ui.screen.start.StartScreenRepository;

/**
 * Holds no state of its own; each call delegates to the given module.
 */
public final class StartScreenRepositoryFactory implements k.a.a {
  public static StartScreenRepository provideStartScreenRepository(RepositoryModule module) {
    return j.b.d_2.d(module.provideStartScreenRepository());
  }
}
