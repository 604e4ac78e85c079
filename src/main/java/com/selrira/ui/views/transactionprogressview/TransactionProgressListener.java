/*
 * Reports the remaining value on each progress update, then signals completion.
 */
package com.selrira.ui.views.transactionprogressview;

/**
 * Transaction listener
 */
public interface TransactionProgressListener {

    void onProgressUpdate(long currentRemaining);

    void onProgressComplete();
}
