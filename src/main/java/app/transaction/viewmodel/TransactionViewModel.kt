/*
 * Holds a transaction history entry and a card as LiveData, exposing read-only views while the
 * mutable holders stay private to this class.
 */
package app.transaction.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selrira.mpay.model.cards.CardPropertyItem
import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow

class TransactionViewModel : ViewModel() {

    private val _transactionHistory = MutableLiveData<TransactionHistoryRow.TransactionHistory>()
    val transactionHistory: LiveData<TransactionHistoryRow.TransactionHistory> = _transactionHistory

    private val _cardProperty = MutableLiveData<CardPropertyItem>()
    val cardProperty: LiveData<CardPropertyItem> = _cardProperty

    /**
     * Setting value directly requires a main-thread caller; each set delivers the new value to
     * active observers.
     */
    fun setTransactionHistory(newValue : TransactionHistoryRow.TransactionHistory){
        _transactionHistory.value = newValue
    }

    fun setCardProperty(newValue : CardPropertyItem){
        _cardProperty.value = newValue
    }
}
