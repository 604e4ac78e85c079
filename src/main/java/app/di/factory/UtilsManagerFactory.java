/*
 * Builds a ConfigManager from the module for the given context and returns it, and throws through
 * Dagger's null check on a null result.
 */
package app.di.factory;

import android.content.Context;

import com.selrira.ui.utils.managers.ConfigManager;

public final class UtilsManagerFactory {
  public static ConfigManager provideUtilsManager(RepositoryModule module, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideManager(context));
  }
}
