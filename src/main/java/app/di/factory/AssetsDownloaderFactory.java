package app.di.factory;

import android.content.Context;

import com.selrira.ui.screen.preferences.developer.multiassets.AssetsDownloader;

/**
 * Holds no state of its own; each call delegates to the given module.
 */
public final class AssetsDownloaderFactory implements k.a.a {
  public static AssetsDownloader provideAssetsDownloader(BaseServiceManager module,
      Context context) {
    return j.b.d_2.d(module.provideAssetsDownloader(context));
  }
}
