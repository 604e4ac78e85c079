package com.selrira.uihelper.managers.profilers

import com.selrira.uihelper.extensions.debug
import com.selrira.uihelper.utilities.LazyValue
import java.util.Collections

/**
 * Logs each step of the app's start, log-in and first data fetches once between resets, with the
 * time since the first step recorded after the last reset (AppStart on a cold start).
 */
class ProfilingManager {

  enum class AppProfilingState {
    AppStart,
    MainActivityCreated,
    StartEventSending,
    StartEventDone,
    StartLoginProcess,
    StartLoginEventReceived,
    ActivationStart,
    LoginResult,
    ChatOfflineInitialised,
    ChatInitialisedEvent,
    StartScreenStartFetchingData,
    StartScreenFetchingDataDone,
    StartScreenVisible,
    StartContactsDataFetching,
    ContactsDataNormalFetched,
    ContactsDataNormalWrapped,
    StartContactDataInformationFetch,
    ContactsDataInformationFetched,
    ContactsDataInformationWrapped,
    StartContactDataPartnerFetch,
    ContactsDataPartnerFetched,
    ContactsDataPartnerWrapped,
    StartContactDataOperatorFetch,
    ContactsDataOperatorFetched,
    ContactsDataOperatorWrapped,
    StartContactDataPartnerAndOperatorFetch,
    ContactsDataPartnerAndOperatorFetched,
    ContactsDataPartnerAndOperatorWrapped,
    StartContactDataPartnerOperatorAndInformationFetch,
    ContactDataPartnerOperatorAndInformationFetched,
    ContactDataPartnerOperatorAndInformationWrapped,
    ContactDataWrappedAll,
    AfterContactsRendered,
    ConversationsAndThreadFetchingStarted,
    StartConversationFetching,
    ConversationFetched,
    ConversationDataWrapped,
    ThreadDataWrapped,
    GetDataFromSsmsStart,
    GetDataFromSsmsEnd,
    SaveDataToSsmsStart,
    SaveDataToSsmsEnd,
    uiHelperErrorState
  }

  private var startedAt: Long? = null

  private val recordedStates: MutableList<AppProfilingState> = Collections.synchronizedList(mutableListOf())

  @Synchronized
  fun reset() {
    startedAt = null
    recordedStates.clear()
  }

  /**
   * Only the first occurrence of a state counts until reset; count, when given, is the number of
   * items the step handled.
   */
  @Synchronized
  fun recordState(state: AppProfilingState, count: Int? = null) {
    if (recordedStates.contains(state)) return
    recordedStates.add(state)
    val now = System.currentTimeMillis()
    val start = startedAt ?: now.also { startedAt = it }
    val items = if (count != null) " with $count items" else ""
    debug(this, "$state$items | took -> ${now - start} ms", "recordState", "ProfilingManager")
  }

  fun recordStateWithCount(state: AppProfilingState, count: Int) = recordState(state, count)

  fun setAppProfilingState(state: AppProfilingState) = recordState(state)

  companion object : LazyValue<ProfilingManager>({ ProfilingManager() }) {
    val shared get() = instance
  }
}
