/*
 * Holds transaction history state for a screen across configuration changes. Pages are merged into
 * one LiveData list that is de-duplicated by messageId and sorted newest first. The selected
 * TransactionHistoryType decides which filter getFilteredByType and getSuccessfulByType apply to
 * that list. Paging and refresh flags are kept alongside and reset by clearHistory.
 */
package app.transactions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow.TransactionHistory
import com.selrira.mpay.model.latesttransactions.TransactionHistoryType

class TransactionHistoryViewModel : ViewModel() {
    private var refreshing = false
    private var lastMessageId: String? = null
    private val historyData = MutableLiveData<List<TransactionHistory>?>()
    val historyLiveData: LiveData<List<TransactionHistory>?>
        get() = historyData
    private var pendingVisible = true
    private var historyType = TransactionHistoryType.ALL
    val searchQuery = MutableLiveData<String>()

    fun isRefreshing() = refreshing
    fun setRefreshing(refreshing: Boolean) { this.refreshing = refreshing }
    fun getLastMessageId() = lastMessageId
    fun setLastMessageId(lastMessageId: String?) { this.lastMessageId = lastMessageId }
    fun isPendingVisible() = pendingVisible
    fun setPendingVisible(pendingVisible: Boolean) { this.pendingVisible = pendingVisible }
    fun setHistoryType(historyType: TransactionHistoryType) { this.historyType = historyType }

    fun mergeHistory(items: List<TransactionHistory>) {
        // New items come before existing ones, so distinctBy keeps the new copy on a duplicate
        // messageId; e.g. existing [A(t5)], new [A'(t7), B(t6)] gives [A'(t7), B(t6)]. Setting
        // value must happen on the main thread.
        historyData.value = (items + (historyLiveData.value ?: listOf()))
            .distinctBy { it.messageId }
            .sortedWith(TimestampComparator())
            .toList()
    }

    fun getLatestTransaction() = historyLiveData.value?.lastOrNull()

    /**
     * Keeps successful, refunded or voided entries, excluding physical card balance rows.
     */
    fun getCompletedHistory() = historyLiveData.value?.filter {
        (it.isSuccessful() || it.isRefund() || it.isVoid()) && !it.isPhysicalCardBalance()
    }?.toList()

    fun getFilteredByType(): List<TransactionHistory>? {
        return when (historyType) {
            TransactionHistoryType.DIGITAL_CARD,
            TransactionHistoryType.ALL -> historyLiveData.value?.filter {
                (it.isSuccessful() && it.isDigitalTopUp() || it.isRefund() || it.isVoid()) && !it.isPhysicalCardBalance()
            }?.toList()
            TransactionHistoryType.CREDIT_CARD -> historyLiveData.value?.filter {
                (it.isRefund() || it.isVoid()) && !it.isPhysicalCardBalance()
            }?.toList()
        }
    }

    fun getSuccessfulByType(): List<TransactionHistory>? {
        return when (historyType) {
            TransactionHistoryType.DIGITAL_CARD -> historyLiveData.value?.filter {
                !it.isPhysicalCardBalance() && it.isSuccessful() && !it.isDigitalTopUp()
            }?.toList()
            TransactionHistoryType.CREDIT_CARD, TransactionHistoryType.ALL -> historyLiveData.value?.filter {
                it.isSuccessful() && !it.isPhysicalCardBalance()
            }?.toList()
        }
    }

    fun clearHistory() {
        // Both are reset together, so paging restarts from no message id.
        historyData.value = null
        lastMessageId = null
    }

    // Orders transactions newest first.
    private class TimestampComparator : Comparator<TransactionHistory> {
        override fun compare(o1: TransactionHistory, o2: TransactionHistory): Int {
            // Arguments are swapped so larger timestamps sort first.
            return compareValues(o2.timestamp, o1.timestamp)
        }
    }
}
