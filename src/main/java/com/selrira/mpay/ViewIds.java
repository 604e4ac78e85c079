/*
 * Gives names to int ids for views, navigation graphs and navigation actions, held as public
 * static final fields with no methods and no other state. Most fields carry their number inline.
 * The rest are declared without a value and get it once from the static block at the end of the
 * class, which runs when the class is first initialized. Reads of either kind return the same
 * numbers at run time, so the split matters only to how other classes are compiled against these
 * fields.
 */
package com.selrira.mpay;

/** Resource ids for views, navigation graphs and navigation actions. */
public final class ViewIds {
    /**
     * Names are listed in character-code order, so the upper-case names come ahead of accelerate.
     * The numbers also skip: BOTTOM_START is 2131296258 but NO_DEBUG is 2131296265, so no id can
     * be reached from another by adding a fixed offset.
     */
    public static final int BOTTOM_END = 2131296257;

    public static final int BOTTOM_START = 2131296258;

    public static final int NO_DEBUG = 2131296265;

    public static final int SHOW_ALL = 2131296267;

    public static final int SHOW_PATH = 2131296268;

    public static final int SHOW_PROGRESS = 2131296269;

    /**
     * TOP_START at 2131296272 is followed directly by accelerate at 2131296273. The move from
     * upper-case to lower-case names leaves no gap in the numbers.
     */
    public static final int TOP_END = 2131296271;

    public static final int TOP_START = 2131296272;

    /**
     * Like every field written with a literal initializer, this is a constant variable. A class
     * compiled against it holds the number itself, so if the number here changes, that class keeps
     * the old one until it is recompiled.
     */
    public static final int accelerate = 2131296273;

    public static final int accessibility_action_clickable_span = 2131296274;

    /**
     * The 32 custom-action ids run without a break from 2131296275 to 2131296306. They follow the
     * string order of the suffix, not numeric order: _0, _1, _10 to _19, _2, _20 to _29, _3, _30,
     * _31, then _4 to _9.
     */
    public static final int accessibility_custom_action_0 = 2131296275;

    public static final int accessibility_custom_action_1 = 2131296276;

    /**
     * Because of that ordering, _10 is 2131296277, the next number after _1. Adding the index to
     * the first id would give 2131296285 instead, which is the id of _18.
     */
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
     * _2 lands at 2131296287, ten numbers after _1, because _10 through _19 take 2131296277 to
     * 2131296286 in between.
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
     * _3 is 2131296298 and is followed by _30 and _31 before _4 at 2131296301. Code that needs the
     * id for an index must therefore look up the named field, not compute it.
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
     * _9 closes the run at 2131296306, and action0 continues it at 2131296307.
     */
    public static final int accessibility_custom_action_9 = 2131296306;

    public static final int action0 = 2131296307;

    /**
     * Because this field has no initializer it is a blank final. The static block must assign it
     * exactly once, or compilation fails. It is not a constant variable, so its value, 2131296308,
     * is not copied into classes compiled against it. Reading it at run time triggers
     * initialization of ViewIds, and it cannot appear as a switch case label or an annotation
     * element value.
     */
    public static final int action_addCard3DSecureFragment_to_mpay_status_nav_graph;

    /**
     * This id is 2131296309, one above the plain variant, so the two actions are distinct ids
     * despite sharing a name prefix. A check against one never matches the other.
     */
    public static final int action_addCard3DSecureFragment_to_mpay_status_nav_graph_with_payment;

    /**
     * This field and the next four blank finals take 2131296310 to 2131296314 in the static block.
     * That keeps the numbers unbroken between action0 and action_bar.
     */
    public static final int action_addCardStep1Fragment_to_addCardStep2Fragment;

    public static final int action_addCardStep2Fragment_to_addCardStep3Fragment;

    public static final int action_addCardStep3Fragment_to_addCard3DSecureFragment;

    public static final int action_addCardStep3Fragment_to_mpay_status_nav_graph;

    public static final int action_addCardStep3Fragment_to_mpay_status_nav_graph_with_payment;

    /**
     * Inline values resume at 2131296315, the number right after the last of the seven add-card
     * action ids set in the static block.
     */
    public static final int action_bar = 2131296315;

    public static final int action_bar_activity_content = 2131296316;

    public static final int action_bar_container = 2131296317;

    public static final int action_bar_root = 2131296318;

    public static final int action_bar_spinner = 2131296319;

    public static final int action_bar_subtitle = 2131296320;

    public static final int action_bar_title = 2131296321;

    /**
     * This blank final is set to 2131296322. With the next field at 2131296323, it sits between
     * action_bar_title at 2131296321 and the inline 2131296324 below.
     */
    public static final int action_cardDetailFragment_to_digitalIstanbulCardAddMoneyFragment;

    public static final int action_cardDetailFragment_to_mpay_transaction_history_nav_graph;

    /**
     * This is an inline constant at 2131296324 even though the fields on both sides are blank
     * finals. Whether a field can serve as a case label has to be checked on the field itself, not
     * guessed from its name prefix.
     */
    public static final int action_cardListBottomSheetDialogFragment_to_paymentRequestFragment = 2131296324;

    /**
     * This id is 2131296325, and the card-detail action below is 2131296326; both are assigned in
     * the static block.
     */
    public static final int action_cardListFragment_to_mpay_card_add_nav_graph;

    public static final int action_cardListFragment_to_mpay_card_detail_nav_graph;

    /**
     * This field is inline at 2131296327. It is the third of three actions sharing this prefix and
     * the only one of them that is a compile-time constant.
     */
    public static final int action_cardListFragment_to_mpay_nav_graph = 2131296327;

    public static final int action_container = 2131296328;

    public static final int action_context_bar = 2131296329;

    /**
     * The two add-money actions take 2131296330 and 2131296331 from the static block. They fill
     * the slots between action_context_bar at 2131296329 and action_divider at 2131296332.
     */
    public static final int action_digitalIstanbulCardAddMoneyFragmentBalanceLow_to_savedCardListFragmentBalanceLow;

    public static final int action_digitalIstanbulCardAddMoneyFragment_to_mpay_payment_request_nav_graph;

    public static final int action_divider = 2131296332;

    /**
     * This id is 2131296333, set in the static block, between action_divider and action_image. It
     * is the only name here with the action_global_ prefix.
     */
    public static final int action_global_cardListFragment;

    public static final int action_image = 2131296334;

    public static final int action_menu_divider = 2131296335;

    public static final int action_menu_presenter = 2131296336;

    public static final int action_mode_bar = 2131296337;

    public static final int action_mode_bar_stub = 2131296338;

    public static final int action_mode_close_button = 2131296339;

    /**
     * The payment actions from here to action_payment_process span 2131296340 to 2131296350. Only
     * 2131296342 and 2131296347 among them are inline; the other nine come from the static block.
     */
    public static final int action_payment3DSecureFragment_to_mpay_status_nav_graph;

    public static final int action_paymentNfcFragment_to_mpay_status_nav_graph;

    public static final int action_paymentNfcFragment_to_paymentRequestFragment = 2131296342;

    public static final int action_paymentProcessFragment_to_mpay_status_nav_graph;

    public static final int action_paymentQrFragment_to_mpay_status_nav_graph;

    public static final int action_paymentRequestFragment_to_mpay_card_add_nav_graph;

    public static final int action_paymentRequestFragment_to_mpay_digital_balance_low;

    public static final int action_paymentRequestFragment_to_mpay_status_nav_graph = 2131296347;

    public static final int action_paymentRequestFragment_to_paymentNfcFragment;

