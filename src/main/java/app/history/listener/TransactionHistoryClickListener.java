/*
 * Single-method callback that reports a clicked view together with a transaction history entry.
 */
package app.history.listener;

import android.view.View;

import com.selrira.mpay.model.latesttransactions.TransactionHistoryRow;

public interface TransactionHistoryClickListener {
    void onTransactionClicked(View view, TransactionHistoryRow.TransactionHistory transactionHistory);
}
