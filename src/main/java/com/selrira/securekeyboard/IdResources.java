/*
 * Holds int ids, one per public static final field and no methods, for views and other items
 * looked up by id. Every field except textView_paste has a literal initializer and is a
 * compile-time constant that javac copies into each class reading it; textView_paste is assigned
 * in the static initializer and read from this class at run time.
 */
package com.selrira.securekeyboard;

public final class IdResources {
    /**
     * As a constant variable this value is inlined into callers, so editing it here only affects
     * other classes after they are recompiled.
     */
    public static final int action_bar = 2131296315;
    public static final int action_bar_activity_content = 2131296316;
    public static final int action_bar_container = 2131296317;
    public static final int action_bar_root = 2131296318;
    public static final int action_bar_spinner = 2131296319;
    public static final int action_bar_subtitle = 2131296320;
    public static final int action_bar_title = 2131296321;
    public static final int action_container = 2131296328;
    public static final int action_context_bar = 2131296329;
    public static final int action_divider = 2131296332;
    public static final int action_image = 2131296334;
    public static final int action_menu_divider = 2131296335;
    public static final int action_menu_presenter = 2131296336;
    public static final int action_mode_bar = 2131296337;
    public static final int action_mode_bar_stub = 2131296338;
    public static final int action_mode_close_button = 2131296339;
    public static final int action_text = 2131296369;
    public static final int actions = 2131296372;
    public static final int activity_chooser_view_content = 2131296373;
    public static final int add = 2131296376;
    public static final int alertTitle = 2131296385;
    public static final int async = 2131296393;
    public static final int blocking = 2131296402;
    public static final int buttonPanel = 2131296418;
    public static final int checkbox = 2131296447;
    /**
     * checked and unchecked, like on and off, are unrelated ints; none is derived from another, so
     * the opposite of one must be looked up by name.
     */
    public static final int checked = 2131296449;
    public static final int chronometer = 2131296455;
    public static final int content = 2131296497;
    public static final int contentPanel = 2131296498;
    public static final int custom = 2131296512;
    public static final int customPanel = 2131296513;
    public static final int decor_content_parent = 2131296519;
    public static final int default_activity_button = 2131296520;
    public static final int dialog_button = 2131296528;
    public static final int edit_query = 2131296567;
    public static final int expand_activities_button = 2131296581;
    public static final int expanded_menu = 2131296582;
    public static final int forever = 2131296603;
    public static final int group_divider = 2131296616;
    public static final int home = 2131296637;
    public static final int icon = 2131296641;
    public static final int icon_group = 2131296643;
    public static final int image = 2131296654;
    public static final int info = 2131296691;
    public static final int italic = 2131296699;
    public static final int item_touch_helper_previous_elevation = 2131296708;
    public static final int line1 = 2131296946;
    public static final int line3 = 2131296947;
    public static final int listMode = 2131296968;
    public static final int list_item = 2131296969;
    public static final int message = 2131296995;
    public static final int multiply = 2131297040;
    public static final int none = 2131297095;
    public static final int normal = 2131297096;
    public static final int notification_background = 2131297097;
    public static final int notification_main_column = 2131297098;
    public static final int notification_main_column_container = 2131297099;
    public static final int off = 2131297100;
    public static final int on = 2131297101;
    public static final int parentPanel = 2131297110;
    /**
     * progress_circular and progress_horizontal differ by two (2131297142 and 2131297144), so ids
     * in this class are not contiguous and cannot be walked as a range.
     */
    public static final int progress_circular = 2131297142;
    public static final int progress_horizontal = 2131297144;
    public static final int radio = 2131297156;
    public static final int right_icon = 2131297178;
    public static final int right_side = 2131297179;
    public static final int screen = 2131297191;
    public static final int scrollIndicatorDown = 2131297193;
    public static final int scrollIndicatorUp = 2131297194;
    public static final int scrollView = 2131297195;
    public static final int search_badge = 2131297203;
    public static final int search_bar = 2131297204;
    public static final int search_button = 2131297205;
    public static final int search_close_btn = 2131297206;
    public static final int search_edit_frame = 2131297207;
    public static final int search_go_btn = 2131297208;
    public static final int search_mag_icon = 2131297209;
    public static final int search_plate = 2131297210;
    public static final int search_src_text = 2131297211;
    public static final int search_voice_btn = 2131297212;
    public static final int select_dialog_listview = 2131297219;
    public static final int shortcut = 2131297223;
    public static final int spacer = 2131297236;
    public static final int split_action_bar = 2131297240;
    /**
     * src_atop, src_in and src_over are plain int ids, not PorterDuff.Mode values; they cannot be
     * passed where CustomKeyboardView passes PorterDuff.Mode.SRC_ATOP.
     */
    public static final int src_atop = 2131297244;
    public static final int src_in = 2131297245;
    public static final int src_over = 2131297246;
    public static final int submenuarrow = 2131297258;
    public static final int submit_area = 2131297259;
    public static final int tabMode = 2131297267;
    /**
     * The tag_ fields are plain int ids; this class stores nothing under them.
     */
    public static final int tag_accessibility_actions = 2131297269;
    public static final int tag_accessibility_clickable_spans = 2131297270;
    public static final int tag_accessibility_heading = 2131297271;
    public static final int tag_accessibility_pane_title = 2131297272;
    public static final int tag_screen_reader_focusable = 2131297276;
    public static final int tag_transition_group = 2131297278;
    public static final int tag_unhandled_key_event_manager = 2131297279;
    public static final int tag_unhandled_key_listeners = 2131297280;
    public static final int text = 2131297286;
    public static final int text2 = 2131297287;
    public static final int textSpacerNoButtons = 2131297289;
    public static final int textSpacerNoTitle = 2131297290;
    public static final int time = 2131297405;
    public static final int title = 2131297406;
    public static final int titleDividerNoCustom = 2131297407;
    public static final int title_template = 2131297408;
    public static final int topPanel = 2131297412;
    public static final int unchecked = 2131297426;
    public static final int uniform = 2131297427;
    public static final int up = 2131297429;
    public static final int wrap_content = 2131297451;
    /**
     * Its value is one below accessibility_custom_action_0, so the numbered run below starts
     * directly after it.
     */
    public static final int accessibility_action_clickable_span = 2131296274;