    /**
     * action_payment_3d_verification (2131296349) and action_payment_process (2131296350) end the
     * payment actions. The next field jumps to 2131296364, so 2131296351 to 2131296363 belong to
     * no field in this class.
     */
    public static final int action_payment_3d_verification;

    public static final int action_payment_process;

    /**
     * The four saved-card actions alternate in form. 2131296364 and 2131296366 are inline, while
     * 2131296365 and 2131296367 are assigned in the static block.
     */
    public static final int action_savedCardListFragmentBalanceLow_to_mpay_card_add_nav_graph = 2131296364;

    public static final int action_savedCardListFragmentBalanceLow_to_mpay_payment_request_nav_graph;

    public static final int action_savedCardListFragment_to_mpay_card_add_nav_graph = 2131296366;

    public static final int action_savedCardListFragment_to_mpay_payment_request_nav_graph;

    public static final int action_show_cards_list = 2131296368;

    public static final int action_text = 2131296369;

    /**
     * This id is inline at 2131296370. The action after it is the blank 2131296371, and actions
     * continues inline at 2131296372.
     */
    public static final int action_transaction_details_to_latest_transactions_list = 2131296370;

    public static final int action_transaction_list_to_transaction_details;

    public static final int actions = 2131296372;

    public static final int activity_chooser_view_content = 2131296373;

    public static final int add = 2131296376;

    /**
     * The four add-card fragment ids, 2131296377 to 2131296380, are inline, so they can label
     * switch cases. cardDetailFragment and cardListFragment further down cannot, because they are
     * blank finals.
     */
    public static final int addCard3DSecureFragment = 2131296377;

    public static final int addCardStep1Fragment = 2131296378;

    public static final int addCardStep2Fragment = 2131296379;

    public static final int addCardStep3Fragment = 2131296380;

    /**
     * This blank final is 2131296381, directly after addCardStep3Fragment. alertTitle then jumps
     * to 2131296385.
     */
    public static final int add_card_step_3_progress_indicator;

    public static final int alertTitle = 2131296385;

    public static final int aligned = 2131296386;

    public static final int always = 2131296388;

    public static final int animateToEnd = 2131296389;

    public static final int animateToStart = 2131296390;

    public static final int app_bar_layout = 2131296391;

    public static final int asConfigured = 2131296392;

    public static final int async = 2131296393;

    public static final int auto = 2131296394;

    public static final int autoComplete = 2131296395;

    public static final int autoCompleteToEnd = 2131296396;

    public static final int autoCompleteToStart = 2131296397;

    public static final int barrier = 2131296398;

    public static final int baseline = 2131296399;

    public static final int blocking = 2131296402;

    public static final int bold = 2131296403;

    public static final int bold_italic = 2131296404;

    public static final int bottom = 2131296405;

    /**
     * This blank final is 2131296407, between bottom at 2131296405 and bounce at 2131296413.
     */
    public static final int bottom_line_status_done;

    public static final int bounce = 2131296413;

    public static final int btn_transaction_detail_done = 2131296416;

    public static final int btn_transaction_history_detail_done = 2131296417;

    public static final int buttonPanel = 2131296418;

    /**
     * buttonPanel at 2131296418 precedes the button_ names because an upper-case P sorts before
     * the underscore. button_add_card_step_1_next is 2131296419 and the step 2 button is
     * 2131296420, both from the static block.
     */
    public static final int button_add_card_step_1_next;

    public static final int button_add_card_step_2_next;

    /**
     * This id is 2131296423. The pay, done and back buttons below take 2131296425, 2131296426 and
     * 2131296432, and button_retry resumes inline at 2131296433.
     */
    public static final int button_digital_istanbul_card_add_money_add;

    public static final int button_payment_request_pay;

    public static final int button_payment_status_done;

    public static final int button_qr_payment_back;

    public static final int button_retry = 2131296433;

    public static final int cancel_action = 2131296435;

    public static final int cancel_button = 2131296436;

    /**
     * This blank final is 2131296437. Its neighbours cancel_button (2131296436) and
     * cardListBottomSheetDialogFragment (2131296438) are inline, so a switch over these ids can
     * use those two as case labels but has to test this one outside the switch.
     */
    public static final int cardDetailFragment;

    public static final int cardListBottomSheetDialogFragment = 2131296438;

    /**
     * This blank final is 2131296439, the number just before center at 2131296440.
     */
    public static final int cardListFragment;

    public static final int center = 2131296440;

    public static final int centerCrop = 2131296441;

    public static final int chain = 2131296445;

    public static final int checkbox = 2131296447;

    public static final int checked = 2131296449;

    public static final int chip = 2131296450;

    public static final int chip1 = 2131296451;

    public static final int chip2 = 2131296452;

    public static final int chip3 = 2131296453;

    public static final int chip_group = 2131296454;

    public static final int chronometer = 2131296455;

    public static final int circle_center = 2131296456;

    public static final int cl_card_add_bottom_sheet_dialog = 2131296457;

    public static final int cl_transaction_history_detail_top = 2131296458;

    public static final int clear_text = 2131296459;

    public static final int clockwise = 2131296462;

    public static final int coil_request_manager = 2131296463;

    public static final int confirm_button = 2131296466;

    /**
     * constrain_layout_ sorts before constraint_ because the underscore compares below 't'. The
     * four layout ids with these prefixes take 2131296467 to 2131296470, right after
     * confirm_button at 2131296466.
     */
    public static final int constrain_layout_latest_transaction_list;

    public static final int constraint_layout_button_and_line;

    public static final int constraint_layout_payment_request_payment_method_container;

    public static final int constraint_layout_saved_card_list_nonempty;

    /**
     * The eleven card-detail layout ids run from 2131296474 to 2131296484, with the six
     * credit-card names first. 2131296485 is skipped before the three main-item layouts at
     * 2131296486 to 2131296488.
     */
    public static final int constraintlayout_card_detail_credit_card;

    public static final int constraintlayout_card_detail_credit_card_expire_date;

    public static final int constraintlayout_card_detail_credit_card_latest_transactions;

    public static final int constraintlayout_card_detail_credit_card_name;

    public static final int constraintlayout_card_detail_credit_card_number;

    public static final int constraintlayout_card_detail_credit_card_remove_card;

    public static final int constraintlayout_card_detail_istanbul_card;

    public static final int constraintlayout_card_detail_istanbul_card_add_money;

    public static final int constraintlayout_card_detail_istanbul_card_balance;

    public static final int constraintlayout_card_detail_istanbul_card_expire_date;

    public static final int constraintlayout_card_detail_istanbul_card_latest_transactions;

    public static final int constraintlayout_mpay_main_item_latest_transactions;

    public static final int constraintlayout_mpay_main_item_qr_payment;

    public static final int constraintlayout_mpay_main_item_wallet;

    /**
     * The four payment-request content layouts take 2131296489 to 2131296492 in name order:
     * bottom, mid, mid_inside, top. The numbers therefore follow the names alone.
     */
    public static final int constraintlayout_payment_request_content_bottom;

    public static final int constraintlayout_payment_request_content_mid;

    public static final int constraintlayout_payment_request_content_mid_inside;

    public static final int constraintlayout_payment_request_content_top;

    /**
     * This field is inline at 2131296496; the numbers 2131296493 to 2131296495 have no field here.
     */
    public static final int container = 2131296496;

    public static final int content = 2131296497;

    public static final int contentPanel = 2131296498;

    public static final int contiguous = 2131296499;

    public static final int coordinator = 2131296500;

    public static final int cos = 2131296502;

