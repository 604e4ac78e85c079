package com.selrira.mpay.model.latesttransactions;

/**
 * Type of a row in a transaction list.
 */
public enum TransactionRowType {
  /**
   * Names are mixed case, so valueOf accepts only exactly "Header" or "Transaction".
   */
  Header,
  Transaction
}
