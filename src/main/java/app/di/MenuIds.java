/*
 * Groups named int constants under one final class, with values running consecutively from
 * 2131558401 to 2131558419 in declaration order. Seventeen are blank finals set in the static
 * initializer, and the last two are constant expressions.
 */
package app.di;

public final class MenuIds {
    /**
     * Set only in the static block below, so callers read this field after class initialization
     * instead of having the value inlined, and it cannot serve as a switch case label.
     */
    public static final int ks_bottom_nav_bar_menu_chat;
    public static final int ks_bottom_nav_bar_menu_intelligent;
    public static final int ks_bottom_nav_bar_menu_web;
    public static final int ks_chat_file_preview_menu;
    public static final int ks_chats_menu;
    public static final int ks_contacts_menu;
    public static final int ks_discover_menu;
    public static final int ks_discover_search_menu;
    public static final int ks_iam_webview_menu;
    public static final int ks_json_view_menu;
    public static final int ks_selrira_info_white_menu;
    public static final int ks_menu_forward;
    public static final int ks_pdf_creation_menu;
    public static final int ks_pdf_signature_menu;
    public static final int ks_pdf_view_only_menu;
    public static final int ks_settings_screen_menu;
    public static final int ks_switch_account_menu;
    /**
     * Initialized at declaration, so this is a compile-time constant copied into any code that
     * reads it.
     */
    public static final int ks_trusted_webview_menu = 2131558418;
    public static final int latest_transactions_menu = 2131558419;

    static {
        ks_bottom_nav_bar_menu_chat = 2131558401;
        ks_bottom_nav_bar_menu_intelligent = 2131558402;
        ks_bottom_nav_bar_menu_web = 2131558403;
        ks_chat_file_preview_menu = 2131558404;
        ks_chats_menu = 2131558405;
        ks_contacts_menu = 2131558406;
        ks_discover_menu = 2131558407;
        ks_discover_search_menu = 2131558408;
        ks_iam_webview_menu = 2131558409;
        ks_json_view_menu = 2131558410;
        ks_selrira_info_white_menu = 2131558411;
        ks_menu_forward = 2131558412;
        ks_pdf_creation_menu = 2131558413;
        ks_pdf_signature_menu = 2131558414;
        ks_pdf_view_only_menu = 2131558415;
        ks_settings_screen_menu = 2131558416;
        ks_switch_account_menu = 2131558417;
    }
}