    public static final int counterclockwise = 2131296503;

    public static final int custom = 2131296512;

    public static final int customPanel = 2131296513;

    public static final int cut = 2131296514;

    public static final int date_picker_actions = 2131296516;

    public static final int decelerate = 2131296517;

    public static final int decelerateAndComplete = 2131296518;

    public static final int decor_content_parent = 2131296519;

    public static final int default_activity_button = 2131296520;

    public static final int deltaRelative = 2131296521;

    public static final int design_bottom_sheet = 2131296523;

    public static final int design_menu_item_action_area = 2131296524;

    public static final int design_menu_item_action_area_stub = 2131296525;

    public static final int design_menu_item_text = 2131296526;

    public static final int design_navigation_view = 2131296527;

    public static final int dialog_button = 2131296528;

    /**
     * The two add-money fragment ids are inline at 2131296529 and 2131296530. The add-money action
     * ids above, by contrast, are blank finals.
     */
    public static final int digitalIstanbulCardAddMoneyFragment = 2131296529;

    public static final int digitalIstanbulCardAddMoneyFragmentBalanceLow = 2131296530;

    public static final int disjoint = 2131296536;

    /**
     * The bottom-sheet dividers take 2131296537 to 2131296539. The unsuffixed name comes first
     * because it is a prefix of the other two.
     */
    public static final int divider_bottom_sheet_dialog;

    public static final int divider_bottom_sheet_dialog2;

    public static final int divider_bottom_sheet_dialog3;

    /**
     * The nine credit-card-detail dividers take 2131296540 to 2131296548. Their suffixes are
     * single digits, so name order matches numeric order and divider N is 2131296539 plus N; for
     * example _4 is 2131296543. The same shortcut fails for the accessibility action ids above.
     */
    public static final int divider_credit_card_detail_1;

    public static final int divider_credit_card_detail_2;

    public static final int divider_credit_card_detail_3;

    public static final int divider_credit_card_detail_4;

    public static final int divider_credit_card_detail_5;

    public static final int divider_credit_card_detail_6;

    public static final int divider_credit_card_detail_7;

    public static final int divider_credit_card_detail_8;

    public static final int divider_credit_card_detail_9;

    /**
     * The main, payment-request and transaction-detail dividers continue without a gap from
     * 2131296549 to 2131296554. dragDown resumes inline at 2131296555.
     */
    public static final int divider_mpay_main_1;

    public static final int divider_mpay_main_2;

    public static final int divider_mpay_main_3;

    public static final int divider_payment_request_1;

    public static final int divider_payment_request_2;

    public static final int divider_transaction_detail;

    public static final int dragDown = 2131296555;

    public static final int dragEnd = 2131296556;

    public static final int dragLeft = 2131296557;

    public static final int dragRight = 2131296558;

    public static final int dragStart = 2131296559;

    public static final int dragUp = 2131296560;

    public static final int dropdown_menu = 2131296562;

    public static final int easeIn = 2131296563;

    public static final int easeInOut = 2131296564;

    public static final int easeOut = 2131296565;

    public static final int edit_query = 2131296567;

    public static final int elastic = 2131296569;

    public static final int empty_card_list = 2131296571;

    public static final int end = 2131296575;

    public static final int endToStart = 2131296576;

    public static final int end_padder = 2131296577;

    public static final int expand_activities_button = 2131296581;

    public static final int expanded_menu = 2131296582;

    public static final int fade = 2131296584;

    public static final int fill = 2131296586;

    public static final int fill_parent = 2131296588;

    public static final int filled = 2131296590;

    public static final int fingerprint_description = 2131296591;

    public static final int fingerprint_error = 2131296592;

    public static final int fingerprint_icon = 2131296593;

    public static final int fingerprint_subtitle = 2131296594;

    public static final int fitCenter = 2131296595;

    public static final int fitXY = 2131296597;

    public static final int fixed = 2131296598;

    public static final int flip = 2131296599;

    public static final int floating = 2131296600;

    /**
     * This blank final is 2131296601, between floating at 2131296600 and forever at 2131296603.
     */
    public static final int floatingactionbutton_saved_card_list_add_card;

    public static final int forever = 2131296603;

    public static final int fragment_container_view_tag = 2131296605;

    public static final int ghost_view = 2131296611;

    public static final int ghost_view_holder = 2131296612;

    public static final int gone = 2131296613;

    public static final int group_divider = 2131296616;

    public static final int guideline = 2131296619;

    /**
     * These two ids are 2131296622 and 2131296623 from the static block, after guideline at
     * 2131296619.
     */
    public static final int guideline_payment_process_1;

    public static final int guideline_payment_process_2;

    public static final int header_title = 2131296635;

    public static final int home = 2131296637;

    public static final int honorRequest = 2131296639;

    public static final int icon = 2131296641;

    public static final int icon_group = 2131296643;

    public static final int id_keyBoard = 2131296647;

    public static final int ignore = 2131296652;

    public static final int ignoreRequest = 2131296653;

    public static final int image = 2131296654;

    /**
     * This blank final is 2131296657. The upper-case V sorts below the underscore, which places it
     * between image (2131296654) and image_icon (2131296659).
     */
    public static final int imageView_payment_process_selrira_logo;

    public static final int image_icon = 2131296659;

    /**
     * The imageview_ ids spread from 2131296663 to 2131296685. They leave holes at 2131296666 to
     * 2131296667 and at 2131296678 to 2131296679 that no field here uses.
     */
    public static final int imageview_card_detail_card_image;

    public static final int imageview_card_detail_istanbul_card_add_money_icon;

    public static final int imageview_digital_istanbul_card_add_money_card_image;

    public static final int imageview_latest_transactions_icon;

    public static final int imageview_mpay_main_item_latest_transactions;

    public static final int imageview_mpay_main_item_qr_payment;

    public static final int imageview_mpay_main_item_wallet;

    public static final int imageview_payment_nfc_card_image;

    public static final int imageview_payment_nfc_status_image;

    public static final int imageview_payment_process_logo;

    public static final int imageview_payment_request_add_card_icon;

    public static final int imageview_payment_request_payment_method_icon;

    public static final int imageview_payment_request_recipient_avatar;

    public static final int imageview_row_card_arrow;

    public static final int imageview_row_card_image;

    public static final int imageview_row_transaction_history_item_transfer;

    public static final int imageview_saved_card_list_empty;

    public static final int imageview_status_icon;

    public static final int imageview_transaction_details_recipient_avatar;

    /**
     * include_latest_transaction_list_empty, include_saved_card_list_empty and
     * include_securekeyboard take 2131296687 to 2131296689. info resumes inline at 2131296691.
     */
    public static final int include_latest_transaction_list_empty;

    public static final int include_saved_card_list_empty;

    public static final int include_securekeyboard;

    public static final int info = 2131296691;

    public static final int invisible = 2131296695;

    public static final int inward = 2131296697;

    public static final int istanbulPayMainFragment = 2131296698;

    public static final int italic = 2131296699;

    public static final int item_touch_helper_previous_elevation = 2131296708;

    public static final int jumpToEnd = 2131296709;

    public static final int jumpToStart = 2131296710;

    /**
     * This blank final is 2131296711. The next field, labelGroup, is 2131296927, which leaves 215
     * numbers (2131296712 to 2131296926) with no field in this class.
     */
    public static final int keyboardview;

    public static final int labelGroup = 2131296927;

    public static final int labeled = 2131296930;

    public static final int largeLabel = 2131296931;

