/*
 * Holds a single int constant, 2131558419, under the name latest_transactions_menu.
 */
package com.selrira.mpay;

public final class MenuResources {
  public static final int latest_transactions_menu = 2131558419;
}
