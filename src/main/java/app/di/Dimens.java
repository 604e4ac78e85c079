/*
 * Maps 668 dimension names to int values, with no methods, no mutable state and no behaviour
 * beyond the values themselves. The values climb from 2131165184 to 2131165855, each one above the
 * field before it, except that 2131165265, 2131165266, 2131165343 and 2131165841 are skipped, so
 * no two fields share a value. Every field is static final with a constant initializer, so javac
 * copies each number into the code that reads it. Editing a value here therefore reaches other
 * classes only after they are recompiled. Names are largely ordered by raw character code,
 * uppercase before underscore before lowercase.
 */
package app.di;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so callers read
 * values through the class name. No instance is ever needed.
 */
public final class Dimens {
    /**
     * This name opens the table although the rest of the ks-prefixed family sits far below.
     * Uppercase 'K' (75) has a lower character code than any lowercase letter (97 and up), so it
     * sorts first. Up to action_bar_size, a field's value is its zero-based rank in the list plus
     * 2131165184, and this field is rank 0.
     */
    public static final int KsChatMessageRootMarginLeft = 2131165184;
    public static final int KsChatMessageRootMarginRight = 2131165185;
    /**
     * This is rank 2 under the rank-plus-2131165184 rule, giving 2131165184 + 2 = 2131165186. The
     * abc_ run continues without a break up to 2131165263.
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
    /**
     * The abc_ button fields here sit beside compat_button_inset_horizontal_material and the other
     * compat_button_ fields further down. Those share the same suffixes but are separate fields
     * with their own values (2131165204 here against 2131165336 there), so a caller gets whichever
     * family it names.
     */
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
     * abc_disabled_alpha_material_dark and the plain disabled_alpha_material_dark further down
     * carry different values (2131165225 against 2131165396), even though their names differ only
     * by the prefix.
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
    /**
     * action_bar_size is the last field that follows the rank-plus-2131165184 rule. The next value
     * jumps from 2131165264 to 2131165267.
     */
    public static final int action_bar_size = 2131165264;
    /**
     * After the jump of three, a field's value is its rank plus 2131165186. This field is rank 81,
     * and 81 + 2131165186 = 2131165267.
     */
    public static final int appcompat_dialog_background_inset = 2131165267;
    /**
     * The numbered ast_ groups sort by their digits read as text: 001, 003, 007, 012, 013, 015.
     * Each group's fields stay together because the number comes before the descriptive suffix.
     * Digits (48 to 57) sort below every letter, so all numbered groups come ahead of
     * ast_button_inset_padding and the ast_message_dialog_ fields.
     */
    public static final int ast_001_activate_button_height = 2131165268;
    public static final int ast_001_activate_button_margin_top = 2131165269;
    public static final int ast_001_activate_label_margin_top = 2131165270;
    public static final int ast_001_activate_label_padding_start = 2131165271;
    public static final int ast_001_guideline_vertical_margin_end = 2131165272;
    public static final int ast_001_guideline_vertical_margin_start = 2131165273;
    public static final int ast_001_input_margin_top = 2131165274;
    public static final int ast_001_sign_up_label_margin_top = 2131165275;
    public static final int ast_003_button_margin_top = 2131165276;
    public static final int ast_003_guideline_vertical_margin_end = 2131165277;
    public static final int ast_003_guideline_vertical_margin_start = 2131165278;
    public static final int ast_003_header_label_margin_top = 2131165279;
    public static final int ast_003_header_label_padding_start = 2131165280;
    public static final int ast_003_input_margin_top = 2131165281;
    /**
     * Within ast_007 the suffixes sort activate, guideline, header, input, layout, sign, following
     * their first letters. That places the layout_useroverview trio between input_margin_top and
     * sign_up_label_margin_top.
     */
    public static final int ast_007_activate_button_margin_top = 2131165282;
    public static final int ast_007_guideline_vertical_margin_end = 2131165283;
    public static final int ast_007_guideline_vertical_margin_start = 2131165284;
    public static final int ast_007_header_label_margin_top = 2131165285;
    public static final int ast_007_header_label_padding_start = 2131165286;
    public static final int ast_007_input_margin_top = 2131165287;
    public static final int ast_007_layout_useroverview_margin_top = 2131165288;
    public static final int ast_007_layout_useroverview_padding_end = 2131165289;
    public static final int ast_007_layout_useroverview_padding_start = 2131165290;
    public static final int ast_007_sign_up_label_margin_top = 2131165291;
    public static final int ast_012_activate_button_height = 2131165292;
    public static final int ast_012_activate_button_margin_top = 2131165293;
    public static final int ast_012_guideline_vertical_margin_end = 2131165294;
    public static final int ast_012_guideline_vertical_margin_start = 2131165295;
    public static final int ast_012_header_label_margin_top = 2131165296;
    public static final int ast_012_input_margin_top = 2131165297;
    /**
     * ast_013 has a save_button pair instead of an activate_button pair. Because 's' sorts after
     * 'i', save_button_height and save_button_margin_top come last in the group, at 2131165302 and
     * 2131165303.
     */
    public static final int ast_013_error_label_padding_start = 2131165298;
    public static final int ast_013_guideline_vertical_margin_end = 2131165299;
    public static final int ast_013_guideline_vertical_margin_start = 2131165300;
    public static final int ast_013_input_margin_top = 2131165301;
    public static final int ast_013_save_button_height = 2131165302;
    public static final int ast_013_save_button_margin_top = 2131165303;
    /**
     * The ast_015 fields sort guideline, layout_input, layout_useroverview, login, sign_up.
     * "layout_i" comes before "layout_u" and "layout" before "login", because 'a' is below 'o'.
     */
    public static final int ast_015_guideline_vertical_margin_end = 2131165304;
    public static final int ast_015_guideline_vertical_margin_start = 2131165305;
    public static final int ast_015_layout_input_padding_end = 2131165306;
    public static final int ast_015_layout_input_padding_start = 2131165307;
    public static final int ast_015_layout_useroverview_margin_top = 2131165308;
    public static final int ast_015_layout_useroverview_padding_end = 2131165309;
    public static final int ast_015_layout_useroverview_padding_start = 2131165310;
    public static final int ast_015_login_button_height = 2131165311;
    public static final int ast_015_login_button_margin_top = 2131165312;
    public static final int ast_015_sign_up_label_margin_top = 2131165313;
    /**
     * ast_button_inset_padding follows the last numbered group because 'b' (98) is above every
     * digit. It comes before ast_message_dialog_ because 'b' is below 'm'.
     */
    public static final int ast_button_inset_padding = 2131165314;
    /**
     * The dialog fields group by the part after ast_message_dialog_: btn_container, button,
     * description, title. The prefix "btn" sorts before "button" because 'n' (110) is below 'u'
     * (117).
     */
    public static final int ast_message_dialog_btn_container_layout_height = 2131165315;
    public static final int ast_message_dialog_btn_container_paddingLeft = 2131165316;
    public static final int ast_message_dialog_btn_container_paddingTop = 2131165317;
    public static final int ast_message_dialog_button_text_size = 2131165318;
    public static final int ast_message_dialog_description_margin_bottom = 2131165319;
    public static final int ast_message_dialog_description_margin_left = 2131165320;
    public static final int ast_message_dialog_description_margin_right = 2131165321;
    public static final int ast_message_dialog_description_margin_top = 2131165322;
    public static final int ast_message_dialog_description_text_line_spacing_multiplier = 2131165323;
    public static final int ast_message_dialog_description_text_size = 2131165324;
    public static final int ast_message_dialog_title_margin_bottom = 2131165325;
    public static final int ast_message_dialog_title_margin_left = 2131165326;
    public static final int ast_message_dialog_title_margin_right = 2131165327;
    public static final int ast_message_dialog_title_text_size = 2131165328;
    /**
     * ast_toolbar_height ends the ast_ block, since 't' sorts after 'm' in ast_message_dialog_.
     */
    public static final int ast_toolbar_height = 2131165329;
    public static final int avatar_size = 2131165330;
    public static final int cardview_compat_inset_shadow = 2131165331;
    public static final int cardview_default_elevation = 2131165332;
    public static final int cardview_default_radius = 2131165333;
    public static final int circle_border_size = 2131165334;
    public static final int clock_face_margin_start = 2131165335;
    /**
     * These compat_button_ fields mirror the abc_button_ names but hold their own values, from
     * 2131165336 to 2131165339.
     */
    public static final int compat_button_inset_horizontal_material = 2131165336;
    public static final int compat_button_inset_vertical_material = 2131165337;
    public static final int compat_button_padding_horizontal_material = 2131165338;
    public static final int compat_button_padding_vertical_material = 2131165339;
    public static final int compat_control_corner_material = 2131165340;
    public static final int compat_notification_large_icon_max_height = 2131165341;
    /**
     * compat_notification_large_icon_max_width holds 2131165342, the last value before the next
     * skip.
     */
    public static final int compat_notification_large_icon_max_width = 2131165342;
    /**
     * The sequence goes from 2131165342 straight to 2131165344, so from here a field's value is
     * its rank plus 2131165187. For example, this field is rank 157, and 157 + 2131165187 =
     * 2131165344. def_drawer_elevation sorts ahead of the default_ names because '_' (95) is below
     * 'a' (97).
     */
    public static final int def_drawer_elevation = 2131165344;
    public static final int default_dimension = 2131165345;
    public static final int default_height = 2131165346;
    public static final int default_text_size = 2131165347;
    public static final int default_width = 2131165348;
    /**
     * Several design_ names repeat in the mtrl_ block with the same suffix. Examples are
     * design_fab_elevation against mtrl_fab_elevation, and
     * design_navigation_item_horizontal_padding against mtrl_navigation_item_horizontal_padding.
     * Each pair holds two distinct values, so switching prefix in a caller switches to a different
     * entry.
     */
    public static final int design_appbar_elevation = 2131165349;
    /**
     * The active_item fields come before plain item_ fields because "active" sorts below "icon"
     * and "item" ('a' is below 'i'). That places active_text_size between active_item_min_width
     * and elevation.
     */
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
    /**
     * design_snackbar_padding_vertical_2lines follows padding_vertical at the next value
     * (2131165389 after 2131165388). A name that is a prefix of another always sorts first.
     */
    public static final int design_snackbar_padding_vertical = 2131165388;
    public static final int design_snackbar_padding_vertical_2lines = 2131165389;
    public static final int design_snackbar_text_size = 2131165390;
    public static final int design_tab_max_width = 2131165391;
    public static final int design_tab_scrollable_min_width = 2131165392;
    /**
     * design_tab_text_size_2line takes 2131165394, directly after design_tab_text_size, following
     * the same prefix rule.
     */
    public static final int design_tab_text_size = 2131165393;
    public static final int design_tab_text_size_2line = 2131165394;
    public static final int design_textinput_caption_translate_y = 2131165395;
    /**
     * These unprefixed alpha fields are separate from abc_disabled_alpha_material_dark and
     * abc_disabled_alpha_material_light earlier in the table. Their values are 2131165396 and
     * 2131165397, against 2131165225 and 2131165226.
     */
    public static final int disabled_alpha_material_dark = 2131165396;
    public static final int disabled_alpha_material_light = 2131165397;
    /**
     * The eight error_dialog_ fields list message margins, then title margins. Within each they
     * sort bottom, left, right, top, so the four sides of one box are not in the order they appear
     * on screen.
     */
    public static final int error_dialog_message_margin_bottom = 2131165398;
    public static final int error_dialog_message_margin_left = 2131165399;
    public static final int error_dialog_message_margin_right = 2131165400;
    public static final int error_dialog_message_margin_top = 2131165401;
    public static final int error_dialog_title_margin_bottom = 2131165402;
    public static final int error_dialog_title_margin_left = 2131165403;
    public static final int error_dialog_title_margin_right = 2131165404;
    public static final int error_dialog_title_margin_top = 2131165405;
    /**
     * A worked check of the rank-plus-2131165187 rule: fab_margin is rank 219, and 219 +
     * 2131165187 = 2131165406, which is its value.
     */
    public static final int fab_margin = 2131165406;
    /**
     * Each fastscroll_bubble_ base name is directly followed by its _small variant, because the
     * shorter name is a prefix of the longer one. For example, padding is 2131165407 and
     * padding_small is 2131165408.
     */
    public static final int fastscroll_bubble_padding = 2131165407;
    public static final int fastscroll_bubble_padding_small = 2131165408;
    public static final int fastscroll_bubble_radius = 2131165409;
    public static final int fastscroll_bubble_radius_small = 2131165410;
    public static final int fastscroll_bubble_size = 2131165411;
    public static final int fastscroll_bubble_size_small = 2131165412;
    public static final int fastscroll_bubble_text_size = 2131165413;
    public static final int fastscroll_bubble_text_size_small = 2131165414;
    public static final int fastscroll_default_thickness = 2131165415;
    public static final int fastscroll_handle_height = 2131165416;
    public static final int fastscroll_handle_radius = 2131165417;
    public static final int fastscroll_handle_width = 2131165418;
    public static final int fastscroll_margin = 2131165419;
    /**
     * fastscroll_minimum_range sorts between fastscroll_margin and fastscroll_scrollbar_ fields.
     * "margin" comes before "minimum" because 'a' is below 'i'.
     */
    public static final int fastscroll_minimum_range = 2131165420;
    public static final int fastscroll_scrollbar_margin_bottom = 2131165421;
    public static final int fastscroll_scrollbar_margin_top = 2131165422;
    public static final int fastscroll_scrollbar_padding_end = 2131165423;
    public static final int fastscroll_scrollbar_padding_start = 2131165424;
    public static final int fastscroll_track_width = 2131165425;
    public static final int fingerprint_icon_size = 2131165426;
    /**
     * The alpha fields for highlight, hint and hint_pressed each come as a dark and light pair,
     * with dark first since 'd' is below 'l'. highlight also has a colored variant that sorts
     * ahead of both.
     */
    public static final int highlight_alpha_material_colored = 2131165427;
    public static final int highlight_alpha_material_dark = 2131165428;
    public static final int highlight_alpha_material_light = 2131165429;
    public static final int hint_alpha_material_dark = 2131165430;
    public static final int hint_alpha_material_light = 2131165431;
    public static final int hint_pressed_alpha_material_dark = 2131165432;
    public static final int hint_pressed_alpha_material_light = 2131165433;
    /**
     * swipe_escape_max_velocity (2131165435) sorts before swipe_escape_velocity (2131165436)
     * because 'm' is below 'v'.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165434;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165435;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165436;
    /**
     * Names starting with selrira_ come before ksAnimated because 'o' has a lower character code
     * than 's'.
     */
    public static final int selrira_slider_view_page_margin = 2131165437;
    /**
     * This field takes 2131165438, one above the margin field before it, and
     * ksAnimatedProgressHeight continues at 2131165439. The value sequence runs unbroken across
     * the selrira_ pair.
     */
    public static final int selrira_slider_view_page_offset = 2131165438;
    /**
     * The ks-prefixed block sorts case-sensitively. Names with an uppercase letter after "ks" come
     * first, then the ks_ names (underscore 95 is above 'Z' at 90), then the ksmID names
     * (lowercase 'm' is 109).
     */
    public static final int ksAnimatedProgressHeight = 2131165439;
    public static final int ksAnimatedProgressWidth = 2131165440;
    public static final int ksBigTextSize = 2131165441;
    public static final int ksBottomBtnsSeparatorThickness = 2131165442;
    /**
     * Inbox comes before Outbox in every paired name because 'I' (73) is below 'O' (79). Each such
     * pair therefore holds two adjacent values, here 2131165443 and 2131165444.
     */
    public static final int ksChatAvatarInitialsTextSizeInbox = 2131165443;
    public static final int ksChatAvatarInitialsTextSizeOutbox = 2131165444;
    /**
     * ksChatBubbleAttachment fields sort Additional, Footer, Thumbnail. Within Footer and
     * Thumbnail, the Icon and Margin subgroups list their sides as Bottom, Left, Right, Top.
     */
    public static final int ksChatBubbleAttachmentAdditionalMarginAfterAttach = 2131165445;
    public static final int ksChatBubbleAttachmentFooterDownloadIconPadding = 2131165446;
    public static final int ksChatBubbleAttachmentFooterHeight = 2131165447;
    public static final int ksChatBubbleAttachmentFooterIconHeight = 2131165448;
    public static final int ksChatBubbleAttachmentFooterIconMarginBottom = 2131165449;
    public static final int ksChatBubbleAttachmentFooterIconMarginLeft = 2131165450;
    public static final int ksChatBubbleAttachmentFooterIconMarginRight = 2131165451;
    public static final int ksChatBubbleAttachmentFooterIconMarginTop = 2131165452;
    public static final int ksChatBubbleAttachmentFooterIconWidth = 2131165453;
    public static final int ksChatBubbleAttachmentFooterTextSize = 2131165454;
    public static final int ksChatBubbleAttachmentThumbnailCornerRadius = 2131165455;
    public static final int ksChatBubbleAttachmentThumbnailHeight = 2131165456;
    public static final int ksChatBubbleAttachmentThumbnailMarginBottom = 2131165457;
    public static final int ksChatBubbleAttachmentThumbnailMarginLeft = 2131165458;
    public static final int ksChatBubbleAttachmentThumbnailMarginRight = 2131165459;
    public static final int ksChatBubbleAttachmentThumbnailMarginTop = 2131165460;
    public static final int ksChatBubbleAttachmentThumbnailMinSize = 2131165461;
    public static final int ksChatBubbleAttachmentThumbnailPaddingBottom = 2131165462;
    public static final int ksChatBubbleAttachmentThumbnailPaddingHorizontal = 2131165463;
    public static final int ksChatBubbleAttachmentThumbnailPaddingTop = 2131165464;
    public static final int ksChatBubbleAttachmentThumbnailWidth = 2131165465;
    public static final int ksChatBubbleCornerRadius = 2131165466;
    /**
     * The DateAndStateContainer fields hold 2131165467 to 2131165471. They precede
     * ksChatBubbleDateLabelShift because 'A' (65) is below 'L' (76).
     */
    public static final int ksChatBubbleDateAndStateContainerMarginBottom = 2131165467;
    public static final int ksChatBubbleDateAndStateContainerMarginRightInbox = 2131165468;
    public static final int ksChatBubbleDateAndStateContainerMarginRightOutbox = 2131165469;
    public static final int ksChatBubbleDateAndStateContainerPaddingTop = 2131165470;
    /**
     * PaddingTopMultilineBubble follows PaddingTop directly (2131165471 after 2131165470) because
     * the shorter name is its prefix.
     */
    public static final int ksChatBubbleDateAndStateContainerPaddingTopMultilineBubble = 2131165471;
    public static final int ksChatBubbleDateLabelShift = 2131165472;
    public static final int ksChatBubbleDateMarginRightInbox = 2131165473;
    public static final int ksChatBubbleDateMarginRightOutbox = 2131165474;
    public static final int ksChatBubbleDateTextSizeInbox = 2131165475;
    public static final int ksChatBubbleDateTextSizeOutbox = 2131165476;
    public static final int ksChatBubbleFixMarginForOneLineMsgLeft = 2131165477;
    public static final int ksChatBubbleFixMarginForOneLineMsgRight = 2131165478;
    public static final int ksChatBubbleMarginBetweenLastLineAndDate = 2131165479;
    /**
     * The Inbox variant of this margin follows the unsuffixed name at the next value, 2131165480,
     * again by the prefix rule.
     */
    public static final int ksChatBubbleMarginBetweenLastLineAndDateInbox = 2131165480;
    public static final int ksChatBubbleSignItemArrowHeight = 2131165481;
    public static final int ksChatBubbleSignItemArrowPosCorrections = 2131165482;
    public static final int ksChatBubbleSignItemArrowWidth = 2131165483;
    /**
     * ksChatBubbleTextEntryMaxHeight opens the Text group because 'E' (69) is below 'M' (77),
     * which starts every TextMargin name.
     */
    public static final int ksChatBubbleTextEntryMaxHeight = 2131165484;
    public static final int ksChatBubbleTextMarginBottomErrorMessage = 2131165485;
    public static final int ksChatBubbleTextMarginLeftErrorMessage = 2131165486;
    public static final int ksChatBubbleTextMarginLeftInbox = 2131165487;
    public static final int ksChatBubbleTextMarginLeftOutbox = 2131165488;
    public static final int ksChatBubbleTextMarginRightErrorMessage = 2131165489;
    public static final int ksChatBubbleTextMarginRightInbox = 2131165490;
    public static final int ksChatBubbleTextMarginRightOutbox = 2131165491;
    public static final int ksChatBubbleTextMarginTopErrorMessage = 2131165492;
    public static final int ksChatBubbleTextMarginTopInbox = 2131165493;
    public static final int ksChatBubbleTextMarginTopOutbox = 2131165494;
    /**
     * The text-size variants Error, Inbox and Outbox take three consecutive values, 2131165495 to
     * 2131165497, because E < I < O. The TextSpacing trio that follows repeats the pattern at
     * 2131165498 to 2131165500.
     */
    public static final int ksChatBubbleTextSizeError = 2131165495;
    public static final int ksChatBubbleTextSizeInbox = 2131165496;
    public static final int ksChatBubbleTextSizeOutbox = 2131165497;
    public static final int ksChatBubbleTextSpacingError = 2131165498;
    public static final int ksChatBubbleTextSpacingInbox = 2131165499;
    public static final int ksChatBubbleTextSpacingOutbox = 2131165500;
    public static final int ksChatBubbleTextWidthMax = 2131165501;
    /**
     * The Vchoice fields sort after TextWidthMax because 'V' (86) is above 'T' (84). Within them,
     * BtnMinSize, CornerRadius and TextSize run in first-letter order.
     */
    public static final int ksChatBubbleVchoiceBtnMinSize = 2131165502;
    public static final int ksChatBubbleVchoiceCornerRadius = 2131165503;
    public static final int ksChatBubbleVchoiceTextSize = 2131165504;
    public static final int ksChatDateHeaderLeftRightMargin = 2131165505;
    public static final int ksChatMessageAlertIconSize = 2131165506;
    public static final int ksChatMessageAttachBtnDownloadSize = 2131165507;
    public static final int ksChatMessageAttachProgressDownloadSize = 2131165508;
    public static final int ksChatMessageAttachProgressTimerMargin = 2131165509;
    public static final int ksChatMessageAttachProgressTimerThickness = 2131165510;
    /**
     * The avatar fields sort Height, SizeOutbox, Width, so the outbox size sits between the height
     * and width values (2131165511 to 2131165513).
     */
    public static final int ksChatMessageAvatarHeight = 2131165511;
    public static final int ksChatMessageAvatarSizeOutbox = 2131165512;
    public static final int ksChatMessageAvatarWidth = 2131165513;
    public static final int ksChatMessageErrorIconSize = 2131165514;
    public static final int ksChatMessageLeftMarginOutbox = 2131165515;
    public static final int ksChatMessageLeftMarginToErrorIconOutbox = 2131165516;
    public static final int ksChatMessageMarginBetweenBubbleAndAvatar = 2131165517;
    public static final int ksChatMessagePaddingTopBetweenOtherMessage = 2131165518;
    public static final int ksChatMessageRightMarginInbox = 2131165519;
    public static final int ksChatMessageRightMarginToErrorIconInbox = 2131165520;
    public static final int ksChatMessageStatusIconHeightInbox = 2131165521;
    public static final int ksChatMessageStatusIconHeightOutbox = 2131165522;
    /**
     * WithTail sorts before WithoutTail because 'T' (84) is below 'o' (111), not because of word
     * length. That puts WithTailHorizontalMarginNoAvatar ahead of both WithoutTail fields.
     */
    public static final int ksChatMessageWithTailHorizontalMarginNoAvatar = 2131165523;
    public static final int ksChatMessageWithoutTailHorizontalMargin = 2131165524;
    public static final int ksChatMessageWithoutTailHorizontalMarginNoAvatar = 2131165525;
    /**
     * ksChoiceBubble names follow every ksChat name because, after the shared "ksCh", 'o' sorts
     * above 'a'.
     */
    public static final int ksChoiceBubbleContainerMarginBottomInbox = 2131165526;
    public static final int ksChoiceBubbleContainerMarginLeftInbox = 2131165527;
    public static final int ksChoiceBubbleContainerMarginRightInbox = 2131165528;
    public static final int ksChoiceBubbleContainerMarginTopInbox = 2131165529;
    public static final int ksChoiceBubbleMarginBottomInbox = 2131165530;
    public static final int ksChoiceBubbleMarginTopInbox = 2131165531;
    public static final int ksElevationAboveToolbar = 2131165532;
    public static final int ksElevationBottomSheetAboveFade = 2131165533;
    /**
     * ksFirstChatMessagePaddingTopBetweenOtherMessage is filed under F, far from
     * ksChatMessagePaddingTopBetweenOtherMessage at 2131165518, because only the leading
     * characters decide position.
     */
    public static final int ksFirstChatMessagePaddingTopBetweenOtherMessage = 2131165534;
    public static final int ksHandwritingBottomBarHeight = 2131165535;
    public static final int ksHandwritingDashLineBottomMargin = 2131165536;
    public static final int ksHandwritingDashLineHeight = 2131165537;
    public static final int ksHandwritingDashLineHorizontalMargin = 2131165538;
    public static final int ksHandwritingLabelClearMarginRight = 2131165539;
    public static final int ksHandwritingLabelClearTextSize = 2131165540;
    public static final int ksHandwritingToolbarPaddingLeft = 2131165541;
    public static final int ksLastMessagePaddingBottom = 2131165542;
    public static final int ksLoginFabMargin = 2131165543;
    public static final int ksLoginInputMarginTop = 2131165544;
    public static final int ksLoginInputsWidth = 2131165545;
    public static final int ksLoginPhotoMarginTop = 2131165546;
    public static final int ksLoginPhotoSize = 2131165547;
    /**
     * ksNormalTextSize, ksBigTextSize, ksSmallTextSize and ksTextSize are spread across the block
     * by their first letters. Their values are 2131165548, 2131165441, 2131165571 and 2131165580,
     * not adjacent ones.
     */
    public static final int ksNormalTextSize = 2131165548;
    public static final int ksPrimaryBtnWidth = 2131165549;
    public static final int ksProgressChatBubbleSize = 2131165550;
    public static final int ksProgressChatBubbleThickness = 2131165551;
    public static final int ksProgressSize = 2131165552;
    public static final int ksProgressThickness = 2131165553;
    public static final int ksProgressTimerLabelSize = 2131165554;
    public static final int ksProgressTimerThickness = 2131165555;
    public static final int ksResizableViewBorderThickness = 2131165556;
    /**
     * For each default-size pair, Height comes before Width, so ksResizableView takes 2131165557
     * and 2131165558 and ksSignHere takes 2131165564 and 2131165565.
     */
    public static final int ksResizableViewSignFieldContentDefaultSizeHeight = 2131165557;
    public static final int ksResizableViewSignFieldContentDefaultSizeWidth = 2131165558;
    public static final int ksResizableViewSignFieldTextSize = 2131165559;
    public static final int ksResizableViewSignFieldZoomIconSize = 2131165560;
    public static final int ksSelectableListItemHeight = 2131165561;
    /**
     * ksSelectablemIDListItemHeight follows ksSelectableListItemHeight because lowercase 'm' (109)
     * is above uppercase 'L' (76).
     */
    public static final int ksSelectablemIDListItemHeight = 2131165562;
    public static final int ksSettingsPaddingLeft = 2131165563;
    public static final int ksSignHereFieldContentDefaultSizeHeight = 2131165564;
    public static final int ksSignHereFieldContentDefaultSizeWidth = 2131165565;
    public static final int ksSignatureButtonBorderThickness = 2131165566;
    public static final int ksSignatureButtonTextSize = 2131165567;
    public static final int ksSliderIndicatorMargin = 2131165568;
    public static final int ksSliderIndicatorSize = 2131165569;
    public static final int ksSliderMarginBottom = 2131165570;
    public static final int ksSmallTextSize = 2131165571;
    public static final int ksStartScreenAvatarSize = 2131165572;
    public static final int ksStartScreenContactContainerMarginLeft = 2131165573;
    public static final int ksStartScreenContactHeight = 2131165574;
    public static final int ksStartScreenContactWidth = 2131165575;
    public static final int ksStartScreenNameWidth = 2131165576;
    public static final int ksStartScreenRowLabelsOffset = 2131165577;
    public static final int ksStickyViewBorderThickness = 2131165578;
    public static final int ksStickyViewCancelDeleteBoxThickness = 2131165579;
    public static final int ksTextSize = 2131165580;
    public static final int ksTmsActBottomBtnContainerHeight = 2131165581;
    public static final int ksTmsActBottomBtnImgSize = 2131165582;
    public static final int ksTmsActBottomBtnLabelTextSize = 2131165583;
    public static final int ksUnreadMessageBannerPaddingBottom = 2131165584;
    /**
     * The ks_ names follow ksUnreadMessageBannerPaddingBottom because '_' (95) is above 'U' (85).
     * They precede ksmID because '_' is below 'm'.
     */
    public static final int ks_bottom_nav_bar_height = 2131165585;
    public static final int ks_bottom_nav_bar_icon_size = 2131165586;
    public static final int ks_chat_date_header_bubble_height = 2131165587;
    public static final int ks_chat_date_header_bubble_text_size = 2131165588;
    public static final int ks_chat_date_header_bubble_width = 2131165589;
    public static final int ks_chat_date_header_top_bottom_margin = 2131165590;
    public static final int ks_radio_button_checked_border_size = 2131165591;
    public static final int ks_radio_button_size = 2131165592;
    public static final int ks_search_view_btn_clear_size = 2131165593;
    public static final int ks_search_view_text_size = 2131165594;
    /**
     * The ksmID names close the ks block because lowercase 'm' outranks both the uppercase letters
     * and the underscore used earlier in the block.
     */
    public static final int ksmIDIconMarginBottom = 2131165595;
    public static final int ksmIDIconMarginLeft = 2131165596;
    public static final int ksmIDIconMarginTop = 2131165597;
    public static final int ksmIDMarginTextLeft = 2131165598;
    public static final int ksmIDTextMarginLeft = 2131165599;
    /**
     * material_ sorts ahead of mtrl_ because 'a' is below 't'. The two families form separate runs
     * even where their subjects overlap.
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
    /**
     * font_1_3 variants come before font_2_0 variants because the character '1' is below '2'.
     * Within each font, padding_bottom precedes padding_top.
     */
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
    /**
     * test_line_height_override follows test_line_height at the next value, 2131165627, because
     * the shorter name is a prefix of the longer one.
     */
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
    /**
     * fabOffsetEndMode sorts ahead of the fab_ fields because 'O' (79) is below '_' (95). That
     * gives it 2131165642 before mtrl_bottomappbar_fab_bottom_margin at 2131165643.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165642;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131165643;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165644;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165645;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165646;
    public static final int mtrl_bottomappbar_height = 2131165647;
    /**
     * The mtrl_btn_ fields run from 2131165648 to 2131165670. The disabled, focused, hovered and
     * pressed z values are spread among them by name order, not grouped together.
     */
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
    public static final int mtrl_btn_pressed_z = 2131165663;
    public static final int mtrl_btn_snackbar_margin_horizontal = 2131165664;
    public static final int mtrl_btn_stroke_size = 2131165665;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165666;
    public static final int mtrl_btn_text_btn_padding_left = 2131165667;
    public static final int mtrl_btn_text_btn_padding_right = 2131165668;
    public static final int mtrl_btn_text_size = 2131165669;
    public static final int mtrl_btn_z = 2131165670;
    /**
     * The mtrl_calendar_ fields sort action, bottom, content, day, days_of_week, dialog, header,
     * landscape, maximum, month, navigation, pre_l, selection, text, title, year. "day_" sorts
     * before "days" because '_' (95) is below 's' (115).
     */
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
    public static final int mtrl_fab_elevation = 2131165742;
    public static final int mtrl_fab_min_touch_target = 2131165743;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165744;
    public static final int mtrl_fab_translation_z_pressed = 2131165745;
    /**
     * The high and low ripple alphas each list default, focused, hovered, pressed, following d < f
     * < h < p. The same state has an offset of five between families; for example, high pressed is
     * 2131165749 and low pressed is 2131165754.
     */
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
    /**
     * The circular progress variants sort extra_small, medium, small, after the unsuffixed base.
     * This alphabetical order does not match size order, so the inset values run 2131165762 base,
     * 763 extra small, 764 medium, 765 small.
     */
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
    /**
     * The corner sizes are listed large, medium, small by alphabetical order. The values are
     * 2131165776, 2131165777 and 2131165778 respectively.
     */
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
    /**
     * The camelCase tooltip suffixes sort arrowSize, cornerSize, minHeight, minWidth, padding, by
     * first letter and then 'H' before 'W'.
     */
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
     * pager_advertising_slider_height sits between height and width because 's' falls between 'h'
     * and 'w'.
     */
    public static final int pager_advertising_height = 2131165827;
    public static final int pager_advertising_slider_height = 2131165828;
    public static final int pager_advertising_width = 2131165829;
    public static final int preference_dropdown_padding_start = 2131165830;
    public static final int preference_icon_minWidth = 2131165831;
    public static final int preference_seekbar_padding_horizontal = 2131165832;
    public static final int preference_seekbar_padding_vertical = 2131165833;
    public static final int preference_seekbar_value_minWidth = 2131165834;
    public static final int rectangle_border_size = 2131165835;
    public static final int recyclerview_left_margin = 2131165836;
    /**
     * recyclerview_left_margin_zero takes 2131165837, directly after recyclerview_left_margin, by
     * the prefix rule.
     */
    public static final int recyclerview_left_margin_zero = 2131165837;
    public static final int scp_chat_005_send_button_margin_bottom = 2131165838;
    public static final int scp_chat_005_send_button_margin_right = 2131165839;
    /**
     * scp_chat_005_send_button_size holds 2131165840. The next field jumps to 2131165842.
     */
    public static final int scp_chat_005_send_button_size = 2131165840;
    /**
     * After the last skip, a field's value is its rank plus 2131165188. For example,
     * transaction_detail_default_corner_padding is rank 667, and 667 + 2131165188 = 2131165855.
     * This field is rank 654, and 654 + 2131165188 = 2131165842.
     */
    public static final int subtitle_corner_radius = 2131165842;
    public static final int subtitle_outline_width = 2131165843;
    public static final int subtitle_shadow_offset = 2131165844;
    public static final int subtitle_shadow_radius = 2131165845;
    /**
     * test_mtrl_calendar_day_cornerSize is filed under t, after subtitle_ and before tooltip_, not
     * next to the mtrl_calendar_ fields, because sorting uses the whole name from its first
     * character.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131165846;
    public static final int tooltip_corner_radius = 2131165847;
    public static final int tooltip_horizontal_padding = 2131165848;
    public static final int tooltip_margin = 2131165849;
    /**
     * precise_anchor_extra_offset precedes precise_anchor_threshold ('e' is below 't').
     * y_offset_non_touch likewise precedes y_offset_touch ('n' is below 't').
     */
    public static final int tooltip_precise_anchor_extra_offset = 2131165850;
    public static final int tooltip_precise_anchor_threshold = 2131165851;
    public static final int tooltip_vertical_padding = 2131165852;
    public static final int tooltip_y_offset_non_touch = 2131165853;
    public static final int tooltip_y_offset_touch = 2131165854;
    /**
     * This is the highest value in the table, 2131165855. It comes last because "tr" sorts after
     * "to" ('r' is above 'o').
     */
    public static final int transaction_detail_default_corner_padding = 2131165855;
}
