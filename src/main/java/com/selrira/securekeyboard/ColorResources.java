/*
 * Holds int ids for color resources as public static final fields, with no methods;
 * CustomKeyboardView passes keyboard_keyIconColor to Resources.getColor as the fallback key icon
 * tint. Every field but keyboard_keyIconColor has a literal initializer and so is a compile-time
 * constant, while that one is assigned in the static initializer and read from this class at run
 * time.
 */
package com.selrira.securekeyboard;

/**
 * Wrapper class for the color resources.
 */
public final class ColorResources {

    /**
     * A literal initializer makes this a constant variable: javac copies the value into each class
     * that reads it, so changing the number here only reaches other classes once they are
     * recompiled. The same holds for every field here except keyboard_keyIconColor.
     */
    public static final int primary_material_light = 2131099993;

    public static final int primary_material_dark = 2131099992;

    public static final int primary_dark_material_light = 2131099991;

    public static final int primary_dark_material_dark = 2131099990;

    public static final int material_deep_teal_500 = 2131099905;

    public static final int material_deep_teal_200 = 2131099904;

    public static final int ripple_material_light = 2131100000;

    public static final int secondary_text_default_material_dark = 2131100001;

    public static final int tooltip_background_dark = 2131100022;

    public static final int secondary_text_disabled_material_light = 2131100004;

    public static final int primary_text_disabled_material_light = 2131099997;

    public static final int ripple_material_dark = 2131099999;

    public static final int primary_text_default_material_dark = 2131099994;

    public static final int secondary_text_default_material_light = 2131100002;

    public static final int tooltip_background_light = 2131100023;

    public static final int primary_text_disabled_material_dark = 2131099996;

    public static final int foreground_material_light = 2131099793;

    public static final int background_floating_material_light = 2131099683;

    public static final int bright_foreground_material_dark = 2131099694;

    public static final int secondary_text_disabled_material_dark = 2131100003;

    public static final int primary_text_default_material_light = 2131099995;

    public static final int background_material_light = 2131099685;

    public static final int material_grey_600 = 2131099909;

    public static final int material_grey_300 = 2131099907;

    public static final int error_color_material_dark = 2131099790;

    public static final int foreground_material_dark = 2131099792;

    public static final int switch_thumb_disabled_material_dark = 2131100010;

    public static final int switch_thumb_material_light = 2131100013;

    public static final int accent_material_dark = 2131099674;

    public static final int dim_foreground_material_dark = 2131099787;

    public static final int material_grey_800 = 2131099910;

    public static final int background_floating_material_dark = 2131099682;

    /**
     * The abc_ fields are plain ints like the rest; nothing in this class links one field to
     * another, so a light and a dark variant must each be picked by name.
     */
    public static final int abc_btn_colored_borderless_text_material = 2131099651;

    public static final int bright_foreground_material_light = 2131099695;

    public static final int error_color_material_light = 2131099791;

    public static final int material_grey_50 = 2131099908;

    /**
     * Distinct from secondary_text_default_material_light, with its own value; the two names are
     * not aliases here.
     */
    public static final int androidx_core_secondary_text_default_material_light = 2131099677;

    public static final int highlighted_text_material_dark = 2131099795;

    public static final int material_blue_grey_800 = 2131099900;

    public static final int abc_btn_colored_text_material = 2131099652;

    public static final int bright_foreground_inverse_material_dark = 2131099692;

    public static final int dim_foreground_disabled_material_light = 2131099786;

    /**
     * A color id like its neighbours, not a ColorFilter object such as the one CustomKeyboardView
     * builds.
     */
    public static final int notification_action_color_filter = 2131099986;

    public static final int notification_icon_bg_color = 2131099987;

    public static final int highlighted_text_material_light = 2131099796;

    public static final int switch_thumb_disabled_material_light = 2131100011;

    public static final int button_material_light = 2131099698;

    public static final int material_grey_850 = 2131099911;

    public static final int abc_background_cache_hint_selector_material_light = 2131099650;

    public static final int abc_tint_seek_thumb = 2131099671;

    public static final int abc_tint_edittext = 2131099670;

    public static final int dim_foreground_material_light = 2131099788;

    public static final int switch_thumb_normal_material_light = 2131100015;

    public static final int abc_tint_spinner = 2131099672;

    public static final int abc_decor_view_status_guard_light = 2131099655;

    public static final int dim_foreground_disabled_material_dark = 2131099785;

    /**
     * Likewise distinct from ripple_material_light, which holds a different value.
     */
    public static final int androidx_core_ripple_material_light = 2131099676;

    public static final int bright_foreground_inverse_material_light = 2131099693;

    public static final int switch_thumb_normal_material_dark = 2131100014;

    public static final int material_blue_grey_950 = 2131099902;

    public static final int background_material_dark = 2131099684;

    public static final int abc_hint_foreground_material_dark = 2131099656;

    public static final int material_grey_100 = 2131099906;

    public static final int switch_thumb_material_dark = 2131100012;

    public static final int accent_material_light = 2131099675;

    public static final int abc_primary_text_material_light = 2131099661;

    public static final int abc_color_highlight_material = 2131099653;

    public static final int material_blue_grey_900 = 2131099901;

    public static final int abc_primary_text_material_dark = 2131099660;

    public static final int abc_decor_view_status_guard = 2131099654;

    public static final int button_material_dark = 2131099697;

    public static final int abc_secondary_text_material_light = 2131099667;

    public static final int abc_tint_switch_track = 2131099673;

    public static final int abc_secondary_text_material_dark = 2131099666;

    public static final int abc_tint_btn_checkable = 2131099668;

    public static final int abc_hint_foreground_material_light = 2131099657;

    public static final int abc_tint_default = 2131099669;

    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;

    /**
     * This base id and the normal, pressed and selected variants below are four separate ints;
     * choosing a variant for a state is left to the caller.
     */
    public static final int abc_search_url_text = 2131099662;

    /**
     * Declared blank final and given its value only in the static initializer, so it is not a
     * compile-time constant: each read from another class loads it from this class at run time,
     * which also triggers this class's initialization, and it cannot serve as a switch case label
     * or annotation value.
     */
    public static final int keyboard_keyIconColor;

    public static final int abc_search_url_text_selected = 2131099665;

    public static final int abc_search_url_text_normal = 2131099663;

    public static final int abc_search_url_text_pressed = 2131099664;

    public static final int abc_primary_text_disable_only_material_light = 2131099659;

    public static final int abc_primary_text_disable_only_material_dark = 2131099658;

    public static final int bright_foreground_disabled_material_dark = 2131099690;

    public static final int bright_foreground_disabled_material_light = 2131099691;

    public static final int material_grey_900 = 2131099912;

    static {
        // Java requires a blank static final to be assigned exactly once before initialization
        // ends; removing this line or adding a second assignment stops compilation.
        keyboard_keyIconColor = 2131099800;
    }
}
