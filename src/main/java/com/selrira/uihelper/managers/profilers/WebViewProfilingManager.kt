/*
 * Times web view setup steps by logging each step once and, for four start/finish pairs, the
 * milliseconds between the two. recordState stamps the clock when a start step arrives and
 * subtracts that stamp when the matching finish arrives. reset clears both the stamps and the
 * record of seen steps, so a new load can be profiled. Both methods are synchronized on the
 * instance, so calls from different threads do not interleave.
 */
package com.selrira.uihelper.managers.profilers

import com.selrira.uihelper.extensions.debug
import com.selrira.uihelper.utilities.LazyValue
import java.util.Collections

class WebViewProfilingManager {

  enum class WebViewPerformanceState(private val state: Int) {
    BeforeCreateTrustedWebView(0),
    TWVCreated(1),
    TWVViewCreated(2),
    BeforeFetchedCookiesFromSSMS(3),
    FetchedCookiesFromSSMS(4),
    CookiesSettingToDomainsStart(5),
    CookiesSettingToDomainsDone(6),
    StartDownloadingWebPages(7),
    WebPageLoadingFinished(8),
    RedirectURL(9),
    IAMStartRedirectUrlProcessing(10),
    IAMStartRedirectUrlProcessingDone(11);
  }

  /**
   * Only start steps are stored here: BeforeFetchedCookiesFromSSMS, CookiesSettingToDomainsStart,
   * StartDownloadingWebPages and IAMStartRedirectUrlProcessing.
   */
  private val stateTimestamps = mutableMapOf<WebViewPerformanceState, Long>()

  /**
   * Steps already handled since the last reset; recordState uses this to drop repeats.
   */
  private val recordedStates: MutableList<WebViewPerformanceState> = Collections.synchronizedList(
    mutableListOf()
  )

  /**
   * Call this before profiling a new load; otherwise every step already seen is ignored on later
   * calls.
   */
  @Synchronized
  fun reset() {
    stateTimestamps.clear()
    recordedStates.clear()
  }

  @Synchronized
  fun recordState(loadPerformanceState: WebViewPerformanceState) {
    // Each step is handled at most once per reset. A second start does not move its stamp, and a
    // second finish logs nothing.
    if (recordedStates.contains(loadPerformanceState)) return
    recordedStates.add(loadPerformanceState)
    when (loadPerformanceState) {
      WebViewPerformanceState.BeforeCreateTrustedWebView -> {
        debug(this, "Before creating webview", "ksWebViewProfiling", "WebViewProfilingManager")
      }
      WebViewPerformanceState.TWVCreated -> {
        debug(this, "TWV created", "ksWebViewProfiling", "WebViewProfilingManager")
      }
      WebViewPerformanceState.TWVViewCreated -> {
        debug(this, "TWV View created", "ksWebViewProfiling", "WebViewProfilingManager")
      }
      WebViewPerformanceState.BeforeFetchedCookiesFromSSMS -> {
        debug(this, "Start fetching JWT Token", "ksWebViewProfiling", "WebViewProfilingManager")
        stateTimestamps[WebViewPerformanceState.BeforeFetchedCookiesFromSSMS] =
          System.currentTimeMillis()
      }
      WebViewPerformanceState.FetchedCookiesFromSSMS -> {
        // A finish whose start was never recorded, or was recorded only afterwards, logs no
        // duration. The finish is already in recordedStates by then, so it is not timed later
        // either.
        if (stateTimestamps[WebViewPerformanceState.BeforeFetchedCookiesFromSSMS] != null) {
          // Example: the start is stamped at 5000 ms and the finish arrives at 5320 ms, so
          // timePassed is 320 ms.
          val timePassed =
            System.currentTimeMillis() - stateTimestamps[WebViewPerformanceState.BeforeFetchedCookiesFromSSMS]!!
          debug(this, "JWT Token fetching done | took -> $timePassed ms", "ksWebViewProfiling", "WebViewProfilingManager")
        }
      }
      WebViewPerformanceState.CookiesSettingToDomainsStart -> {
        debug(this, "Cookies setting to domain start", "ksWebViewProfiling", "WebViewProfilingManager")
        stateTimestamps[WebViewPerformanceState.CookiesSettingToDomainsStart] =
          System.currentTimeMillis()
      }
      WebViewPerformanceState.CookiesSettingToDomainsDone -> {
        if (stateTimestamps[WebViewPerformanceState.CookiesSettingToDomainsStart] != null) {
          val timePassed =
            System.currentTimeMillis() - stateTimestamps[WebViewPerformanceState.CookiesSettingToDomainsStart]!!
          debug(this, "Cookies setting to domain done | took -> $timePassed ms", "ksWebViewProfiling", "WebViewProfilingManager")
        }
      }
      WebViewPerformanceState.StartDownloadingWebPages -> {
        debug(this, "Start downloading the webpages", "ksWebViewProfiling", "WebViewProfilingManager")
        stateTimestamps[WebViewPerformanceState.StartDownloadingWebPages] = System.currentTimeMillis()
      }
      WebViewPerformanceState.WebPageLoadingFinished -> {
        if (stateTimestamps[WebViewPerformanceState.StartDownloadingWebPages] != null) {
          val timePassed =
            System.currentTimeMillis() - stateTimestamps[WebViewPerformanceState.StartDownloadingWebPages]!!
          debug(this, "Webview loading finished | took -> $timePassed ms", "ksWebViewProfiling", "WebViewProfilingManager")
        }
      }
      // RedirectURL and the first three steps only log; they have no partner and store no stamp.
      WebViewPerformanceState.RedirectURL -> {
        debug(this, "IAM URL redirected", "ksWebViewProfiling", "WebViewProfilingManager")
      }
      WebViewPerformanceState.IAMStartRedirectUrlProcessing -> {
        debug(this, "Start IAM redirect url processing", "ksWebViewProfiling", "WebViewProfilingManager")
        stateTimestamps[WebViewPerformanceState.IAMStartRedirectUrlProcessing] =
          System.currentTimeMillis()
      }
      WebViewPerformanceState.IAMStartRedirectUrlProcessingDone -> {
        if (stateTimestamps[WebViewPerformanceState.IAMStartRedirectUrlProcessing] != null) {
          val timePassed =
            System.currentTimeMillis() - stateTimestamps[WebViewPerformanceState.IAMStartRedirectUrlProcessing]!!
          debug(this, "IAM redirect url processing done | took -> $timePassed ms", "ksWebViewProfiling", "WebViewProfilingManager")
        }
      }
    }
  }

  /**
   * The companion is a LazyValue built from a factory that creates a new WebViewProfilingManager.
   */
  companion object : LazyValue<WebViewProfilingManager>({ WebViewProfilingManager() })
}
