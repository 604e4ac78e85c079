/*
 * Holds one int identifier per named view, menu entry or navigation entry as static final fields
 * that other code reads by name, with no methods and no mutable state. Most fields get their value
 * where they are declared, which makes them compile-time constants that javac copies into every
 * class reading them. A run of profile-related fields is declared blank instead and filled in by
 * the static initializer at the end, so reads of those go through the field at run time, after
 * ResourceIds has been initialized. Read down the list, the values climb, with gaps wherever a
 * number is held by no field here.
 */
package com.selrira.mprofile;

// Resource id constants of the app's views, menus and navigation graphs.
public final class ResourceIds {

  /**
   * BOTTOM_END and BOTTOM_START take 2131296257 and 2131296258, and the next value, 2131296260,
   * skips 2131296259, which no field here holds. Code must not treat the ids as an unbroken range
   * or derive one id by adding to another. Because each field like this one is initialized with a
   * literal, it is a constant variable. A caller compiled against it keeps its own copy of the
   * number, so a changed value reaches that caller only when the caller is recompiled too.
   */
  public static final int BOTTOM_END = 2131296257;
  public static final int BOTTOM_START = 2131296258;
  /**
   * Upper-case names sort ahead of lower-case ones in character order, which is why
   * CropOverlayView and ImageView_image appear before accelerate and hold some of the smallest
   * values. Their position comes from spelling alone, so nothing about what a field names can be
   * read from where its number falls.
   */
  public static final int CropOverlayView = 2131296260;
  public static final int CropProgressBar = 2131296261;
  public static final int ImageView_image = 2131296263;
  public static final int NO_DEBUG = 2131296265;
  /**
   * SHOW_ALL is 2131296267 and SHOW_PATH 2131296268, while 2131296266, between NO_DEBUG and
   * SHOW_ALL, belongs to no field. Fields whose names look like members of one set are therefore
   * not promised to be adjacent numbers, and a range check such as id >= NO_DEBUG && id <=
   * SHOW_PROGRESS would also accept values no field here holds.
   */
  public static final int SHOW_ALL = 2131296267;
  public static final int SHOW_PATH = 2131296268;
  public static final int SHOW_PROGRESS = 2131296269;
  public static final int TOP_END = 2131296271;
  public static final int TOP_START = 2131296272;
  /**
   * The lower-case names begin here. accelerate at 2131296273 comes directly after TOP_START at
   * 2131296272, so the upper-case and lower-case groups share one climbing sequence rather than
   * each starting its own.
   */
  public static final int accelerate = 2131296273;
  public static final int accessibility_action_clickable_span = 2131296274;
  /**
   * These custom action ids are ordered by suffix as text, not as a number: _0 is 2131296275, _1
   * is 2131296276, _10 through _19 run from 2131296277 to 2131296286, and only then does _2 come
   * at 2131296287. Code that maps an index n to one of these fields has to name each field or keep
   * a table, because 2131296275 + n gives the matching field only for n of 0 and 1. For n = 2 it
   * yields 2131296277, which is _10.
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
   * _3 lands at 2131296298, right after _29 at 2131296297, and _30 and _31 follow at 2131296299
   * and 2131296300 before _4 at 2131296301. Taken together, suffixes 0 to 31 give thirty-two
   * fields that fill 2131296275 to 2131296306 without a gap. The set is contiguous even though its
   * order is not numeric, so a bounds check over that span matches exactly these fields.
   */
  public static final int accessibility_custom_action_3 = 2131296298;
  public static final int accessibility_custom_action_30 = 2131296299;
  public static final int accessibility_custom_action_31 = 2131296300;
  public static final int accessibility_custom_action_4 = 2131296301;
  public static final int accessibility_custom_action_5 = 2131296302;
  public static final int accessibility_custom_action_6 = 2131296303;
  public static final int accessibility_custom_action_7 = 2131296304;
  public static final int accessibility_custom_action_8 = 2131296305;
  public static final int accessibility_custom_action_9 = 2131296306;
  /**
   * action0, at 2131296307, sits after every accessibility_ field and before every action_ field
   * because the digit 0 comes before the underscore in character order.
   */
  public static final int action0 = 2131296307;
  /**
   * The _mpay_status_nav_graph and _mpay_status_nav_graph_with_payment pair take neighbouring
   * values 2131296308 and 2131296309. A name that extends another sorts directly after it, so each
   * _with_payment field sits one above its shorter twin, as the addCardStep3Fragment pair at
   * 2131296313 and 2131296314 shows again. Nothing in this class links a field to the screens its
   * name mentions; it is only an int.
   */
  public static final int action_addCard3DSecureFragment_to_mpay_status_nav_graph = 2131296308;
  public static final int action_addCard3DSecureFragment_to_mpay_status_nav_graph_with_payment = 2131296309;
  /**
   * The step1-to-step2, step2-to-step3 and step3-to-3DSecure fields take 2131296310, 2131296311
   * and 2131296312 only because of how their names sort. Code must not step through those screens
   * by adding one to an id, since nothing here makes the numbers a sequence.
   */
  public static final int action_addCardStep1Fragment_to_addCardStep2Fragment = 2131296310;
  public static final int action_addCardStep2Fragment_to_addCardStep3Fragment = 2131296311;
  public static final int action_addCardStep3Fragment_to_addCard3DSecureFragment = 2131296312;
  public static final int action_addCardStep3Fragment_to_mpay_status_nav_graph = 2131296313;
  public static final int action_addCardStep3Fragment_to_mpay_status_nav_graph_with_payment = 2131296314;
  /**
   * action_bar and the names that extend it come after the action_addCard fields because 'b'
   * follows 'a'. action_bar_activity_content follows action_bar directly, at 2131296316 against
   * 2131296315. Each field has its own value, so a shared prefix does not make two ids
   * interchangeable.
   */
  public static final int action_bar = 2131296315;
  public static final int action_bar_activity_content = 2131296316;
  public static final int action_bar_container = 2131296317;
  public static final int action_bar_root = 2131296318;
  public static final int action_bar_spinner = 2131296319;
  public static final int action_bar_subtitle = 2131296320;
  public static final int action_bar_title = 2131296321;
  public static final int action_cardDetailFragment_to_digitalIstanbulCardAddMoneyFragment = 2131296322;
  public static final int action_cardDetailFragment_to_mpay_transaction_history_nav_graph = 2131296323;
  public static final int action_cardListBottomSheetDialogFragment_to_paymentRequestFragment = 2131296324;
  public static final int action_cardListFragment_to_mpay_card_add_nav_graph = 2131296325;
  public static final int action_cardListFragment_to_mpay_card_detail_nav_graph = 2131296326;
  public static final int action_cardListFragment_to_mpay_nav_graph = 2131296327;
  public static final int action_container = 2131296328;
  public static final int action_context_bar = 2131296329;
  public static final int action_digitalIstanbulCardAddMoneyFragmentBalanceLow_to_savedCardListFragmentBalanceLow = 2131296330;
  public static final int action_digitalIstanbulCardAddMoneyFragment_to_mpay_payment_request_nav_graph = 2131296331;
  public static final int action_divider = 2131296332;
  /**
   * action_global_cardListFragment, at 2131296333, falls between action_divider at 2131296332 and
   * action_image at 2131296334 only through character order. It is an ordinary inline constant
   * like its neighbours and can be used wherever a constant expression is required.
   */
  public static final int action_global_cardListFragment = 2131296333;
  public static final int action_image = 2131296334;
  public static final int action_menu_divider = 2131296335;
  public static final int action_menu_presenter = 2131296336;
  public static final int action_mode_bar = 2131296337;
  public static final int action_mode_bar_stub = 2131296338;
  public static final int action_mode_close_button = 2131296339;
  public static final int action_payment3DSecureFragment_to_mpay_status_nav_graph = 2131296340;
  public static final int action_paymentNfcFragment_to_mpay_status_nav_graph = 2131296341;
  public static final int action_paymentNfcFragment_to_paymentRequestFragment = 2131296342;
  public static final int action_paymentProcessFragment_to_mpay_status_nav_graph = 2131296343;
  public static final int action_paymentQrFragment_to_mpay_status_nav_graph = 2131296344;
  public static final int action_paymentRequestFragment_to_mpay_card_add_nav_graph = 2131296345;
  public static final int action_paymentRequestFragment_to_mpay_digital_balance_low = 2131296346;
  public static final int action_paymentRequestFragment_to_mpay_status_nav_graph = 2131296347;
  public static final int action_paymentRequestFragment_to_paymentNfcFragment = 2131296348;
  /**
   * action_payment_3d_verification and action_payment_process, at 2131296349 and 2131296350, are
   * the last inline values before the blank run below. The static initializer continues the
   * sequence from there with 2131296351.
   */
  public static final int action_payment_3d_verification = 2131296349;
  public static final int action_payment_process = 2131296350;
  /**
   * From here, a run of profile action ids is declared with no value. Each is a blank final that
   * the static initializer at the end assigns; this one gets 2131296351. A field like this is not
   * a constant variable, so it cannot be a switch case label or an annotation element value. A
   * class that reads it fetches it at run time, and the first such read initializes ResourceIds
   * and runs the whole static block. Reading an inline field does not trigger that initialization.
   */
  public static final int action_profileChangePasswordFragment_to_profileFragment;
  public static final int action_profileConfirmationPhoneFragment_to_profileFragment;
  public static final int action_profileEMailFragment_to_profileFragment;
  /**
   * action_profileFragment_to_profileChangePasswordFragment receives 2131296354 in the static
   * block. Any code comparing a clicked or navigated id against it has to use == or equals on a
   * boxed value rather than a switch case.
   */
  public static final int action_profileFragment_to_profileChangePasswordFragment;
  public static final int action_profileFragment_to_profileEMailFragment;
  public static final int action_profileFragment_to_profilePhoneFragment;
  public static final int action_profileFragment_to_profilePhotoCropFragment;
  public static final int action_profileFragment_to_profilePhotoFragment;
  public static final int action_profilePhoneFragment_to_profileConfirmationPhoneFragment;
  public static final int action_profilePhotoCropFragment_to_profileFragment;
  /**
   * Within the profile action run, this field alone keeps an inline value. Its 2131296361 sits
   * between the static-block values 2131296360 of the field above and 2131296362 of the field
   * below. It can therefore be a switch case label while its neighbours cannot. Moving a field
   * from one style to the other changes where its value is written and whether callers keep a copy
   * of it.
   */
  public static final int action_profilePhotoCropFragment_to_profilePhotoFragment = 2131296361;
  public static final int action_profilePhotoFragment_to_profilePhotoCropFragment;
  /**
   * Inline numbering resumes at 2131296363, one above the static-block value of
   * action_profilePhotoFragment_to_profilePhotoCropFragment. Blank and initialized fields draw on
   * one sequence, so the two kinds interleave by value.
   */
  public static final int action_remove_contact = 2131296363;
  public static final int action_savedCardListFragmentBalanceLow_to_mpay_card_add_nav_graph = 2131296364;
  public static final int action_savedCardListFragmentBalanceLow_to_mpay_payment_request_nav_graph = 2131296365;
  public static final int action_savedCardListFragment_to_mpay_card_add_nav_graph = 2131296366;
  public static final int action_savedCardListFragment_to_mpay_payment_request_nav_graph = 2131296367;
  public static final int action_show_cards_list = 2131296368;
  public static final int action_text = 2131296369;
  /**
   * The two transaction fields, at 2131296370 and 2131296371, sort by the text after action_, so
   * the details-to-list field comes before the list-to-details field even though the names
   * describe opposite directions.
   */
  public static final int action_transaction_details_to_latest_transactions_list = 2131296370;
  public static final int action_transaction_list_to_transaction_details = 2131296371;
  public static final int actions = 2131296372;
  public static final int activity_chooser_view_content = 2131296373;
  /**
   * activity_login is 2131296374 and add is 2131296376. No field here holds 2131296375, one more
   * gap code must not fill by arithmetic.
   */
  public static final int activity_login = 2131296374;
  public static final int add = 2131296376;
  public static final int addCard3DSecureFragment = 2131296377;
  public static final int addCardStep1Fragment = 2131296378;
  public static final int addCardStep2Fragment = 2131296379;
  public static final int addCardStep3Fragment = 2131296380;
  public static final int add_card_step_3_progress_indicator = 2131296381;
  public static final int adjacent = 2131296382;
  public static final int adjust_height = 2131296383;
  public static final int adjust_width = 2131296384;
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
  /**
   * blocking at 2131296402 follows baseline at 2131296399, so 2131296400 and 2131296401 are held
   * by no field in this class.
   */
  public static final int blocking = 2131296402;
  public static final int bold = 2131296403;
  public static final int bold_italic = 2131296404;
  public static final int bottom = 2131296405;
  public static final int bottom_bar = 2131296406;
  public static final int bottom_line_status_done = 2131296407;
  public static final int bottom_menu_icon = 2131296408;
  public static final int bottom_menu_title = 2131296409;
  public static final int bottom_nav_bar = 2131296410;
  public static final int bottom_nav_bar_seperator = 2131296411;
  public static final int bottom_seperator = 2131296412;
  public static final int bounce = 2131296413;
  /**
   * btn_transaction_detail_done at 2131296416 follows bounce at 2131296413. The ids in between
   * belong to no field here, and btn_ sorts before buttonPanel because 'n' comes before 'u'.
   */
  public static final int btn_transaction_detail_done = 2131296416;
  public static final int btn_transaction_history_detail_done = 2131296417;
  public static final int buttonPanel = 2131296418;
  public static final int button_add_card_step_1_next = 2131296419;
  public static final int button_add_card_step_2_next = 2131296420;
  /**
   * button_change_email and button_change_phone are blank and get 2131296421 and 2131296422 in the
   * static block, between button_add_card_step_2_next at 2131296420 and the inline 2131296423
   * below. A switch over a clicked id cannot list them as case labels, but an if-else chain
   * comparing with == handles both blank and inline fields alike.
   */
  public static final int button_change_email;
  public static final int button_change_phone;
  public static final int button_digital_istanbul_card_add_money_add = 2131296423;
  /**
   * button_email_edit gets 2131296424 in the static block, between the inline 2131296423 above and
   * button_payment_request_pay at 2131296425 below. Blank and inline fields alternate here line by
   * line as well as by value.
   */
  public static final int button_email_edit;
  public static final int button_payment_request_pay = 2131296425;
  public static final int button_payment_status_done = 2131296426;
  /**
   * button_phone_edit is assigned 2131296427, right after the inline button_payment_status_done at
   * 2131296426. The four button_profile_ fields that follow take 2131296428 to 2131296431 in the
   * static block before the inline run resumes at 2131296432.
   */
  public static final int button_phone_edit;
  public static final int button_profile_change_password_change_button;
  public static final int button_profile_photo_crop_cancel;
  public static final int button_profile_photo_crop_done;
  public static final int button_profile_photo_edit;
  public static final int button_qr_payment_back = 2131296432;
  public static final int button_retry = 2131296433;
  public static final int cancel_action = 2131296435;
  public static final int cancel_button = 2131296436;
  /**
   * cardDetailFragment, cardListBottomSheetDialogFragment and cardListFragment hold 2131296437 to
   * 2131296439. They sort after cancel_button because 'r' follows 'n', and 'D' ahead of 'L' orders
   * the first two.
   */
  public static final int cardDetailFragment = 2131296437;
  public static final int cardListBottomSheetDialogFragment = 2131296438;
  public static final int cardListFragment = 2131296439;
  public static final int center = 2131296440;
  public static final int centerCrop = 2131296441;
  public static final int centerInside = 2131296442;
  public static final int chain = 2131296445;
  public static final int checkbox = 2131296447;
  public static final int checkbox_activation_pin_use_fingerprint = 2131296448;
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
  /**
   * clockwise, at 2131296462, follows clear_text at 2131296459, so 2131296460 and 2131296461 are
   * held by no field here.
   */
  public static final int clockwise = 2131296462;
  public static final int coil_request_manager = 2131296463;
  public static final int color = 2131296465;
  public static final int confirm_button = 2131296466;
  public static final int constrain_layout_latest_transaction_list = 2131296467;
  public static final int constraint_layout_button_and_line = 2131296468;
  public static final int constraint_layout_payment_request_payment_method_container = 2131296469;
  public static final int constraint_layout_saved_card_list_nonempty = 2131296470;
  /**
   * constraint_layout_ names, with an underscore, sort before constraintlayout_ names because '_'
   * precedes the lower-case letters. That is why this blank field follows
   * constraint_layout_saved_card_list_nonempty at 2131296470. It and the next two are assigned
   * 2131296471 to 2131296473 in the static block, filling the gap up to the inline 2131296474
   * below.
   */
  public static final int constraintlayout_bottom_sheet_dialog_profile_choose_photo;
  public static final int constraintlayout_bottom_sheet_dialog_profile_delete_photo;
  public static final int constraintlayout_bottom_sheet_dialog_profile_take_photo;
  public static final int constraintlayout_card_detail_credit_card = 2131296474;
  public static final int constraintlayout_card_detail_credit_card_expire_date = 2131296475;
  public static final int constraintlayout_card_detail_credit_card_latest_transactions = 2131296476;
  public static final int constraintlayout_card_detail_credit_card_name = 2131296477;
  public static final int constraintlayout_card_detail_credit_card_number = 2131296478;
  public static final int constraintlayout_card_detail_credit_card_remove_card = 2131296479;
  public static final int constraintlayout_card_detail_istanbul_card = 2131296480;
  public static final int constraintlayout_card_detail_istanbul_card_add_money = 2131296481;
  public static final int constraintlayout_card_detail_istanbul_card_balance = 2131296482;
  public static final int constraintlayout_card_detail_istanbul_card_expire_date = 2131296483;
  public static final int constraintlayout_card_detail_istanbul_card_latest_transactions = 2131296484;
  /**
   * constraintlayout_change_password is blank and receives 2131296485, which sits between the
   * inline istanbul_card_latest_transactions value 2131296484 above and 2131296486 below.
   */
  public static final int constraintlayout_change_password;
  public static final int constraintlayout_mpay_main_item_latest_transactions = 2131296486;
  public static final int constraintlayout_mpay_main_item_qr_payment = 2131296487;
  public static final int constraintlayout_mpay_main_item_wallet = 2131296488;
  public static final int constraintlayout_payment_request_content_bottom = 2131296489;
  public static final int constraintlayout_payment_request_content_mid = 2131296490;
  public static final int constraintlayout_payment_request_content_mid_inside = 2131296491;
  public static final int constraintlayout_payment_request_content_top = 2131296492;
  /**
   * This field and the next two are blank and get 2131296493 to 2131296495 in the static block.
   * container resumes inline numbering at 2131296496. constraintlayout_remove_card_line is one of
   * the three blank fields even though its name carries no profile wording, so the split between
   * blank and inline fields does not follow a naming rule a maintainer could rely on.
   */
  public static final int constraintlayout_profile_confirmation_phone_number_change;
  public static final int constraintlayout_profile_confirmation_phone_number_timer;
  public static final int constraintlayout_remove_card_line;
  public static final int container = 2131296496;
  public static final int content = 2131296497;
  public static final int contentPanel = 2131296498;
  public static final int contiguous = 2131296499;
  public static final int coordinator = 2131296500;
  public static final int coordinatorlayout_conversations_root = 2131296501;
  public static final int cos = 2131296502;
  public static final int counterclockwise = 2131296503;
  public static final int cropImageView = 2131296504;
  public static final int crop_image_menu_crop = 2131296505;
  public static final int crop_image_menu_flip = 2131296506;
  public static final int crop_image_menu_flip_horizontally = 2131296507;
  public static final int crop_image_menu_flip_vertically = 2131296508;
  public static final int crop_image_menu_rotate_left = 2131296509;
  public static final int crop_image_menu_rotate_right = 2131296510;
  /**
   * cropimageview_profile_photo_crop_image is blank and gets 2131296511, between
   * crop_image_menu_rotate_right at 2131296510 and custom at 2131296512. The crop_image_menu_
   * fields above are inline and usable as switch labels; this one is not.
   */
  public static final int cropimageview_profile_photo_crop_image;
  public static final int custom = 2131296512;
  public static final int customPanel = 2131296513;
  public static final int cut = 2131296514;
  public static final int dark = 2131296515;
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
  public static final int digitalIstanbulCardAddMoneyFragment = 2131296529;
  public static final int digitalIstanbulCardAddMoneyFragmentBalanceLow = 2131296530;
  /**
   * disjoint, at 2131296536, follows digitalIstanbulCardAddMoneyFragmentBalanceLow at 2131296530,
   * leaving five values from 2131296531 to 2131296535 that no field here holds.
   */
  public static final int disjoint = 2131296536;
  public static final int divider_bottom_sheet_dialog = 2131296537;
  public static final int divider_bottom_sheet_dialog2 = 2131296538;
  public static final int divider_bottom_sheet_dialog3 = 2131296539;
  /**
   * divider_credit_card_detail_1 through _9 run from 2131296540 to 2131296548, one apart. Their
   * single-digit suffixes sort the same way as text and as numbers, so 2131296539 + n gives the
   * field for suffix n from 1 to 9.
   */
  public static final int divider_credit_card_detail_1 = 2131296540;
  public static final int divider_credit_card_detail_2 = 2131296541;
  public static final int divider_credit_card_detail_3 = 2131296542;
  public static final int divider_credit_card_detail_4 = 2131296543;
  public static final int divider_credit_card_detail_5 = 2131296544;
  public static final int divider_credit_card_detail_6 = 2131296545;
  public static final int divider_credit_card_detail_7 = 2131296546;
  public static final int divider_credit_card_detail_8 = 2131296547;
  public static final int divider_credit_card_detail_9 = 2131296548;
  /**
   * Only the first of the three divider_mpay_main fields is blank. It gets 2131296549 in the
   * static block while _2 and _3 are written inline as 2131296550 and 2131296551. All three
   * compare alike with ==, but only _2 and _3 can be switch case labels, and only they are copied
   * into callers at compile time.
   */
  public static final int divider_mpay_main_1;
  public static final int divider_mpay_main_2 = 2131296550;
  public static final int divider_mpay_main_3 = 2131296551;
  public static final int divider_payment_request_1 = 2131296552;
  public static final int divider_payment_request_2 = 2131296553;
  public static final int divider_transaction_detail = 2131296554;
  public static final int dragDown = 2131296555;
  public static final int dragEnd = 2131296556;
  public static final int dragLeft = 2131296557;
  public static final int dragRight = 2131296558;
  public static final int dragStart = 2131296559;
  public static final int dragUp = 2131296560;
  public static final int drop = 2131296561;
  public static final int dropdown_menu = 2131296562;
  public static final int easeIn = 2131296563;
  public static final int easeInOut = 2131296564;
  public static final int easeOut = 2131296565;
  public static final int edit_name = 2131296566;
  public static final int edit_query = 2131296567;
  /**
   * edittext_otp_input and email_progress_indicator are blank and receive 2131296568 and
   * 2131296570, with the inline elastic at 2131296569 between them. A reader of elastic does not
   * initialize this class, but a reader of either neighbour does.
   */
  public static final int edittext_otp_input;
  public static final int elastic = 2131296569;
  public static final int email_progress_indicator;
  public static final int empty_card_list = 2131296571;
  public static final int empty_contacts_description = 2131296572;
  public static final int empty_contacts_image = 2131296573;
  public static final int empty_contacts_text = 2131296574;
  public static final int end = 2131296575;
  public static final int endToStart = 2131296576;
  public static final int end_padder = 2131296577;
  public static final int expand_activities_button = 2131296581;
  public static final int expanded_menu = 2131296582;
  public static final int extendedfab_conversations_start_new_conversation = 2131296583;
  public static final int fade = 2131296584;
  public static final int fast_scroller = 2131296585;
  /**
   * fill is 2131296586 and fill_parent 2131296588, and filled at 2131296590 comes after
   * fill_parent because '_' precedes 'e'. The values 2131296587 and 2131296589 between them belong
   * to no field here.
   */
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
  public static final int floatingactionbutton_saved_card_list_add_card = 2131296601;
  public static final int font_metrics = 2131296602;
  public static final int forever = 2131296603;
  public static final int fragment_container_emergency = 2131296604;
  public static final int fragment_container_view_tag = 2131296605;
  public static final int fragment_docusign_signing = 2131296606;
  public static final int fragment_history_menu_bottom = 2131296607;
  /**
   * fragment_profile_root is blank and gets 2131296608, just below
   * framelayout_login_pin_input_root at 2131296609, which is inline.
   */
  public static final int fragment_profile_root;
  public static final int framelayout_login_pin_input_root = 2131296609;
  public static final int framelayout_login_user_overview_root = 2131296610;
  public static final int ghost_view = 2131296611;
  public static final int ghost_view_holder = 2131296612;
  public static final int gone = 2131296613;
  public static final int group_divider = 2131296616;
  /**
   * guideline at 2131296619 follows group_divider at 2131296616, and
   * guideline_ks_dialog_animated_1 and _2 take the next two values because a longer name with the
   * same start sorts directly after the shorter one.
   */
  public static final int guideline = 2131296619;
  public static final int guideline_ks_dialog_animated_1 = 2131296620;
  public static final int guideline_ks_dialog_animated_2 = 2131296621;
  public static final int guideline_payment_process_1 = 2131296622;
  public static final int guideline_payment_process_2 = 2131296623;
  /**
   * The two guideline_profile_photo fields and the four guideline_profile_photo_crop fields are
   * blank and get 2131296624 to 2131296629 in order. guideline_vertical_end resumes inline at
   * 2131296630. _photo_1 sorts ahead of _photo_crop_1 because '1' precedes 'c'.
   */
  public static final int guideline_profile_photo_1;
  public static final int guideline_profile_photo_2;
  public static final int guideline_profile_photo_crop_1;
  public static final int guideline_profile_photo_crop_2;
  public static final int guideline_profile_photo_crop_3;
  public static final int guideline_profile_photo_crop_4;
  /**
   * The four guideline_vertical fields are listed in character order, so end at 2131296630 comes
   * before left, right and start at 2131296631 to 2131296633. Their values carry no meaning about
   * placement.
   */
  public static final int guideline_vertical_end = 2131296630;
  public static final int guideline_vertical_left = 2131296631;
  public static final int guideline_vertical_right = 2131296632;
  public static final int guideline_vertical_start = 2131296633;
  public static final int header_button = 2131296634;
  public static final int header_title = 2131296635;
  public static final int home = 2131296637;
  public static final int honorRequest = 2131296639;
  public static final int horizontal = 2131296640;
  public static final int icon = 2131296641;
  public static final int icon_frame = 2131296642;
  public static final int icon_group = 2131296643;
  public static final int icon_only = 2131296644;
  public static final int id_btn_send = 2131296645;
  public static final int id_image_photo_preview = 2131296646;
  public static final int id_keyBoard = 2131296647;
  public static final int id_show_new_messages = 2131296648;
  public static final int id_signer_container = 2131296649;
  public static final int id_unread_message_count = 2131296650;
  public static final int ignore = 2131296652;
  public static final int ignoreRequest = 2131296653;
  public static final int image = 2131296654;
  /**
   * imageView and imageView2 are blank and receive 2131296655 and 2131296656. The inline
   * imageView_payment_process_selrira_logo follows at 2131296657 because '_' sorts after '2', and
   * image_advertising_image at 2131296658 comes after the imageView names because '_' sorts after
   * upper-case 'V'.
   */
  public static final int imageView;
  public static final int imageView2;
  public static final int imageView_payment_process_selrira_logo = 2131296657;
  public static final int image_advertising_image = 2131296658;
  public static final int image_icon = 2131296659;
  public static final int image_logo = 2131296660;
  /**
   * imagebutton_profile_photo_crop_rotate and imageview_bottom_sheet_dialog_profile_photo_icon1
   * are blank, at 2131296661 and 2131296662. imagebutton precedes imageview because 'b' precedes
   * 'v', and both follow image_logo because '_' precedes lower-case letters.
   */
  public static final int imagebutton_profile_photo_crop_rotate;
  public static final int imageview_bottom_sheet_dialog_profile_photo_icon1;
  public static final int imageview_card_detail_card_image = 2131296663;
  public static final int imageview_card_detail_istanbul_card_add_money_icon = 2131296664;
  public static final int imageview_digital_istanbul_card_add_money_card_image = 2131296665;
  public static final int imageview_discover_search_row = 2131296666;
  /**
   * imageview_info_icon is blank and gets 2131296667, between the inline
   * imageview_discover_search_row at 2131296666 and imageview_latest_transactions_icon at
   * 2131296668.
   */
  public static final int imageview_info_icon;
  public static final int imageview_latest_transactions_icon = 2131296668;
  public static final int imageview_mpay_main_item_latest_transactions = 2131296669;
  public static final int imageview_mpay_main_item_qr_payment = 2131296670;
  public static final int imageview_mpay_main_item_wallet = 2131296671;
  public static final int imageview_payment_nfc_card_image = 2131296672;
  public static final int imageview_payment_nfc_status_image = 2131296673;
  public static final int imageview_payment_process_logo = 2131296674;
  public static final int imageview_payment_request_add_card_icon = 2131296675;
  public static final int imageview_payment_request_payment_method_icon = 2131296676;
  public static final int imageview_payment_request_recipient_avatar = 2131296677;
  /**
   * imageview_profile_photo_crop_image and imageview_profile_photo_image are blank, at 2131296678
   * and 2131296679. The inline imageview_row_card_arrow picks up at 2131296680.
   */
  public static final int imageview_profile_photo_crop_image;
  public static final int imageview_profile_photo_image;
  public static final int imageview_row_card_arrow = 2131296680;
  public static final int imageview_row_card_image = 2131296681;
  public static final int imageview_row_transaction_history_item_transfer = 2131296682;
  public static final int imageview_saved_card_list_empty = 2131296683;
  public static final int imageview_status_icon = 2131296684;
  public static final int imageview_transaction_details_recipient_avatar = 2131296685;
  public static final int include = 2131296686;
  public static final int include_latest_transaction_list_empty = 2131296687;
  public static final int include_saved_card_list_empty = 2131296688;
  public static final int include_securekeyboard = 2131296689;
  public static final int include_toolbar = 2131296690;
  public static final int info = 2131296691;
  public static final int input_layout = 2131296692;
  public static final int input_separator = 2131296693;
  public static final int input_text = 2131296694;
  public static final int invisible = 2131296695;
  public static final int invisible_webview = 2131296696;
  public static final int inward = 2131296697;
  public static final int istanbulPayMainFragment = 2131296698;
  public static final int italic = 2131296699;
  /**
   * item1 to item8 run from 2131296700 to 2131296707. Unlike the accessibility_custom_action
   * fields, 2131296699 + n does give the field for item n, for n from 1 to 8.
   */
  public static final int item1 = 2131296700;
  public static final int item2 = 2131296701;
  public static final int item3 = 2131296702;
  public static final int item4 = 2131296703;
  public static final int item5 = 2131296704;
  public static final int item6 = 2131296705;
  public static final int item7 = 2131296706;
  public static final int item8 = 2131296707;
  public static final int item_touch_helper_previous_elevation = 2131296708;
  public static final int jumpToEnd = 2131296709;
  public static final int jumpToStart = 2131296710;
  public static final int keyboardview = 2131296711;
  public static final int selrira_slider_view = 2131296712;
  /**
   * The ks_ fields from here to ks_webtoolbar_shadow are all inline and run from 2131296713 to
   * 2131296885, one value per field with no gap. Each can serve as a switch case label.
   */
  public static final int ks_account_item_container = 2131296713;
  public static final int ks_activity_chat_root_layout = 2131296714;
  public static final int ks_attach_label = 2131296715;
  public static final int ks_attachment_root_container = 2131296716;
  public static final int ks_blocked_button_action = 2131296717;
  public static final int ks_btn_confirm = 2131296718;
  public static final int ks_button_action = 2131296719;
  public static final int ks_chat_bubble_date_state_container = 2131296720;
  public static final int ks_chat_bubble_error_message_root_container = 2131296721;
  public static final int ks_chat_bubble_outer_container = 2131296722;
  public static final int ks_chat_bubble_send_button = 2131296723;
  public static final int ks_chat_bubble_text_field = 2131296724;
  public static final int ks_description = 2131296725;
  public static final int ks_discover_menu = 2131296726;
  public static final int ks_discover_row_title = 2131296727;
  public static final int ks_discover_search_menu = 2131296728;
  public static final int ks_docusign_handwirting_line = 2131296729;
  public static final int ks_drawing_sign_view = 2131296730;
  public static final int ks_error_code = 2131296731;
  public static final int ks_error_happend_icon = 2131296732;
  public static final int ks_error_message_container = 2131296733;
  /**
   * ks_id_UnreadMessageBottomLine_View, ks_id_UnreadMessageTopLine_View and
   * ks_id_UnreadMessage_TextView take 2131296734 to 2131296736, ahead of ks_id_add_sign_container
   * at 2131296737, because upper-case 'U' precedes lower-case 'a'. Among the three, 'B' before 'T'
   * before '_' sets their order.
   */
  public static final int ks_id_UnreadMessageBottomLine_View = 2131296734;
  public static final int ks_id_UnreadMessageTopLine_View = 2131296735;
  public static final int ks_id_UnreadMessage_TextView = 2131296736;
  public static final int ks_id_add_sign_container = 2131296737;
  public static final int ks_id_attach_download_infinite_progress = 2131296738;
  public static final int ks_id_barcode_scanner = 2131296739;
  public static final int ks_id_bottom_btn_hor_separator = 2131296740;
  public static final int ks_id_bottom_sheet_header_section = 2131296741;
  public static final int ks_id_bottom_sheet_icon = 2131296742;
  public static final int ks_id_bottom_sheet_title = 2131296743;
  public static final int ks_id_btn_approve = 2131296744;
  public static final int ks_id_btn_attach_file = 2131296745;
  public static final int ks_id_btn_close = 2131296746;
  public static final int ks_id_btn_deny = 2131296747;
  public static final int ks_id_btn_more = 2131296748;
  public static final int ks_id_button_add = 2131296749;
  public static final int ks_id_button_cancel_delete_field = 2131296750;
  public static final int ks_id_button_cancel_field = 2131296751;
  public static final int ks_id_button_delete_field = 2131296752;
  public static final int ks_id_button_save = 2131296753;
  public static final int ks_id_button_save_field = 2131296754;
  public static final int ks_id_center_container = 2131296755;
  public static final int ks_id_chat_bg = 2131296756;
  public static final int ks_id_chat_v_choice_button = 2131296757;
  public static final int ks_id_circular_progress_view = 2131296758;
  public static final int ks_id_constraint_root = 2131296759;
  public static final int ks_id_container_cancel_and_delete_container = 2131296760;
  public static final int ks_id_container_contact_data = 2131296761;
  public static final int ks_id_container_date_message_count = 2131296762;
  public static final int ks_id_container_message_root = 2131296763;
  public static final int ks_id_container_save_and_cancel_container = 2131296764;
  public static final int ks_id_container_text_and_send_container = 2131296765;
  public static final int ks_id_count = 2131296766;
  public static final int ks_id_header_title = 2131296767;
  public static final int ks_id_imageview_send_document = 2131296768;
  public static final int ks_id_img_account_type = 2131296769;
  public static final int ks_id_img_alert = 2131296770;
  public static final int ks_id_img_avatar = 2131296771;
  public static final int ks_id_img_selected = 2131296772;
  public static final int ks_id_img_status = 2131296773;
  public static final int ks_id_img_status_message = 2131296774;
  public static final int ks_id_img_switch_account = 2131296775;
  /**
   * The current, new and new-reenter pin input fields take 2131296776 to 2131296778.
   * _new_pin_reenter follows _new_pin directly because it extends that name.
   */
  public static final int ks_id_inputfield_current_pin = 2131296776;
  public static final int ks_id_inputfield_new_pin = 2131296777;
  public static final int ks_id_inputfield_new_pin_reenter = 2131296778;
  public static final int ks_id_item_add_your_sign = 2131296779;
  public static final int ks_id_iv_file_preview = 2131296780;
  public static final int ks_id_label_abs_url = 2131296781;
  public static final int ks_id_label_change_pin = 2131296782;
  public static final int ks_id_label_chat_settings = 2131296783;
  public static final int ks_id_label_contact_name = 2131296784;
  public static final int ks_id_label_date = 2131296785;
  public static final int ks_id_label_edit_profile = 2131296786;
  public static final int ks_id_label_error_code = 2131296787;
  public static final int ks_id_label_error_message = 2131296788;
  public static final int ks_id_label_file_name = 2131296789;
  public static final int ks_id_label_last_message = 2131296790;
  public static final int ks_id_label_launch_mpay = 2131296791;
  public static final int ks_id_label_message = 2131296792;
  public static final int ks_id_label_mr_url = 2131296793;
  public static final int ks_id_label_name = 2131296794;
  public static final int ks_id_label_ps_url = 2131296795;
  public static final int ks_id_label_secondary = 2131296796;
  public static final int ks_id_label_size = 2131296797;
  public static final int ks_id_label_tis_url = 2131296798;
  public static final int ks_id_label_title = 2131296799;
  public static final int ks_id_label_transaction_content = 2131296800;
  public static final int ks_id_label_unread_message_count = 2131296801;
  public static final int ks_id_lable_clear = 2131296802;
  public static final int ks_id_last_message_container = 2131296803;
  public static final int ks_id_last_message_icon = 2131296804;
  public static final int ks_id_lin_layout_info_rectangle = 2131296805;
  public static final int ks_id_linear_layout_btn_container = 2131296806;
  public static final int ks_id_loading_text = 2131296807;
  public static final int ks_id_multi_state_view = 2131296808;
  public static final int ks_id_multi_state_view_root = 2131296809;
  public static final int ks_id_progress_timer_label = 2131296810;
  public static final int ks_id_progress_timer_progress = 2131296811;
  public static final int ks_id_progress_view = 2131296812;
  public static final int ks_id_progress_view_root = 2131296813;
  public static final int ks_id_radio_button_color_1 = 2131296814;
  public static final int ks_id_radio_button_color_2 = 2131296815;
  public static final int ks_id_radio_group_color = 2131296816;
  public static final int ks_id_read_only_warning = 2131296817;
  public static final int ks_id_recycler_view_bottom_sheet = 2131296818;
  public static final int ks_id_rl_container_avatar = 2131296819;
  public static final int ks_id_root_layout = 2131296820;
  public static final int ks_id_scroll_background = 2131296821;
  public static final int ks_id_separator = 2131296822;
  public static final int ks_id_separator_change_pin = 2131296823;
  public static final int ks_id_separator_fingerprint = 2131296824;
  public static final int ks_id_switch_touch_id = 2131296825;
  public static final int ks_id_switch_touch_id_label = 2131296826;
  public static final int ks_id_table_contacts = 2131296827;
  public static final int ks_id_table_listDetails = 2131296828;
  public static final int ks_id_table_view_accounts = 2131296829;
  public static final int ks_id_target = 2131296830;
  public static final int ks_id_title_add_your_sign = 2131296831;
  public static final int ks_id_title_request_sign = 2131296832;
  public static final int ks_id_tms_btn_label_approve = 2131296833;
  public static final int ks_id_tms_btn_label_deny = 2131296834;
  public static final int ks_id_tv_messages = 2131296835;
  public static final int ks_id_user_and_tenant_id = 2131296836;
  public static final int ks_id_user_name_lastname = 2131296837;
  public static final int ks_id_web_btns_container = 2131296838;
  public static final int ks_image_attach_preview = 2131296839;
  public static final int ks_image_attach_type = 2131296840;
  public static final int ks_image_attach_type_download = 2131296841;
  public static final int ks_image_error = 2131296842;
  public static final int ks_image_view_icon = 2131296843;
  public static final int ks_import_document_root_view = 2131296844;
  public static final int ks_is_content_title = 2131296845;
  public static final int ks_label_error = 2131296846;
  public static final int ks_label_fingerprint = 2131296847;
  public static final int ks_layout_contact_info_progress = 2131296848;
  public static final int ks_layout_input_field = 2131296849;
  public static final int ks_layout_pdf_signature_layout = 2131296850;
  public static final int ks_layout_user_overview = 2131296851;
  public static final int ks_menu_info = 2131296852;
  public static final int ks_menu_item_ok = 2131296853;
  public static final int ks_menu_item_save = 2131296854;
  public static final int ks_menu_item_share = 2131296855;
  public static final int ks_menu_item_sign = 2131296856;
  public static final int ks_menu_settings = 2131296857;
  public static final int ks_new_activity_button = 2131296858;
  public static final int ks_new_activity_item_root = 2131296859;
  public static final int ks_recyclerview_discover = 2131296860;
  public static final int ks_recyclerview_discover_search = 2131296861;
  public static final int ks_recyclerview_startscreen_services = 2131296862;
  public static final int ks_rel_layout_fingerprint = 2131296863;
  public static final int ks_row_item_see_all = 2131296864;
  public static final int ks_row_item_title = 2131296865;
  public static final int ks_row_items = 2131296866;
  public static final int ks_section_button_show_all = 2131296867;
  public static final int ks_section_label_header = 2131296868;
  public static final int ks_section_layout_root = 2131296869;
  public static final int ks_section_recyclerview_contacts = 2131296870;
  public static final int ks_seperator = 2131296871;
  public static final int ks_slider = 2131296872;
  public static final int ks_start_screen_avatar = 2131296873;
  public static final int ks_start_screen_item_root = 2131296874;
  public static final int ks_start_screen_name = 2131296875;
  public static final int ks_startscreen_row_root = 2131296876;
  public static final int ks_text_entry_container = 2131296877;
  public static final int ks_text_search_result_empty = 2131296878;
  public static final int ks_title = 2131296879;
  public static final int ks_toolbar_shadow = 2131296880;
  public static final int ks_url = 2131296881;
  public static final int ks_v_choice_button_container = 2131296882;
  public static final int ks_web_toolbar = 2131296883;
  public static final int ks_web_view = 2131296884;
  public static final int ks_webtoolbar_shadow = 2131296885;
  /**
   * ksaction_json_view_edit, at 2131296886, follows ks_webtoolbar_shadow at 2131296885 because the
   * '_' after ks sorts before the 'a' in ksaction. The ks and ks-prefixed runs therefore form one
   * unbroken stretch of values.
   */
  public static final int ksaction_json_view_edit = 2131296886;
  public static final int ksaction_json_view_save = 2131296887;
  public static final int ksbutton_activation_activate = 2131296888;
  public static final int ksbutton_activation_pin_continue = 2131296889;
  public static final int ksbutton_login_login = 2131296890;
  public static final int ksconstraint_activation_root_container = 2131296891;
  public static final int ksedittext_activation_activation_code = 2131296892;
  public static final int ksedittext_activation_pin_pin = 2131296893;
  public static final int ksedittext_activation_pin_pin_repeat = 2131296894;
  public static final int ksedittext_activation_tenant_id = 2131296895;
  public static final int ksedittext_activation_user_id = 2131296896;
  public static final int ksedittext_login_pin_field = 2131296897;
  public static final int ksimageview_login_fingerprint_input = 2131296898;
  public static final int ksimageview_selection_mark_image = 2131296899;
  public static final int kslabel_activation_pin_error_message = 2131296900;
  public static final int kslabel_activation_pin_warning_message = 2131296901;
  public static final int kslabel_activation_scan_qr_code = 2131296902;
  public static final int kslabel_activation_sign_up = 2131296903;
  public static final int kslabel_activation_warning_message = 2131296904;
  public static final int kslabel_chat_settings_change_signature = 2131296905;
  public static final int kslabel_conversation_contact_title = 2131296906;
  public static final int kslabel_jsonview_json_content = 2131296907;
  public static final int kslabel_login_forgot_pin = 2131296908;
  public static final int kslabel_protected_by_selrira_logo = 2131296909;
  public static final int kslabel_protected_by_selrira_text = 2131296910;
  public static final int kslinearlayout_activation_pin_container = 2131296911;
  public static final int kslinearlayout_activation_root_container = 2131296912;
  public static final int kslinearlayout_forward_root_container = 2131296913;
  public static final int kslinearlayout_jsonview_root_container = 2131296914;
  public static final int kslinearlayout_protected_by_selrira_container = 2131296915;
  public static final int kslinearmultistateview_trustedwebview_root = 2131296916;
  public static final int ksnameinitialsimageview_conversation_contact_avatar = 2131296917;
  /**
   * ksnameinitialsimageview_profile_photo and ksnameinitialsimageview_profile_photo_image are
   * blank and get 2131296918 and 2131296919, between the inline conversation_contact_avatar at
   * 2131296917 and kspdfviewcreation_id at 2131296920.
   */
  public static final int ksnameinitialsimageview_profile_photo;
  public static final int ksnameinitialsimageview_profile_photo_image;
  public static final int kspdfviewcreation_id = 2131296920;
  public static final int kspdfviewreadonly_id = 2131296921;
  public static final int kspdfviewsign_id = 2131296922;
  public static final int ksrecyclerview_conversations = 2131296923;
  public static final int ksscrollview_activation_pin_root = 2131296924;
  public static final int ksscrollview_jsonview_json_container = 2131296925;
  public static final int kstextinputlayout_login_pin_field = 2131296926;
  /**
   * labelGroup, at 2131296927, sorts before label_login_options_authentication_description at
   * 2131296928 because upper-case 'G' precedes '_' in character order.
   */
  public static final int labelGroup = 2131296927;
  public static final int label_login_options_authentication_description = 2131296928;
  public static final int label_login_options_switch_description = 2131296929;
  public static final int labeled = 2131296930;
  public static final int largeLabel = 2131296931;
  public static final int latestTransactions = 2131296932;
  public static final int latestTransactionsDetail = 2131296933;
  public static final int latestTransactionsTabLayout = 2131296934;
  public static final int latestTransactionsViewPager2 = 2131296935;
  public static final int layout = 2131296936;
  public static final int layout_contact_info = 2131296937;
  public static final int layout_empty = 2131296938;
  public static final int layout_error = 2131296939;
  public static final int layout_item_mid_menue_header_section = 2131296940;
  public static final int layout_loading = 2131296941;
  public static final int layout_transaction_detail = 2131296942;
  public static final int left = 2131296943;
  public static final int leftToRight = 2131296944;
  public static final int light = 2131296945;
  /**
   * line1 and line3 take consecutive values 2131296946 and 2131296947. No line2 field exists, so
   * the suffix digit does not predict the value.
   */
  public static final int line1 = 2131296946;
  public static final int line3 = 2131296947;
  public static final int linear = 2131296948;
  public static final int linearLayout2 = 2131296949;
  public static final int linear_layout_input = 2131296950;
  public static final int linear_layout_input_root = 2131296951;
  public static final int linear_layout_menu = 2131296952;
  public static final int linearlayout_card_list_add_card_container = 2131296953;
  public static final int linearlayout_latest_transactions_container = 2131296954;
  public static final int linearlayout_login_options_app_lock = 2131296955;
  public static final int linearlayout_login_options_authentication_description = 2131296956;
  public static final int linearlayout_login_options_authentication_modes = 2131296957;
  public static final int linearlayout_transaction_details_container = 2131296958;
  public static final int linearlayout_transaction_details_recipient_container = 2131296959;
  public static final int linearmultistateview_app_info_root = 2131296960;
  public static final int linearmultistateview_card_detail_root = 2131296961;
  public static final int linearmultistateview_card_list_container = 2131296962;
  public static final int linearmultistateview_conversations_root = 2131296963;
  public static final int linearmultistateview_latest_transactions_root = 2131296964;
  public static final int linearmultistateview_payment_request_payment_method_container = 2131296965;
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
   * The mpay_ graph fields run from 2131297005 to 2131297015 with no gap. mpay_id_barcode_scanner
   * and mpay_id_target, at 2131297010 and 2131297011, sit among them by character order.
   */
  public static final int mpay_card_add_nav_graph = 2131297005;
  public static final int mpay_card_detail_nav_graph = 2131297006;
  public static final int mpay_card_list_nav_graph = 2131297007;
  public static final int mpay_digital_balance_low = 2131297008;
  public static final int mpay_digital_istanbul_card_graph = 2131297009;
  public static final int mpay_id_barcode_scanner = 2131297010;
  public static final int mpay_id_target = 2131297011;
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
  public static final int multi_state_view_switch_account_root = 2131297039;
  public static final int multiply = 2131297040;
  public static final int nav_controller_view_tag = 2131297041;
  public static final int nav_host_fragment = 2131297042;
  public static final int nav_host_fragment_container = 2131297043;
  /**
   * The navigation_ fields run inline from 2131297044 to 2131297091, one value apart.
   * navigation_login, navigation_login_fragment and navigation_login_options_fragment take
   * 2131297072 to 2131297074 because each longer name follows its prefix.
   */
  public static final int navigation_activation_fragment = 2131297044;
  public static final int navigation_activation_pin_fragment = 2131297045;
  public static final int navigation_add_new_user_fragment = 2131297046;
  public static final int navigation_add_new_user_pin_fragment = 2131297047;
  public static final int navigation_app_info_fragment = 2131297048;
  public static final int navigation_change_pin_fragment = 2131297049;
  public static final int navigation_change_signature_fragment = 2131297050;
  public static final int navigation_chat = 2131297051;
  public static final int navigation_chat_file_preview_fragment = 2131297052;
  public static final int navigation_chat_file_review_fragment = 2131297053;
  public static final int navigation_chat_settings_fragment = 2131297054;
  public static final int navigation_contact_details = 2131297055;
  public static final int navigation_contact_info = 2131297056;
  public static final int navigation_contact_new_fragment = 2131297057;
  public static final int navigation_contact_selection_fragment = 2131297058;
  public static final int navigation_conversations_fragment = 2131297059;
  public static final int navigation_developer_jsonview_fragment = 2131297060;
  public static final int navigation_developer_options_fragment = 2131297061;
  public static final int navigation_discover_fragment = 2131297062;
  public static final int navigation_discover_search_fragment = 2131297063;
  public static final int navigation_docu_sign_pdf_create_fragment = 2131297064;
  public static final int navigation_docu_sign_pdf_read_fragment = 2131297065;
  public static final int navigation_docu_sign_pdf_sign_fragment = 2131297066;
  public static final int navigation_group_info = 2131297067;
  public static final int navigation_header_container = 2131297068;
  public static final int navigation_iam_twv_fragment = 2131297069;
  public static final int navigation_import_document_fragment = 2131297070;
  public static final int navigation_information_fragment = 2131297071;
  public static final int navigation_login = 2131297072;
  public static final int navigation_login_fragment = 2131297073;
  public static final int navigation_login_options_fragment = 2131297074;
  public static final int navigation_mid_fragment = 2131297075;
  public static final int navigation_open_qr_code_reader = 2131297076;
  public static final int navigation_person_chat_fragment = 2131297077;
  public static final int navigation_pin_verify_fragment = 2131297078;
  public static final int navigation_reactivation_fragment = 2131297079;
  public static final int navigation_reactivation_pin_fragment = 2131297080;
  public static final int navigation_scp = 2131297081;
  public static final int navigation_service_chat_fragment = 2131297082;
  public static final int navigation_settings_fragment = 2131297083;
  public static final int navigation_startscreen_fragment = 2131297084;
  public static final int navigation_support_options_fragment = 2131297085;
  public static final int navigation_switch_account_fragment = 2131297086;
  public static final int navigation_transaction = 2131297087;
  public static final int navigation_transaction_fragment = 2131297088;
  public static final int navigation_transaction_pin_fragment = 2131297089;
  public static final int navigation_trustedwebview_fragment = 2131297090;
  public static final int navigation_web_startscreen_fragment = 2131297091;
  public static final int nestedscrollview_latest_transactions_details_root = 2131297092;
  /**
   * none, at 2131297095, follows nestedscrollview_latest_transactions_details_root at 2131297092,
   * so 2131297093 and 2131297094 are held by no field here.
   */
  public static final int none = 2131297095;
  public static final int normal = 2131297096;
  public static final int notification_background = 2131297097;
  public static final int notification_main_column = 2131297098;
  public static final int notification_main_column_container = 2131297099;
  public static final int off = 2131297100;
  public static final int on = 2131297101;
  public static final int onTouch = 2131297102;
  public static final int outline = 2131297103;
  public static final int outward = 2131297104;
  public static final int oval = 2131297105;
  public static final int overview = 2131297106;
  public static final int packed = 2131297107;
  public static final int parallax = 2131297108;
  public static final int parent = 2131297109;
  public static final int parentPanel = 2131297110;
  public static final int parentRelative = 2131297111;
  public static final int parent_matrix = 2131297112;
  public static final int password_toggle = 2131297113;
  public static final int path = 2131297114;
  public static final int pathRelative = 2131297115;
  public static final int payment3DSecureFragment = 2131297116;
  public static final int paymentNfcFragment = 2131297117;
  public static final int paymentProcessFragment = 2131297118;
  public static final int paymentQrFragment = 2131297119;
  public static final int paymentRequestFragment = 2131297120;
  public static final int payment_3d_web_view = 2131297121;
  public static final int pb_loading_payment_3d_secure = 2131297122;
  public static final int percent = 2131297124;
  public static final int pin = 2131297125;
  public static final int position = 2131297126;
  public static final int postLayout = 2131297127;
  public static final int profileChangePasswordFragment = 2131297128;
  public static final int profileEMailFragment = 2131297129;
  /**
   * profileFragment is blank and gets 2131297130 between the inline profileEMailFragment at
   * 2131297129 and profilePhoneConfirmationFragment at 2131297131. It is the only blank field
   * among the profile fragment ids, so code switching over those ids can list every one except
   * this one as a case label.
   */
  public static final int profileFragment;
  public static final int profilePhoneConfirmationFragment = 2131297131;
  public static final int profilePhoneFragment = 2131297132;
  public static final int profilePhotoCropFragment = 2131297133;
  public static final int profilePhotoFragment = 2131297134;
  public static final int profile_nav_graph = 2131297135;
  /**
   * profile_nav_graph stays inline at 2131297135, while profile_nav_host_fragment and the four
   * profile_ fields after it are blank and get 2131297136 to 2131297140. progress_bar_loading
   * resumes inline at 2131297141.
   */
  public static final int profile_nav_host_fragment;
  public static final int profile_photo_menu_edit;
  public static final int profile_photo_progress_indicator;
  public static final int profile_progress_indicator;
  public static final int profile_toolbar;
  public static final int progress_bar_loading = 2131297141;
  public static final int progress_circular = 2131297142;
  public static final int progress_contact_info = 2131297143;
  public static final int progress_horizontal = 2131297144;
  public static final int progress_indicator = 2131297145;
  public static final int progress_view = 2131297146;
  public static final int progressbar_add_card_3dsecure_loading = 2131297147;
  public static final int progressbar_qr_payment_loading = 2131297148;
  public static final int progressbar_transactiondetail = 2131297149;
  /**
   * The three camel-case progressindicatorProfile fields come before
   * progressindicator_profile_photo and _crop because upper-case 'P' precedes '_'. All five are
   * blank and get 2131297150 to 2131297154, and qRPaymentFragment resumes inline at 2131297155.
   */
  public static final int progressindicatorProfileChangePasswordLoading;
  public static final int progressindicatorProfilePhoneNumberLoading;
  public static final int progressindicatorProfilePhoneNumberVerifyLoading;
  public static final int progressindicator_profile_photo;
  public static final int progressindicator_profile_photo_crop;
  public static final int qRPaymentFragment = 2131297155;
  public static final int radio = 2131297156;
  public static final int radio_button = 2131297157;
  public static final int radio_button_group_login_options = 2131297158;
  public static final int radio_button_login_options_biometric_authentication = 2131297159;
  public static final int radio_button_login_options_password_authentication = 2131297160;
  public static final int rectangle = 2131297162;
  public static final int rectangles = 2131297163;
  public static final int recycler_view = 2131297164;
  public static final int recycler_view_info = 2131297165;
  public static final int recycler_view_list_details = 2131297166;
  public static final int recycler_view_mid = 2131297167;
  public static final int recycler_view_settings = 2131297168;
  public static final int recyclerview_card_list_saved_cards = 2131297169;
  public static final int recyclerview_latest_transactions_list = 2131297170;
  public static final int recyclerview_latest_transactions_list_progressbar = 2131297171;
  public static final int recyclerview_payment_request_transaction_details = 2131297172;
  public static final int recyclerview_saved_card_list = 2131297173;
  public static final int recyclerview_transaction_details_transactions = 2131297174;
  public static final int reverseSawtooth = 2131297175;
  public static final int right = 2131297176;
  public static final int rightToLeft = 2131297177;
  public static final int right_icon = 2131297178;
  public static final int right_side = 2131297179;
  public static final int root_nested_scroll_layout = 2131297180;
  public static final int rounded = 2131297181;
  public static final int row_index_key = 2131297182;
  public static final int row_separator = 2131297183;
  public static final int save_non_transition_alpha = 2131297184;
  public static final int save_overlay_view = 2131297185;
  public static final int savedCardListFragment = 2131297186;
  public static final int savedCardListFragmentBalanceLow = 2131297187;
  public static final int sawtooth = 2131297188;
  public static final int scale = 2131297189;
  public static final int scale_down = 2131297190;
  public static final int screen = 2131297191;
  public static final int scrollIndicatorDown = 2131297193;
  public static final int scrollIndicatorUp = 2131297194;
  public static final int scrollView = 2131297195;
  public static final int scroll_view_root = 2131297196;
  public static final int scrollable = 2131297197;
  public static final int scrollview_activation_root = 2131297198;
  public static final int scrollview_login_root = 2131297199;
  public static final int scrollview_payment_request_content_root = 2131297200;
  public static final int scrollview_transaction_details_root = 2131297201;
  public static final int search = 2131297202;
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
  public static final int section_description = 2131297213;
  public static final int section_icon = 2131297214;
  public static final int section_title = 2131297215;
  public static final int sectioning_adapter_tag_key_view_viewholder = 2131297216;
  public static final int seekbar = 2131297217;
  public static final int seekbar_value = 2131297218;
  public static final int select_dialog_listview = 2131297219;
  public static final int selected = 2131297220;
  public static final int selection_type = 2131297221;
  public static final int settings_linearlayout = 2131297222;
  public static final int shortcut = 2131297223;
  /**
   * sin, at 2131297227, follows shortcut at 2131297223, so 2131297224 to 2131297226 are held by no
   * field here.
   */
  public static final int sin = 2131297227;
  public static final int slide = 2131297229;
  public static final int slider = 2131297230;
  public static final int smallLabel = 2131297231;
  public static final int snackbar_action = 2131297232;
  public static final int snackbar_text = 2131297233;
  public static final int spacer = 2131297236;
  public static final int special_effects_controller_view_tag = 2131297237;
  public static final int spinner = 2131297238;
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
  public static final int statusFragment = 2131297254;
  public static final int status_bar_latest_event_content = 2131297255;
  public static final int stop = 2131297256;
  public static final int stretch = 2131297257;
  public static final int submenuarrow = 2131297258;
  public static final int submit_area = 2131297259;
  public static final int swap = 2131297260;
  public static final int swipe_refresh = 2131297261;
  public static final int swiperefreshlayout_conversations_container = 2131297262;
  public static final int swiperefreshlayout_latest_transactions_refresh = 2131297263;
  public static final int swiperefreshlayout_saved_card_list_container = 2131297264;
  public static final int switchWidget = 2131297265;
  public static final int switch_login_options_app_lock = 2131297266;
  public static final int tabMode = 2131297267;
  public static final int tab_layout_forward_tab_container = 2131297268;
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
  /**
   * text is 2131297286 and text2 2131297287. textSpacerNoButtons follows at 2131297289, so
   * 2131297288 belongs to no field, and textView23 jumps to 2131297293 after textSpacerNoTitle at
   * 2131297290.
   */
  public static final int text = 2131297286;
  public static final int text2 = 2131297287;
  public static final int textSpacerNoButtons = 2131297289;
  public static final int textSpacerNoTitle = 2131297290;
  public static final int textView23 = 2131297293;
  public static final int textView_paste = 2131297294;
  public static final int textView_payment_process_protected_text = 2131297295;
  /**
   * textView_profile_change_password_warning_message is blank and receives 2131297296, between
   * textView_payment_process_protected_text at 2131297295 and textView_qr_custom_barcode_message
   * at 2131297297, both inline.
   */
  public static final int textView_profile_change_password_warning_message;
  public static final int textView_qr_custom_barcode_message = 2131297297;
  public static final int textView_qr_custom_barcode_title = 2131297298;
  public static final int textView_transportation_message = 2131297299;
  public static final int text_bounds = 2131297300;
  public static final int text_description = 2131297301;
  public static final int text_input_end_icon = 2131297302;
  public static final int text_input_error_icon = 2131297303;
  public static final int text_input_start_icon = 2131297304;
  public static final int text_title = 2131297305;
  /**
   * The eight text_view_ fields are all blank and get 2131297306 to 2131297313 in order.
   * textinput_counter resumes inline at 2131297314. text_view_ sorts before textinput because '_'
   * precedes 'i'.
   */
  public static final int text_view_email;
  public static final int text_view_email_header;
  public static final int text_view_email_line;
  public static final int text_view_email_verified;
  public static final int text_view_name_surname;
  public static final int text_view_phone_line;
  public static final int text_view_phone_number;
  public static final int text_view_phone_number_header;
  public static final int textinput_counter = 2131297314;
  public static final int textinput_error = 2131297315;
  public static final int textinput_helper_text = 2131297316;
  public static final int textinput_placeholder = 2131297317;
  public static final int textinput_prefix_text = 2131297318;
  public static final int textinput_suffix_text = 2131297319;
  public static final int textinputlayout_add_card_step_1_card_number = 2131297320;
  public static final int textinputlayout_add_card_step_1_name = 2131297321;
  public static final int textinputlayout_add_card_step_2_card_expiration_date = 2131297322;
  public static final int textinputlayout_add_card_step_2_card_security_code = 2131297323;
  public static final int textinputlayout_add_card_step_3_card_expiration_date = 2131297324;
  public static final int textinputlayout_add_card_step_3_card_number = 2131297325;
  public static final int textinputlayout_add_card_step_3_card_security_code = 2131297326;
  public static final int textinputlayout_add_card_step_3_name = 2131297327;
  public static final int textinputlayout_digital_istanbul_card_add_money_new_balance = 2131297328;
  /**
   * The five textinputlayout_profile fields are blank and receive 2131297329 to 2131297333. They
   * sit after the inline add_card and digital_istanbul fields because 'p' follows 'a' and 'd', and
   * textview_add_card_step_1_info resumes inline at 2131297334.
   */
  public static final int textinputlayout_profile_change_password_current;
  public static final int textinputlayout_profile_change_password_new;
  public static final int textinputlayout_profile_change_password_verify;
  public static final int textinputlayout_profile_e_mail_input_box;
  public static final int textinputlayout_profile_phone_number_input_box;
  public static final int textview_add_card_step_1_info = 2131297334;
  public static final int textview_add_card_step_2_info = 2131297335;
  public static final int textview_add_card_step_3_info = 2131297336;
  public static final int textview_available_balance_amount = 2131297337;
  /**
   * The three textview_bottom_sheet_dialog_profile_photo fields are blank and take 2131297338 to
   * 2131297340, between the inline textview_available_balance_amount at 2131297337 and
   * textview_card_detail_credit_card_expire_date at 2131297341.
   */
  public static final int textview_bottom_sheet_dialog_profile_photo_text1;
  public static final int textview_bottom_sheet_dialog_profile_photo_text2;
  public static final int textview_bottom_sheet_dialog_profile_photo_text3;
  public static final int textview_card_detail_credit_card_expire_date = 2131297341;
  public static final int textview_card_detail_credit_card_expire_date_label = 2131297342;
  public static final int textview_card_detail_credit_card_latest_transactions_label = 2131297343;
  public static final int textview_card_detail_credit_card_name = 2131297344;
  public static final int textview_card_detail_credit_card_name_label = 2131297345;
  public static final int textview_card_detail_credit_card_number = 2131297346;
  public static final int textview_card_detail_credit_card_number_label = 2131297347;
  public static final int textview_card_detail_credit_card_remove_card_label = 2131297348;
  public static final int textview_card_detail_istanbul_card_add_money_label = 2131297349;
  public static final int textview_card_detail_istanbul_card_balance = 2131297350;
  public static final int textview_card_detail_istanbul_card_balance_label = 2131297351;
  public static final int textview_card_detail_istanbul_card_balance_on_image = 2131297352;
  public static final int textview_card_detail_istanbul_card_expire_date = 2131297353;
  public static final int textview_card_detail_istanbul_card_expire_date_label = 2131297354;
  public static final int textview_card_detail_istanbul_card_latest_transactions_label = 2131297355;
  public static final int textview_digital_istanbul_card_add_money_current_balance = 2131297356;
  public static final int textview_discover_search_row = 2131297357;
  public static final int textview_latest_transaction_message = 2131297358;
  public static final int textview_latest_transaction_title = 2131297359;
  public static final int textview_latest_transactions_transaction_date_label = 2131297360;
  public static final int textview_latest_transactions_transaction_id_label = 2131297361;
  public static final int textview_mpay_main_item_latest_qr_payment_description = 2131297362;
  public static final int textview_mpay_main_item_latest_transactions = 2131297363;
  public static final int textview_mpay_main_item_latest_transactions_description = 2131297364;
  public static final int textview_mpay_main_item_qr_payment = 2131297365;
  public static final int textview_mpay_main_item_wallet = 2131297366;
  public static final int textview_mpay_main_item_wallet_description = 2131297367;
  public static final int textview_pay_amount = 2131297368;
  public static final int textview_payment_nfc_status_text = 2131297369;
  public static final int textview_payment_request_add_card_text = 2131297370;
  public static final int textview_payment_request_payment_method_description = 2131297371;
  public static final int textview_payment_request_payment_method_label = 2131297372;
  public static final int textview_payment_request_payment_method_title = 2131297373;
  public static final int textview_payment_request_recipient_description = 2131297374;
  public static final int textview_payment_request_recipient_title = 2131297375;
  public static final int textview_payment_request_transaction_detail_label = 2131297376;
  public static final int textview_payment_request_transfer_to_label = 2131297377;
  /**
   * The five textview_profile_confirmation fields are blank and get 2131297378 to 2131297382.
   * _phone_code_ sorts ahead of _phone_number because 'c' precedes 'n', and textview_row_card_name
   * resumes inline at 2131297383.
   */
  public static final int textview_profile_confirmation_phone_code_resend_code;
  public static final int textview_profile_confirmation_phone_code_timer;
  public static final int textview_profile_confirmation_phone_number;
  public static final int textview_profile_confirmation_phone_number_change;
  public static final int textview_profile_confirmation_phone_number_enter_code;
  public static final int textview_row_card_name = 2131297383;
  public static final int textview_row_card_number = 2131297384;
  public static final int textview_saved_card_list_cards = 2131297385;
  public static final int textview_saved_card_list_description = 2131297386;
  public static final int textview_saved_card_list_title = 2131297387;
  public static final int textview_status_description = 2131297388;
  public static final int textview_status_title = 2131297389;
  public static final int textview_transaction_detail_amount = 2131297390;
  public static final int textview_transaction_detail_purchase_amount = 2131297391;
  public static final int textview_transaction_detail_receiver_description = 2131297392;
  public static final int textview_transaction_detail_receiver_title = 2131297393;
  public static final int textview_transaction_detail_title = 2131297394;
  public static final int textview_transaction_details_payment_method_label = 2131297395;
  public static final int textview_transaction_details_payment_method_title = 2131297396;
  public static final int textview_transaction_details_payment_paid_amount = 2131297397;
  public static final int textview_transaction_details_recipient_title = 2131297398;
  public static final int textview_transaction_details_transaction_type_label = 2131297399;
  public static final int textview_transaction_details_transaction_type_title = 2131297400;
  public static final int textview_transaction_details_transactions_label = 2131297401;
  /**
   * textview_verify_email_button and textview_verify_email_info_text are the last blank fields, at
   * 2131297402 and 2131297403. thinWorm at 2131297404 is inline, so every field from here to the
   * end is a compile-time constant.
   */
  public static final int textview_verify_email_button;
  public static final int textview_verify_email_info_text;
  public static final int thinWorm = 2131297404;
  public static final int time = 2131297405;
  public static final int title = 2131297406;
  public static final int titleDividerNoCustom = 2131297407;
  public static final int title_template = 2131297408;
  public static final int toolbar = 2131297410;
  public static final int top = 2131297411;
  public static final int topPanel = 2131297412;
  public static final int touch_outside = 2131297413;
  public static final int transaction_history_item_row_divider = 2131297414;
  /**
   * transition_current_scene, at 2131297417, follows transaction_history_item_row_divider at
   * 2131297414, so 2131297415 and 2131297416 are held by no field here.
   */
  public static final int transition_current_scene = 2131297417;
  public static final int transition_layout_save = 2131297418;
  public static final int transition_position = 2131297419;
  public static final int transition_scene_layoutid_cache = 2131297420;
  public static final int transition_transform = 2131297421;
  public static final int triangle = 2131297422;
  public static final int trusted_web_view_close = 2131297423;
  public static final int tv_add_card_bottom_sheet_dialog = 2131297424;
  public static final int tv_transaction_history_date_title = 2131297425;
  public static final int unchecked = 2131297426;
  public static final int uniform = 2131297427;
  public static final int unlabeled = 2131297428;
  public static final int up = 2131297429;
  public static final int user_overview = 2131297431;
  public static final int vertical = 2131297432;
  public static final int view_latest_transaction_line = 2131297433;
  public static final int view_offset_helper = 2131297434;
  public static final int view_pager_forward_fragment_container = 2131297435;
  public static final int view_protected_by_selrira = 2131297436;
  public static final int view_qr_payment_shadow = 2131297437;
  public static final int view_tree_lifecycle_owner = 2131297438;
  public static final int view_tree_saved_state_registry_owner = 2131297439;
  public static final int view_tree_view_model_store_owner = 2131297440;
  public static final int visible = 2131297441;
  public static final int visible_removing_fragment_view_tag = 2131297442;
  public static final int webview = 2131297443;
  public static final int webview_add_card_3dsecure = 2131297444;
  public static final int wide = 2131297445;
  /**
   * with_image_only, at 2131297447, follows wide at 2131297445, leaving 2131297446 to no field.
   */
  public static final int with_image_only = 2131297447;
  public static final int withinBounds = 2131297448;
  public static final int worm = 2131297449;
  public static final int wrap = 2131297450;
  public static final int wrap_content = 2131297451;
  public static final int zero_corner_chip = 2131297452;
  /**
   * The zxing_ fields take 2131297453 to 2131297465 with no gap. zxing_camera_closed and
   * zxing_camera_error, and the three zxing_decode names, each follow their shared prefix by
   * character order.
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
   * zxing_viewfinder_view closes the list at 2131297465, the largest value written inline in this
   * class. Every static-block value below is smaller.
   */
  public static final int zxing_viewfinder_view = 2131297465;

