package app.di.factory;

import com.selrira.ui.screen.discover.search.DiscoverSearchRepository;

/**
 * Holds no state of its own; each call delegates to the given module.
 */
public final class DiscoverSearchRepositoryFactory implements k.a.a {
  public static DiscoverSearchRepository provideDiscoverSearchRepository(RepositoryModule module) {
    return j.b.d_2.d(module.provideDiscoverSearchRepository());
  }
}
