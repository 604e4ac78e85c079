package app.di.factory;

import android.content.Context;

import com.selrira.ui.utils.managers.ConfigManager;

/**
 * Holds no state of its own; each call delegates to the given module.
 */
public final class UtilsManagerFactory implements k.a.a {
  public static ConfigManager provideUtilsManager(RepositoryModule module, Context context) {
    return j.b.d_2.d(module.provideManager(context));
  }
}
