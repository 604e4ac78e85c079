/*
 * Maps each listed name to a fixed int through public static final fields, with no methods and no
 * instance state. Values rise strictly in declaration order, so no two fields share a value,
 * though the sequence has gaps. Names mostly run alphabetically alongside the values. Most fields
 * are compile-time constants, but four are blank finals that the static initializer at the end
 * fills in, which changes how callers see them.
 */
package app.res;

/**
 * Being final with no declared constructor, it still gets the default public constructor, though
 * an instance holds nothing since every field is static.
 */
public final class ColorRes {
    /**
     * Each _dark/_light pair sits side by side with the light value one higher, because dark sorts
     * before light; here 2131099649 and 2131099650.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_decor_view_status_guard = 2131099654;
    public static final int abc_decor_view_status_guard_light = 2131099655;
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    /**
     * A name that is a prefix of others comes first: abc_search_url_text is 2131099662, and its
     * _normal, _pressed and _selected forms follow at 663, 664 and 665.
     */
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    /**
     * The ascending run carries across prefixes: after the last abc_ name at 2131099673, the
     * accent_ names continue at 674 and 675 without a gap.
     */
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    public static final int androidx_core_ripple_material_light = 2131099676;
    public static final int androidx_core_secondary_text_default_material_light = 2131099677;
    /**
     * The sequence skips here, from 2131099677 to 2131099682, so the four values in between belong
     * to no field in this class.
     */
    public static final int background_floating_material_dark = 2131099682;
    public static final int background_floating_material_light = 2131099683;
    public static final int background_material_dark = 2131099684;
    public static final int background_material_light = 2131099685;
    /**
     * Another gap: 2131099685 jumps to 2131099690, leaving four values unused.
     */
    public static final int bright_foreground_disabled_material_dark = 2131099690;
    public static final int bright_foreground_disabled_material_light = 2131099691;
    public static final int bright_foreground_inverse_material_dark = 2131099692;
    public static final int bright_foreground_inverse_material_light = 2131099693;
    public static final int bright_foreground_material_dark = 2131099694;
    public static final int bright_foreground_material_light = 2131099695;
    /**
     * One value, 2131099696, is skipped between bright_foreground_material_light and
     * button_material_dark.
     */
    public static final int button_material_dark = 2131099697;
    public static final int button_material_light = 2131099698;
    public static final int cardview_dark_background = 2131099699;
    public static final int cardview_light_background = 2131099700;
    public static final int cardview_shadow_end_color = 2131099701;
    public static final int cardview_shadow_start_color = 2131099702;
    public static final int checkbox_themeable_attribute_color = 2131099703;
    /**
     * Declared without an initializer, so it is a blank final assigned in the static block below;
     * its value 2131099704 still slots between 2131099703 and 2131099745, keeping the ascending
     * order.
     */
    public static final int colorAccent;
    /**
     * The jump from 2131099704 to 2131099745 leaves forty values with no field, the widest gap so
     * far.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099745;
    public static final int design_box_stroke_color = 2131099746;
    /**
     * Names starting design_dark_ sort before design_default_ because a precedes e, so this block
     * of thirteen, 2131099747 to 2131099759, comes first.
     */
    public static final int design_dark_default_color_background = 2131099747;
    public static final int design_dark_default_color_error = 2131099748;
    public static final int design_dark_default_color_on_background = 2131099749;
    public static final int design_dark_default_color_on_error = 2131099750;
    public static final int design_dark_default_color_on_primary = 2131099751;
    public static final int design_dark_default_color_on_secondary = 2131099752;
    public static final int design_dark_default_color_on_surface = 2131099753;
    public static final int design_dark_default_color_primary = 2131099754;
    public static final int design_dark_default_color_primary_dark = 2131099755;
    public static final int design_dark_default_color_primary_variant = 2131099756;
    public static final int design_dark_default_color_secondary = 2131099757;
    public static final int design_dark_default_color_secondary_variant = 2131099758;
    public static final int design_dark_default_color_surface = 2131099759;
    /**
     * The design_default_ set repeats the thirteen suffixes of the design_dark_ set in the same
     * order, at 2131099760 to 2131099772, each exactly thirteen above its dark counterpart.
     */
    public static final int design_default_color_background = 2131099760;
    public static final int design_default_color_error = 2131099761;
    public static final int design_default_color_on_background = 2131099762;
    public static final int design_default_color_on_error = 2131099763;
    public static final int design_default_color_on_primary = 2131099764;
    public static final int design_default_color_on_secondary = 2131099765;
    public static final int design_default_color_on_surface = 2131099766;
    public static final int design_default_color_primary = 2131099767;
    public static final int design_default_color_primary_dark = 2131099768;
    public static final int design_default_color_primary_variant = 2131099769;
    public static final int design_default_color_secondary = 2131099770;
    public static final int design_default_color_secondary_variant = 2131099771;
    public static final int design_default_color_surface = 2131099772;
    /**
     * The run stays contiguous through the design_ and dialog_ names up to
     * dim_foreground_material_light at 2131099788.
     */
    public static final int design_error = 2131099773;
    public static final int design_fab_shadow_end_color = 2131099774;
    public static final int design_fab_shadow_mid_color = 2131099775;
    public static final int design_fab_shadow_start_color = 2131099776;
    public static final int design_fab_stroke_end_inner_color = 2131099777;
    public static final int design_fab_stroke_end_outer_color = 2131099778;
    public static final int design_fab_stroke_top_inner_color = 2131099779;
    public static final int design_fab_stroke_top_outer_color = 2131099780;
    public static final int design_icon_tint = 2131099781;
    public static final int design_snackbar_background_color = 2131099782;
    public static final int dialog_body_text_color = 2131099783;
    public static final int dialog_button_text_color = 2131099784;
    public static final int dim_foreground_disabled_material_dark = 2131099785;
    public static final int dim_foreground_disabled_material_light = 2131099786;
    public static final int dim_foreground_material_dark = 2131099787;
    public static final int dim_foreground_material_light = 2131099788;
    /**
     * Value 2131099789 is skipped before the error_color pair.
     */
    public static final int error_color_material_dark = 2131099790;
    public static final int error_color_material_light = 2131099791;
    public static final int foreground_material_dark = 2131099792;
    public static final int foreground_material_light = 2131099793;
    /**
     * 2131099794 is skipped here, and 2131099796 is then followed by a gap of twelve values before
     * the next field.
     */
    public static final int highlighted_text_material_dark = 2131099795;
    public static final int highlighted_text_material_light = 2131099796;
    /**
     * Blank final like colorAccent; the static block gives it 2131099809 and the next field
     * 2131099810. These selrira_ names break the alphabetical run: they sort after ks_ and
     * material_, yet their values 2131099809 to 2131099820 come before both, so order here follows
     * the values, not the names.
     */
    public static final int selrira_contact_initials_bg_color;
    public static final int selrira_contact_initials_color;
    /**
     * 2131099811 and 812 are skipped before this field, and 814 to 819 between it and the next.
     */
    public static final int selrira_no_avatar_background_color = 2131099813;
    public static final int selrira_view_separator_background_color = 2131099820;
    /**
     * Another blank final, set to 2131099897 in the static block; it follows 2131099820 after a
     * gap of seventy-six values and precedes 2131099900.
     */
    public static final int ks_status_bar_color_for_andorid_lolipop;
    /**
     * From here, 2131099900 to 2131099933 runs without a gap for thirty-four fields.
     */
    public static final int material_blue_grey_800 = 2131099900;
    public static final int material_blue_grey_900 = 2131099901;
    public static final int material_blue_grey_950 = 2131099902;
    public static final int material_cursor_color = 2131099903;
    public static final int material_deep_teal_200 = 2131099904;
    public static final int material_deep_teal_500 = 2131099905;
    public static final int material_grey_100 = 2131099906;
    public static final int material_grey_300 = 2131099907;
    /**
     * Ordering is by characters, not by the number in the name: grey_100 is 2131099906, grey_300
     * is 2131099907 and grey_50 is 2131099908, since 5 sorts after 3.
     */
    public static final int material_grey_50 = 2131099908;
    public static final int material_grey_600 = 2131099909;
    public static final int material_grey_800 = 2131099910;
    public static final int material_grey_850 = 2131099911;
    public static final int material_grey_900 = 2131099912;
    public static final int material_on_background_disabled = 2131099913;
    public static final int material_on_background_emphasis_high_type = 2131099914;
    public static final int material_on_background_emphasis_medium = 2131099915;
    public static final int material_on_primary_disabled = 2131099916;
    public static final int material_on_primary_emphasis_high_type = 2131099917;
    public static final int material_on_primary_emphasis_medium = 2131099918;
    public static final int material_on_surface_disabled = 2131099919;
    public static final int material_on_surface_emphasis_high_type = 2131099920;
    public static final int material_on_surface_emphasis_medium = 2131099921;
    public static final int material_on_surface_stroke = 2131099922;
    public static final int material_slider_active_tick_marks_color = 2131099923;
    public static final int material_slider_active_track_color = 2131099924;
    public static final int material_slider_halo_color = 2131099925;
    public static final int material_slider_inactive_tick_marks_color = 2131099926;
    public static final int material_slider_inactive_track_color = 2131099927;
    public static final int material_slider_thumb_color = 2131099928;
    public static final int material_timepicker_button_background = 2131099929;
    public static final int material_timepicker_button_stroke = 2131099930;
    public static final int material_timepicker_clock_text_color = 2131099931;
    public static final int material_timepicker_clockface = 2131099932;
    public static final int material_timepicker_modebutton_tint = 2131099933;
    /**
     * 2131099934 is skipped, then the mtrl_ names and the two notification_ names run contiguously
     * from 2131099935 to 2131099987, fifty-three fields.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099935;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131099936;
    public static final int mtrl_bottom_nav_item_tint = 2131099937;
    public static final int mtrl_bottom_nav_ripple_color = 2131099938;
    public static final int mtrl_btn_bg_color_selector = 2131099939;
    public static final int mtrl_btn_ripple_color = 2131099940;
    public static final int mtrl_btn_stroke_color_selector = 2131099941;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131099942;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099943;
    public static final int mtrl_btn_text_color_disabled = 2131099944;
    public static final int mtrl_btn_text_color_selector = 2131099945;
    public static final int mtrl_btn_transparent_bg_color = 2131099946;
    public static final int mtrl_calendar_item_stroke_color = 2131099947;
    public static final int mtrl_calendar_selected_range = 2131099948;
    public static final int mtrl_card_view_foreground = 2131099949;
    public static final int mtrl_card_view_ripple = 2131099950;
    public static final int mtrl_chip_background_color = 2131099951;
    public static final int mtrl_chip_close_icon_tint = 2131099952;
    public static final int mtrl_chip_surface_color = 2131099953;
    public static final int mtrl_chip_text_color = 2131099954;
    public static final int mtrl_choice_chip_background_color = 2131099955;
    public static final int mtrl_choice_chip_ripple_color = 2131099956;
    public static final int mtrl_choice_chip_text_color = 2131099957;
    /**
     * Inside that run each value equals the run's start plus the field's position: mtrl_error is
     * the twenty-fourth field, so 2131099935 plus 23 gives 2131099958.
     */
    public static final int mtrl_error = 2131099958;
    public static final int mtrl_fab_bg_color_selector = 2131099959;
    public static final int mtrl_fab_icon_text_color_selector = 2131099960;
    public static final int mtrl_fab_ripple_color = 2131099961;
    public static final int mtrl_filled_background_color = 2131099962;
    public static final int mtrl_filled_icon_tint = 2131099963;
    public static final int mtrl_filled_stroke_color = 2131099964;
    public static final int mtrl_indicator_text_color = 2131099965;
    public static final int mtrl_navigation_item_background_color = 2131099966;
    public static final int mtrl_navigation_item_icon_tint = 2131099967;
    public static final int mtrl_navigation_item_text_color = 2131099968;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131099969;
    public static final int mtrl_on_surface_ripple_color = 2131099970;
    public static final int mtrl_outlined_icon_tint = 2131099971;
    public static final int mtrl_outlined_stroke_color = 2131099972;
    public static final int mtrl_popupmenu_overlay_color = 2131099973;
    public static final int mtrl_scrim_color = 2131099974;
    public static final int mtrl_tabs_colored_ripple_color = 2131099975;
    public static final int mtrl_tabs_icon_color_selector = 2131099976;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099977;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099978;
    public static final int mtrl_tabs_ripple_color = 2131099979;
    public static final int mtrl_text_btn_text_color_selector = 2131099980;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099981;
    public static final int mtrl_textinput_disabled_color = 2131099982;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099983;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131099984;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099985;
    public static final int notification_action_color_filter = 2131099986;
    public static final int notification_icon_bg_color = 2131099987;
    /**
     * 2131099988 and 989 are skipped, and the next run, 2131099990 to 2131100000, covers eleven
     * fields.
     */
    public static final int primary_dark_material_dark = 2131099990;
    public static final int primary_dark_material_light = 2131099991;
    public static final int primary_material_dark = 2131099992;
    public static final int primary_material_light = 2131099993;
    public static final int primary_text_default_material_dark = 2131099994;
    public static final int primary_text_default_material_light = 2131099995;
    public static final int primary_text_disabled_material_dark = 2131099996;
    public static final int primary_text_disabled_material_light = 2131099997;
    public static final int radiobutton_themeable_attribute_color = 2131099998;
    public static final int ripple_material_dark = 2131099999;
    public static final int ripple_material_light = 2131100000;
    /**
     * The secondary_ names continue directly at 2131100001 to 2131100004.
     */
    public static final int secondary_text_default_material_dark = 2131100001;
    public static final int secondary_text_default_material_light = 2131100002;
    public static final int secondary_text_disabled_material_dark = 2131100003;
    public static final int secondary_text_disabled_material_light = 2131100004;
    /**
     * Five values, 2131100005 to 2131100009, are skipped before the switch_thumb names at
     * 2131100010 to 2131100015.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100010;
    public static final int switch_thumb_disabled_material_light = 2131100011;
    public static final int switch_thumb_material_dark = 2131100012;
    public static final int switch_thumb_material_light = 2131100013;
    public static final int switch_thumb_normal_material_dark = 2131100014;
    public static final int switch_thumb_normal_material_light = 2131100015;
    /**
     * One value, 2131100016, is skipped; these two take 2131100017 and 2131100018.
     */
    public static final int test_mtrl_calendar_day = 2131100017;
    public static final int test_mtrl_calendar_day_selected = 2131100018;
    /**
     * After three skipped values, the final pair, 2131100022 and 2131100023, are the largest
     * values in the class.
     */
    public static final int tooltip_background_dark = 2131100022;
    public static final int tooltip_background_light = 2131100023;

    static {
        // Assigns the four blank finals in their declared order; each must be assigned exactly
        // once here or the class does not compile. Because they are not constant expressions,
        // callers read them from this class at run time, which first runs this initializer. They
        // also cannot serve as switch case labels or annotation values, unlike the
        // literal-initialized fields, whose values the compiler copies into the code that uses
        // them.
        colorAccent = 2131099704;
        selrira_contact_initials_bg_color = 2131099809;
        selrira_contact_initials_color = 2131099810;
        // Last blank final; 2131099897 keeps it after selrira_view_separator_background_color and
        // before material_blue_grey_800 in value order.
        ks_status_bar_color_for_andorid_lolipop = 2131099897;
    }
}
