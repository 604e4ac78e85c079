/*
 * Holds a fixed table of named int constants that other code reads through static field access,
 * with no methods or state beyond these values. Most fields are compile-time constants. Five are
 * blank finals assigned in the static initializer, so those are read at run time rather than
 * inlined into callers.
 */
package app.di;

public final class DimenIds {
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int anim_duration_long = 2131361794;
    public static final int anim_duration_medium = 2131361795;
    public static final int app_bar_elevation_anim_duration = 2131361796;
    public static final int bottom_sheet_slide_duration = 2131361797;
    public static final int cancel_button_image_alpha = 2131361798;
    public static final int config_navAnimTime = 2131361799;
    public static final int config_tooltipAnimTime = 2131361800;
    /**
     * Blank final: without its assignment in the static block this would not compile, and since it
     * is not a constant expression it cannot be used as a switch case label.
     */
    public static final int defaultSizeMax;
    public static final int defaultSizeMin;
    public static final int design_snackbar_text_max_lines = 2131361803;
    public static final int design_tab_indicator_anim_duration_ms = 2131361804;
    public static final int google_play_services_version = 2131361805;
    public static final int hide_password_duration = 2131361806;
    public static final int ksResizableViewBorderCornerRadius;
    public static final int ksResizableViewSignFieldMinHeight = 2131361808;
    public static final int ksResizableViewSignFieldMinSizePercent = 2131361809;
    public static final int ksResizableViewSignFieldMinWidth = 2131361810;
    public static final int ksSignatureButtonBorderCornerRadius;
    public static final int ksStickyViewBorderCornerRadius;
    public static final int mtrl_badge_max_character_count = 2131361813;
    public static final int mtrl_btn_anim_delay_ms = 2131361814;
    public static final int mtrl_btn_anim_duration_ms = 2131361815;
    public static final int mtrl_calendar_header_orientation = 2131361816;
    public static final int mtrl_calendar_selection_text_lines = 2131361817;
    public static final int mtrl_calendar_year_selector_span = 2131361818;
    public static final int mtrl_card_anim_delay_ms = 2131361819;
    public static final int mtrl_card_anim_duration_ms = 2131361820;
    public static final int mtrl_chip_anim_duration = 2131361821;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361822;
    public static final int show_password_duration = 2131361823;
    public static final int slider_landscape_itemspace_ratio = 2131361824;
    public static final int slider_portrait_itemspace_ratio = 2131361825;
    public static final int status_bar_notification_info_maxnum = 2131361826;

    static {
        // Values rise by one in declaration order across both declared and static-block fields:
        // config_tooltipAnimTime is 2131361800, this is 2131361801 and defaultSizeMin is
        // 2131361802, so no two fields in the class share a value.
        defaultSizeMax = 2131361801;
        defaultSizeMin = 2131361802;
        ksResizableViewBorderCornerRadius = 2131361807;
        ksSignatureButtonBorderCornerRadius = 2131361811;
        ksStickyViewBorderCornerRadius = 2131361812;
    }
}
