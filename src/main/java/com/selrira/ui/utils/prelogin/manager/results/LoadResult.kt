/*
 * Carries either a loaded slider page model or a failure reason.
 */
package com.selrira.ui.utils.prelogin.manager.results

internal sealed class LoadResult {
    data class Success(val data: SelriraSliderViewPageModel): LoadResult()
    data class Failure(val reason: String): LoadResult()
}
