package com.selrira.ui.data.model;

/**
 * Enum for different load states
 */
public enum LoadState {
    /**
     * Unknown is first, so its ordinal is 0; reordering shifts every ordinal.
     */
    Unknown,
    Failed,
    Sending,
    Sent,
    Uploading,
    UploadFailed,
    UploadSuccess,
    Downloading,
    DownloadSuccess,
    DownloadFailed
}
