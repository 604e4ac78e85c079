package com.selrira.ui.screen.preferences.developer.multiassets

import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.await
import java.io.File
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Downloads into a temp zip created inside directory and reports progress and outcome as
 * DownloadState values.
 */
class AssetsDownloader(private val directory: File) {

    private fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS) // connect timeout
            .readTimeout(60, TimeUnit.SECONDS) // socket timeout
            .writeTimeout(60, TimeUnit.SECONDS)
            // Rebuilds each network response with its own body
            .addNetworkInterceptor { chain: Interceptor.Chain ->
                val originalResponse: Response = chain.proceed(chain.request())
                originalResponse.newBuilder()
                    .body(originalResponse.body!!)
                    .build()
            }
            .build()
    }

    private fun buildRequest(): Request {
        // The multi-assets archive named by the app configuration
        return Request.Builder().url(
            KsAppConfigManager.getEntityInstance().multiAssetsUrl.orEmpty()
        ).build()
    }

    private fun saveBodyToTempFile(response: Response): File {
        // The prefix and suffix get a unique name per call, so repeated downloads never overwrite
        // each other.
        val tempFile = File.createTempFile("assets", ".zip", directory)
        // With no body, the empty temp file is still returned.
        response.body?.byteStream()?.let {
            copyStreamToFile(it, tempFile)
        }
        return tempFile
    }

    /**
     * Both streams are closed by use, even when the copy throws.
     */
    private fun copyStreamToFile(stream: InputStream, tempFile: File) = stream.use { input ->
        tempFile.outputStream().use { output ->
            input.copyTo(output)
        }
    }

    /**
     * Runs on Dispatchers.IO through flowOn. After a non-2xx response it emits Downloading(true),
     * Failure, Downloading(false); after a success, FileDownloaded replaces Failure.
     */
    fun download(): Flow<DownloadState> = flow {
        val request = buildRequest()
        val httpClient = createClient()
        val response = httpClient.newCall(request).await()
        // A non-2xx response ends the flow normally without creating a temp file.
        if (!response.isSuccessful) {
            response.close()
            emit(DownloadState.Failure(exception = Throwable("Response was not successful! Http code = [${response.code}], body = [${response.body?.toString()}]")))
            // We return from the flow here since the response has already failed!
            return@flow
        }

        /*
         * Now, we got the response and it's status is successful (2xx). We can simply save the stream to a temp file..
         * The streaming is handled by the okhttp :)
         */
        // Resumes only when the response body is present
        suspendCoroutine<File> { continuation ->
            if (response.body?.byteStream() != null) {
                continuation.resume(saveBodyToTempFile(response))
            }
        }.also {
            emit(
                DownloadState.FileDownloaded(it)
            )
        }
    }.onStart {
        // Emitted before the request is built, so a listener can show progress at once.
        emit(
            DownloadState.Downloading(true)
        )
    }.onCompletion {
        emit(
            DownloadState.Downloading(false)
        )
    }.catch {
        // Exceptions from the request or the file write reach the collector as Failure rather than
        // being rethrown.
        emit(
            DownloadState.Failure(it)
        )
    }.flowOn(Dispatchers.IO)
}
