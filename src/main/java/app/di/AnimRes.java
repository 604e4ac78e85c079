/*
 * A table of named int constants, each fixed in source; nothing in the class reads, computes or
 * checks them.
 */
package app.di;

/**
 * Every member is a static final int set from a literal, so Java inlines each value into the code
 * that uses it, and code compiled against an earlier value keeps that value until it is
 * recompiled.
 */
public final class AnimRes {
    /**
     * Values rise by exactly one per entry from here, so the entry n places below this one holds
     * 2130771968 + n; for example slide_up_exit, 57 entries down, holds 2130772025.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Names run in alphabetical order and the values rise with them without gaps, so sorting by
     * name or by value gives the same sequence.
     */
    public static final int bounce_animation = 2130771980;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771983;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
    public static final int design_bottom_sheet_slide_in = 2130771993;
    public static final int design_bottom_sheet_slide_out = 2130771994;
    public static final int design_snackbar_in = 2130771995;
    public static final int design_snackbar_out = 2130771996;
    public static final int fade_scale_in = 2130771997;
    public static final int fade_scale_out = 2130771998;
    public static final int fragment_fast_out_extra_slow_in = 2130771999;
    /**
     * This entry fits the rule above: grid_layout_animation_from_bottom is 32 entries down, and
     * 2130771968 + 32 = 2130772000.
     */
    public static final int grid_layout_animation_from_bottom = 2130772000;
    public static final int grid_layout_animation_scale = 2130772001;
    public static final int grid_layout_animation_scale_random = 2130772002;
    public static final int item_animation_fall_down = 2130772003;
    public static final int item_animation_from_bottom = 2130772004;
    public static final int item_animation_from_right = 2130772005;
    public static final int item_animation_scale = 2130772006;
    public static final int item_rv_placeholder = 2130772007;
    public static final int ks_fade_in = 2130772008;
    public static final int layout_animation_fall_down = 2130772009;
    public static final int layout_animation_from_bottom = 2130772010;
    public static final int layout_animation_from_right = 2130772011;
    /**
     * This entry also fits: it is 44 entries down, and 2130771968 + 44 = 2130772012.
     */
    public static final int mtrl_bottom_sheet_slide_in = 2130772012;
    public static final int mtrl_bottom_sheet_slide_out = 2130772013;
    public static final int mtrl_card_lowers_interpolator = 2130772014;
    public static final int nav_default_enter_anim = 2130772015;
    public static final int nav_default_exit_anim = 2130772016;
    public static final int nav_default_pop_enter_anim = 2130772017;
    public static final int nav_default_pop_exit_anim = 2130772018;
    public static final int slide_down_enter = 2130772019;
    public static final int slide_down_exit = 2130772020;
    public static final int slide_from_top = 2130772021;
    public static final int slide_to_top = 2130772022;
    public static final int slide_up = 2130772023;
    public static final int slide_up_enter = 2130772024;
    public static final int slide_up_exit = 2130772025;

    /**
     * Public no-argument constructor; an instance carries no state, since every member is static.
     */
    public AnimRes() {
    }
}
