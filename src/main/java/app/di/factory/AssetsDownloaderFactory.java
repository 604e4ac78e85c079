/*
 * Gets an AssetsDownloader from the given provider for the supplied context, and uses Dagger's
 * provides-method null check so that a null result throws NullPointerException instead of being
 * returned.
 */
package app.di.factory;

import android.content.Context;

import com.selrira.ui.screen.preferences.developer.multiassets.AssetsDownloader;

public final class AssetsDownloaderFactory {
  public static AssetsDownloader provideAssetsDownloader(AssetsDownloaderProvider module,
      Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createAssetsDownloader(context));
  }
}
