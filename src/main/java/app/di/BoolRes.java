/*
 * A table of named int constants, fixed in source and never read within the class.
 */
package app.di;

/**
 * Static final ints set from literals, so their values are inlined wherever they are used.
 */
public final class BoolRes {
    /**
     * Values rise by one per entry from here, so the entry n places down holds 2131034112 + n;
     * is_mpay_enabled, 19 entries down, holds 2131034131.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int animateLayoutChanges = 2131034115;
    public static final int config_freeformWindowManagement = 2131034116;
    public static final int config_materialPreferenceIconSpaceReserved = 2131034117;
    public static final int config_supportsMultiDisplay = 2131034118;
    public static final int config_supportsMultiWindow = 2131034119;
    public static final int config_supportsSplitScreenMultiWindow = 2131034120;
    public static final int enable_switch_assets_option = 2131034121;
    public static final int firebase_analytics_collection_deactivated = 2131034122;
    public static final int firebase_crashlytics_enabled = 2131034123;
    public static final int firebase_crashlytics_log_upload = 2131034124;
    public static final int fpm_enable_trace_event = 2131034125;
    public static final int is_ecoid_info_visible = 2131034126;
    public static final int is_selrira_copyright_app_info_visible = 2131034127;
    public static final int is_light_theme = 2131034128;
    public static final int is_login_option_enabled = 2131034129;
    public static final int is_mChat_option_visible = 2131034130;
    public static final int is_mpay_enabled = 2131034131;
    public static final int is_mprofile_enabled = 2131034132;
    public static final int is_progress_dialog_animation_enabled = 2131034133;
    public static final int is_progress_dialog_gif_support_enabled = 2131034134;
    public static final int is_progress_dialog_text_enabled = 2131034135;
    /**
     * Last of 25 entries: 2131034112 + 24 = 2131034136.
     */
    public static final int mtrl_btn_textappearance_all_caps = 2131034136;

    /**
     * Public constructor; instances hold no state.
     */
    public BoolRes() {
    }
}