    /**
     * latestTransactions (2131296932), latestTransactionsTabLayout (2131296934) and
     * latestTransactionsViewPager2 (2131296935) are blank finals. latestTransactionsDetail,
     * between them, is the inline 2131296933.
     */
    public static final int latestTransactions;

    public static final int latestTransactionsDetail = 2131296933;

    public static final int latestTransactionsTabLayout;

    public static final int latestTransactionsViewPager2;

    public static final int layout = 2131296936;

    public static final int layout_empty = 2131296938;

    public static final int layout_error = 2131296939;

    public static final int layout_loading = 2131296941;

    /**
     * This blank final is 2131296942, between layout_loading at 2131296941 and left at 2131296943.
     */
    public static final int layout_transaction_detail;

    public static final int left = 2131296943;

    public static final int leftToRight = 2131296944;

    public static final int line1 = 2131296946;

    public static final int line3 = 2131296947;

    public static final int linear = 2131296948;

    /**
     * The four linearlayout_ ids are 2131296953, 2131296954, 2131296958 and 2131296959, all set in
     * the static block.
     */
    public static final int linearlayout_card_list_add_card_container;

    public static final int linearlayout_latest_transactions_container;

    public static final int linearlayout_transaction_details_container;

    public static final int linearlayout_transaction_details_recipient_container;

    /**
     * The six linearmultistateview_ ids alternate in form. 2131296961, 2131296964, 2131296966 and
     * 2131296967 are inline, while 2131296962 and 2131296965 come from the static block.
     */
    public static final int linearmultistateview_card_detail_root = 2131296961;

    public static final int linearmultistateview_card_list_container;

    /**
     * From this field at 2131296964 through mtrl_view_tag_bottom_padding at 2131297038, the
     * numbers run without a gap, blank finals included. Each of those 75 numbers belongs to a
     * field in this class.
     */
    public static final int linearmultistateview_latest_transactions_root = 2131296964;

    public static final int linearmultistateview_payment_request_payment_method_container;

    public static final int linearmultistateview_qr_payment_root = 2131296966;

    public static final int linearmultistateview_saved_card_list_root = 2131296967;

    public static final int listMode = 2131296968;

    public static final int list_item = 2131296969;

    public static final int loading_title = 2131296970;

    public static final int masked = 2131296971;

    public static final int match_parent = 2131296972;

    public static final int material_clock_display = 2131296973;

    public static final int material_clock_face = 2131296974;

    public static final int material_clock_hand = 2131296975;

    public static final int material_clock_period_am_button = 2131296976;

    public static final int material_clock_period_pm_button = 2131296977;

    public static final int material_clock_period_toggle = 2131296978;

    public static final int material_dialog_message = 2131296979;

    public static final int material_dialog_title = 2131296980;

    public static final int material_hour_text_input = 2131296981;

    public static final int material_hour_tv = 2131296982;

    public static final int material_label = 2131296983;

    public static final int material_minute_text_input = 2131296984;

    public static final int material_minute_tv = 2131296985;

    public static final int material_textinput_timepicker = 2131296986;

    public static final int material_timepicker_cancel_button = 2131296987;

    public static final int material_timepicker_container = 2131296988;

    public static final int material_timepicker_edit_text = 2131296989;

    public static final int material_timepicker_mode_button = 2131296990;

    public static final int material_timepicker_ok_button = 2131296991;

    public static final int material_timepicker_view = 2131296992;

    public static final int material_value_index = 2131296993;

    public static final int media_actions = 2131296994;

    public static final int message = 2131296995;

    public static final int middle = 2131296996;

    public static final int mini = 2131296997;

    public static final int month_grid = 2131296998;

    public static final int month_navigation_bar = 2131296999;

    public static final int month_navigation_fragment_toggle = 2131297000;

    public static final int month_navigation_next = 2131297001;

    public static final int month_navigation_previous = 2131297002;

    public static final int month_title = 2131297003;

    public static final int motion_base = 2131297004;

    /**
     * The nav-graph ids run from 2131297005 to 2131297015. All are inline except
     * mpay_id_barcode_scanner and mpay_id_target, which the static block sets to 2131297010 and
     * 2131297011.
     */
    public static final int mpay_card_add_nav_graph = 2131297005;

    public static final int mpay_card_detail_nav_graph = 2131297006;

    public static final int mpay_card_list_nav_graph = 2131297007;

    public static final int mpay_digital_balance_low = 2131297008;

    public static final int mpay_digital_istanbul_card_graph = 2131297009;

    public static final int mpay_id_barcode_scanner;

    public static final int mpay_id_target;

    public static final int mpay_nav_graph = 2131297012;

    public static final int mpay_payment_request_nav_graph = 2131297013;

    public static final int mpay_status_nav_graph = 2131297014;

    public static final int mpay_transaction_history_nav_graph = 2131297015;

    public static final int mtrl_anchor_parent = 2131297016;

    public static final int mtrl_calendar_day_selector_frame = 2131297017;

    public static final int mtrl_calendar_days_of_week = 2131297018;

    public static final int mtrl_calendar_frame = 2131297019;

    public static final int mtrl_calendar_main_pane = 2131297020;

    public static final int mtrl_calendar_months = 2131297021;

    public static final int mtrl_calendar_selection_frame = 2131297022;

    public static final int mtrl_calendar_text_input_frame = 2131297023;

    public static final int mtrl_calendar_year_selector_frame = 2131297024;

    public static final int mtrl_card_checked_layer_id = 2131297025;

    public static final int mtrl_child_content_container = 2131297026;

    public static final int mtrl_internal_children_alpha_tag = 2131297027;

    public static final int mtrl_motion_snapshot_view = 2131297028;

    public static final int mtrl_picker_fullscreen = 2131297029;

    public static final int mtrl_picker_header = 2131297030;

    public static final int mtrl_picker_header_selection_text = 2131297031;

    public static final int mtrl_picker_header_title_and_selection = 2131297032;

    public static final int mtrl_picker_header_toggle = 2131297033;

    public static final int mtrl_picker_text_input_date = 2131297034;

    public static final int mtrl_picker_text_input_range_end = 2131297035;

    public static final int mtrl_picker_text_input_range_start = 2131297036;

    public static final int mtrl_picker_title_text = 2131297037;

    public static final int mtrl_view_tag_bottom_padding = 2131297038;

    public static final int multiply = 2131297040;

    public static final int nav_controller_view_tag = 2131297041;

    /**
     * This blank final is 2131297042, while nav_host_fragment_container directly below is the
     * inline 2131297043. The names differ only by a suffix, yet only the latter is a compile-time
     * constant.
     */
    public static final int nav_host_fragment;

    public static final int nav_host_fragment_container = 2131297043;

    public static final int navigation_header_container = 2131297068;

    public static final int nestedscrollview_latest_transactions_details_root = 2131297092;

    public static final int none = 2131297095;

    public static final int normal = 2131297096;

    public static final int notification_background = 2131297097;

    public static final int notification_main_column = 2131297098;

    public static final int notification_main_column_container = 2131297099;

    public static final int off = 2131297100;

    public static final int on = 2131297101;

    public static final int outline = 2131297103;

    public static final int outward = 2131297104;

    public static final int packed = 2131297107;

    public static final int parallax = 2131297108;

    public static final int parent = 2131297109;

    public static final int parentPanel = 2131297110;

    public static final int parentRelative = 2131297111;

    public static final int parent_matrix = 2131297112;

    public static final int password_toggle = 2131297113;

    public static final int path = 2131297114;

    public static final int pathRelative = 2131297115;

