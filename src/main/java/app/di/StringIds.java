/*
 * Keeps ten named int constants, consecutive from 2131755008 to 2131755017 in declaration order,
 * seven of which receive their values in the static initializer rather than at declaration.
 */
package app.di;

public final class StringIds {
    public static final int ks_ast_015_login_view_alert_text_updateavailable = 2131755008;
    /**
     * Read at run time after class initialization; because it is set in the static block it cannot
     * appear as a switch case label.
     */
    public static final int ks_ast_016c_chooseuser_view_alert_text_deleteuser;
    public static final int ks_ast_016c_chooseuser_view_alert_title_deleteuser;
    public static final int ks_day;
    public static final int ks_hour;
    public static final int ks_locked_login_tries = 2131755013;
    public static final int ks_minute;
    public static final int ks_second;
    public static final int ks_wrong_pin_error_message;
    public static final int mtrl_badge_content_description = 2131755017;

    static {
        ks_ast_016c_chooseuser_view_alert_text_deleteuser = 2131755009;
        ks_ast_016c_chooseuser_view_alert_title_deleteuser = 2131755010;
        ks_day = 2131755011;
        ks_hour = 2131755012;
        ks_minute = 2131755014;
        ks_second = 2131755015;
        ks_wrong_pin_error_message = 2131755016;
    }
}
