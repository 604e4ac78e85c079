package com.selrira.mpay.model.latesttransactions;

/**
 * Transaction history type can be distinguished by this enum.
 */
public enum TransactionHistoryType {
  /**
   * Reordering these constants changes their ordinal() values and natural sort order.
   */
  DIGITAL_CARD,
  CREDIT_CARD,
  ALL
}