    /**
     * This field is inline at 2131297116 and can therefore be a case label, unlike
     * paymentNfcFragment right after it.
     */
    public static final int payment3DSecureFragment = 2131297116;

    public static final int paymentNfcFragment;

    public static final int paymentProcessFragment = 2131297118;

    public static final int paymentQrFragment;

    public static final int paymentRequestFragment;

    /**
     * payment_3d_web_view and pb_loading_payment_3d_secure are 2131297121 and 2131297122, both
     * from the static block. percent resumes inline at 2131297124.
     */
    public static final int payment_3d_web_view;

    public static final int pb_loading_payment_3d_secure;

    public static final int percent = 2131297124;

    public static final int pin = 2131297125;

    public static final int position = 2131297126;

    public static final int postLayout = 2131297127;

    public static final int progress_bar_loading = 2131297141;

    public static final int progress_circular = 2131297142;

    public static final int progress_horizontal = 2131297144;

    /**
     * The three progressbar_ ids take 2131297147 to 2131297149 from the static block, after
     * progress_horizontal at 2131297144.
     */
    public static final int progressbar_add_card_3dsecure_loading;

    public static final int progressbar_qr_payment_loading;

    public static final int progressbar_transactiondetail;

    /**
     * This field is inline at 2131297155, a different number from paymentQrFragment (2131297119).
     * The two never compare equal even though their names are alike.
     */
    public static final int qRPaymentFragment = 2131297155;

    public static final int radio = 2131297156;

    public static final int rectangles = 2131297163;

    /**
     * The six recyclerview_ ids form an unbroken run, 2131297169 to 2131297174, set in the static
     * block. reverseSawtooth continues inline at 2131297175.
     */
    public static final int recyclerview_card_list_saved_cards;

    public static final int recyclerview_latest_transactions_list;

    public static final int recyclerview_latest_transactions_list_progressbar;

    public static final int recyclerview_payment_request_transaction_details;

    public static final int recyclerview_saved_card_list;

    public static final int recyclerview_transaction_details_transactions;

    public static final int reverseSawtooth = 2131297175;

    public static final int right = 2131297176;

    public static final int rightToLeft = 2131297177;

    public static final int right_icon = 2131297178;

    public static final int right_side = 2131297179;

    public static final int rounded = 2131297181;

    public static final int row_index_key = 2131297182;

    public static final int save_non_transition_alpha = 2131297184;

    public static final int save_overlay_view = 2131297185;

    /**
     * This blank final is 2131297186, whereas savedCardListFragmentBalanceLow just below is the
     * inline 2131297187.
     */
    public static final int savedCardListFragment;

    public static final int savedCardListFragmentBalanceLow = 2131297187;

    public static final int sawtooth = 2131297188;

    public static final int scale = 2131297189;

    public static final int screen = 2131297191;

    public static final int scrollIndicatorDown = 2131297193;

    public static final int scrollIndicatorUp = 2131297194;

    public static final int scrollView = 2131297195;

    public static final int scrollable = 2131297197;

    /**
     * This blank final is 2131297200, and scrollview_transaction_details_root right after it is
     * the inline 2131297201.
     */
    public static final int scrollview_payment_request_content_root;

    public static final int scrollview_transaction_details_root = 2131297201;

    /**
     * This blank final is 2131297202. Every search_ id below, from search_badge at 2131297203 to
     * search_voice_btn at 2131297212, is inline.
     */
    public static final int search;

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

    public static final int selected = 2131297220;

    public static final int selection_type = 2131297221;

    public static final int shortcut = 2131297223;

    public static final int sin = 2131297227;

    public static final int slide = 2131297229;

    public static final int smallLabel = 2131297231;

    public static final int snackbar_action = 2131297232;

    public static final int snackbar_text = 2131297233;

    public static final int spacer = 2131297236;

    public static final int special_effects_controller_view_tag = 2131297237;

    public static final int spline = 2131297239;

    public static final int split_action_bar = 2131297240;

    public static final int spread = 2131297241;

    public static final int spread_inside = 2131297242;

    public static final int square = 2131297243;

    public static final int src_atop = 2131297244;

    public static final int src_in = 2131297245;

    public static final int src_over = 2131297246;

    public static final int standard = 2131297247;

    public static final int start = 2131297248;

    public static final int startHorizontal = 2131297249;

    public static final int startToEnd = 2131297250;

    public static final int startVertical = 2131297251;

    public static final int staticLayout = 2131297252;

    public static final int staticPostLayout = 2131297253;

    /**
     * statusFragment is the inline 2131297254, while mpay_status_nav_graph is 2131297014. The
     * actions ending in _to_mpay_status_nav_graph each have their own ids, distinct from both.
     */
    public static final int statusFragment = 2131297254;

    public static final int status_bar_latest_event_content = 2131297255;

    public static final int stop = 2131297256;

    public static final int stretch = 2131297257;

    public static final int submenuarrow = 2131297258;

    public static final int submit_area = 2131297259;

    /**
     * The two swiperefreshlayout_ ids are 2131297263 and 2131297264 from the static block. tabMode
     * follows inline at 2131297267.
     */
    public static final int swiperefreshlayout_latest_transactions_refresh;

    public static final int swiperefreshlayout_saved_card_list_container;

    public static final int tabMode = 2131297267;

    /**
     * The thirteen tag_ ids run from 2131297269 to 2131297281. The four test_ ids continue at
     * 2131297282 to 2131297285 with no gap between the groups.
     */
    public static final int tag_accessibility_actions = 2131297269;

    public static final int tag_accessibility_clickable_spans = 2131297270;

    public static final int tag_accessibility_heading = 2131297271;

    public static final int tag_accessibility_pane_title = 2131297272;

    public static final int tag_on_apply_window_listener = 2131297273;

    public static final int tag_on_receive_content_listener = 2131297274;

    public static final int tag_on_receive_content_mime_types = 2131297275;

    public static final int tag_screen_reader_focusable = 2131297276;

    public static final int tag_state_description = 2131297277;

    public static final int tag_transition_group = 2131297278;

    public static final int tag_unhandled_key_event_manager = 2131297279;

    public static final int tag_unhandled_key_listeners = 2131297280;

    public static final int tag_window_insets_animation_callback = 2131297281;

    public static final int test_checkbox_android_button_tint = 2131297282;

    public static final int test_checkbox_app_button_tint = 2131297283;

    public static final int test_radiobutton_android_button_tint = 2131297284;

    public static final int test_radiobutton_app_button_tint = 2131297285;

    public static final int text = 2131297286;

    public static final int text2 = 2131297287;

    public static final int textSpacerNoButtons = 2131297289;

    public static final int textSpacerNoTitle = 2131297290;

    /**
     * This blank final is 2131297293, after textSpacerNoTitle at 2131297290. The digit 2 sorts
     * below the underscore, so it precedes textView_paste at 2131297294.
     */
    public static final int textView23;

    public static final int textView_paste = 2131297294;

    /**
     * The four textView_ ids after textView_paste are blank finals: 2131297295, then 2131297297 to
     * 2131297299. No field here takes 2131297296.
     */
    public static final int textView_payment_process_protected_text;

    public static final int textView_qr_custom_barcode_message;

    public static final int textView_qr_custom_barcode_title;

    public static final int textView_transportation_message;

    public static final int text_description = 2131297301;

    public static final int text_input_end_icon = 2131297302;

    public static final int text_input_error_icon = 2131297303;

    public static final int text_input_start_icon = 2131297304;

    public static final int text_title = 2131297305;

    public static final int textinput_counter = 2131297314;

    public static final int textinput_error = 2131297315;

