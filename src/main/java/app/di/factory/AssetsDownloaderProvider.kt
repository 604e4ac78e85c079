/*
 * Creates an AssetsDownloader that works in the given context's cache directory.
 */
package app.di.factory

import android.content.Context

import com.selrira.ui.screen.preferences.developer.multiassets.AssetsDownloader

class AssetsDownloaderProvider {
    fun createAssetsDownloader(context: Context) = AssetsDownloader(context.cacheDir)
}
