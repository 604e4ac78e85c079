/*
 * Serves a raw ByteArray to the Coil image loader by wrapping it in a buffered okio source. The
 * MIME type is left null so the decoder works out the format from the bytes, and the result is
 * reported as loaded from memory.
 */
package com.selrira.uihelper.utilities

import coil.bitmap.BitmapPool
import coil.decode.DataSource
import coil.decode.Options
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.size.Size
import java.io.ByteArrayInputStream
import okio.buffer
import okio.source

internal class ByteArrayFetcher : Fetcher<ByteArray> {
    override suspend fun fetch(pool: BitmapPool, data: ByteArray, size: Size, options: Options): FetchResult {
        return SourceResult(source = ByteArrayInputStream(data).source().buffer(),
                mimeType = null,
                dataSource = DataSource.MEMORY)
    }

    /**
     * Uses the interface's default answer, so no ByteArray is turned away.
     */
    override fun handles(data: ByteArray): Boolean = super.handles(data)

    /**
     * Returning null gives the request no memory cache key, so results fetched from byte arrays
     * are not looked up in or stored by key.
     */
    override fun key(data: ByteArray): String? = null
}
