/*
 * Wraps media download and upload requests to the chat service as cold flows that report progress
 * and outcome. Each method builds a request event, sends it with sendEventWithResult through
 * ScpChatManager.instance.masterController on the IO dispatcher, and maps the returned EventResult
 * variant onto DownloadState or MediaResult. Nothing is sent until a collector subscribes, and
 * each new collection sends a fresh request. A missing controller gives a null result, which ends
 * the flow with a Failure.
 */
package com.selrira.ui.wrappers.service.messaging.base

import com.google.gson.reflect.TypeToken
import com.selrira.ui.api.mc.wrapper.EventResult
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.models.base.BaseMediaSecurity
import com.selrira.ui.wrappers.service.ScpChatManager
import com.selrira.ui.wrappers.service.results.DownloadState
import com.selrira.ui.wrappers.service.results.MediaResult
import com.selrira.uihelper.extensions.getGson
import com.selrira.uihelper.extensions.hasContent
import com.selrira.wrapper.events.ContactIdentifier
import com.selrira.wrapper.events.GetMediaEvent
import com.selrira.wrapper.events.GetMediaResultEvent
import com.selrira.wrapper.events.UploadMediaEvent
import com.selrira.wrapper.events.UploadMediaResultEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

abstract class UploadSupportedFlowableManager {

    /**
     * Collectors see Downloading(true), then Downloading(false) once a non-null result arrives,
     * then one terminal state; a null result skips straight from Downloading(true) to Failure.
     */
    fun downloadMedia(mediaId: String, mediaSecurityJson: String): Flow<DownloadState> {
        // Only the length of the security JSON is logged, not its content.
        debug(
            "Called for mediaId = [$mediaId], mediaSecurityJson = [${mediaSecurityJson.length}]",
            "downloadMedia",
            "UploadSupportedFlowableManager"
        )

        return flow<DownloadState> {
            emit(DownloadState.Downloading(true))
            val service = ScpChatManager.instance
            val event = GetMediaEvent(mediaId, mediaSecurityJson)
            val result = service.masterController?.sendEventWithResult<GetMediaResultEvent>(event)

            if (result == null) {
                emit(DownloadState.Failure("Result was null"))
                return@flow
            }
            emit(DownloadState.Downloading(false))

            if (result is EventResult.Success) {
                val data = result.result.data
                // A Success event whose data is null or zero-length is reported as Failure, so
                // DownloadState.Success never carries an empty array.
                if (data != null && data.isNotEmpty()) {
                    emit(DownloadState.Success(data))
                } else {
                    error("event.data was null or empty", "downloadMedi", "UploadSupportedFlowableManager")
                    emit(DownloadState.Failure("Result data was null ${result.result}"))
                }
            } else if (result is EventResult.Failure) {
                // Only the result's class name reaches the message; Warning below passes its own
                // reason through instead.
                emit(DownloadState.Failure("Wrong event response received: ${result.javaClass.simpleName}"))
            } else if (result is EventResult.Warning) {
                emit(DownloadState.Failure(result.reason))
            }
        }.flowOn(Dispatchers.IO)
    }

    /**
     * MediaResult.Empty marks the start of the upload, followed by a single Success or Failure, or
     * by Failure alone when no result comes back.
     */
    fun uploadMedia(data: ByteArray, permissionTo: List<ContactIdentifier>): Flow<MediaResult> {
        // Logs the byte count rather than the bytes, and each permitted contact as userId@ecoId.
        debug(
            "Called with data = [${data.size}], permissionTo = [${permissionTo.joinToString { "${it.userId}@${it.ecoId}" }}]",
            "uploadMedia",
            "UploadSupportedFlowableManager"
        )

        return flow<MediaResult> {
            //upload started
            emit(MediaResult.Empty)

            val service = ScpChatManager.instance
            val event = UploadMediaEvent(data, permissionTo)
            val result = service.masterController?.sendEventWithResult<UploadMediaResultEvent>(event)
            if (result == null) {
                emit(MediaResult.Failure("Result was null"))
                return@flow
            }
            debug("Received result as [$result]", "uploadMedia", "UploadSupportedFlowableManager")

            when (result) {
                is EventResult.Warning -> {
                    emit(MediaResult.Failure(result.reason))
                }
                is EventResult.Success -> {
                    val securityJson = result.result.mediaSecurityJson

                    // Security metadata is optional: when securityJson has no content or Gson
                    // throws while parsing it, security is null and Success is still emitted with
                    // the media id.
                    val security: BaseMediaSecurity? = if (securityJson.hasContent) {
                        try {
                            // The TypeToken supplies the target type that Gson deserializes into.
                            val type = object : TypeToken<BaseMediaSecurity>() {}.type
                            getGson().fromJson<BaseMediaSecurity>(securityJson, type)
                        } catch (ex: Exception) {
                            // unparsable security json is treated as absent
                            null
                        }
                    } else {
                        null
                    }
                    emit(MediaResult.Success(result.result.mediaId, security))
                }
                is EventResult.Failure -> {
                    emit(MediaResult.Failure("Got [${result.javaClass.simpleName}] instead of [UploadMediaResultEvent]"))
                }
            }
        }.flowOn(Dispatchers.IO)
    }
}
