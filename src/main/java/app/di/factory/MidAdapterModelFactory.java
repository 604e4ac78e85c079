/*
 * Returns the MIDModelRepository from the module's provideMidModel call, and throws through
 * Dagger's null check on a null result.
 */
package app.di.factory;

import com.selrira.ui.screen.mid.adapter.model.MIDModelRepository;

public final class MidAdapterModelFactory {
  public static MIDModelRepository provideMidAdapterModel(RepositoryModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideMidModel());
  }
}