    public static final int textinput_helper_text = 2131297316;

    public static final int textinput_placeholder = 2131297317;

    public static final int textinput_prefix_text = 2131297318;

    public static final int textinput_suffix_text = 2131297319;

    /**
     * The nine textinputlayout_ ids take 2131297320 to 2131297328 in the static block. Within a
     * step the names sort alphabetically, so for step 1 card_number (2131297320) comes before name
     * (2131297321).
     */
    public static final int textinputlayout_add_card_step_1_card_number;

    public static final int textinputlayout_add_card_step_1_name;

    public static final int textinputlayout_add_card_step_2_card_expiration_date;

    public static final int textinputlayout_add_card_step_2_card_security_code;

    public static final int textinputlayout_add_card_step_3_card_expiration_date;

    public static final int textinputlayout_add_card_step_3_card_number;

    public static final int textinputlayout_add_card_step_3_card_security_code;

    public static final int textinputlayout_add_card_step_3_name;

    public static final int textinputlayout_digital_istanbul_card_add_money_new_balance;

    /**
     * The textview_ ids span 2131297334 to 2131297401, all set in the static block. Holes such as
     * 2131297338 to 2131297340 and 2131297378 to 2131297382 are used by no field here.
     */
    public static final int textview_add_card_step_1_info;

    public static final int textview_add_card_step_2_info;

    public static final int textview_add_card_step_3_info;

    public static final int textview_available_balance_amount;

    public static final int textview_card_detail_credit_card_expire_date;

    public static final int textview_card_detail_credit_card_expire_date_label;

    public static final int textview_card_detail_credit_card_latest_transactions_label;

    public static final int textview_card_detail_credit_card_name;

    public static final int textview_card_detail_credit_card_name_label;

    public static final int textview_card_detail_credit_card_number;

    public static final int textview_card_detail_credit_card_number_label;

    public static final int textview_card_detail_credit_card_remove_card_label;

    public static final int textview_card_detail_istanbul_card_add_money_label;

    public static final int textview_card_detail_istanbul_card_balance;

    public static final int textview_card_detail_istanbul_card_balance_label;

    public static final int textview_card_detail_istanbul_card_balance_on_image;

    public static final int textview_card_detail_istanbul_card_expire_date;

    public static final int textview_card_detail_istanbul_card_expire_date_label;

    public static final int textview_card_detail_istanbul_card_latest_transactions_label;

    /**
     * This id is 2131297356. The next field, textview_latest_transaction_message, is 2131297358,
     * so 2131297357 has no field here.
     */
    public static final int textview_digital_istanbul_card_add_money_current_balance;

    public static final int textview_latest_transaction_message;

    public static final int textview_latest_transaction_title;

    public static final int textview_latest_transactions_transaction_date_label;

    public static final int textview_latest_transactions_transaction_id_label;

    public static final int textview_mpay_main_item_latest_qr_payment_description;

    public static final int textview_mpay_main_item_latest_transactions;

    public static final int textview_mpay_main_item_latest_transactions_description;

    public static final int textview_mpay_main_item_qr_payment;

    public static final int textview_mpay_main_item_wallet;

    public static final int textview_mpay_main_item_wallet_description;

    /**
     * This id is 2131297368. pay_ sorts after the mpay names and before payment because the
     * underscore compares below 'm'.
     */
    public static final int textview_pay_amount;

    public static final int textview_payment_nfc_status_text;

    public static final int textview_payment_request_add_card_text;

    public static final int textview_payment_request_payment_method_description;

    public static final int textview_payment_request_payment_method_label;

    public static final int textview_payment_request_payment_method_title;

    public static final int textview_payment_request_recipient_description;

    public static final int textview_payment_request_recipient_title;

    public static final int textview_payment_request_transaction_detail_label;

    public static final int textview_payment_request_transfer_to_label;

    public static final int textview_row_card_name;

    public static final int textview_row_card_number;

    public static final int textview_saved_card_list_cards;

    public static final int textview_saved_card_list_description;

    public static final int textview_saved_card_list_title;

    public static final int textview_status_description;

    public static final int textview_status_title;

    public static final int textview_transaction_detail_amount;

    public static final int textview_transaction_detail_purchase_amount;

    public static final int textview_transaction_detail_receiver_description;

    public static final int textview_transaction_detail_receiver_title;

    public static final int textview_transaction_detail_title;

    public static final int textview_transaction_details_payment_method_label;

    public static final int textview_transaction_details_payment_method_title;

    public static final int textview_transaction_details_payment_paid_amount;

    public static final int textview_transaction_details_recipient_title;

    public static final int textview_transaction_details_transaction_type_label;

    public static final int textview_transaction_details_transaction_type_title;

    public static final int textview_transaction_details_transactions_label;

    /**
     * time resumes inline at 2131297405, after the last textview_ id at 2131297401, with
     * 2131297402 to 2131297404 unused.
     */
    public static final int time = 2131297405;

    public static final int title = 2131297406;

    public static final int titleDividerNoCustom = 2131297407;

    public static final int title_template = 2131297408;

    /**
     * This blank final is 2131297410, between title_template at 2131297408 and top at 2131297411.
     */
    public static final int toolbar;

    public static final int top = 2131297411;

    public static final int topPanel = 2131297412;

    public static final int touch_outside = 2131297413;

    /**
     * This blank final is 2131297414, right after touch_outside at 2131297413. The transition_ ids
     * follow inline from 2131297417.
     */
    public static final int transaction_history_item_row_divider;

    public static final int transition_current_scene = 2131297417;

    public static final int transition_layout_save = 2131297418;

    public static final int transition_position = 2131297419;

    public static final int transition_scene_layoutid_cache = 2131297420;

    public static final int transition_transform = 2131297421;

    public static final int triangle = 2131297422;

    /**
     * This blank final is 2131297424, while tv_transaction_history_date_title just below is the
     * inline 2131297425.
     */
    public static final int tv_add_card_bottom_sheet_dialog;

    public static final int tv_transaction_history_date_title = 2131297425;

    public static final int unchecked = 2131297426;

    public static final int uniform = 2131297427;

    public static final int unlabeled = 2131297428;

    public static final int up = 2131297429;

    /**
     * This blank final is 2131297433, directly before view_offset_helper at 2131297434.
     */
    public static final int view_latest_transaction_line;

    public static final int view_offset_helper = 2131297434;

    /**
     * This blank final is 2131297437, directly before the three view_tree_ ids at 2131297438 to
     * 2131297440.
     */
    public static final int view_qr_payment_shadow;

    public static final int view_tree_lifecycle_owner = 2131297438;

    public static final int view_tree_saved_state_registry_owner = 2131297439;

    public static final int view_tree_view_model_store_owner = 2131297440;

    public static final int visible = 2131297441;

    public static final int visible_removing_fragment_view_tag = 2131297442;

    /**
     * This blank final is 2131297444; with_image_only resumes inline at 2131297447.
     */
    public static final int webview_add_card_3dsecure;

    public static final int with_image_only = 2131297447;

    public static final int withinBounds = 2131297448;

    public static final int wrap = 2131297450;

    public static final int wrap_content = 2131297451;

    public static final int zero_corner_chip = 2131297452;

    /**
     * The zxing_ ids from here through zxing_status_view are inline and consecutive, 2131297453 to
     * 2131297464. Only zxing_viewfinder_view, the last field, is a blank final.
     */
    public static final int zxing_back_button = 2131297453;

    public static final int zxing_barcode_scanner = 2131297454;

    public static final int zxing_barcode_surface = 2131297455;

