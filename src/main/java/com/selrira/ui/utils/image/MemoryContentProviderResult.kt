package com.selrira.ui.utils.image

/**
 * What MemoryContentProvider hands to its callback: the bytes written to it, or the failure.
 */
sealed class MemoryContentProviderResult {
    class Success(val bytes: ByteArray) : MemoryContentProviderResult()
    class Failure(val error: Throwable?) : MemoryContentProviderResult()
}
