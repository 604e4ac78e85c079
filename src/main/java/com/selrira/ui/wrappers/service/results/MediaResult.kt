/*
 * Outcome of a media operation: a failure reason, a media id with optional security, or Empty.
 */
package com.selrira.ui.wrappers.service.results

import com.selrira.ui.wrappers.models.base.BaseMediaSecurity

sealed class MediaResult {
    data class Failure(val reason: String) : MediaResult()
    data class Success(val mediaId: String, val mediaSecurity: BaseMediaSecurity?) : MediaResult()
    object Empty : MediaResult()
}
