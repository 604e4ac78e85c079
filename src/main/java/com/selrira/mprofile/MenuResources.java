/*
 * Holds compile-time int constants naming the app's menu resources, one per menu, for code that
 * refers to menus by id. Because they are static final primitives with literal values, Java
 * inlines them into callers at compile time, so a changed value reaches only code recompiled
 * against it.
 */
package com.selrira.mprofile;

/** Menu resource ids. */
public final class MenuResources {
	/**
	 * Values rise by one per field in declaration order. Each must stay distinct, since an id
	 * identifies a menu only if no other constant shares it.
	 */
	public final static int crop_image_menu = 2131558400;
	public final static int ks_bottom_nav_bar_menu_chat = 2131558401;
	public final static int ks_bottom_nav_bar_menu_intelligent = 2131558402;
	public final static int ks_bottom_nav_bar_menu_web = 2131558403;
	public final static int ks_chat_file_preview_menu = 2131558404;
	public final static int ks_chats_menu = 2131558405;
	public final static int ks_contacts_menu = 2131558406;
	public final static int ks_discover_menu = 2131558407;
	public final static int ks_discover_search_menu = 2131558408;
	public final static int ks_iam_webview_menu = 2131558409;
	public final static int ks_json_view_menu = 2131558410;
	public final static int ks_selrira_info_white_menu = 2131558411;
	public final static int ks_menu_forward = 2131558412;
	public final static int ks_pdf_creation_menu = 2131558413;
	public final static int ks_pdf_signature_menu = 2131558414;
	public final static int ks_pdf_view_only_menu = 2131558415;
	public final static int ks_settings_screen_menu = 2131558416;
	public final static int ks_switch_account_menu = 2131558417;
	public final static int ks_trusted_webview_menu = 2131558418;
	public final static int latest_transactions_menu = 2131558419;
	public final static int menu_profile_photo = 2131558420;
}
