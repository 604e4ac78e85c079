/*
 * Single-method callback that hands a list of transaction history rows to its implementer.
 */
package app.history.callback;

import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow;

import java.util.List;

public interface TransactionsLoadedListener {
    void onTransactionsLoaded(List<TransactionHistoryRow> transactionHistoryRows);
}
