/*
 * Holds ten int constants that fill 2131689472 through 2131689481 without gaps. Sorted by value
 * they follow the names in alphabetical order, from mpay_card_add_nav_graph first to
 * mpay_transaction_history_nav_graph last.
 */
package com.selrira.mpay;

public final class NavigationResources {
  public static final int mpay_digital_balance_low = 2131689475;
  
  public static final int mpay_nav_graph = 2131689477;
  
  public static final int mpay_card_list_nav_graph = 2131689474;
  
  public static final int mpay_transaction_history_nav_graph = 2131689481;
  
  public static final int mpay_card_detail_nav_graph = 2131689473;
  
  public static final int mpay_payment_request_nav_graph = 2131689478;
  
  public static final int mpay_status_nav_graph = 2131689480;
  
  public static final int mpay_digital_istanbul_card_graph = 2131689476;
  
  public static final int mpay_qr_payment_nav_graph = 2131689479;
  
  public static final int mpay_card_add_nav_graph = 2131689472;
}
