/*
 * Sealed states a download flow emits: downloading started or stopped, a failure with its cause,
 * or the saved file.
 */
package com.selrira.ui.screen.preferences.developer.multiassets

import java.io.File

sealed class DownloadState {
    data class Downloading(val isDownloading: Boolean) : DownloadState()

    data class Failure(val exception: Throwable) : DownloadState()

    data class FileDownloaded(val file: File) : DownloadState()
}
