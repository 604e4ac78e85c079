/*
 * Holds a fixed table of named int values, each a public static final field that callers read
 * directly, with no methods or instance state involved. Every field except
 * recyclerview_left_margin is a compile-time constant, so code that names one gets the literal
 * number copied in when that code is compiled and does not touch this class at run time for it.
 * recyclerview_left_margin is a blank final set by the static initializer at the end, so reading
 * it loads this class and fetches the value when the code runs. In declaration order the values
 * strictly rise, from 2131165186 to 2131165855, with gaps where some numbers in that span belong
 * to no field here.
 */
package com.selrira.mpay;

/**
 * Declared final so no subclass can exist. No constructor is written, so Java supplies a public
 * no-argument one, but every member is static and an instance carries no state of its own.
 */
public final class Dimen {

    /**
     * Each initializer in this table is a constant expression, so the field is a constant
     * variable: it can serve as a switch case label or an annotation element, and a class that
     * reads it keeps its own copy of the number. Editing a value here therefore reaches those
     * other classes only once they are compiled again; a caller that read this field keeps
     * 2131165186 until it is rebuilt. The first 79 fields, down through action_bar_size at
     * 2131165264, take consecutive values.
     */
    public static final int abc_action_bar_content_inset_material = 2131165186;
    public static final int abc_action_bar_content_inset_with_nav = 2131165187;
    public static final int abc_action_bar_default_height_material = 2131165188;
    public static final int abc_action_bar_default_padding_end_material = 2131165189;
    public static final int abc_action_bar_default_padding_start_material = 2131165190;
    public static final int abc_action_bar_elevation_material = 2131165191;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165192;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165193;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165194;
    public static final int abc_action_bar_stacked_max_height = 2131165195;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165196;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165197;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165198;
    public static final int abc_action_button_min_height_material = 2131165199;
    public static final int abc_action_button_min_width_material = 2131165200;
    public static final int abc_action_button_min_width_overflow_material = 2131165201;
    public static final int abc_alert_dialog_button_bar_height = 2131165202;
    public static final int abc_alert_dialog_button_dimen = 2131165203;
    public static final int abc_button_inset_horizontal_material = 2131165204;
    public static final int abc_button_inset_vertical_material = 2131165205;
    public static final int abc_button_padding_horizontal_material = 2131165206;
    public static final int abc_button_padding_vertical_material = 2131165207;
    public static final int abc_cascading_menus_min_smallest_width = 2131165208;
    public static final int abc_config_prefDialogWidth = 2131165209;
    public static final int abc_control_corner_material = 2131165210;
    public static final int abc_control_inset_material = 2131165211;
    public static final int abc_control_padding_material = 2131165212;
    public static final int abc_dialog_corner_radius_material = 2131165213;
    public static final int abc_dialog_fixed_height_major = 2131165214;
    public static final int abc_dialog_fixed_height_minor = 2131165215;
    public static final int abc_dialog_fixed_width_major = 2131165216;
    public static final int abc_dialog_fixed_width_minor = 2131165217;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165218;
    public static final int abc_dialog_list_padding_top_no_title = 2131165219;
    public static final int abc_dialog_min_width_major = 2131165220;
    public static final int abc_dialog_min_width_minor = 2131165221;
    public static final int abc_dialog_padding_material = 2131165222;
    public static final int abc_dialog_padding_top_material = 2131165223;
    public static final int abc_dialog_title_divider_material = 2131165224;
    /**
     * The value here, 2131165225, differs from that of disabled_alpha_material_dark further down,
     * which holds 2131165396. Similar names in this table do not mean equal values, so one field
     * cannot be swapped for the other.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165225;
    public static final int abc_disabled_alpha_material_light = 2131165226;
    public static final int abc_dropdownitem_icon_width = 2131165227;
    public static final int abc_dropdownitem_text_padding_left = 2131165228;
    public static final int abc_dropdownitem_text_padding_right = 2131165229;
    public static final int abc_edit_text_inset_bottom_material = 2131165230;
    public static final int abc_edit_text_inset_horizontal_material = 2131165231;
    public static final int abc_edit_text_inset_top_material = 2131165232;
    public static final int abc_floating_window_z = 2131165233;
    public static final int abc_list_item_height_large_material = 2131165234;
    public static final int abc_list_item_height_material = 2131165235;
    public static final int abc_list_item_height_small_material = 2131165236;
    public static final int abc_list_item_padding_horizontal_material = 2131165237;
    public static final int abc_panel_menu_list_width = 2131165238;
    public static final int abc_progress_bar_height_material = 2131165239;
    public static final int abc_search_view_preferred_height = 2131165240;
    public static final int abc_search_view_preferred_width = 2131165241;
    public static final int abc_seekbar_track_background_height_material = 2131165242;
    public static final int abc_seekbar_track_progress_height_material = 2131165243;
    public static final int abc_select_dialog_padding_start_material = 2131165244;
    public static final int abc_switch_padding = 2131165245;
    public static final int abc_text_size_body_1_material = 2131165246;
    public static final int abc_text_size_body_2_material = 2131165247;
    public static final int abc_text_size_button_material = 2131165248;
    public static final int abc_text_size_caption_material = 2131165249;
    public static final int abc_text_size_display_1_material = 2131165250;
    public static final int abc_text_size_display_2_material = 2131165251;
    public static final int abc_text_size_display_3_material = 2131165252;
    public static final int abc_text_size_display_4_material = 2131165253;
    public static final int abc_text_size_headline_material = 2131165254;
    public static final int abc_text_size_large_material = 2131165255;
    public static final int abc_text_size_medium_material = 2131165256;
    public static final int abc_text_size_menu_header_material = 2131165257;
    public static final int abc_text_size_menu_material = 2131165258;
    public static final int abc_text_size_small_material = 2131165259;
    public static final int abc_text_size_subhead_material = 2131165260;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165261;
    public static final int abc_text_size_title_material = 2131165262;
    public static final int abc_text_size_title_material_toolbar = 2131165263;
    public static final int action_bar_size = 2131165264;
    /**
     * The value jumps from 2131165264 on the line above to 2131165267 here, so no field in this
     * class holds 2131165265 or 2131165266. Code that maps a number back to a field name by
     * scanning these values finds no match for those two.
     */
    public static final int appcompat_dialog_background_inset = 2131165267;
    /**
     * There is a larger jump here. The previous field holds 2131165267 and this one holds
     * 2131165331, so none of the 63 values from 2131165268 through 2131165330 belongs to a field
     * in this class. The twelve fields from here through compat_notification_large_icon_max_width
     * then run consecutively up to 2131165342.
     */
    public static final int cardview_compat_inset_shadow = 2131165331;
    public static final int cardview_default_elevation = 2131165332;
    public static final int cardview_default_radius = 2131165333;
    public static final int circle_border_size = 2131165334;
    public static final int clock_face_margin_start = 2131165335;
    public static final int compat_button_inset_horizontal_material = 2131165336;
    public static final int compat_button_inset_vertical_material = 2131165337;
    public static final int compat_button_padding_horizontal_material = 2131165338;
    public static final int compat_button_padding_vertical_material = 2131165339;
    public static final int compat_control_corner_material = 2131165340;
    public static final int compat_notification_large_icon_max_height = 2131165341;
    public static final int compat_notification_large_icon_max_width = 2131165342;
    /**
     * The value skips 2131165343 between the previous field's 2131165342 and this one's
     * 2131165344. From here the fields run consecutively through disabled_alpha_material_light at
     * 2131165397, which makes 54 values in a row.
     */
    public static final int def_drawer_elevation = 2131165344;
    public static final int default_dimension = 2131165345;
    public static final int default_height = 2131165346;
    public static final int default_text_size = 2131165347;
    public static final int default_width = 2131165348;
    public static final int design_appbar_elevation = 2131165349;
    public static final int design_bottom_navigation_active_item_max_width = 2131165350;
    public static final int design_bottom_navigation_active_item_min_width = 2131165351;
    public static final int design_bottom_navigation_active_text_size = 2131165352;
    public static final int design_bottom_navigation_elevation = 2131165353;
    public static final int design_bottom_navigation_height = 2131165354;
    public static final int design_bottom_navigation_icon_size = 2131165355;
    public static final int design_bottom_navigation_item_max_width = 2131165356;
    public static final int design_bottom_navigation_item_min_width = 2131165357;
    public static final int design_bottom_navigation_label_padding = 2131165358;
    public static final int design_bottom_navigation_margin = 2131165359;
    public static final int design_bottom_navigation_shadow_height = 2131165360;
    public static final int design_bottom_navigation_text_size = 2131165361;
    public static final int design_bottom_sheet_elevation = 2131165362;
    public static final int design_bottom_sheet_modal_elevation = 2131165363;
    public static final int design_bottom_sheet_peek_height_min = 2131165364;
    public static final int design_fab_border_width = 2131165365;
    public static final int design_fab_elevation = 2131165366;
    public static final int design_fab_image_size = 2131165367;
    public static final int design_fab_size_mini = 2131165368;
    public static final int design_fab_size_normal = 2131165369;
    /**
     * The value 2131165370 is distinct from mtrl_fab_translation_z_hovered_focused at 2131165744.
     * The two pairs of fab fields with matching suffixes therefore do not share values.
     */
    public static final int design_fab_translation_z_hovered_focused = 2131165370;
    public static final int design_fab_translation_z_pressed = 2131165371;
    public static final int design_navigation_elevation = 2131165372;
    public static final int design_navigation_icon_padding = 2131165373;
    public static final int design_navigation_icon_size = 2131165374;
    public static final int design_navigation_item_horizontal_padding = 2131165375;
    public static final int design_navigation_item_icon_padding = 2131165376;
    public static final int design_navigation_max_width = 2131165377;
    public static final int design_navigation_padding_bottom = 2131165378;
    public static final int design_navigation_separator_vertical_padding = 2131165379;
    public static final int design_snackbar_action_inline_max_width = 2131165380;
    public static final int design_snackbar_action_text_color_alpha = 2131165381;
    public static final int design_snackbar_background_corner_radius = 2131165382;
    public static final int design_snackbar_elevation = 2131165383;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165384;
    public static final int design_snackbar_max_width = 2131165385;
    public static final int design_snackbar_min_width = 2131165386;
    public static final int design_snackbar_padding_horizontal = 2131165387;
    public static final int design_snackbar_padding_vertical = 2131165388;
    public static final int design_snackbar_padding_vertical_2lines = 2131165389;
    public static final int design_snackbar_text_size = 2131165390;
    public static final int design_tab_max_width = 2131165391;
    public static final int design_tab_scrollable_min_width = 2131165392;
    public static final int design_tab_text_size = 2131165393;
    public static final int design_tab_text_size_2line = 2131165394;
    public static final int design_textinput_caption_translate_y = 2131165395;
    /**
     * The value 2131165396 is not the same as abc_disabled_alpha_material_dark at 2131165225. A
     * lookup keyed on either number reaches only its own field.
     */
    public static final int disabled_alpha_material_dark = 2131165396;
    public static final int disabled_alpha_material_light = 2131165397;
    /**
     * The value jumps from 2131165397 to 2131165415 here, so none of the 17 values from 2131165398
     * through 2131165414 is held by a field in this class.
     */
    public static final int fastscroll_default_thickness = 2131165415;
    /**
     * The value skips 2131165416 through 2131165418, since the previous field holds 2131165415 and
     * this one holds 2131165419. The next field follows directly at 2131165420.
     */
    public static final int fastscroll_margin = 2131165419;
    public static final int fastscroll_minimum_range = 2131165420;
    /**
     * The value jumps from 2131165420 to 2131165426, so 2131165421 through 2131165425 match no
     * field. The eleven fields from here through item_touch_helper_swipe_escape_velocity then take
     * consecutive values up to 2131165436.
     */
    public static final int fingerprint_icon_size = 2131165426;
    public static final int highlight_alpha_material_colored = 2131165427;
    public static final int highlight_alpha_material_dark = 2131165428;
    public static final int highlight_alpha_material_light = 2131165429;
    public static final int hint_alpha_material_dark = 2131165430;
    public static final int hint_alpha_material_light = 2131165431;
    public static final int hint_pressed_alpha_material_dark = 2131165432;
    public static final int hint_pressed_alpha_material_light = 2131165433;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165434;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165435;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165436;
    /**
     * This is the widest gap in the table: the previous field holds 2131165436 and this one
     * 2131165600, so the 163 values from 2131165437 through 2131165599 belong to no field here.
     * From this field down through notification_top_pad_large_text at 2131165826, 227 fields take
     * consecutive values with no break.
     */
    public static final int material_clock_display_padding = 2131165600;
    public static final int material_clock_face_margin_top = 2131165601;
    public static final int material_clock_hand_center_dot_radius = 2131165602;
    public static final int material_clock_hand_padding = 2131165603;
    public static final int material_clock_hand_stroke_width = 2131165604;
    public static final int material_clock_number_text_size = 2131165605;
    public static final int material_clock_period_toggle_height = 2131165606;
    public static final int material_clock_period_toggle_margin_left = 2131165607;
    public static final int material_clock_period_toggle_width = 2131165608;
    public static final int material_clock_size = 2131165609;
    public static final int material_cursor_inset_bottom = 2131165610;
    public static final int material_cursor_inset_top = 2131165611;
    public static final int material_cursor_width = 2131165612;
    public static final int material_emphasis_disabled = 2131165613;
    public static final int material_emphasis_high_type = 2131165614;
    public static final int material_emphasis_medium = 2131165615;
    public static final int material_filled_edittext_font_1_3_padding_bottom = 2131165616;
    public static final int material_filled_edittext_font_1_3_padding_top = 2131165617;
    public static final int material_filled_edittext_font_2_0_padding_bottom = 2131165618;
    public static final int material_filled_edittext_font_2_0_padding_top = 2131165619;
    public static final int material_font_1_3_box_collapsed_padding_top = 2131165620;
    public static final int material_font_2_0_box_collapsed_padding_top = 2131165621;
    public static final int material_helper_text_default_padding_top = 2131165622;
    public static final int material_helper_text_font_1_3_padding_horizontal = 2131165623;
    public static final int material_helper_text_font_1_3_padding_top = 2131165624;
    public static final int material_input_text_to_prefix_suffix_padding = 2131165625;
    public static final int material_text_view_test_line_height = 2131165626;
    public static final int material_text_view_test_line_height_override = 2131165627;
    public static final int material_timepicker_dialog_buttons_margin_top = 2131165628;
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131165629;
    public static final int mtrl_alert_dialog_background_inset_end = 2131165630;
    public static final int mtrl_alert_dialog_background_inset_start = 2131165631;
    public static final int mtrl_alert_dialog_background_inset_top = 2131165632;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131165633;
    public static final int mtrl_badge_horizontal_edge_offset = 2131165634;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131165635;
    public static final int mtrl_badge_radius = 2131165636;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131165637;
    public static final int mtrl_badge_text_size = 2131165638;
    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131165639;
    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131165640;
    public static final int mtrl_badge_with_text_radius = 2131165641;
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165642;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165643;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165644;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165645;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165646;
    public static final int mtrl_bottomappbar_height = 2131165647;
    public static final int mtrl_btn_corner_radius = 2131165648;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165649;
    public static final int mtrl_btn_disabled_elevation = 2131165650;
    public static final int mtrl_btn_disabled_z = 2131165651;
    public static final int mtrl_btn_elevation = 2131165652;
    public static final int mtrl_btn_focused_z = 2131165653;
    public static final int mtrl_btn_hovered_z = 2131165654;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165655;
    public static final int mtrl_btn_icon_padding = 2131165656;
    public static final int mtrl_btn_inset = 2131165657;
    public static final int mtrl_btn_letter_spacing = 2131165658;
    public static final int mtrl_btn_padding_bottom = 2131165659;
    public static final int mtrl_btn_padding_left = 2131165660;
    public static final int mtrl_btn_padding_right = 2131165661;
    public static final int mtrl_btn_padding_top = 2131165662;
    /**
     * The value 2131165663 is not shared with any other pressed-state field in the table; for
     * example, mtrl_fab_translation_z_pressed holds 2131165745. Each name keeps a value of its
     * own.
     */
    public static final int mtrl_btn_pressed_z = 2131165663;
    public static final int mtrl_btn_snackbar_margin_horizontal = 2131165664;
    public static final int mtrl_btn_stroke_size = 2131165665;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165666;
    public static final int mtrl_btn_text_btn_padding_left = 2131165667;
    public static final int mtrl_btn_text_btn_padding_right = 2131165668;
    public static final int mtrl_btn_text_size = 2131165669;
    public static final int mtrl_btn_z = 2131165670;
    public static final int mtrl_calendar_action_confirm_button_min_width = 2131165671;
    public static final int mtrl_calendar_action_height = 2131165672;
    public static final int mtrl_calendar_action_padding = 2131165673;
    public static final int mtrl_calendar_bottom_padding = 2131165674;
    public static final int mtrl_calendar_content_padding = 2131165675;
    public static final int mtrl_calendar_day_corner = 2131165676;
    public static final int mtrl_calendar_day_height = 2131165677;
    public static final int mtrl_calendar_day_horizontal_padding = 2131165678;
    public static final int mtrl_calendar_day_today_stroke = 2131165679;
    public static final int mtrl_calendar_day_vertical_padding = 2131165680;
    public static final int mtrl_calendar_day_width = 2131165681;
    public static final int mtrl_calendar_days_of_week_height = 2131165682;
    public static final int mtrl_calendar_dialog_background_inset = 2131165683;
    public static final int mtrl_calendar_header_content_padding = 2131165684;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131165685;
    public static final int mtrl_calendar_header_divider_thickness = 2131165686;
    public static final int mtrl_calendar_header_height = 2131165687;
    public static final int mtrl_calendar_header_height_fullscreen = 2131165688;
    public static final int mtrl_calendar_header_selection_line_height = 2131165689;
    public static final int mtrl_calendar_header_text_padding = 2131165690;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131165691;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131165692;
    public static final int mtrl_calendar_landscape_header_width = 2131165693;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131165694;
    public static final int mtrl_calendar_month_horizontal_padding = 2131165695;
    public static final int mtrl_calendar_month_vertical_padding = 2131165696;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131165697;
    public static final int mtrl_calendar_navigation_height = 2131165698;
    public static final int mtrl_calendar_navigation_top_padding = 2131165699;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131165700;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131165701;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131165702;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131165703;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131165704;
    public static final int mtrl_calendar_text_input_padding_top = 2131165705;
    public static final int mtrl_calendar_title_baseline_to_top = 2131165706;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131165707;
    public static final int mtrl_calendar_year_corner = 2131165708;
    public static final int mtrl_calendar_year_height = 2131165709;
    public static final int mtrl_calendar_year_horizontal_padding = 2131165710;
    public static final int mtrl_calendar_year_vertical_padding = 2131165711;
    public static final int mtrl_calendar_year_width = 2131165712;
    public static final int mtrl_card_checked_icon_margin = 2131165713;
    public static final int mtrl_card_checked_icon_size = 2131165714;
    public static final int mtrl_card_corner_radius = 2131165715;
    public static final int mtrl_card_dragged_z = 2131165716;
    public static final int mtrl_card_elevation = 2131165717;
    public static final int mtrl_card_spacing = 2131165718;
    public static final int mtrl_chip_pressed_translation_z = 2131165719;
    public static final int mtrl_chip_text_size = 2131165720;
    public static final int mtrl_edittext_rectangle_top_offset = 2131165721;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131165722;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131165723;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131165724;
    public static final int mtrl_extended_fab_bottom_padding = 2131165725;
    public static final int mtrl_extended_fab_corner_radius = 2131165726;
    public static final int mtrl_extended_fab_disabled_elevation = 2131165727;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131165728;
    public static final int mtrl_extended_fab_elevation = 2131165729;
    public static final int mtrl_extended_fab_end_padding = 2131165730;
    public static final int mtrl_extended_fab_end_padding_icon = 2131165731;
    public static final int mtrl_extended_fab_icon_size = 2131165732;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131165733;
    public static final int mtrl_extended_fab_min_height = 2131165734;
    public static final int mtrl_extended_fab_min_width = 2131165735;
    public static final int mtrl_extended_fab_start_padding = 2131165736;
    public static final int mtrl_extended_fab_start_padding_icon = 2131165737;
    public static final int mtrl_extended_fab_top_padding = 2131165738;
    public static final int mtrl_extended_fab_translation_z_base = 2131165739;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131165740;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131165741;
    /**
     * The value here, 2131165742, differs from design_fab_elevation at 2131165366 and
     * mtrl_extended_fab_elevation at 2131165729. Code comparing a number against these three must
     * test each one separately.
     */
    public static final int mtrl_fab_elevation = 2131165742;
    public static final int mtrl_fab_min_touch_target = 2131165743;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165744;
    public static final int mtrl_fab_translation_z_pressed = 2131165745;
    public static final int mtrl_high_ripple_default_alpha = 2131165746;
    public static final int mtrl_high_ripple_focused_alpha = 2131165747;
    public static final int mtrl_high_ripple_hovered_alpha = 2131165748;
    public static final int mtrl_high_ripple_pressed_alpha = 2131165749;
    public static final int mtrl_large_touch_target = 2131165750;
    public static final int mtrl_low_ripple_default_alpha = 2131165751;
    public static final int mtrl_low_ripple_focused_alpha = 2131165752;
    public static final int mtrl_low_ripple_hovered_alpha = 2131165753;
    public static final int mtrl_low_ripple_pressed_alpha = 2131165754;
    public static final int mtrl_min_touch_target_size = 2131165755;
    public static final int mtrl_navigation_elevation = 2131165756;
    public static final int mtrl_navigation_item_horizontal_padding = 2131165757;
    public static final int mtrl_navigation_item_icon_padding = 2131165758;
    public static final int mtrl_navigation_item_icon_size = 2131165759;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131165760;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131165761;
    public static final int mtrl_progress_circular_inset = 2131165762;
    public static final int mtrl_progress_circular_inset_extra_small = 2131165763;
    public static final int mtrl_progress_circular_inset_medium = 2131165764;
    public static final int mtrl_progress_circular_inset_small = 2131165765;
    public static final int mtrl_progress_circular_radius = 2131165766;
    public static final int mtrl_progress_circular_size = 2131165767;
    public static final int mtrl_progress_circular_size_extra_small = 2131165768;
    public static final int mtrl_progress_circular_size_medium = 2131165769;
    public static final int mtrl_progress_circular_size_small = 2131165770;
    public static final int mtrl_progress_circular_track_thickness_extra_small = 2131165771;
    public static final int mtrl_progress_circular_track_thickness_medium = 2131165772;
    public static final int mtrl_progress_circular_track_thickness_small = 2131165773;
    public static final int mtrl_progress_indicator_full_rounded_corner_radius = 2131165774;
    public static final int mtrl_progress_track_thickness = 2131165775;
    public static final int mtrl_shape_corner_size_large_component = 2131165776;
    public static final int mtrl_shape_corner_size_medium_component = 2131165777;
    public static final int mtrl_shape_corner_size_small_component = 2131165778;
    public static final int mtrl_slider_halo_radius = 2131165779;
    public static final int mtrl_slider_label_padding = 2131165780;
    public static final int mtrl_slider_label_radius = 2131165781;
    public static final int mtrl_slider_label_square_side = 2131165782;
    public static final int mtrl_slider_thumb_elevation = 2131165783;
    public static final int mtrl_slider_thumb_radius = 2131165784;
    public static final int mtrl_slider_track_height = 2131165785;
    public static final int mtrl_slider_track_side_padding = 2131165786;
    public static final int mtrl_slider_track_top = 2131165787;
    public static final int mtrl_slider_widget_height = 2131165788;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131165789;
    public static final int mtrl_snackbar_background_corner_radius = 2131165790;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131165791;
    public static final int mtrl_snackbar_margin = 2131165792;
    public static final int mtrl_snackbar_message_margin_horizontal = 2131165793;
    public static final int mtrl_snackbar_padding_horizontal = 2131165794;
    public static final int mtrl_switch_thumb_elevation = 2131165795;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131165796;
    public static final int mtrl_textinput_box_corner_radius_small = 2131165797;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131165798;
    public static final int mtrl_textinput_box_stroke_width_default = 2131165799;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131165800;
    public static final int mtrl_textinput_counter_margin_start = 2131165801;
    public static final int mtrl_textinput_end_icon_margin_start = 2131165802;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131165803;
    public static final int mtrl_textinput_start_icon_margin_end = 2131165804;
    public static final int mtrl_toolbar_default_height = 2131165805;
    public static final int mtrl_tooltip_arrowSize = 2131165806;
    public static final int mtrl_tooltip_cornerSize = 2131165807;
    public static final int mtrl_tooltip_minHeight = 2131165808;
    public static final int mtrl_tooltip_minWidth = 2131165809;
    public static final int mtrl_tooltip_padding = 2131165810;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131165811;
    public static final int notification_action_icon_size = 2131165812;
    public static final int notification_action_text_size = 2131165813;
    public static final int notification_big_circle_margin = 2131165814;
    public static final int notification_content_margin_start = 2131165815;
    public static final int notification_large_icon_height = 2131165816;
    public static final int notification_large_icon_width = 2131165817;
    public static final int notification_main_column_padding_top = 2131165818;
    public static final int notification_media_narrow_margin = 2131165819;
    public static final int notification_right_icon_size = 2131165820;
    public static final int notification_right_side_padding_top = 2131165821;
    public static final int notification_small_icon_background_padding = 2131165822;
    public static final int notification_small_icon_size_as_large = 2131165823;
    public static final int notification_subtext_size = 2131165824;
    public static final int notification_top_pad = 2131165825;
    public static final int notification_top_pad_large_text = 2131165826;
    /**
     * The value jumps from 2131165826 to 2131165835, so the eight values from 2131165827 through
     * 2131165834 are held by no field in this class.
     */
    public static final int rectangle_border_size = 2131165835;
    /**
     * Declared without a value. Java requires a blank static final to be definitely assigned
     * exactly once, and that assignment happens in the static initializer below. Because of this,
     * the field cannot appear as a switch case label or an annotation element. A reader also sees
     * the value this class holds when the program runs rather than a copy fixed when the reader
     * was compiled.
     */
    public static final int recyclerview_left_margin;
    /**
     * Holds 2131165837, which is one more than the 2131165836 the static initializer gives
     * recyclerview_left_margin. The rising order of values therefore holds across these two
     * neighbouring fields, even though one of them is assigned later.
     */
    public static final int recyclerview_left_margin_zero = 2131165837;
    /**
     * The value skips 2131165838 through 2131165841, since the previous field holds 2131165837 and
     * this one holds 2131165842. The fourteen fields from here to the end of the table then take
     * consecutive values.
     */
    public static final int subtitle_corner_radius = 2131165842;
    public static final int subtitle_outline_width = 2131165843;
    public static final int subtitle_shadow_offset = 2131165844;
    public static final int subtitle_shadow_radius = 2131165845;
    public static final int test_mtrl_calendar_day_cornerSize = 2131165846;
    public static final int tooltip_corner_radius = 2131165847;
    public static final int tooltip_horizontal_padding = 2131165848;
    public static final int tooltip_margin = 2131165849;
    public static final int tooltip_precise_anchor_extra_offset = 2131165850;
    public static final int tooltip_precise_anchor_threshold = 2131165851;
    public static final int tooltip_vertical_padding = 2131165852;
    public static final int tooltip_y_offset_non_touch = 2131165853;
    public static final int tooltip_y_offset_touch = 2131165854;
    /**
     * This is the largest value in the table, 2131165855. Integer.MAX_VALUE is 2147483647, so
     * adding more than 16317792 to this value in int arithmetic wraps around to a negative number.
     */
    public static final int transaction_detail_default_corner_padding = 2131165855;

    // Assigned at class initialisation, so it is not a compile-time constant.
    static {
        // This initializer runs once, when the class is initialised, and a first read of this
        // field triggers that initialisation. Under the Java rules, reading any of the other
        // fields does not by itself trigger it, because those fields are constant variables. The
        // assigned 2131165836 lies between rectangle_border_size at 2131165835 and
        // recyclerview_left_margin_zero at 2131165837, filling the single slot between them.
        recyclerview_left_margin = 2131165836;
    }
}