    public static final int zxing_camera_closed = 2131297456;

    public static final int zxing_camera_error = 2131297457;

    public static final int zxing_decode = 2131297458;

    public static final int zxing_decode_failed = 2131297459;

    public static final int zxing_decode_succeeded = 2131297460;

    public static final int zxing_possible_result_points = 2131297461;

    public static final int zxing_preview_failed = 2131297462;

    public static final int zxing_prewiew_size_ready = 2131297463;

    public static final int zxing_status_view = 2131297464;

    /**
     * This blank final is 2131297465, one above zxing_status_view. It is also the last assignment
     * in the static block below.
     */
    public static final int zxing_viewfinder_view;

    static {
        // This block runs once, when ViewIds is initialized, and gives each blank final its only
        // value. Java requires every blank static final to be definitely assigned exactly once
        // here. A new blank field therefore needs a line in this block, and a second assignment to
        // an existing one will not compile. The assignments are plain literals in declaration
        // order, so reordering them changes no value. Nothing here reads another field or calls
        // other code.
        action_addCard3DSecureFragment_to_mpay_status_nav_graph = 2131296308;
        action_addCard3DSecureFragment_to_mpay_status_nav_graph_with_payment = 2131296309;
        action_addCardStep1Fragment_to_addCardStep2Fragment = 2131296310;
        action_addCardStep2Fragment_to_addCardStep3Fragment = 2131296311;
        action_addCardStep3Fragment_to_addCard3DSecureFragment = 2131296312;
        action_addCardStep3Fragment_to_mpay_status_nav_graph = 2131296313;
        action_addCardStep3Fragment_to_mpay_status_nav_graph_with_payment = 2131296314;
        action_cardDetailFragment_to_digitalIstanbulCardAddMoneyFragment = 2131296322;
        action_cardDetailFragment_to_mpay_transaction_history_nav_graph = 2131296323;
        action_cardListFragment_to_mpay_card_add_nav_graph = 2131296325;
        action_cardListFragment_to_mpay_card_detail_nav_graph = 2131296326;
        action_digitalIstanbulCardAddMoneyFragmentBalanceLow_to_savedCardListFragmentBalanceLow = 2131296330;
        action_digitalIstanbulCardAddMoneyFragment_to_mpay_payment_request_nav_graph = 2131296331;
        // action_global_cardListFragment (2131296333) and cardListFragment (2131296439, set below)
        // are different numbers, so the action id cannot stand in for the destination id.
        action_global_cardListFragment = 2131296333;
        action_payment3DSecureFragment_to_mpay_status_nav_graph = 2131296340;
        action_paymentNfcFragment_to_mpay_status_nav_graph = 2131296341;
        action_paymentProcessFragment_to_mpay_status_nav_graph = 2131296343;
        action_paymentQrFragment_to_mpay_status_nav_graph = 2131296344;
        action_paymentRequestFragment_to_mpay_card_add_nav_graph = 2131296345;
        action_paymentRequestFragment_to_mpay_digital_balance_low = 2131296346;
        action_paymentRequestFragment_to_paymentNfcFragment = 2131296348;
        action_payment_3d_verification = 2131296349;
        action_payment_process = 2131296350;
        action_savedCardListFragmentBalanceLow_to_mpay_payment_request_nav_graph = 2131296365;
        action_savedCardListFragment_to_mpay_payment_request_nav_graph = 2131296367;
        action_transaction_list_to_transaction_details = 2131296371;
        add_card_step_3_progress_indicator = 2131296381;
        // bottom_line_status_done (2131296407) and button_payment_status_done (2131296426, a few
        // lines down) are distinct ids. A check against one never matches the other.
        bottom_line_status_done = 2131296407;
        button_add_card_step_1_next = 2131296419;
        button_add_card_step_2_next = 2131296420;
        button_digital_istanbul_card_add_money_add = 2131296423;
        button_payment_request_pay = 2131296425;
        button_payment_status_done = 2131296426;
        button_qr_payment_back = 2131296432;
        // cardDetailFragment (2131296437) and cardListFragment (2131296439) differ by two because
        // the inline cardListBottomSheetDialogFragment holds 2131296438.
        cardDetailFragment = 2131296437;
        cardListFragment = 2131296439;
        constrain_layout_latest_transaction_list = 2131296467;
        constraint_layout_button_and_line = 2131296468;
        constraint_layout_payment_request_payment_method_container = 2131296469;
        constraint_layout_saved_card_list_nonempty = 2131296470;
        constraintlayout_card_detail_credit_card = 2131296474;
        constraintlayout_card_detail_credit_card_expire_date = 2131296475;
        constraintlayout_card_detail_credit_card_latest_transactions = 2131296476;
        constraintlayout_card_detail_credit_card_name = 2131296477;
        constraintlayout_card_detail_credit_card_number = 2131296478;
        constraintlayout_card_detail_credit_card_remove_card = 2131296479;
        constraintlayout_card_detail_istanbul_card = 2131296480;
        constraintlayout_card_detail_istanbul_card_add_money = 2131296481;
        constraintlayout_card_detail_istanbul_card_balance = 2131296482;
        constraintlayout_card_detail_istanbul_card_expire_date = 2131296483;
        constraintlayout_card_detail_istanbul_card_latest_transactions = 2131296484;
        constraintlayout_mpay_main_item_latest_transactions = 2131296486;
        constraintlayout_mpay_main_item_qr_payment = 2131296487;
        constraintlayout_mpay_main_item_wallet = 2131296488;
        constraintlayout_payment_request_content_bottom = 2131296489;
        constraintlayout_payment_request_content_mid = 2131296490;
        constraintlayout_payment_request_content_mid_inside = 2131296491;
        constraintlayout_payment_request_content_top = 2131296492;
        divider_bottom_sheet_dialog = 2131296537;
        divider_bottom_sheet_dialog2 = 2131296538;
        divider_bottom_sheet_dialog3 = 2131296539;
        divider_credit_card_detail_1 = 2131296540;
        divider_credit_card_detail_2 = 2131296541;
        divider_credit_card_detail_3 = 2131296542;
        divider_credit_card_detail_4 = 2131296543;
        divider_credit_card_detail_5 = 2131296544;
        divider_credit_card_detail_6 = 2131296545;
        divider_credit_card_detail_7 = 2131296546;
        divider_credit_card_detail_8 = 2131296547;
        divider_credit_card_detail_9 = 2131296548;
        divider_mpay_main_1 = 2131296549;
        divider_mpay_main_2 = 2131296550;
        divider_mpay_main_3 = 2131296551;
        divider_payment_request_1 = 2131296552;
        divider_payment_request_2 = 2131296553;
        divider_transaction_detail = 2131296554;
        floatingactionbutton_saved_card_list_add_card = 2131296601;
        guideline_payment_process_1 = 2131296622;
        guideline_payment_process_2 = 2131296623;
        imageView_payment_process_selrira_logo = 2131296657;
        imageview_card_detail_card_image = 2131296663;
        imageview_card_detail_istanbul_card_add_money_icon = 2131296664;
        imageview_digital_istanbul_card_add_money_card_image = 2131296665;
        imageview_latest_transactions_icon = 2131296668;
        imageview_mpay_main_item_latest_transactions = 2131296669;
        imageview_mpay_main_item_qr_payment = 2131296670;
        imageview_mpay_main_item_wallet = 2131296671;
        imageview_payment_nfc_card_image = 2131296672;
        imageview_payment_nfc_status_image = 2131296673;
        imageview_payment_process_logo = 2131296674;
        imageview_payment_request_add_card_icon = 2131296675;
        imageview_payment_request_payment_method_icon = 2131296676;
        imageview_payment_request_recipient_avatar = 2131296677;
        imageview_row_card_arrow = 2131296680;
        imageview_row_card_image = 2131296681;
        imageview_row_transaction_history_item_transfer = 2131296682;
        imageview_saved_card_list_empty = 2131296683;
        imageview_status_icon = 2131296684;
        imageview_transaction_details_recipient_avatar = 2131296685;
        include_latest_transaction_list_empty = 2131296687;
        include_saved_card_list_empty = 2131296688;
        include_securekeyboard = 2131296689;
        keyboardview = 2131296711;
        latestTransactions = 2131296932;
        latestTransactionsTabLayout = 2131296934;
        latestTransactionsViewPager2 = 2131296935;
        layout_transaction_detail = 2131296942;
        linearlayout_card_list_add_card_container = 2131296953;
        linearlayout_latest_transactions_container = 2131296954;
        linearlayout_transaction_details_container = 2131296958;
        linearlayout_transaction_details_recipient_container = 2131296959;
        linearmultistateview_card_list_container = 2131296962;
        linearmultistateview_payment_request_payment_method_container = 2131296965;
        // mpay_id_barcode_scanner is 2131297010, while zxing_barcode_scanner is the inline
        // 2131297454. The two names hold different ids.
        mpay_id_barcode_scanner = 2131297010;
        mpay_id_target = 2131297011;
        nav_host_fragment = 2131297042;
        // paymentNfcFragment, paymentQrFragment and paymentRequestFragment take 2131297117,
        // 2131297119 and 2131297120. The inline paymentProcessFragment holds 2131297118, between
        // the first two.
        paymentNfcFragment = 2131297117;
        paymentQrFragment = 2131297119;
        paymentRequestFragment = 2131297120;
        payment_3d_web_view = 2131297121;
        pb_loading_payment_3d_secure = 2131297122;
        progressbar_add_card_3dsecure_loading = 2131297147;
        progressbar_qr_payment_loading = 2131297148;
        progressbar_transactiondetail = 2131297149;
        recyclerview_card_list_saved_cards = 2131297169;
        recyclerview_latest_transactions_list = 2131297170;
        recyclerview_latest_transactions_list_progressbar = 2131297171;
        recyclerview_payment_request_transaction_details = 2131297172;
        recyclerview_saved_card_list = 2131297173;
        recyclerview_transaction_details_transactions = 2131297174;
        savedCardListFragment = 2131297186;
        scrollview_payment_request_content_root = 2131297200;
        search = 2131297202;
        swiperefreshlayout_latest_transactions_refresh = 2131297263;
        swiperefreshlayout_saved_card_list_container = 2131297264;
        textView23 = 2131297293;
        textView_payment_process_protected_text = 2131297295;
        textView_qr_custom_barcode_message = 2131297297;
        textView_qr_custom_barcode_title = 2131297298;
        textView_transportation_message = 2131297299;
        textinputlayout_add_card_step_1_card_number = 2131297320;
        textinputlayout_add_card_step_1_name = 2131297321;
        textinputlayout_add_card_step_2_card_expiration_date = 2131297322;
        textinputlayout_add_card_step_2_card_security_code = 2131297323;
        textinputlayout_add_card_step_3_card_expiration_date = 2131297324;
        textinputlayout_add_card_step_3_card_number = 2131297325;
        textinputlayout_add_card_step_3_card_security_code = 2131297326;
        textinputlayout_add_card_step_3_name = 2131297327;
        textinputlayout_digital_istanbul_card_add_money_new_balance = 2131297328;
        textview_add_card_step_1_info = 2131297334;
        textview_add_card_step_2_info = 2131297335;
        textview_add_card_step_3_info = 2131297336;
        textview_available_balance_amount = 2131297337;
        textview_card_detail_credit_card_expire_date = 2131297341;
        textview_card_detail_credit_card_expire_date_label = 2131297342;
        textview_card_detail_credit_card_latest_transactions_label = 2131297343;
        textview_card_detail_credit_card_name = 2131297344;
        textview_card_detail_credit_card_name_label = 2131297345;
        textview_card_detail_credit_card_number = 2131297346;
        textview_card_detail_credit_card_number_label = 2131297347;
        textview_card_detail_credit_card_remove_card_label = 2131297348;
        textview_card_detail_istanbul_card_add_money_label = 2131297349;
        textview_card_detail_istanbul_card_balance = 2131297350;
        textview_card_detail_istanbul_card_balance_label = 2131297351;
        textview_card_detail_istanbul_card_balance_on_image = 2131297352;
        textview_card_detail_istanbul_card_expire_date = 2131297353;
        textview_card_detail_istanbul_card_expire_date_label = 2131297354;
        textview_card_detail_istanbul_card_latest_transactions_label = 2131297355;
        textview_digital_istanbul_card_add_money_current_balance = 2131297356;
        textview_latest_transaction_message = 2131297358;
        textview_latest_transaction_title = 2131297359;
        textview_latest_transactions_transaction_date_label = 2131297360;
        textview_latest_transactions_transaction_id_label = 2131297361;
        textview_mpay_main_item_latest_qr_payment_description = 2131297362;
        textview_mpay_main_item_latest_transactions = 2131297363;
        textview_mpay_main_item_latest_transactions_description = 2131297364;
        textview_mpay_main_item_qr_payment = 2131297365;
        textview_mpay_main_item_wallet = 2131297366;
        textview_mpay_main_item_wallet_description = 2131297367;
        textview_pay_amount = 2131297368;
        textview_payment_nfc_status_text = 2131297369;
        textview_payment_request_add_card_text = 2131297370;
        textview_payment_request_payment_method_description = 2131297371;
        textview_payment_request_payment_method_label = 2131297372;
        textview_payment_request_payment_method_title = 2131297373;
        textview_payment_request_recipient_description = 2131297374;
        textview_payment_request_recipient_title = 2131297375;
        textview_payment_request_transaction_detail_label = 2131297376;
        textview_payment_request_transfer_to_label = 2131297377;
        textview_row_card_name = 2131297383;
        textview_row_card_number = 2131297384;
        textview_saved_card_list_cards = 2131297385;
        textview_saved_card_list_description = 2131297386;
        textview_saved_card_list_title = 2131297387;
        textview_status_description = 2131297388;
        textview_status_title = 2131297389;
        textview_transaction_detail_amount = 2131297390;
        textview_transaction_detail_purchase_amount = 2131297391;
        textview_transaction_detail_receiver_description = 2131297392;
        textview_transaction_detail_receiver_title = 2131297393;
        textview_transaction_detail_title = 2131297394;
        textview_transaction_details_payment_method_label = 2131297395;
        textview_transaction_details_payment_method_title = 2131297396;
        textview_transaction_details_payment_paid_amount = 2131297397;
        textview_transaction_details_recipient_title = 2131297398;
        textview_transaction_details_transaction_type_label = 2131297399;
        textview_transaction_details_transaction_type_title = 2131297400;
        textview_transaction_details_transactions_label = 2131297401;
        toolbar = 2131297410;
        transaction_history_item_row_divider = 2131297414;
        tv_add_card_bottom_sheet_dialog = 2131297424;
        view_latest_transaction_line = 2131297433;
        view_qr_payment_shadow = 2131297437;
        webview_add_card_3dsecure = 2131297444;
        // This is the last assignment. Once it runs, every field in the class, inline or blank,
        // holds the positive literal given for it.
        zxing_viewfinder_view = 2131297465;
    }
}
