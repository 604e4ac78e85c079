/*
 * Gives each of a set of named colour entries a fixed int value, so other code can refer to an
 * entry by name instead of by its raw number. Every field is public, static and final with a
 * literal initializer, which makes each one a compile-time constant: the Java compiler copies the
 * value into every class that reads it, so a changed value only reaches those classes when they
 * are recompiled. Values are distinct and rise strictly in declaration order, from 2131099648 at
 * the top to 2131100034 at the end. There is no state, no method and no required call order; the
 * fields are the whole of the class.
 */
package app.di;

/**
 * Marked final, so no subclass can add or hide entries. Every member is static, so callers read
 * values through the class name, as in ColorResources.colorPrimary, and need no instance. Because
 * each field is a constant expression it can be used as a case label in a switch on an int. No two
 * fields share a value, so such a switch cannot fail to compile with a duplicate label because of
 * this table.
 */
public final class ColorResources {
    /**
     * Lowest value in the table and the base for the offsets worked out below: a field's offset is
     * its value minus 2131099648, so colorAccent at 2131099704 has offset 56. The largest value,
     * 2131100034, is still about sixteen million below Integer.MAX_VALUE (2147483647), so adding
     * small offsets to these numbers cannot overflow an int.
     */
    public static final int White = 2131099648;
    /**
     * From here through abc_tint_switch_track each value is exactly one above the one before, so
     * 2131099649 to 2131099673 form an unbroken run. Code that tests these by value must use the
     * exact constant, because the neighbouring number belongs to a different name.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    public static final int abc_btn_colored_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099653;
    public static final int abc_decor_view_status_guard = 2131099654;
    public static final int abc_decor_view_status_guard_light = 2131099655;
    /**
     * Wherever a name ending in _material_dark has a partner ending in _material_light, the light
     * value is the dark value plus one, as here with 2131099656 and 2131099657. The same holds
     * further down, for example accent_material_dark and accent_material_light at 2131099674 and
     * 2131099675.
     */
    public static final int abc_hint_foreground_material_dark = 2131099656;
    public static final int abc_hint_foreground_material_light = 2131099657;
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    /**
     * The base search-url entry and its normal, pressed and selected variants take four
     * consecutive values, 2131099662 to 2131099665, in that declaration order.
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
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    public static final int androidx_core_ripple_material_light = 2131099676;
    public static final int androidx_core_secondary_text_default_material_light = 2131099677;
    /**
     * These four entries at 2131099678 to 2131099681 follow
     * androidx_core_secondary_text_default_material_light (2131099677) with no gap, so the
     * unbroken run from the top of the table continues through them.
     */
    public static final int ast_008c_description_color = 2131099678;
    public static final int ast_kobilblack = 2131099679;
    public static final int ast_message_dialog_background_color = 2131099680;
    public static final int ast_message_dialog_title_text_color = 2131099681;
    public static final int background_floating_material_dark = 2131099682;
    public static final int background_floating_material_light = 2131099683;
    public static final int background_material_dark = 2131099684;
    public static final int background_material_light = 2131099685;
    public static final int biometric_error_color = 2131099686;
    /**
     * black (2131099687) and black_translucent (2131099688) are separate constants, and neither
     * equals colorBlack100 (2131099705). Similar names do not mean equal values, so an == test
     * against one of them never matches another.
     */
    public static final int black = 2131099687;
    public static final int black_translucent = 2131099688;
    public static final int bottomNavBarBackgroundColor = 2131099689;
    public static final int bright_foreground_disabled_material_dark = 2131099690;
    public static final int bright_foreground_disabled_material_light = 2131099691;
    public static final int bright_foreground_inverse_material_dark = 2131099692;
    public static final int bright_foreground_inverse_material_light = 2131099693;
    public static final int bright_foreground_material_dark = 2131099694;
    public static final int bright_foreground_material_light = 2131099695;
    public static final int btnStateDisable = 2131099696;
    public static final int button_material_dark = 2131099697;
    public static final int button_material_light = 2131099698;
    public static final int cardview_dark_background = 2131099699;
    public static final int cardview_light_background = 2131099700;
    public static final int cardview_shadow_end_color = 2131099701;
    public static final int cardview_shadow_start_color = 2131099702;
    public static final int checkbox_themeable_attribute_color = 2131099703;
    public static final int colorAccent = 2131099704;
    /**
     * The four colorBlack entries follow the text order of their suffixes, not their numeric
     * order: colorBlack100 (2131099705) comes before colorBlack40 (2131099706). The value of each
     * field therefore has no numeric link to the number in its name.
     */
    public static final int colorBlack100 = 2131099705;
    public static final int colorBlack40 = 2131099706;
    public static final int colorBlack60 = 2131099707;
    public static final int colorBlack80 = 2131099708;
    /**
     * The unbroken run ends here: colorBlack80 is 2131099708 and colorDivider is 2131099710, so no
     * field in this table holds 2131099709. Code must not assume that value plus one or minus one
     * of a field always gives another field.
     */
    public static final int colorDivider = 2131099710;
    public static final int colorGrey = 2131099711;
    public static final int colorHeader = 2131099712;
    public static final int colorHintGrey = 2131099713;
    public static final int colorLatestTransactionGreen = 2131099714;
    public static final int colorLatestTransactionRed = 2131099715;
    /**
     * Another unassigned value sits before this one. colorLatestTransactionRed is 2131099715 and
     * colorPrimary is 2131099717, so 2131099716 belongs to no field here.
     */
    public static final int colorPrimary = 2131099717;
    public static final int colorPrimaryDark = 2131099718;
    /**
     * colorPrimaryDark is 2131099718 and colorRed is 2131099720, leaving 2131099719 unassigned.
     */
    public static final int colorRed = 2131099720;
    public static final int colorRippleGrey = 2131099721;
    /**
     * Two values are skipped before this field. colorRippleGrey is 2131099721 and colorToolbar is
     * 2131099724, so neither 2131099722 nor 2131099723 appears in the table.
     */
    public static final int colorToolbar = 2131099724;
    public static final int colorTransactionHistoryRowHeaderBg = 2131099725;
    public static final int colorTransparent = 2131099726;
    /**
     * colorWhite (2131099727) is a different constant from White at the top (2131099648) and from
     * ksWhite further down (2131099873). Code comparing a stored int against one of them will not
     * match the other two.
     */
    public static final int colorWhite = 2131099727;
    /**
     * The selected and unselected indicator entries are adjacent, 2131099728 and 2131099729. Their
     * names differ only in the un- prefix, so they are easy to mix up, yet each reads back a
     * different number.
     */
    public static final int color_page_indicator_selected = 2131099728;
    public static final int color_page_indicator_unselected = 2131099729;
    /**
     * The eleven entries from here through the _btn_tint field take 2131099730 to 2131099740 with
     * no gap. The five _dark text entries come first, then the five _light ones, so each light
     * entry is its dark counterpart plus five: for example 2131099730 and 2131099735.
     */
    public static final int common_google_signin_btn_text_dark = 2131099730;
    public static final int common_google_signin_btn_text_dark_default = 2131099731;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099732;
    public static final int common_google_signin_btn_text_dark_focused = 2131099733;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099734;
    public static final int common_google_signin_btn_text_light = 2131099735;
    public static final int common_google_signin_btn_text_light_default = 2131099736;
    public static final int common_google_signin_btn_text_light_disabled = 2131099737;
    public static final int common_google_signin_btn_text_light_focused = 2131099738;
    public static final int common_google_signin_btn_text_light_pressed = 2131099739;
    public static final int common_google_signin_btn_tint = 2131099740;
    public static final int conversation_compose_divider = 2131099741;
    public static final int defaultLinkTextColor = 2131099742;
    public static final int default_dot_color = 2131099743;
    public static final int default_selected_dot_color = 2131099744;
    public static final int design_bottom_navigation_shadow_color = 2131099745;
    public static final int design_box_stroke_color = 2131099746;
    /**
     * The thirteen design_dark_default_color_ entries (2131099747 to 2131099759) and the thirteen
     * design_default_color_ entries (2131099760 to 2131099772) list the same suffixes in the same
     * order. Each plain entry is its dark counterpart plus 13, for example _primary at 2131099754
     * and 2131099767. That offset holds only while both blocks keep this exact layout.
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
    public static final int design_error = 2131099773;
    /**
     * The three fab shadow entries rise in the order end (2131099774), mid (2131099775), start
     * (2131099776). Anything that walks them by increasing value sees them in that order, not
     * start to end.
     */
    public static final int design_fab_shadow_end_color = 2131099774;
    public static final int design_fab_shadow_mid_color = 2131099775;
    public static final int design_fab_shadow_start_color = 2131099776;
    /**
     * The four stroke entries rise end_inner, end_outer, top_inner, top_outer (2131099777 to
     * 2131099780). Inner and outer alternate within each edge.
     */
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
    public static final int discover_search_icon = 2131099789;
    public static final int error_color_material_dark = 2131099790;
    /**
     * error_color_material_light (2131099791) differs from design_error (2131099773), mtrl_error
     * (2131099958), selrira_error_color (2131099812) and biometric_error_color (2131099686). Each
     * error-like name is its own value, so checks must name the exact entry they mean.
     */
    public static final int error_color_material_light = 2131099791;
    public static final int foreground_material_dark = 2131099792;
    public static final int foreground_material_light = 2131099793;
    public static final int gray400 = 2131099794;
    public static final int highlighted_text_material_dark = 2131099795;
    public static final int highlighted_text_material_light = 2131099796;
    public static final int ic_launcher_background = 2131099797;
    /**
     * The five keyboard_ entries and the field below take 2131099798 to 2131099803 in declaration
     * order. The keyboard block is followed at once by the selrira_ block.
     */
    public static final int keyboard_background = 2131099798;
    public static final int keyboard_keyBorder = 2131099799;
    public static final int keyboard_keyIconColor = 2131099800;
    public static final int keyboard_keyPressed = 2131099801;
    public static final int keyboard_keyPressedBorder = 2131099802;
    public static final int keyboard_selrira_blue = 2131099803;
    /**
     * Declaration order here is not alphabetical, because the selrira_ names come before the ks
     * names below. Values still rise by one per line across both blocks, from 2131099804 here to
     * 2131099820 and then 2131099821. Value order therefore follows the order of the lines, not
     * the order of the names.
     */
    public static final int selrira_animated_dialog_background_color = 2131099804;
    public static final int selrira_approve_color = 2131099805;
    public static final int selrira_button_background_disabled_color = 2131099806;
    public static final int selrira_button_background_normal_color = 2131099807;
    public static final int selrira_button_background_pressed_color = 2131099808;
    public static final int selrira_contact_initials_bg_color = 2131099809;
    public static final int selrira_contact_initials_color = 2131099810;
    public static final int selrira_delete_color = 2131099811;
    public static final int selrira_error_color = 2131099812;
    public static final int selrira_no_avatar_background_color = 2131099813;
    public static final int selrira_text_black_color = 2131099814;
    public static final int selrira_text_conversation_message_color = 2131099815;
    public static final int selrira_text_dark_color = 2131099816;
    public static final int selrira_text_greyed_out_color = 2131099817;
    public static final int selrira_text_light_color = 2131099818;
    public static final int selrira_text_medium_color = 2131099819;
    public static final int selrira_view_separator_background_color = 2131099820;
    /**
     * The ks block runs from 2131099821 to 2131099899 with no gap, one value per line down to
     * ks_view_enabled_state. Camel-case names come first and underscore names second, as in the
     * source order.
     */
    public static final int ksAttachDownloadInfiniteProgressBlue = 2131099821;
    public static final int ksAttachDownloadInfiniteProgressWhite = 2131099822;
    public static final int ksAvatarTitleColorInbox = 2131099823;
    public static final int ksAvatarTitleColorOutbox = 2131099824;
    /**
     * ksBlack10 (2131099825) comes before ksBlack6 (2131099826), again following text order, so
     * the suffix number says nothing about which value is larger.
     */
    public static final int ksBlack10 = 2131099825;
    public static final int ksBlack6 = 2131099826;
    public static final int ksChangePinSeparator = 2131099827;
    public static final int ksChatAttachCardBg = 2131099828;
    public static final int ksChatAttachCardBgFooter = 2131099829;
    public static final int ksChatAttachCardFooterLabelTextColor = 2131099830;
    public static final int ksChatBubbleDateTextColor = 2131099831;
    public static final int ksChatBubbleSignBgNormal = 2131099832;
    public static final int ksChatBubbleSignBgSigning = 2131099833;
    public static final int ksChatBubbleSignTextColorNormal = 2131099834;
    public static final int ksChatBubbleSignTextColorSigning = 2131099835;
    public static final int ksChatBubbleTextColorError = 2131099836;
    public static final int ksChatBubbleTextColorInbox = 2131099837;
    public static final int ksChatBubbleTextColorOutbox = 2131099838;
    /**
     * The choice-button entries come in four state pairs: Disabled, Normal, Pressed, Selected. In
     * each pair the text entry is the background entry plus one, so Normal is 2131099841 and
     * 2131099842, and Selected is 2131099845 and 2131099846.
     */
    public static final int ksChoiceButtonDisabledBackgroundColor = 2131099839;
    public static final int ksChoiceButtonDisabledTextColor = 2131099840;
    public static final int ksChoiceButtonNormalBackgroundColor = 2131099841;
    public static final int ksChoiceButtonNormalTextColor = 2131099842;
    public static final int ksChoiceButtonPressedBackgroundColor = 2131099843;
    public static final int ksChoiceButtonPressedTextColor = 2131099844;
    public static final int ksChoiceButtonSelectedBackgroundColor = 2131099845;
    public static final int ksChoiceButtonSelectedTextColor = 2131099846;
    /**
     * The background and circle entries of the progress dialog are adjacent, 2131099847 and
     * 2131099848. They are separate from ks_progress_dialog_background_color at 2131099893.
     */
    public static final int ksDialogProgressColorBackground = 2131099847;
    public static final int ksDialogProgressColorCircle = 2131099848;
    public static final int ksDiselectedSwitchAccountItem = 2131099849;
    public static final int ksEditTextLineColor = 2131099850;
    public static final int ksInfoTitleBlue = 2131099851;
    public static final int ksLeftBubbleColor = 2131099852;
    /**
     * The three progress-timer entries take 2131099853 to 2131099855 in the order Bg, Progress,
     * Text.
     */
    public static final int ksProgressTimerColorBg = 2131099853;
    public static final int ksProgressTimerColorProgress = 2131099854;
    public static final int ksProgressTimerColorText = 2131099855;
    /**
     * The four resizable-view entries (2131099856 to 2131099859) and the five sticky-view entries
     * (2131099865 to 2131099869) each form a consecutive run. Within each run the order is
     * background, border, then text-related entries.
     */
    public static final int ksResizableViewBackgroundColor = 2131099856;
    public static final int ksResizableViewBorderColor = 2131099857;
    public static final int ksResizableViewNewTextColor = 2131099858;
    public static final int ksResizableViewTextColor = 2131099859;
    public static final int ksRightBubbleColor = 2131099860;
    public static final int ksSelectedSwitchAccountItem = 2131099861;
    public static final int ksSignatureButtonBackgroundColor = 2131099862;
    public static final int ksSignatureButtonBorderColor = 2131099863;
    public static final int ksSignatureButtonTextColor = 2131099864;
    public static final int ksStickyViewBackgroundColor = 2131099865;
    public static final int ksStickyViewBorderColor = 2131099866;
    public static final int ksStickyViewCancelDeleteBoxColor = 2131099867;
    public static final int ksStickyViewSelectedBackgroundColor = 2131099868;
    public static final int ksStickyViewTextColor = 2131099869;
    public static final int ksTextEntryHintTextColorInbox = 2131099870;
    public static final int ksTextEntryTextColorInbox = 2131099871;
    public static final int ksTextSecondaryColor = 2131099872;
    /**
     * ksWhite (2131099873) is the last camel-case ks entry. The next line, 2131099874, starts the
     * underscore-named ks_ entries without a gap.
     */
    public static final int ksWhite = 2131099873;
    public static final int ks_bottom_nav_bar_menu_item = 2131099874;
    public static final int ks_bottom_nav_bar_menu_text_item = 2131099875;
    public static final int ks_button_enabled_state = 2131099876;
    public static final int ks_chat_bottom_button = 2131099877;
    public static final int ks_chat_date_header_bubble_background_color = 2131099878;
    public static final int ks_chat_date_header_separator_bubble_background_color = 2131099879;
    public static final int ks_clickable_black_settings_list_item = 2131099880;
    public static final int ks_clickable_list_item = 2131099881;
    public static final int ks_docusign_handwriting_placeholder_background = 2131099882;
    public static final int ks_docusign_pdf_color_transparent = 2131099883;
    public static final int ks_docusign_pdf_creation_white_dirty = 2131099884;
    public static final int ks_docusign_pdf_signature_background = 2131099885;
    public static final int ks_docusign_pdf_signature_blue = 2131099886;
    /**
     * The two numbered signature colours are adjacent, 2131099887 and 2131099888. Here the suffix
     * order and the value order happen to agree.
     */
    public static final int ks_docusign_pdf_signature_color_1 = 2131099887;
    public static final int ks_docusign_pdf_signature_color_2 = 2131099888;
    public static final int ks_docusign_pdf_signature_dash_line = 2131099889;
    public static final int ks_docusign_pdf_signature_white_dirty = 2131099890;
    public static final int ks_failure_red = 2131099891;
    public static final int ks_handwriting_btn_clear = 2131099892;
    public static final int ks_progress_dialog_background_color = 2131099893;
    public static final int ks_search_view_hint = 2131099894;
    public static final int ks_search_view_text = 2131099895;
    public static final int ks_splash_screen_background_color = 2131099896;
    public static final int ks_status_bar_color_for_andorid_lolipop = 2131099897;
    public static final int ks_success_green = 2131099898;
    public static final int ks_view_enabled_state = 2131099899;
    /**
     * Value 2131099900 follows ks_view_enabled_state (2131099899) directly, so the material_ block
     * continues the same unbroken run.
     */
    public static final int material_blue_grey_800 = 2131099900;
    public static final int material_blue_grey_900 = 2131099901;
    public static final int material_blue_grey_950 = 2131099902;
    public static final int material_cursor_color = 2131099903;
    public static final int material_deep_teal_200 = 2131099904;
    public static final int material_deep_teal_500 = 2131099905;
    /**
     * material_grey_50 (2131099908) comes after material_grey_300 (2131099907) and before
     * material_grey_600. As with the colorBlack entries, the suffix is text-ordered and is no
     * guide to the relative size of the values.
     */
    public static final int material_grey_100 = 2131099906;
    public static final int material_grey_300 = 2131099907;
    public static final int material_grey_50 = 2131099908;
    public static final int material_grey_600 = 2131099909;
    public static final int material_grey_800 = 2131099910;
    public static final int material_grey_850 = 2131099911;
    public static final int material_grey_900 = 2131099912;
    public static final int material_on_background_disabled = 2131099913;
    /**
     * The nine on_background, on_primary and on_surface emphasis entries come in groups of three
     * (disabled, emphasis_high_type, emphasis_medium) starting at 2131099913, 2131099916 and
     * 2131099919. Matching entries in neighbouring groups are therefore exactly three apart.
     */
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
     * A single mpay_ entry at 2131099934 sits between the material_timepicker_ and mtrl_ blocks,
     * and each side is one value away.
     */
    public static final int mpay_keyboard_background = 2131099934;
    /**
     * The mtrl_ block takes every value from 2131099935 to 2131099985, one per line. Colored and
     * plain variants sit next to each other, for example the bottom-nav colored item tint at
     * 2131099935 and the plain one at 2131099937.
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
    /**
     * The tab entries are not grouped by the word colored: the colored ripple (2131099975) comes
     * before the icon selectors, and the plain ripple comes after them (2131099979).
     */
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
    public static final int notification_material_background_media_default_color = 2131099988;
    public static final int preference_fallback_accent_color = 2131099989;
    /**
     * The primary-dark and primary pairs again follow the dark-plus-one rule: 2131099990 and
     * 2131099991, then 2131099992 and 2131099993.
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
    /**
     * A worked case of the dark-plus-one rule across a decimal rollover: ripple_material_dark is
     * 2131099999 and ripple_material_light is 2131100000. The sequence is plain integer
     * succession, so nothing changes at that boundary.
     */
    public static final int ripple_material_dark = 2131099999;
    public static final int ripple_material_light = 2131100000;
    public static final int secondary_text_default_material_dark = 2131100001;
    public static final int secondary_text_default_material_light = 2131100002;
    public static final int secondary_text_disabled_material_dark = 2131100003;
    public static final int secondary_text_disabled_material_light = 2131100004;
    public static final int selector_textinput = 2131100005;
    public static final int start_screen_badge_background_color = 2131100006;
    public static final int start_screen_contact_text_color = 2131100007;
    public static final int start_screen_new_activity_text_color = 2131100008;
    public static final int start_screen_separator_background = 2131100009;
    /**
     * The six switch-thumb entries come as three dark/light pairs (disabled, plain, normal) at
     * 2131100010 to 2131100015, each light value being its dark value plus one.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100010;
    public static final int switch_thumb_disabled_material_light = 2131100011;
    public static final int switch_thumb_material_dark = 2131100012;
    public static final int switch_thumb_material_light = 2131100013;
    public static final int switch_thumb_normal_material_dark = 2131100014;
    public static final int switch_thumb_normal_material_light = 2131100015;
    public static final int tabSelectedColor = 2131100016;
    /**
     * The two calendar-day entries are adjacent, 2131100017 and 2131100018. They are ordinary
     * constants like the rest of the table.
     */
    public static final int test_mtrl_calendar_day = 2131100017;
    public static final int test_mtrl_calendar_day_selected = 2131100018;
    /**
     * The three toolbar entries take 2131100019 to 2131100021 in the order icon, subtitle, title,
     * which differs from colorToolbar at 2131099724.
     */
    public static final int toolbarIconColor = 2131100019;
    public static final int toolbarSubtitleColor = 2131100020;
    public static final int toolbarTitleColor = 2131100021;
    /**
     * tooltip_background_dark and tooltip_background_light (2131100022 and 2131100023) are the
     * last adjacent pair before a skipped value. The next field starts at 2131100025, so
     * 2131100024 is unassigned.
     */
    public static final int tooltip_background_dark = 2131100022;
    public static final int tooltip_background_light = 2131100023;
    /**
     * The final block of ten entries takes 2131100025 to 2131100034 with no gap. The four custom_
     * names come before the six plain names, so a custom_ entry and its plain counterpart are not
     * adjacent: custom_result_view is 2131100026 and result_view is 2131100030.
     */
    public static final int zxing_custom_possible_result_points = 2131100025;
    public static final int zxing_custom_result_view = 2131100026;
    public static final int zxing_custom_viewfinder_laser = 2131100027;
    public static final int zxing_custom_viewfinder_mask = 2131100028;
    public static final int zxing_possible_result_points = 2131100029;
    public static final int zxing_result_view = 2131100030;
    public static final int zxing_status_text = 2131100031;
    public static final int zxing_transparent = 2131100032;
    public static final int zxing_viewfinder_laser = 2131100033;
    /**
     * Last and highest value, 2131099648 + 386 = 2131100034. The 381 fields cover 381 of the 387
     * integers in that span, leaving exactly six unassigned: 2131099709, 2131099716, 2131099719,
     * 2131099722, 2131099723 and 2131100024.
     */
    public static final int zxing_viewfinder_mask = 2131100034;
}