  // Assigned at class initialization, so these ids are not compile-time constants.
  static {
    // Each blank final above must be assigned exactly once in this block; leaving one out or
    // assigning one twice is a compile error. The block runs once, when ResourceIds is first
    // initialized, so any later read sees these values and never the default zero. The assignments
    // follow the declaration order of the blank fields, starting with 2131296351, one above the
    // inline action_payment_process.
    action_profileChangePasswordFragment_to_profileFragment = 2131296351;
    action_profileConfirmationPhoneFragment_to_profileFragment = 2131296352;
    action_profileEMailFragment_to_profileFragment = 2131296353;
    action_profileFragment_to_profileChangePasswordFragment = 2131296354;
    action_profileFragment_to_profileEMailFragment = 2131296355;
    action_profileFragment_to_profilePhoneFragment = 2131296356;
    action_profileFragment_to_profilePhotoCropFragment = 2131296357;
    action_profileFragment_to_profilePhotoFragment = 2131296358;
    action_profilePhoneFragment_to_profileConfirmationPhoneFragment = 2131296359;
    action_profilePhotoCropFragment_to_profileFragment = 2131296360;
    // The value after 2131296360 here is 2131296362, because 2131296361 belongs to the inline
    // action_profilePhotoCropFragment_to_profilePhotoFragment and is not assigned in this block.
    action_profilePhotoFragment_to_profilePhotoCropFragment = 2131296362;
    // The sequence jumps from 2131296362 to 2131296421 because every field in between is inline.
    // Assigning a value here that an inline field already holds would compile but make two names
    // compare equal with ==.
    button_change_email = 2131296421;
    button_change_phone = 2131296422;
    button_email_edit = 2131296424;
    button_phone_edit = 2131296427;
    button_profile_change_password_change_button = 2131296428;
    button_profile_photo_crop_cancel = 2131296429;
    button_profile_photo_crop_done = 2131296430;
    button_profile_photo_edit = 2131296431;
    constraintlayout_bottom_sheet_dialog_profile_choose_photo = 2131296471;
    constraintlayout_bottom_sheet_dialog_profile_delete_photo = 2131296472;
    constraintlayout_bottom_sheet_dialog_profile_take_photo = 2131296473;
    constraintlayout_change_password = 2131296485;
    constraintlayout_profile_confirmation_phone_number_change = 2131296493;
    constraintlayout_profile_confirmation_phone_number_timer = 2131296494;
    // constraintlayout_remove_card_line takes 2131296495, the last of three consecutive blank
    // values after 2131296493 and 2131296494, and one below the inline container at 2131296496.
    constraintlayout_remove_card_line = 2131296495;
    cropimageview_profile_photo_crop_image = 2131296511;
    // divider_mpay_main_1 is the only divider assigned here. Its 2131296549 sits one below the
    // inline divider_mpay_main_2 at 2131296550.
    divider_mpay_main_1 = 2131296549;
    edittext_otp_input = 2131296568;
    email_progress_indicator = 2131296570;
    fragment_profile_root = 2131296608;
    guideline_profile_photo_1 = 2131296624;
    guideline_profile_photo_2 = 2131296625;
    guideline_profile_photo_crop_1 = 2131296626;
    guideline_profile_photo_crop_2 = 2131296627;
    guideline_profile_photo_crop_3 = 2131296628;
    guideline_profile_photo_crop_4 = 2131296629;
    // imageView and imageView2 receive 2131296655 and 2131296656, the only blank fields in the
    // image group not prefixed with imagebutton_ or imageview_.
    imageView = 2131296655;
    imageView2 = 2131296656;
    imagebutton_profile_photo_crop_rotate = 2131296661;
    imageview_bottom_sheet_dialog_profile_photo_icon1 = 2131296662;
    imageview_info_icon = 2131296667;
    imageview_profile_photo_crop_image = 2131296678;
    imageview_profile_photo_image = 2131296679;
    ksnameinitialsimageview_profile_photo = 2131296918;
    ksnameinitialsimageview_profile_photo_image = 2131296919;
    // profileFragment gets 2131297130, the single blank value among the profile fragment ids
    // between 2131297128 and 2131297134.
    profileFragment = 2131297130;
    profile_nav_host_fragment = 2131297136;
    profile_photo_menu_edit = 2131297137;
    profile_photo_progress_indicator = 2131297138;
    profile_progress_indicator = 2131297139;
    profile_toolbar = 2131297140;
    // These five progress indicator values, 2131297150 to 2131297154, are consecutive because all
    // five blank fields sit next to each other in the declarations.
    progressindicatorProfileChangePasswordLoading = 2131297150;
    progressindicatorProfilePhoneNumberLoading = 2131297151;
    progressindicatorProfilePhoneNumberVerifyLoading = 2131297152;
    progressindicator_profile_photo = 2131297153;
    progressindicator_profile_photo_crop = 2131297154;
    textView_profile_change_password_warning_message = 2131297296;
    // The eight text_view_ assignments, 2131297306 to 2131297313, are the longest unbroken stretch
    // of blank values in this block.
    text_view_email = 2131297306;
    text_view_email_header = 2131297307;
    text_view_email_line = 2131297308;
    text_view_email_verified = 2131297309;
    text_view_name_surname = 2131297310;
    text_view_phone_line = 2131297311;
    text_view_phone_number = 2131297312;
    text_view_phone_number_header = 2131297313;
    textinputlayout_profile_change_password_current = 2131297329;
    textinputlayout_profile_change_password_new = 2131297330;
    textinputlayout_profile_change_password_verify = 2131297331;
    textinputlayout_profile_e_mail_input_box = 2131297332;
    textinputlayout_profile_phone_number_input_box = 2131297333;
    textview_bottom_sheet_dialog_profile_photo_text1 = 2131297338;
    textview_bottom_sheet_dialog_profile_photo_text2 = 2131297339;
    textview_bottom_sheet_dialog_profile_photo_text3 = 2131297340;
    textview_profile_confirmation_phone_code_resend_code = 2131297378;
    textview_profile_confirmation_phone_code_timer = 2131297379;
    textview_profile_confirmation_phone_number = 2131297380;
    textview_profile_confirmation_phone_number_change = 2131297381;
    textview_profile_confirmation_phone_number_enter_code = 2131297382;
    textview_verify_email_button = 2131297402;
    // textview_verify_email_info_text receives 2131297403, the highest value assigned in this
    // block. After this line every blank final holds its value.
    textview_verify_email_info_text = 2131297403;
  }

}
