/*
 * Models a download as in progress, finished with its bytes, or failed with a reason.
 */
package com.selrira.ui.wrappers.service.results

import java.util.Arrays

sealed class DownloadState {
    data class Downloading(val isDownloading: Boolean) : DownloadState()
    class Success(val data: ByteArray) : DownloadState() {
        // Equality compares the array reference; the hash covers the content.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            // Two Success instances holding equal bytes in separate arrays are therefore not
            // equal.
            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            return data.contentHashCode()
        }

        override fun toString(): String {
            // Prints every byte, so large payloads produce long strings.
            return "Success(data=" + Arrays.toString(data) + ")"
        }
    }

    data class Failure(val reason: String) : DownloadState()
}
