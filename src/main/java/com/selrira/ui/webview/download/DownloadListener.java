/*
 * Single-method callback that receives a DownloadResult when a download is requested.
 */
package com.selrira.ui.webview.download;

import androidx.annotation.NonNull;

public interface DownloadListener {

    void onDownloadRequested(@NonNull DownloadResult result);

}