    /**
     * The numbered fields are declared in text order of their names (0, 1, 10 to 19, 2, 20 and on)
     * and their values rise by one in that same order, so the suffix is not an offset:
     * accessibility_custom_action_0 plus 2 gives 2131296277, the value of
     * accessibility_custom_action_10, not of _2. Pick each id by its field name.
     */
    public static final int accessibility_custom_action_0 = 2131296275;

    public static final int accessibility_custom_action_1 = 2131296276;

    public static final int accessibility_custom_action_10 = 2131296277;

    public static final int accessibility_custom_action_11 = 2131296278;

    public static final int accessibility_custom_action_12 = 2131296279;

    public static final int accessibility_custom_action_13 = 2131296280;

    public static final int accessibility_custom_action_14 = 2131296281;

    public static final int accessibility_custom_action_15 = 2131296282;

    public static final int accessibility_custom_action_16 = 2131296283;

    public static final int accessibility_custom_action_17 = 2131296284;

    public static final int accessibility_custom_action_18 = 2131296285;

    public static final int accessibility_custom_action_19 = 2131296286;

    /**
     * accessibility_custom_action_2 comes right after _19 in value (2131296287 after 2131296286)
     * because of that text ordering.
     */
    public static final int accessibility_custom_action_2 = 2131296287;

    public static final int accessibility_custom_action_20 = 2131296288;

    public static final int accessibility_custom_action_21 = 2131296289;

    public static final int accessibility_custom_action_22 = 2131296290;

    public static final int accessibility_custom_action_23 = 2131296291;

    public static final int accessibility_custom_action_24 = 2131296292;

    public static final int accessibility_custom_action_25 = 2131296293;

    public static final int accessibility_custom_action_26 = 2131296294;

    public static final int accessibility_custom_action_27 = 2131296295;

    public static final int accessibility_custom_action_28 = 2131296296;

    public static final int accessibility_custom_action_29 = 2131296297;

    /**
     * Likewise _3 comes right after _29 (2131296298), and _4 right after _31.
     */
    public static final int accessibility_custom_action_3 = 2131296298;

    public static final int accessibility_custom_action_30 = 2131296299;

    public static final int accessibility_custom_action_31 = 2131296300;

    public static final int accessibility_custom_action_4 = 2131296301;

    public static final int accessibility_custom_action_5 = 2131296302;

    public static final int accessibility_custom_action_6 = 2131296303;

    public static final int accessibility_custom_action_7 = 2131296304;

    public static final int accessibility_custom_action_8 = 2131296305;

    /**
     * The last of the 32 numbered fields, suffixes 0 to 31, whose value 2131296306 closes the run
     * that began at 2131296275.
     */
    public static final int accessibility_custom_action_9 = 2131296306;


    /**
     * Declared blank final, so it is not a constant variable: other classes read it from this
     * class at run time, which initializes the class on first access, and it cannot be a switch
     * case label.
     */
    public static final int textView_paste;
    static {
        // The only assignment; Java needs exactly one before class initialization finishes, so
        // dropping it or adding another breaks compilation.
        textView_paste = 2131297294;
    }
}
