/*
 * Defines fourteen named int constants whose values climb by one from 2131689472; the first ten
 * are constant expressions and the last four are assigned in the static initializer.
 */
package app.di;

public final class NavGraphIds {
    public static final int mpay_card_add_nav_graph = 2131689472;
    public static final int mpay_card_detail_nav_graph = 2131689473;
    public static final int mpay_card_list_nav_graph = 2131689474;
    public static final int mpay_digital_balance_low = 2131689475;
    public static final int mpay_digital_istanbul_card_graph = 2131689476;
    public static final int mpay_nav_graph = 2131689477;
    public static final int mpay_payment_request_nav_graph = 2131689478;
    public static final int mpay_qr_payment_nav_graph = 2131689479;
    public static final int mpay_status_nav_graph = 2131689480;
    public static final int mpay_transaction_history_nav_graph = 2131689481;
    /**
     * Assigned once in the static block; removing that assignment leaves a blank final and the
     * class fails to compile.
     */
    public static final int navigation_chat;
    public static final int navigation_login;
    public static final int navigation_scp;
    public static final int navigation_transaction;

    static {
        navigation_chat = 2131689482;
        navigation_login = 2131689483;
        navigation_scp = 2131689484;
        navigation_transaction = 2131689485;
    }
}
