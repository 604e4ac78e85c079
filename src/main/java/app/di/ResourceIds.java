/*
 * Holds a flat table of public int constants and nothing else: there are no methods, no instance
 * fields and no mutable state, so other code only reads these values by name. Every value shares
 * the upper half 0x7f09, and in declaration order the values rise strictly from 0x7f090001 to
 * 0x7f0904b9, so no two names share a value. The 1051 constants fill 1051 of the 1209 numbers in
 * that span, which leaves 158 unused numbers spread across small gaps. Each field is a static
 * final int set from a literal, which makes it a compile-time constant: its value is copied into
 * every class that reads it, so such a class sees a changed value only after it is rebuilt.
 */
package app.di;

/**
 * Declared final and with no constructor of its own, so Java supplies a public no-argument one; an
 * instance made that way has no state, because every member is static and is read as
 * ResourceIds.NAME. Because the values are distinct, any group of these names can serve together
 * as case labels in one switch. If a later edit gave two names the same value, such a switch would
 * stop compiling with a duplicate case label, and an if-chain comparing against both would quietly
 * match only the first.
 */
public final class ResourceIds {
  /**
   * Lowest value in the table: 0x7f090001 is 2131296257 as a decimal int. The top byte 0x7f leaves
   * the sign bit clear, so this value and every larger one here are positive and lie well inside
   * the int range.
   */
  public static final int BOTTOM_END=0x7f090001;

  public static final int BOTTOM_START=0x7f090002;

  /**
   * No constant uses 0x7f090003 through 0x7f090008. BOTTOM_START is 0x7f090002 and this one is
   * 0x7f090009, a step of 7, so six numbers are skipped here, the first gap in the table.
   */
  public static final int NO_DEBUG=0x7f090009;

  /**
   * A one-number gap: 0x7f09000a belongs to no name, because NO_DEBUG ends at 0x7f090009 and this
   * value is 0x7f09000b.
   */
  public static final int SHOW_ALL=0x7f09000b;

  public static final int SHOW_PATH=0x7f09000c;

  public static final int SHOW_PROGRESS=0x7f09000d;

  /**
   * 0x7f09000e is unused. SHOW_PROGRESS holds 0x7f09000d and the sequence resumes here at
   * 0x7f09000f.
   */
  public static final int TOP_END=0x7f09000f;

  public static final int TOP_START=0x7f090010;

  /**
   * From here the values climb by exactly one per name, with no gap, until action_payment_process
   * at 0x7f09005e. That is 0x5e - 0x11 + 1 = 78 consecutive numbers for the 78 names in this
   * stretch.
   */
  public static final int accelerate=0x7f090011;

  public static final int accessibility_action_clickable_span=0x7f090012;

  /**
   * The suffix on these names is not an offset from this first value. The names are ordered by
   * their text, so the values run _0, _1, _10 … _19, _2, _20 … _29, _3, _30, _31, _4 … _9 and not
   * by numeric suffix.
   */
  public static final int accessibility_custom_action_0=0x7f090013;

  public static final int accessibility_custom_action_1=0x7f090014;

  /**
   * Because of the text order, _10 gets 0x7f090015, the value right after _1 at 0x7f090014. Code
   * that builds one of these values as _0 plus a number would, for 2, produce 0x7f090013 + 2 =
   * 0x7f090015 and land on _10, not on _2.
   */
  public static final int accessibility_custom_action_10=0x7f090015;

  public static final int accessibility_custom_action_11=0x7f090016;

  public static final int accessibility_custom_action_12=0x7f090017;

  public static final int accessibility_custom_action_13=0x7f090018;

  public static final int accessibility_custom_action_14=0x7f090019;

  public static final int accessibility_custom_action_15=0x7f09001a;

  public static final int accessibility_custom_action_16=0x7f09001b;

  public static final int accessibility_custom_action_17=0x7f09001c;

  public static final int accessibility_custom_action_18=0x7f09001d;

  public static final int accessibility_custom_action_19=0x7f09001e;

  /**
   * _2 sits at 0x7f09001f, which is _0 + 12 (0x1f - 0x13 = 12), because the ten names _10 to _19
   * come before it. To reach a particular suffix, refer to its named constant.
   */
  public static final int accessibility_custom_action_2=0x7f09001f;

  public static final int accessibility_custom_action_20=0x7f090020;

  public static final int accessibility_custom_action_21=0x7f090021;

  public static final int accessibility_custom_action_22=0x7f090022;

  public static final int accessibility_custom_action_23=0x7f090023;

  public static final int accessibility_custom_action_24=0x7f090024;

  public static final int accessibility_custom_action_25=0x7f090025;

  public static final int accessibility_custom_action_26=0x7f090026;

  public static final int accessibility_custom_action_27=0x7f090027;

  public static final int accessibility_custom_action_28=0x7f090028;

  public static final int accessibility_custom_action_29=0x7f090029;

  /**
   * _3 follows _29 at 0x7f09002a, and _30 and _31 come after it before _4. The same text ordering
   * pushes each single-digit suffix behind every longer name that starts with the same digit.
   */
  public static final int accessibility_custom_action_3=0x7f09002a;

  public static final int accessibility_custom_action_30=0x7f09002b;

  /**
   * _31 at 0x7f09002c is the last two-digit suffix. _4 comes next at 0x7f09002d, and _4 through _9
   * then take consecutive values.
   */
  public static final int accessibility_custom_action_31=0x7f09002c;

  public static final int accessibility_custom_action_4=0x7f09002d;

  public static final int accessibility_custom_action_5=0x7f09002e;

  public static final int accessibility_custom_action_6=0x7f09002f;

  public static final int accessibility_custom_action_7=0x7f090030;

  public static final int accessibility_custom_action_8=0x7f090031;

  /**
   * Closes this family at 0x7f090032. The 32 names from _0 at 0x7f090013 to here cover 0x32 - 0x13
   * + 1 = 32 numbers, so the set of values is contiguous even though the suffix order inside it is
   * not.
   */
  public static final int accessibility_custom_action_9=0x7f090032;

  public static final int action0=0x7f090033;

  /**
   * The name joins two other names declared here, addCard3DSecureFragment (0x7f090079) and
   * mpay_status_nav_graph (0x7f0902f6). Its own value, 0x7f090034, has no arithmetic link to
   * either of them. The pairing lives only in the name and is not enforced by any number.
   */
  public static final int action_addCard3DSecureFragment_to_mpay_status_nav_graph=0x7f090034;

  /**
   * Same joined name as the line above with a _with_payment suffix, one value higher at
   * 0x7f090035. The two stay distinct, so code can tell them apart in one switch. Merging their
   * values would make both names match the same input.
   */
  public static final int action_addCard3DSecureFragment_to_mpay_status_nav_graph_with_payment=0x7f090035;

  /**
   * Joins addCardStep1Fragment (0x7f09007a) and addCardStep2Fragment (0x7f09007b). 0x7f090036
   * cannot be derived from those two values, so each of the three has to be referenced by its own
   * name.
   */
  public static final int action_addCardStep1Fragment_to_addCardStep2Fragment=0x7f090036;

  /**
   * Joins addCardStep2Fragment (0x7f09007b) and addCardStep3Fragment (0x7f09007c). Its value is
   * one above the Step1-to-Step2 name only because the two names sort next to each other.
   */
  public static final int action_addCardStep2Fragment_to_addCardStep3Fragment=0x7f090037;

  /**
   * Here the second joined name, addCard3DSecureFragment (0x7f090079), has a lower value than the
   * first, addCardStep3Fragment (0x7f09007c). The order of parts inside a name therefore says
   * nothing about which value is larger.
   */
  public static final int action_addCardStep3Fragment_to_addCard3DSecureFragment=0x7f090038;

  /**
   * Another name ending in mpay_status_nav_graph. Including this one, nine names here end that
   * way, and each of the nine has a value of its own.
   */
  public static final int action_addCardStep3Fragment_to_mpay_status_nav_graph=0x7f090039;

  /**
   * The _with_payment variant again sits one above its base name (0x7f09003a against 0x7f090039),
   * the same spacing as the earlier pair at 0x7f090034 and 0x7f090035.
   */
  public static final int action_addCardStep3Fragment_to_mpay_status_nav_graph_with_payment=0x7f09003a;

  public static final int action_bar=0x7f09003b;

  public static final int action_bar_activity_content=0x7f09003c;

  public static final int action_bar_container=0x7f09003d;

  public static final int action_bar_root=0x7f09003e;

  public static final int action_bar_spinner=0x7f09003f;

  public static final int action_bar_subtitle=0x7f090040;

  public static final int action_bar_title=0x7f090041;

  /**
   * Joins cardDetailFragment (0x7f0900b5) and digitalIstanbulCardAddMoneyFragment (0x7f090111).
   * Both are far from this value at 0x7f090042, which shows again that related names are not
   * grouped by value.
   */
  public static final int action_cardDetailFragment_to_digitalIstanbulCardAddMoneyFragment=0x7f090042;

  public static final int action_cardDetailFragment_to_mpay_transaction_history_nav_graph=0x7f090043;

  public static final int action_cardListBottomSheetDialogFragment_to_paymentRequestFragment=0x7f090044;

  /**
   * The three names that begin with cardListFragment take consecutive values 0x7f090045 to
   * 0x7f090047, because they sort next to each other, while cardListFragment itself is 0x7f0900b7.
   */
  public static final int action_cardListFragment_to_mpay_card_add_nav_graph=0x7f090045;

  public static final int action_cardListFragment_to_mpay_card_detail_nav_graph=0x7f090046;

  public static final int action_cardListFragment_to_mpay_nav_graph=0x7f090047;

  public static final int action_container=0x7f090048;

  public static final int action_context_bar=0x7f090049;

  /**
   * Joins digitalIstanbulCardAddMoneyFragmentBalanceLow (0x7f090112) and
   * savedCardListFragmentBalanceLow (0x7f0903a3), two names that lie far apart in the table.
   */
  public static final int action_digitalIstanbulCardAddMoneyFragmentBalanceLow_to_savedCardListFragmentBalanceLow=0x7f09004a;

  public static final int action_digitalIstanbulCardAddMoneyFragment_to_mpay_payment_request_nav_graph=0x7f09004b;

  public static final int action_divider=0x7f09004c;

  /**
   * The name holds only one other name declared here, cardListFragment at 0x7f0900b7; unlike the
   * joined names around it, it has no second part.
   */
  public static final int action_global_cardListFragment=0x7f09004d;

  public static final int action_image=0x7f09004e;

  public static final int action_menu_divider=0x7f09004f;

  public static final int action_menu_presenter=0x7f090050;

  public static final int action_mode_bar=0x7f090051;

  public static final int action_mode_bar_stub=0x7f090052;

  public static final int action_mode_close_button=0x7f090053;

  public static final int action_payment3DSecureFragment_to_mpay_status_nav_graph=0x7f090054;

  public static final int action_paymentNfcFragment_to_mpay_status_nav_graph=0x7f090055;

  /**
   * This name and action_paymentRequestFragment_to_paymentNfcFragment at 0x7f09005c join the same
   * two names in opposite order. Their values, 0x7f090056 and 0x7f09005c, are distinct, so each
   * order is a separate constant.
   */
  public static final int action_paymentNfcFragment_to_paymentRequestFragment=0x7f090056;

  public static final int action_paymentProcessFragment_to_mpay_status_nav_graph=0x7f090057;

  public static final int action_paymentQrFragment_to_mpay_status_nav_graph=0x7f090058;

  public static final int action_paymentRequestFragment_to_mpay_card_add_nav_graph=0x7f090059;

  public static final int action_paymentRequestFragment_to_mpay_digital_balance_low=0x7f09005a;

  public static final int action_paymentRequestFragment_to_mpay_status_nav_graph=0x7f09005b;

  public static final int action_paymentRequestFragment_to_paymentNfcFragment=0x7f09005c;

  public static final int action_payment_3d_verification=0x7f09005d;

  public static final int action_payment_process=0x7f09005e;

  /**
   * Twelve numbers, 0x7f09005f through 0x7f09006a, belong to no name. action_payment_process ends
   * at 0x7f09005e and this value is 0x7f09006b, a step of 13.
   */
  public static final int action_remove_contact=0x7f09006b;

  public static final int action_savedCardListFragmentBalanceLow_to_mpay_card_add_nav_graph=0x7f09006c;

  public static final int action_savedCardListFragmentBalanceLow_to_mpay_payment_request_nav_graph=0x7f09006d;

  public static final int action_savedCardListFragment_to_mpay_card_add_nav_graph=0x7f09006e;

  public static final int action_savedCardListFragment_to_mpay_payment_request_nav_graph=0x7f09006f;

  public static final int action_show_cards_list=0x7f090070;

  public static final int action_text=0x7f090071;

  public static final int action_transaction_details_to_latest_transactions_list=0x7f090072;

  public static final int action_transaction_list_to_transaction_details=0x7f090073;

  public static final int actions=0x7f090074;

  public static final int activity_chooser_view_content=0x7f090075;

  public static final int activity_login=0x7f090076;

  /**
   * 0x7f090077 is skipped, because activity_login holds 0x7f090076.
   */
  public static final int add=0x7f090078;

  /**
   * The four names from here to addCardStep3Fragment take consecutive values 0x7f090079 to
   * 0x7f09007c. The joined names at 0x7f090034 through 0x7f09003a refer to them by name.
   */
  public static final int addCard3DSecureFragment=0x7f090079;

  public static final int addCardStep1Fragment=0x7f09007a;

  public static final int addCardStep2Fragment=0x7f09007b;

  public static final int addCardStep3Fragment=0x7f09007c;

  public static final int add_card_step_3_progress_indicator=0x7f09007d;

  public static final int adjacent=0x7f09007e;

  public static final int adjust_height=0x7f09007f;

  public static final int adjust_width=0x7f090080;

  public static final int alertTitle=0x7f090081;

  public static final int aligned=0x7f090082;

  /**
   * 0x7f090083 is unused, between aligned at 0x7f090082 and this value, 0x7f090084.
   */
  public static final int always=0x7f090084;

  public static final int animateToEnd=0x7f090085;

  public static final int animateToStart=0x7f090086;

  public static final int app_bar_layout=0x7f090087;

  public static final int asConfigured=0x7f090088;

  public static final int async=0x7f090089;

  public static final int auto=0x7f09008a;

  public static final int autoComplete=0x7f09008b;

  public static final int autoCompleteToEnd=0x7f09008c;

  public static final int autoCompleteToStart=0x7f09008d;

  public static final int barrier=0x7f09008e;

  public static final int baseline=0x7f09008f;

  /**
   * Two unused numbers, 0x7f090090 and 0x7f090091, lie between baseline (0x7f09008f) and this
   * value.
   */
  public static final int blocking=0x7f090092;

  public static final int bold=0x7f090093;

  public static final int bold_italic=0x7f090094;

  public static final int bottom=0x7f090095;

  public static final int bottom_bar=0x7f090096;

  public static final int bottom_line_status_done=0x7f090097;

  public static final int bottom_menu_icon=0x7f090098;

  public static final int bottom_menu_title=0x7f090099;

  public static final int bottom_nav_bar=0x7f09009a;

  public static final int bottom_nav_bar_seperator=0x7f09009b;

  public static final int bottom_seperator=0x7f09009c;

  public static final int bounce=0x7f09009d;

  /**
   * 0x7f09009e and 0x7f09009f are unused. bounce ends the preceding run at 0x7f09009d.
   */
  public static final int btn_transaction_detail_done=0x7f0900a0;

  public static final int btn_transaction_history_detail_done=0x7f0900a1;

  public static final int buttonPanel=0x7f0900a2;

  public static final int button_add_card_step_1_next=0x7f0900a3;

  public static final int button_add_card_step_2_next=0x7f0900a4;

  /**
   * Skips 0x7f0900a5 and 0x7f0900a6 after button_add_card_step_2_next at 0x7f0900a4.
   */
  public static final int button_digital_istanbul_card_add_money_add=0x7f0900a7;

  /**
   * 0x7f0900a8 is unused, so this value is two above the one before it.
   */
  public static final int button_payment_request_pay=0x7f0900a9;

  public static final int button_payment_status_done=0x7f0900aa;

  /**
   * Five numbers, 0x7f0900ab through 0x7f0900af, are unused between button_payment_status_done and
   * this value.
   */
  public static final int button_qr_payment_back=0x7f0900b0;

  public static final int button_retry=0x7f0900b1;

  /**
   * 0x7f0900b2 is unused, between button_retry at 0x7f0900b1 and this value.
   */
  public static final int cancel_action=0x7f0900b3;

  public static final int cancel_button=0x7f0900b4;

  /**
   * cardDetailFragment, cardListBottomSheetDialogFragment and cardListFragment take consecutive
   * values 0x7f0900b5 to 0x7f0900b7. The action_ names at 0x7f090042 through 0x7f090047 embed them
   * by name only.
   */
  public static final int cardDetailFragment=0x7f0900b5;

  public static final int cardListBottomSheetDialogFragment=0x7f0900b6;

  public static final int cardListFragment=0x7f0900b7;

  public static final int center=0x7f0900b8;

  public static final int centerCrop=0x7f0900b9;

  /**
   * Skips 0x7f0900ba through 0x7f0900bc, three numbers, after centerCrop at 0x7f0900b9.
   */
  public static final int chain=0x7f0900bd;

  /**
   * 0x7f0900be is unused, between chain at 0x7f0900bd and this value.
   */
  public static final int checkbox=0x7f0900bf;

  public static final int checkbox_activation_pin_use_fingerprint=0x7f0900c0;

  public static final int checked=0x7f0900c1;

  public static final int chip=0x7f0900c2;

  /**
   * chip1 to chip3 take the three values right after chip, so within this listing chipN equals
   * chip + N (for example 0x7f0900c2 + 3 = 0x7f0900c5 for chip3). That holds only because these
   * names happen to sort together, so name each constant directly.
   */
  public static final int chip1=0x7f0900c3;

  public static final int chip2=0x7f0900c4;

  public static final int chip3=0x7f0900c5;

  public static final int chip_group=0x7f0900c6;

  public static final int chronometer=0x7f0900c7;

  public static final int circle_center=0x7f0900c8;

  public static final int cl_card_add_bottom_sheet_dialog=0x7f0900c9;

  public static final int cl_transaction_history_detail_top=0x7f0900ca;

  public static final int clear_text=0x7f0900cb;

  /**
   * 0x7f0900cc and 0x7f0900cd are unused after clear_text at 0x7f0900cb.
   */
  public static final int clockwise=0x7f0900ce;

  public static final int coil_request_manager=0x7f0900cf;

  /**
   * Skips 0x7f0900d0, because coil_request_manager holds 0x7f0900cf.
   */
  public static final int color=0x7f0900d1;

  public static final int confirm_button=0x7f0900d2;

  public static final int constrain_layout_latest_transaction_list=0x7f0900d3;

  public static final int constraint_layout_button_and_line=0x7f0900d4;

  public static final int constraint_layout_payment_request_payment_method_container=0x7f0900d5;

  public static final int constraint_layout_saved_card_list_nonempty=0x7f0900d6;

  /**
   * Three numbers, 0x7f0900d7 to 0x7f0900d9, are unused after
   * constraint_layout_saved_card_list_nonempty at 0x7f0900d6.
   */
  public static final int constraintlayout_card_detail_credit_card=0x7f0900da;

  public static final int constraintlayout_card_detail_credit_card_expire_date=0x7f0900db;

  public static final int constraintlayout_card_detail_credit_card_latest_transactions=0x7f0900dc;

  public static final int constraintlayout_card_detail_credit_card_name=0x7f0900dd;

  public static final int constraintlayout_card_detail_credit_card_number=0x7f0900de;

  public static final int constraintlayout_card_detail_credit_card_remove_card=0x7f0900df;

  public static final int constraintlayout_card_detail_istanbul_card=0x7f0900e0;

  public static final int constraintlayout_card_detail_istanbul_card_add_money=0x7f0900e1;

  public static final int constraintlayout_card_detail_istanbul_card_balance=0x7f0900e2;

  public static final int constraintlayout_card_detail_istanbul_card_expire_date=0x7f0900e3;

  public static final int constraintlayout_card_detail_istanbul_card_latest_transactions=0x7f0900e4;

  /**
   * 0x7f0900e5 is unused, between the last istanbul_card layout value at 0x7f0900e4 and this
   * value.
   */
  public static final int constraintlayout_mpay_main_item_latest_transactions=0x7f0900e6;

  public static final int constraintlayout_mpay_main_item_qr_payment=0x7f0900e7;

  public static final int constraintlayout_mpay_main_item_wallet=0x7f0900e8;

  public static final int constraintlayout_payment_request_content_bottom=0x7f0900e9;

  public static final int constraintlayout_payment_request_content_mid=0x7f0900ea;

  public static final int constraintlayout_payment_request_content_mid_inside=0x7f0900eb;

  public static final int constraintlayout_payment_request_content_top=0x7f0900ec;

  /**
   * 0x7f0900ed to 0x7f0900ef are unused, three numbers after
   * constraintlayout_payment_request_content_top.
   */
  public static final int container=0x7f0900f0;

  public static final int content=0x7f0900f1;

  public static final int contentPanel=0x7f0900f2;

  public static final int contiguous=0x7f0900f3;

  public static final int coordinator=0x7f0900f4;

  public static final int coordinatorlayout_conversations_root=0x7f0900f5;

  public static final int cos=0x7f0900f6;

  public static final int counterclockwise=0x7f0900f7;

  /**
   * Eight numbers, 0x7f0900f8 through 0x7f0900ff, belong to no name. counterclockwise holds
   * 0x7f0900f7 and this value is 0x7f090100.
   */
  public static final int custom=0x7f090100;

  public static final int customPanel=0x7f090101;

  public static final int cut=0x7f090102;

  public static final int dark=0x7f090103;

  public static final int date_picker_actions=0x7f090104;

  public static final int decelerate=0x7f090105;

  public static final int decelerateAndComplete=0x7f090106;

  public static final int decor_content_parent=0x7f090107;

  public static final int default_activity_button=0x7f090108;

  public static final int deltaRelative=0x7f090109;

  /**
   * 0x7f09010a is unused, between deltaRelative at 0x7f090109 and this value.
   */
  public static final int design_bottom_sheet=0x7f09010b;

  public static final int design_menu_item_action_area=0x7f09010c;

  public static final int design_menu_item_action_area_stub=0x7f09010d;

  public static final int design_menu_item_text=0x7f09010e;

  public static final int design_navigation_view=0x7f09010f;

  public static final int dialog_button=0x7f090110;

  /**
   * This name and the BalanceLow name below it are adjacent at 0x7f090111 and 0x7f090112. Joined
   * action_ names elsewhere embed both.
   */
  public static final int digitalIstanbulCardAddMoneyFragment=0x7f090111;

  public static final int digitalIstanbulCardAddMoneyFragmentBalanceLow=0x7f090112;

  /**
   * Five numbers, 0x7f090113 through 0x7f090117, are unused after
   * digitalIstanbulCardAddMoneyFragmentBalanceLow.
   */
  public static final int disjoint=0x7f090118;

  public static final int divider_bottom_sheet_dialog=0x7f090119;

  public static final int divider_bottom_sheet_dialog2=0x7f09011a;

  public static final int divider_bottom_sheet_dialog3=0x7f09011b;

  /**
   * The nine divider_credit_card_detail names take consecutive values 0x7f09011c to 0x7f090124.
   * Within this listing the name ending in N has 0x7f09011b + N; for example N = 9 gives
   * 0x7f090124.
   */
  public static final int divider_credit_card_detail_1=0x7f09011c;

  public static final int divider_credit_card_detail_2=0x7f09011d;

  public static final int divider_credit_card_detail_3=0x7f09011e;

  public static final int divider_credit_card_detail_4=0x7f09011f;

  public static final int divider_credit_card_detail_5=0x7f090120;

  public static final int divider_credit_card_detail_6=0x7f090121;

  public static final int divider_credit_card_detail_7=0x7f090122;

  public static final int divider_credit_card_detail_8=0x7f090123;

  public static final int divider_credit_card_detail_9=0x7f090124;

  /**
   * divider_mpay_main_1 to _3 follow straight after divider_credit_card_detail_9 at 0x7f090125 to
   * 0x7f090127, so for them the same kind of sum uses base 0x7f090124.
   */
  public static final int divider_mpay_main_1=0x7f090125;

  public static final int divider_mpay_main_2=0x7f090126;

  public static final int divider_mpay_main_3=0x7f090127;

  public static final int divider_payment_request_1=0x7f090128;

  public static final int divider_payment_request_2=0x7f090129;

  public static final int divider_transaction_detail=0x7f09012a;

  public static final int dragDown=0x7f09012b;

  public static final int dragEnd=0x7f09012c;

  public static final int dragLeft=0x7f09012d;

  public static final int dragRight=0x7f09012e;

  public static final int dragStart=0x7f09012f;

  public static final int dragUp=0x7f090130;

  public static final int drop=0x7f090131;

  public static final int dropdown_menu=0x7f090132;

  public static final int easeIn=0x7f090133;

  public static final int easeInOut=0x7f090134;

  public static final int easeOut=0x7f090135;

  public static final int edit_name=0x7f090136;

  public static final int edit_query=0x7f090137;

  /**
   * 0x7f090138 is unused, so elastic sits two above edit_query.
   */
  public static final int elastic=0x7f090139;

  /**
   * 0x7f09013a is unused as well, so this value is two above elastic.
   */
  public static final int empty_card_list=0x7f09013b;

  public static final int empty_contacts_description=0x7f09013c;

  public static final int empty_contacts_image=0x7f09013d;

  public static final int empty_contacts_text=0x7f09013e;

  public static final int end=0x7f09013f;

  public static final int endToStart=0x7f090140;

  public static final int end_padder=0x7f090141;

  /**
   * Three numbers, 0x7f090142 to 0x7f090144, are skipped after end_padder at 0x7f090141.
   */
  public static final int expand_activities_button=0x7f090145;

  public static final int expanded_menu=0x7f090146;

  public static final int extendedfab_conversations_start_new_conversation=0x7f090147;

  public static final int fade=0x7f090148;

  public static final int fast_scroller=0x7f090149;

  public static final int fill=0x7f09014a;

  /**
   * 0x7f09014b is unused, between fill at 0x7f09014a and this value.
   */
  public static final int fill_parent=0x7f09014c;

  /**
   * 0x7f09014d is unused, between fill_parent and this value.
   */
  public static final int filled=0x7f09014e;

  public static final int fingerprint_description=0x7f09014f;

  public static final int fingerprint_error=0x7f090150;

  public static final int fingerprint_icon=0x7f090151;

  public static final int fingerprint_subtitle=0x7f090152;

  public static final int fitCenter=0x7f090153;

  /**
   * 0x7f090154 is unused, between fitCenter at 0x7f090153 and this value.
   */
  public static final int fitXY=0x7f090155;

  public static final int fixed=0x7f090156;

  public static final int flip=0x7f090157;

  public static final int floating=0x7f090158;

  public static final int floatingactionbutton_saved_card_list_add_card=0x7f090159;

  public static final int font_metrics=0x7f09015a;

  public static final int forever=0x7f09015b;

  public static final int fragment_container_emergency=0x7f09015c;

  public static final int fragment_container_view_tag=0x7f09015d;

  public static final int fragment_docusign_signing=0x7f09015e;

  public static final int fragment_history_menu_bottom=0x7f09015f;

  /**
   * 0x7f090160 is unused after fragment_history_menu_bottom at 0x7f09015f.
   */
  public static final int framelayout_login_pin_input_root=0x7f090161;

  public static final int framelayout_login_user_overview_root=0x7f090162;

  public static final int ghost_view=0x7f090163;

  public static final int ghost_view_holder=0x7f090164;

  public static final int gone=0x7f090165;

  /**
   * 0x7f090166 and 0x7f090167 are unused after gone at 0x7f090165.
   */
  public static final int group_divider=0x7f090168;

  /**
   * 0x7f090169 and 0x7f09016a are unused, so this value is three above group_divider.
   */
  public static final int guideline=0x7f09016b;

  public static final int guideline_ks_dialog_animated_1=0x7f09016c;

  public static final int guideline_ks_dialog_animated_2=0x7f09016d;

  public static final int guideline_payment_process_1=0x7f09016e;

  public static final int guideline_payment_process_2=0x7f09016f;

  /**
   * Six numbers, 0x7f090170 through 0x7f090175, are unused after guideline_payment_process_2 at
   * 0x7f09016f.
   */
  public static final int guideline_vertical_end=0x7f090176;

  public static final int guideline_vertical_left=0x7f090177;

  public static final int guideline_vertical_right=0x7f090178;

  public static final int guideline_vertical_start=0x7f090179;

  public static final int header_button=0x7f09017a;

  public static final int header_title=0x7f09017b;

  /**
   * 0x7f09017c is unused, between header_title at 0x7f09017b and this value.
   */
  public static final int home=0x7f09017d;

  /**
   * 0x7f09017e is unused, between home at 0x7f09017d and this value.
   */
  public static final int honorRequest=0x7f09017f;

  public static final int horizontal=0x7f090180;

  public static final int icon=0x7f090181;

  public static final int icon_frame=0x7f090182;

  public static final int icon_group=0x7f090183;

  public static final int icon_only=0x7f090184;

  public static final int id_btn_send=0x7f090185;

  public static final int id_image_photo_preview=0x7f090186;

  public static final int id_keyBoard=0x7f090187;

  public static final int id_show_new_messages=0x7f090188;

  public static final int id_signer_container=0x7f090189;

  public static final int id_unread_message_count=0x7f09018a;

  /**
   * 0x7f09018b is unused, between id_unread_message_count at 0x7f09018a and this value.
   */
  public static final int ignore=0x7f09018c;

  public static final int ignoreRequest=0x7f09018d;

  public static final int image=0x7f09018e;

  /**
   * 0x7f09018f and 0x7f090190 are unused, between image at 0x7f09018e and this value.
   */
  public static final int imageView_payment_process_selrira_logo=0x7f090191;

  public static final int image_advertising_image=0x7f090192;

  public static final int image_icon=0x7f090193;

  public static final int image_logo=0x7f090194;

  /**
   * 0x7f090195 and 0x7f090196 are unused, between image_logo at 0x7f090194 and this value.
   */
  public static final int imageview_card_detail_card_image=0x7f090197;

  public static final int imageview_card_detail_istanbul_card_add_money_icon=0x7f090198;

  public static final int imageview_digital_istanbul_card_add_money_card_image=0x7f090199;

  public static final int imageview_discover_search_row=0x7f09019a;

  /**
   * 0x7f09019b is unused, between imageview_discover_search_row at 0x7f09019a and this value.
   */
  public static final int imageview_latest_transactions_icon=0x7f09019c;

  public static final int imageview_mpay_main_item_latest_transactions=0x7f09019d;

  public static final int imageview_mpay_main_item_qr_payment=0x7f09019e;

  public static final int imageview_mpay_main_item_wallet=0x7f09019f;

  public static final int imageview_payment_nfc_card_image=0x7f0901a0;

  public static final int imageview_payment_nfc_status_image=0x7f0901a1;

  public static final int imageview_payment_process_logo=0x7f0901a2;

  public static final int imageview_payment_request_add_card_icon=0x7f0901a3;

  public static final int imageview_payment_request_payment_method_icon=0x7f0901a4;

  public static final int imageview_payment_request_recipient_avatar=0x7f0901a5;

  /**
   * Skips 0x7f0901a6 and 0x7f0901a7. From this value, values climb by exactly one per name through
   * ksnameinitialsimageview_conversation_contact_avatar at 0x7f090295, a run of 0x295 - 0x1a8 + 1
   * = 238 numbers.
   */
  public static final int imageview_row_card_arrow=0x7f0901a8;

  public static final int imageview_row_card_image=0x7f0901a9;

  public static final int imageview_row_transaction_history_item_transfer=0x7f0901aa;

  public static final int imageview_saved_card_list_empty=0x7f0901ab;

  public static final int imageview_status_icon=0x7f0901ac;

  public static final int imageview_transaction_details_recipient_avatar=0x7f0901ad;

  public static final int include=0x7f0901ae;

  public static final int include_latest_transaction_list_empty=0x7f0901af;

  public static final int include_saved_card_list_empty=0x7f0901b0;

  public static final int include_securekeyboard=0x7f0901b1;

  public static final int include_toolbar=0x7f0901b2;

  public static final int info=0x7f0901b3;

  public static final int input_layout=0x7f0901b4;

  public static final int input_separator=0x7f0901b5;

  public static final int input_text=0x7f0901b6;

  public static final int invisible=0x7f0901b7;

  public static final int invisible_webview=0x7f0901b8;

  public static final int inward=0x7f0901b9;

  public static final int istanbulPayMainFragment=0x7f0901ba;

  public static final int italic=0x7f0901bb;

  /**
   * item1 to item8 take consecutive values 0x7f0901bc to 0x7f0901c3, so here itemN is 0x7f0901bb +
   * N. For item5 that gives 0x7f0901c0, which matches its line. That relation comes only from this
   * listing, so name each constant directly.
   */
  public static final int item1=0x7f0901bc;

  public static final int item2=0x7f0901bd;

  public static final int item3=0x7f0901be;

  public static final int item4=0x7f0901bf;

  public static final int item5=0x7f0901c0;

  public static final int item6=0x7f0901c1;

  public static final int item7=0x7f0901c2;

  public static final int item8=0x7f0901c3;

  public static final int item_touch_helper_previous_elevation=0x7f0901c4;

  public static final int jumpToEnd=0x7f0901c5;

  public static final int jumpToStart=0x7f0901c6;

  public static final int keyboardview=0x7f0901c7;

  /**
   * This name does not sort among its neighbours, yet its value 0x7f0901c8 still sits between
   * keyboardview at 0x7f0901c7 and ks_account_item_container at 0x7f0901c9, so the strict rise
   * holds here too.
   */
  public static final int selrira_slider_view=0x7f0901c8;

  public static final int ks_account_item_container=0x7f0901c9;

  public static final int ks_activity_chat_root_layout=0x7f0901ca;

  public static final int ks_attach_label=0x7f0901cb;

  public static final int ks_attachment_root_container=0x7f0901cc;

  public static final int ks_blocked_button_action=0x7f0901cd;

  public static final int ks_btn_confirm=0x7f0901ce;

  public static final int ks_button_action=0x7f0901cf;

  public static final int ks_chat_bubble_date_state_container=0x7f0901d0;

  public static final int ks_chat_bubble_error_message_root_container=0x7f0901d1;

  public static final int ks_chat_bubble_outer_container=0x7f0901d2;

  public static final int ks_chat_bubble_send_button=0x7f0901d3;

  public static final int ks_chat_bubble_text_field=0x7f0901d4;

  public static final int ks_description=0x7f0901d5;

  public static final int ks_discover_menu=0x7f0901d6;

  public static final int ks_discover_row_title=0x7f0901d7;

  public static final int ks_discover_search_menu=0x7f0901d8;

  public static final int ks_docusign_handwirting_line=0x7f0901d9;

  public static final int ks_drawing_sign_view=0x7f0901da;

  public static final int ks_error_code=0x7f0901db;

  public static final int ks_error_happend_icon=0x7f0901dc;

  public static final int ks_error_message_container=0x7f0901dd;

  public static final int ks_id_UnreadMessageBottomLine_View=0x7f0901de;

  public static final int ks_id_UnreadMessageTopLine_View=0x7f0901df;

  public static final int ks_id_UnreadMessage_TextView=0x7f0901e0;

  public static final int ks_id_add_sign_container=0x7f0901e1;

  public static final int ks_id_attach_download_infinite_progress=0x7f0901e2;

  public static final int ks_id_barcode_scanner=0x7f0901e3;

  public static final int ks_id_bottom_btn_hor_separator=0x7f0901e4;

  public static final int ks_id_bottom_sheet_header_section=0x7f0901e5;

  public static final int ks_id_bottom_sheet_icon=0x7f0901e6;

  public static final int ks_id_bottom_sheet_title=0x7f0901e7;

  public static final int ks_id_btn_approve=0x7f0901e8;

  public static final int ks_id_btn_attach_file=0x7f0901e9;

  public static final int ks_id_btn_close=0x7f0901ea;

  public static final int ks_id_btn_deny=0x7f0901eb;

  public static final int ks_id_btn_more=0x7f0901ec;

  public static final int ks_id_button_add=0x7f0901ed;

  public static final int ks_id_button_cancel_delete_field=0x7f0901ee;

  public static final int ks_id_button_cancel_field=0x7f0901ef;

  public static final int ks_id_button_delete_field=0x7f0901f0;

  public static final int ks_id_button_save=0x7f0901f1;

  public static final int ks_id_button_save_field=0x7f0901f2;

  public static final int ks_id_center_container=0x7f0901f3;

  public static final int ks_id_chat_bg=0x7f0901f4;

  public static final int ks_id_chat_v_choice_button=0x7f0901f5;

  public static final int ks_id_circular_progress_view=0x7f0901f6;

  public static final int ks_id_constraint_root=0x7f0901f7;

  public static final int ks_id_container_cancel_and_delete_container=0x7f0901f8;

  public static final int ks_id_container_contact_data=0x7f0901f9;

  public static final int ks_id_container_date_message_count=0x7f0901fa;

  public static final int ks_id_container_message_root=0x7f0901fb;

  public static final int ks_id_container_save_and_cancel_container=0x7f0901fc;

  public static final int ks_id_container_text_and_send_container=0x7f0901fd;

  public static final int ks_id_count=0x7f0901fe;

  public static final int ks_id_header_title=0x7f0901ff;

  public static final int ks_id_imageview_send_document=0x7f090200;

  public static final int ks_id_img_account_type=0x7f090201;

  public static final int ks_id_img_alert=0x7f090202;

  public static final int ks_id_img_avatar=0x7f090203;

  public static final int ks_id_img_selected=0x7f090204;

  public static final int ks_id_img_status=0x7f090205;

  public static final int ks_id_img_status_message=0x7f090206;

  public static final int ks_id_img_switch_account=0x7f090207;

  public static final int ks_id_inputfield_current_pin=0x7f090208;

  public static final int ks_id_inputfield_new_pin=0x7f090209;

  public static final int ks_id_inputfield_new_pin_reenter=0x7f09020a;

  public static final int ks_id_item_add_your_sign=0x7f09020b;

  public static final int ks_id_iv_file_preview=0x7f09020c;

  public static final int ks_id_label_abs_url=0x7f09020d;

  public static final int ks_id_label_change_pin=0x7f09020e;

  public static final int ks_id_label_chat_settings=0x7f09020f;

  public static final int ks_id_label_contact_name=0x7f090210;

  public static final int ks_id_label_date=0x7f090211;

  public static final int ks_id_label_edit_profile=0x7f090212;

  public static final int ks_id_label_error_code=0x7f090213;

  public static final int ks_id_label_error_message=0x7f090214;

  public static final int ks_id_label_file_name=0x7f090215;

  public static final int ks_id_label_last_message=0x7f090216;

  public static final int ks_id_label_launch_mpay=0x7f090217;

  public static final int ks_id_label_message=0x7f090218;

  public static final int ks_id_label_mr_url=0x7f090219;

  public static final int ks_id_label_name=0x7f09021a;

  public static final int ks_id_label_ps_url=0x7f09021b;

  public static final int ks_id_label_secondary=0x7f09021c;

  public static final int ks_id_label_size=0x7f09021d;

  public static final int ks_id_label_tis_url=0x7f09021e;

  public static final int ks_id_label_title=0x7f09021f;

  public static final int ks_id_label_transaction_content=0x7f090220;

  public static final int ks_id_label_unread_message_count=0x7f090221;

  public static final int ks_id_lable_clear=0x7f090222;

  public static final int ks_id_last_message_container=0x7f090223;

  public static final int ks_id_last_message_icon=0x7f090224;

  public static final int ks_id_lin_layout_info_rectangle=0x7f090225;

  public static final int ks_id_linear_layout_btn_container=0x7f090226;

  public static final int ks_id_loading_text=0x7f090227;

  public static final int ks_id_multi_state_view=0x7f090228;

  public static final int ks_id_multi_state_view_root=0x7f090229;

  public static final int ks_id_progress_timer_label=0x7f09022a;

  public static final int ks_id_progress_timer_progress=0x7f09022b;

  public static final int ks_id_progress_view=0x7f09022c;

  public static final int ks_id_progress_view_root=0x7f09022d;

  public static final int ks_id_radio_button_color_1=0x7f09022e;

  public static final int ks_id_radio_button_color_2=0x7f09022f;

  public static final int ks_id_radio_group_color=0x7f090230;

  public static final int ks_id_read_only_warning=0x7f090231;

  public static final int ks_id_recycler_view_bottom_sheet=0x7f090232;

  public static final int ks_id_rl_container_avatar=0x7f090233;

  public static final int ks_id_root_layout=0x7f090234;

  public static final int ks_id_scroll_background=0x7f090235;

  public static final int ks_id_separator=0x7f090236;

  public static final int ks_id_separator_change_pin=0x7f090237;

  public static final int ks_id_separator_fingerprint=0x7f090238;

  public static final int ks_id_switch_touch_id=0x7f090239;

  public static final int ks_id_switch_touch_id_label=0x7f09023a;

  public static final int ks_id_table_contacts=0x7f09023b;

  public static final int ks_id_table_listDetails=0x7f09023c;

  public static final int ks_id_table_view_accounts=0x7f09023d;

  public static final int ks_id_target=0x7f09023e;

  public static final int ks_id_title_add_your_sign=0x7f09023f;

  public static final int ks_id_title_request_sign=0x7f090240;

  public static final int ks_id_tms_btn_label_approve=0x7f090241;

  public static final int ks_id_tms_btn_label_deny=0x7f090242;

  public static final int ks_id_tv_messages=0x7f090243;

  public static final int ks_id_user_and_tenant_id=0x7f090244;

  public static final int ks_id_user_name_lastname=0x7f090245;

  public static final int ks_id_web_btns_container=0x7f090246;

  public static final int ks_image_attach_preview=0x7f090247;

  public static final int ks_image_attach_type=0x7f090248;

  public static final int ks_image_attach_type_download=0x7f090249;

  public static final int ks_image_error=0x7f09024a;

  public static final int ks_image_view_icon=0x7f09024b;

  public static final int ks_import_document_root_view=0x7f09024c;

  public static final int ks_is_content_title=0x7f09024d;

  public static final int ks_label_error=0x7f09024e;

  public static final int ks_label_fingerprint=0x7f09024f;

  public static final int ks_layout_contact_info_progress=0x7f090250;

  public static final int ks_layout_input_field=0x7f090251;

  public static final int ks_layout_pdf_signature_layout=0x7f090252;

  public static final int ks_layout_user_overview=0x7f090253;

  public static final int ks_menu_info=0x7f090254;

  public static final int ks_menu_item_ok=0x7f090255;

  public static final int ks_menu_item_save=0x7f090256;

  public static final int ks_menu_item_share=0x7f090257;

  public static final int ks_menu_item_sign=0x7f090258;

  public static final int ks_menu_settings=0x7f090259;

  public static final int ks_new_activity_button=0x7f09025a;

  public static final int ks_new_activity_item_root=0x7f09025b;

  public static final int ks_recyclerview_discover=0x7f09025c;

  public static final int ks_recyclerview_discover_search=0x7f09025d;

  public static final int ks_recyclerview_startscreen_services=0x7f09025e;

  public static final int ks_rel_layout_fingerprint=0x7f09025f;

  public static final int ks_row_item_see_all=0x7f090260;

  public static final int ks_row_item_title=0x7f090261;

  public static final int ks_row_items=0x7f090262;

  public static final int ks_section_button_show_all=0x7f090263;

  public static final int ks_section_label_header=0x7f090264;

  public static final int ks_section_layout_root=0x7f090265;

  public static final int ks_section_recyclerview_contacts=0x7f090266;

  public static final int ks_seperator=0x7f090267;

  public static final int ks_slider=0x7f090268;

  public static final int ks_start_screen_avatar=0x7f090269;

  public static final int ks_start_screen_item_root=0x7f09026a;

  public static final int ks_start_screen_name=0x7f09026b;

  public static final int ks_startscreen_row_root=0x7f09026c;

  public static final int ks_text_entry_container=0x7f09026d;

  public static final int ks_text_search_result_empty=0x7f09026e;

  public static final int ks_title=0x7f09026f;

  public static final int ks_toolbar_shadow=0x7f090270;

  public static final int ks_url=0x7f090271;

  public static final int ks_v_choice_button_container=0x7f090272;

  public static final int ks_web_toolbar=0x7f090273;

  public static final int ks_web_view=0x7f090274;

  public static final int ks_webtoolbar_shadow=0x7f090275;

  public static final int ksaction_json_view_edit=0x7f090276;

  public static final int ksaction_json_view_save=0x7f090277;

  public static final int ksbutton_activation_activate=0x7f090278;

  public static final int ksbutton_activation_pin_continue=0x7f090279;

  public static final int ksbutton_login_login=0x7f09027a;

  public static final int ksconstraint_activation_root_container=0x7f09027b;

  public static final int ksedittext_activation_activation_code=0x7f09027c;

  public static final int ksedittext_activation_pin_pin=0x7f09027d;

  public static final int ksedittext_activation_pin_pin_repeat=0x7f09027e;

  public static final int ksedittext_activation_tenant_id=0x7f09027f;

  public static final int ksedittext_activation_user_id=0x7f090280;

  public static final int ksedittext_login_pin_field=0x7f090281;

  public static final int ksimageview_login_fingerprint_input=0x7f090282;

  public static final int ksimageview_selection_mark_image=0x7f090283;

  public static final int kslabel_activation_pin_error_message=0x7f090284;

  public static final int kslabel_activation_pin_warning_message=0x7f090285;

  public static final int kslabel_activation_scan_qr_code=0x7f090286;

  public static final int kslabel_activation_sign_up=0x7f090287;

  public static final int kslabel_activation_warning_message=0x7f090288;

  public static final int kslabel_chat_settings_change_signature=0x7f090289;

  public static final int kslabel_conversation_contact_title=0x7f09028a;

  public static final int kslabel_jsonview_json_content=0x7f09028b;

  public static final int kslabel_login_forgot_pin=0x7f09028c;

  public static final int kslabel_protected_by_selrira_logo=0x7f09028d;

  public static final int kslabel_protected_by_selrira_text=0x7f09028e;

  public static final int kslinearlayout_activation_pin_container=0x7f09028f;

  public static final int kslinearlayout_activation_root_container=0x7f090290;

  public static final int kslinearlayout_forward_root_container=0x7f090291;

  public static final int kslinearlayout_jsonview_root_container=0x7f090292;

  public static final int kslinearlayout_protected_by_selrira_container=0x7f090293;

  public static final int kslinearmultistateview_trustedwebview_root=0x7f090294;

  public static final int ksnameinitialsimageview_conversation_contact_avatar=0x7f090295;

  /**
   * 0x7f090296 and 0x7f090297 are unused. From here the values climb by exactly one per name
   * through nestedscrollview_latest_transactions_details_root at 0x7f090344, a run of 0x344 -
   * 0x298 + 1 = 173 numbers.
   */
  public static final int kspdfviewcreation_id=0x7f090298;

  public static final int kspdfviewreadonly_id=0x7f090299;

  public static final int kspdfviewsign_id=0x7f09029a;

  public static final int ksrecyclerview_conversations=0x7f09029b;

  public static final int ksscrollview_activation_pin_root=0x7f09029c;

  public static final int ksscrollview_jsonview_json_container=0x7f09029d;

  public static final int kstextinputlayout_login_pin_field=0x7f09029e;

  public static final int labelGroup=0x7f09029f;

  public static final int label_login_options_authentication_description=0x7f0902a0;

  public static final int label_login_options_switch_description=0x7f0902a1;

  public static final int labeled=0x7f0902a2;

  public static final int largeLabel=0x7f0902a3;

  public static final int latestTransactions=0x7f0902a4;

  public static final int latestTransactionsDetail=0x7f0902a5;

  public static final int latestTransactionsTabLayout=0x7f0902a6;

  public static final int latestTransactionsViewPager2=0x7f0902a7;

  public static final int layout=0x7f0902a8;

  public static final int layout_contact_info=0x7f0902a9;

  public static final int layout_empty=0x7f0902aa;

  public static final int layout_error=0x7f0902ab;

  public static final int layout_item_mid_menue_header_section=0x7f0902ac;

  public static final int layout_loading=0x7f0902ad;

  public static final int layout_transaction_detail=0x7f0902ae;

  public static final int left=0x7f0902af;

  public static final int leftToRight=0x7f0902b0;

  public static final int light=0x7f0902b1;

  public static final int line1=0x7f0902b2;

  public static final int line3=0x7f0902b3;

  public static final int linear=0x7f0902b4;

  public static final int linearLayout2=0x7f0902b5;

  public static final int linear_layout_input=0x7f0902b6;

  public static final int linear_layout_input_root=0x7f0902b7;

  public static final int linear_layout_menu=0x7f0902b8;

  public static final int linearlayout_card_list_add_card_container=0x7f0902b9;

  public static final int linearlayout_latest_transactions_container=0x7f0902ba;

  public static final int linearlayout_login_options_app_lock=0x7f0902bb;

  public static final int linearlayout_login_options_authentication_description=0x7f0902bc;

  public static final int linearlayout_login_options_authentication_modes=0x7f0902bd;

  public static final int linearlayout_transaction_details_container=0x7f0902be;

  public static final int linearlayout_transaction_details_recipient_container=0x7f0902bf;

  public static final int linearmultistateview_app_info_root=0x7f0902c0;

  public static final int linearmultistateview_card_detail_root=0x7f0902c1;

  public static final int linearmultistateview_card_list_container=0x7f0902c2;

  public static final int linearmultistateview_conversations_root=0x7f0902c3;

  public static final int linearmultistateview_latest_transactions_root=0x7f0902c4;

  public static final int linearmultistateview_payment_request_payment_method_container=0x7f0902c5;

  public static final int linearmultistateview_qr_payment_root=0x7f0902c6;

  public static final int linearmultistateview_saved_card_list_root=0x7f0902c7;

  public static final int listMode=0x7f0902c8;

  public static final int list_item=0x7f0902c9;

  public static final int loading_title=0x7f0902ca;

  public static final int masked=0x7f0902cb;

  public static final int match_parent=0x7f0902cc;

  public static final int material_clock_display=0x7f0902cd;

  public static final int material_clock_face=0x7f0902ce;

  public static final int material_clock_hand=0x7f0902cf;

  public static final int material_clock_period_am_button=0x7f0902d0;

  public static final int material_clock_period_pm_button=0x7f0902d1;

  public static final int material_clock_period_toggle=0x7f0902d2;

  public static final int material_dialog_message=0x7f0902d3;

  public static final int material_dialog_title=0x7f0902d4;

  public static final int material_hour_text_input=0x7f0902d5;

  public static final int material_hour_tv=0x7f0902d6;

  public static final int material_label=0x7f0902d7;

  public static final int material_minute_text_input=0x7f0902d8;

  public static final int material_minute_tv=0x7f0902d9;

  public static final int material_textinput_timepicker=0x7f0902da;

  public static final int material_timepicker_cancel_button=0x7f0902db;

  public static final int material_timepicker_container=0x7f0902dc;

  public static final int material_timepicker_edit_text=0x7f0902dd;

  public static final int material_timepicker_mode_button=0x7f0902de;

  public static final int material_timepicker_ok_button=0x7f0902df;

  public static final int material_timepicker_view=0x7f0902e0;

  public static final int material_value_index=0x7f0902e1;

  public static final int media_actions=0x7f0902e2;

  public static final int message=0x7f0902e3;

  public static final int middle=0x7f0902e4;

  public static final int mini=0x7f0902e5;

  public static final int month_grid=0x7f0902e6;

  public static final int month_navigation_bar=0x7f0902e7;

  public static final int month_navigation_fragment_toggle=0x7f0902e8;

  public static final int month_navigation_next=0x7f0902e9;

  public static final int month_navigation_previous=0x7f0902ea;

  public static final int month_title=0x7f0902eb;

  public static final int motion_base=0x7f0902ec;

  /**
   * The eleven names from here to mpay_transaction_history_nav_graph take consecutive values
   * 0x7f0902ed to 0x7f0902f7. Several action_ names near the start of the table embed them by
   * name.
   */
  public static final int mpay_card_add_nav_graph=0x7f0902ed;

  public static final int mpay_card_detail_nav_graph=0x7f0902ee;

  public static final int mpay_card_list_nav_graph=0x7f0902ef;

  public static final int mpay_digital_balance_low=0x7f0902f0;

  public static final int mpay_digital_istanbul_card_graph=0x7f0902f1;

  public static final int mpay_id_barcode_scanner=0x7f0902f2;

  public static final int mpay_id_target=0x7f0902f3;

  public static final int mpay_nav_graph=0x7f0902f4;

  public static final int mpay_payment_request_nav_graph=0x7f0902f5;

  /**
   * Nine names declared here end in this name, among them the two _with_payment variants. Their
   * values range from 0x7f090034 to 0x7f09005b, and none of them is computed from this value,
   * 0x7f0902f6.
   */
  public static final int mpay_status_nav_graph=0x7f0902f6;

  public static final int mpay_transaction_history_nav_graph=0x7f0902f7;

  public static final int mtrl_anchor_parent=0x7f0902f8;

  public static final int mtrl_calendar_day_selector_frame=0x7f0902f9;

  public static final int mtrl_calendar_days_of_week=0x7f0902fa;

  public static final int mtrl_calendar_frame=0x7f0902fb;

  public static final int mtrl_calendar_main_pane=0x7f0902fc;

  public static final int mtrl_calendar_months=0x7f0902fd;

  public static final int mtrl_calendar_selection_frame=0x7f0902fe;

  public static final int mtrl_calendar_text_input_frame=0x7f0902ff;

  public static final int mtrl_calendar_year_selector_frame=0x7f090300;

  public static final int mtrl_card_checked_layer_id=0x7f090301;

  public static final int mtrl_child_content_container=0x7f090302;

  public static final int mtrl_internal_children_alpha_tag=0x7f090303;

  public static final int mtrl_motion_snapshot_view=0x7f090304;

  public static final int mtrl_picker_fullscreen=0x7f090305;

  public static final int mtrl_picker_header=0x7f090306;

  public static final int mtrl_picker_header_selection_text=0x7f090307;

  public static final int mtrl_picker_header_title_and_selection=0x7f090308;

  public static final int mtrl_picker_header_toggle=0x7f090309;

  public static final int mtrl_picker_text_input_date=0x7f09030a;

  public static final int mtrl_picker_text_input_range_end=0x7f09030b;

  public static final int mtrl_picker_text_input_range_start=0x7f09030c;

  public static final int mtrl_picker_title_text=0x7f09030d;

  public static final int mtrl_view_tag_bottom_padding=0x7f09030e;

  public static final int multi_state_view_switch_account_root=0x7f09030f;

  public static final int multiply=0x7f090310;

  public static final int nav_controller_view_tag=0x7f090311;

  public static final int nav_host_fragment=0x7f090312;

  public static final int nav_host_fragment_container=0x7f090313;

  /**
   * The 48 navigation_ names from here to navigation_web_startscreen_fragment take consecutive
   * values 0x7f090314 to 0x7f090343 (0x343 - 0x314 + 1 = 48).
   */
  public static final int navigation_activation_fragment=0x7f090314;

  public static final int navigation_activation_pin_fragment=0x7f090315;

  public static final int navigation_add_new_user_fragment=0x7f090316;

  public static final int navigation_add_new_user_pin_fragment=0x7f090317;

  public static final int navigation_app_info_fragment=0x7f090318;

  public static final int navigation_change_pin_fragment=0x7f090319;

  public static final int navigation_change_signature_fragment=0x7f09031a;

  public static final int navigation_chat=0x7f09031b;

  public static final int navigation_chat_file_preview_fragment=0x7f09031c;

  public static final int navigation_chat_file_review_fragment=0x7f09031d;

  public static final int navigation_chat_settings_fragment=0x7f09031e;

  public static final int navigation_contact_details=0x7f09031f;

  public static final int navigation_contact_info=0x7f090320;

  public static final int navigation_contact_new_fragment=0x7f090321;

  public static final int navigation_contact_selection_fragment=0x7f090322;

  public static final int navigation_conversations_fragment=0x7f090323;

  public static final int navigation_developer_jsonview_fragment=0x7f090324;

  public static final int navigation_developer_options_fragment=0x7f090325;

  public static final int navigation_discover_fragment=0x7f090326;

  public static final int navigation_discover_search_fragment=0x7f090327;

  public static final int navigation_docu_sign_pdf_create_fragment=0x7f090328;

  public static final int navigation_docu_sign_pdf_read_fragment=0x7f090329;

  public static final int navigation_docu_sign_pdf_sign_fragment=0x7f09032a;

  public static final int navigation_group_info=0x7f09032b;

  public static final int navigation_header_container=0x7f09032c;

  public static final int navigation_iam_twv_fragment=0x7f09032d;

  public static final int navigation_import_document_fragment=0x7f09032e;

  public static final int navigation_information_fragment=0x7f09032f;

  public static final int navigation_login=0x7f090330;

  public static final int navigation_login_fragment=0x7f090331;

  public static final int navigation_login_options_fragment=0x7f090332;

  public static final int navigation_mid_fragment=0x7f090333;

  public static final int navigation_open_qr_code_reader=0x7f090334;

  public static final int navigation_person_chat_fragment=0x7f090335;

  public static final int navigation_pin_verify_fragment=0x7f090336;

  public static final int navigation_reactivation_fragment=0x7f090337;

  public static final int navigation_reactivation_pin_fragment=0x7f090338;

  public static final int navigation_scp=0x7f090339;

  public static final int navigation_service_chat_fragment=0x7f09033a;

  public static final int navigation_settings_fragment=0x7f09033b;

  public static final int navigation_startscreen_fragment=0x7f09033c;

  public static final int navigation_support_options_fragment=0x7f09033d;

  public static final int navigation_switch_account_fragment=0x7f09033e;

  public static final int navigation_transaction=0x7f09033f;

  public static final int navigation_transaction_fragment=0x7f090340;

  public static final int navigation_transaction_pin_fragment=0x7f090341;

  public static final int navigation_trustedwebview_fragment=0x7f090342;

  public static final int navigation_web_startscreen_fragment=0x7f090343;

  public static final int nestedscrollview_latest_transactions_details_root=0x7f090344;

  /**
   * 0x7f090345 and 0x7f090346 are unused, and they end the 173-number run that began at
   * kspdfviewcreation_id.
   */
  public static final int none=0x7f090347;

  public static final int normal=0x7f090348;

  public static final int notification_background=0x7f090349;

  public static final int notification_main_column=0x7f09034a;

  public static final int notification_main_column_container=0x7f09034b;

  public static final int off=0x7f09034c;

  public static final int on=0x7f09034d;

  /**
   * 0x7f09034e is unused, between on at 0x7f09034d and this value.
   */
  public static final int outline=0x7f09034f;

  public static final int outward=0x7f090350;

  /**
   * 0x7f090351 is unused, between outward at 0x7f090350 and this value.
   */
  public static final int overview=0x7f090352;

  public static final int packed=0x7f090353;

  public static final int parallax=0x7f090354;

  public static final int parent=0x7f090355;

  public static final int parentPanel=0x7f090356;

  public static final int parentRelative=0x7f090357;

  public static final int parent_matrix=0x7f090358;

  public static final int password_toggle=0x7f090359;

  public static final int path=0x7f09035a;

  public static final int pathRelative=0x7f09035b;

  /**
   * The five names from here to paymentRequestFragment take 0x7f09035c to 0x7f090360. Joined
   * action_ names near the start embed them, for example
   * action_paymentRequestFragment_to_paymentNfcFragment at 0x7f09005c pairs 0x7f090360 with
   * 0x7f09035d.
   */
  public static final int payment3DSecureFragment=0x7f09035c;

  public static final int paymentNfcFragment=0x7f09035d;

  public static final int paymentProcessFragment=0x7f09035e;

  public static final int paymentQrFragment=0x7f09035f;

  public static final int paymentRequestFragment=0x7f090360;

  public static final int payment_3d_web_view=0x7f090361;

  public static final int pb_loading_payment_3d_secure=0x7f090362;

  /**
   * 0x7f090363 is unused, between pb_loading_payment_3d_secure at 0x7f090362 and this value.
   */
  public static final int percent=0x7f090364;

  public static final int pin=0x7f090365;

  public static final int position=0x7f090366;

  public static final int postLayout=0x7f090367;

  /**
   * Thirteen numbers, 0x7f090368 through 0x7f090374, are unused after postLayout at 0x7f090367.
   * That is the widest gap between neighbouring values anywhere in the table.
   */
  public static final int progress_bar_loading=0x7f090375;

  public static final int progress_circular=0x7f090376;

  public static final int progress_contact_info=0x7f090377;

  public static final int progress_horizontal=0x7f090378;

  public static final int progress_indicator=0x7f090379;

  public static final int progress_view=0x7f09037a;

  public static final int progressbar_add_card_3dsecure_loading=0x7f09037b;

  public static final int progressbar_qr_payment_loading=0x7f09037c;

  public static final int progressbar_transactiondetail=0x7f09037d;

  /**
   * Five numbers, 0x7f09037e to 0x7f090382, are unused before this value. This name and
   * paymentQrFragment at 0x7f09035f are separate constants with separate values.
   */
  public static final int qRPaymentFragment=0x7f090383;

  public static final int radio=0x7f090384;

  public static final int radio_button=0x7f090385;

  public static final int radio_button_group_login_options=0x7f090386;

  public static final int radio_button_login_options_biometric_authentication=0x7f090387;

  public static final int radio_button_login_options_password_authentication=0x7f090388;

  /**
   * 0x7f090389 and 0x7f09038a are unused after radio_button_login_options_password_authentication
   * at 0x7f090388.
   */
  public static final int rectangles=0x7f09038b;

  public static final int recycler_view=0x7f09038c;

  public static final int recycler_view_info=0x7f09038d;

  public static final int recycler_view_list_details=0x7f09038e;

  public static final int recycler_view_mid=0x7f09038f;

  public static final int recycler_view_settings=0x7f090390;

  public static final int recyclerview_card_list_saved_cards=0x7f090391;

  public static final int recyclerview_latest_transactions_list=0x7f090392;

  public static final int recyclerview_latest_transactions_list_progressbar=0x7f090393;

  public static final int recyclerview_payment_request_transaction_details=0x7f090394;

  public static final int recyclerview_saved_card_list=0x7f090395;

  public static final int recyclerview_transaction_details_transactions=0x7f090396;

  public static final int reverseSawtooth=0x7f090397;

  public static final int right=0x7f090398;

  public static final int rightToLeft=0x7f090399;

  public static final int right_icon=0x7f09039a;

  public static final int right_side=0x7f09039b;

  public static final int root_nested_scroll_layout=0x7f09039c;

  public static final int rounded=0x7f09039d;

  public static final int row_index_key=0x7f09039e;

  public static final int row_separator=0x7f09039f;

  public static final int save_non_transition_alpha=0x7f0903a0;

  public static final int save_overlay_view=0x7f0903a1;

  /**
   * This name and the BalanceLow name below it are adjacent at 0x7f0903a2 and 0x7f0903a3. The four
   * action_savedCardList names at 0x7f09006c to 0x7f09006f embed them by name.
   */
  public static final int savedCardListFragment=0x7f0903a2;

  public static final int savedCardListFragmentBalanceLow=0x7f0903a3;

  public static final int sawtooth=0x7f0903a4;

  public static final int scale=0x7f0903a5;

  public static final int scale_down=0x7f0903a6;

  public static final int screen=0x7f0903a7;

  /**
   * 0x7f0903a8 is unused, between screen at 0x7f0903a7 and this value.
   */
  public static final int scrollIndicatorDown=0x7f0903a9;

  public static final int scrollIndicatorUp=0x7f0903aa;

  public static final int scrollView=0x7f0903ab;

  public static final int scroll_view_root=0x7f0903ac;

  public static final int scrollable=0x7f0903ad;

  public static final int scrollview_activation_root=0x7f0903ae;

  public static final int scrollview_login_root=0x7f0903af;

  public static final int scrollview_payment_request_content_root=0x7f0903b0;

  public static final int scrollview_transaction_details_root=0x7f0903b1;

  public static final int search=0x7f0903b2;

  public static final int search_badge=0x7f0903b3;

  public static final int search_bar=0x7f0903b4;

  public static final int search_button=0x7f0903b5;

  public static final int search_close_btn=0x7f0903b6;

  public static final int search_edit_frame=0x7f0903b7;

  public static final int search_go_btn=0x7f0903b8;

  public static final int search_mag_icon=0x7f0903b9;

  public static final int search_plate=0x7f0903ba;

  public static final int search_src_text=0x7f0903bb;

  public static final int search_voice_btn=0x7f0903bc;

  public static final int section_description=0x7f0903bd;

  public static final int section_icon=0x7f0903be;

  public static final int section_title=0x7f0903bf;

  public static final int sectioning_adapter_tag_key_view_viewholder=0x7f0903c0;

  public static final int seekbar=0x7f0903c1;

  public static final int seekbar_value=0x7f0903c2;

  public static final int select_dialog_listview=0x7f0903c3;

  public static final int selected=0x7f0903c4;

  public static final int selection_type=0x7f0903c5;

  public static final int settings_linearlayout=0x7f0903c6;

  public static final int shortcut=0x7f0903c7;

  /**
   * Three numbers, 0x7f0903c8 to 0x7f0903ca, are unused after shortcut at 0x7f0903c7.
   */
  public static final int sin=0x7f0903cb;

  /**
   * 0x7f0903cc is unused, between sin at 0x7f0903cb and this value.
   */
  public static final int slide=0x7f0903cd;

  public static final int slider=0x7f0903ce;

  public static final int smallLabel=0x7f0903cf;

  public static final int snackbar_action=0x7f0903d0;

  public static final int snackbar_text=0x7f0903d1;

  /**
   * 0x7f0903d2 and 0x7f0903d3 are unused after snackbar_text at 0x7f0903d1. From here the values
   * climb without a gap through text2 at 0x7f090407.
   */
  public static final int spacer=0x7f0903d4;

  public static final int special_effects_controller_view_tag=0x7f0903d5;

  public static final int spinner=0x7f0903d6;

  public static final int spline=0x7f0903d7;

  public static final int split_action_bar=0x7f0903d8;

  public static final int spread=0x7f0903d9;

  public static final int spread_inside=0x7f0903da;

  public static final int square=0x7f0903db;

  public static final int src_atop=0x7f0903dc;

  public static final int src_in=0x7f0903dd;

  public static final int src_over=0x7f0903de;

  public static final int standard=0x7f0903df;

  public static final int start=0x7f0903e0;

  public static final int startHorizontal=0x7f0903e1;

  public static final int startToEnd=0x7f0903e2;

  public static final int startVertical=0x7f0903e3;

  public static final int staticLayout=0x7f0903e4;

  public static final int staticPostLayout=0x7f0903e5;

  public static final int statusFragment=0x7f0903e6;

  public static final int status_bar_latest_event_content=0x7f0903e7;

  public static final int stop=0x7f0903e8;

  public static final int stretch=0x7f0903e9;

  public static final int submenuarrow=0x7f0903ea;

  public static final int submit_area=0x7f0903eb;

  public static final int swap=0x7f0903ec;

  public static final int swipe_refresh=0x7f0903ed;

  public static final int swiperefreshlayout_conversations_container=0x7f0903ee;

  public static final int swiperefreshlayout_latest_transactions_refresh=0x7f0903ef;

  public static final int swiperefreshlayout_saved_card_list_container=0x7f0903f0;

  public static final int switchWidget=0x7f0903f1;

  public static final int switch_login_options_app_lock=0x7f0903f2;

  public static final int tabMode=0x7f0903f3;

  public static final int tab_layout_forward_tab_container=0x7f0903f4;

  public static final int tag_accessibility_actions=0x7f0903f5;

  public static final int tag_accessibility_clickable_spans=0x7f0903f6;

  public static final int tag_accessibility_heading=0x7f0903f7;

  public static final int tag_accessibility_pane_title=0x7f0903f8;

  public static final int tag_on_apply_window_listener=0x7f0903f9;

  public static final int tag_on_receive_content_listener=0x7f0903fa;

  public static final int tag_on_receive_content_mime_types=0x7f0903fb;

  public static final int tag_screen_reader_focusable=0x7f0903fc;

  public static final int tag_state_description=0x7f0903fd;

  public static final int tag_transition_group=0x7f0903fe;

  public static final int tag_unhandled_key_event_manager=0x7f0903ff;

  public static final int tag_unhandled_key_listeners=0x7f090400;

  public static final int tag_window_insets_animation_callback=0x7f090401;

  public static final int test_checkbox_android_button_tint=0x7f090402;

  public static final int test_checkbox_app_button_tint=0x7f090403;

  public static final int test_radiobutton_android_button_tint=0x7f090404;

  public static final int test_radiobutton_app_button_tint=0x7f090405;

  public static final int text=0x7f090406;

  public static final int text2=0x7f090407;

  /**
   * 0x7f090408 is unused, between text2 at 0x7f090407 and this value.
   */
  public static final int textSpacerNoButtons=0x7f090409;

  public static final int textSpacerNoTitle=0x7f09040a;

  /**
   * 0x7f09040b and 0x7f09040c are unused after textSpacerNoTitle at 0x7f09040a.
   */
  public static final int textView23=0x7f09040d;

  public static final int textView_paste=0x7f09040e;

  public static final int textView_payment_process_protected_text=0x7f09040f;

  /**
   * 0x7f090410 is unused, between textView_payment_process_protected_text at 0x7f09040f and this
   * value.
   */
  public static final int textView_qr_custom_barcode_message=0x7f090411;

  public static final int textView_qr_custom_barcode_title=0x7f090412;

  public static final int textView_transportation_message=0x7f090413;

  public static final int text_bounds=0x7f090414;

  public static final int text_description=0x7f090415;

  public static final int text_input_end_icon=0x7f090416;

  public static final int text_input_error_icon=0x7f090417;

  public static final int text_input_start_icon=0x7f090418;

  public static final int text_title=0x7f090419;

  /**
   * Eight numbers, 0x7f09041a through 0x7f090421, are unused after text_title at 0x7f090419, the
   * same width as the gap before custom.
   */
  public static final int textinput_counter=0x7f090422;

  public static final int textinput_error=0x7f090423;

  public static final int textinput_helper_text=0x7f090424;

  public static final int textinput_placeholder=0x7f090425;

  public static final int textinput_prefix_text=0x7f090426;

  public static final int textinput_suffix_text=0x7f090427;

  public static final int textinputlayout_add_card_step_1_card_number=0x7f090428;

  public static final int textinputlayout_add_card_step_1_name=0x7f090429;

  public static final int textinputlayout_add_card_step_2_card_expiration_date=0x7f09042a;

  public static final int textinputlayout_add_card_step_2_card_security_code=0x7f09042b;

  public static final int textinputlayout_add_card_step_3_card_expiration_date=0x7f09042c;

  public static final int textinputlayout_add_card_step_3_card_number=0x7f09042d;

  public static final int textinputlayout_add_card_step_3_card_security_code=0x7f09042e;

  public static final int textinputlayout_add_card_step_3_name=0x7f09042f;

  public static final int textinputlayout_digital_istanbul_card_add_money_new_balance=0x7f090430;

  /**
   * Five numbers, 0x7f090431 to 0x7f090435, are unused after the last textinputlayout name at
   * 0x7f090430.
   */
  public static final int textview_add_card_step_1_info=0x7f090436;

  public static final int textview_add_card_step_2_info=0x7f090437;

  public static final int textview_add_card_step_3_info=0x7f090438;

  public static final int textview_available_balance_amount=0x7f090439;

  /**
   * 0x7f09043a to 0x7f09043c are unused, three numbers after textview_available_balance_amount.
   */
  public static final int textview_card_detail_credit_card_expire_date=0x7f09043d;

  public static final int textview_card_detail_credit_card_expire_date_label=0x7f09043e;

  public static final int textview_card_detail_credit_card_latest_transactions_label=0x7f09043f;

  public static final int textview_card_detail_credit_card_name=0x7f090440;

  public static final int textview_card_detail_credit_card_name_label=0x7f090441;

  public static final int textview_card_detail_credit_card_number=0x7f090442;

  public static final int textview_card_detail_credit_card_number_label=0x7f090443;

  public static final int textview_card_detail_credit_card_remove_card_label=0x7f090444;

  public static final int textview_card_detail_istanbul_card_add_money_label=0x7f090445;

  public static final int textview_card_detail_istanbul_card_balance=0x7f090446;

  public static final int textview_card_detail_istanbul_card_balance_label=0x7f090447;

  public static final int textview_card_detail_istanbul_card_balance_on_image=0x7f090448;

  public static final int textview_card_detail_istanbul_card_expire_date=0x7f090449;

  public static final int textview_card_detail_istanbul_card_expire_date_label=0x7f09044a;

  public static final int textview_card_detail_istanbul_card_latest_transactions_label=0x7f09044b;

  public static final int textview_digital_istanbul_card_add_money_current_balance=0x7f09044c;

  public static final int textview_discover_search_row=0x7f09044d;

  public static final int textview_latest_transaction_message=0x7f09044e;

  public static final int textview_latest_transaction_title=0x7f09044f;

  public static final int textview_latest_transactions_transaction_date_label=0x7f090450;

  public static final int textview_latest_transactions_transaction_id_label=0x7f090451;

  public static final int textview_mpay_main_item_latest_qr_payment_description=0x7f090452;

  public static final int textview_mpay_main_item_latest_transactions=0x7f090453;

  public static final int textview_mpay_main_item_latest_transactions_description=0x7f090454;

  public static final int textview_mpay_main_item_qr_payment=0x7f090455;

  public static final int textview_mpay_main_item_wallet=0x7f090456;

  public static final int textview_mpay_main_item_wallet_description=0x7f090457;

  public static final int textview_pay_amount=0x7f090458;

  public static final int textview_payment_nfc_status_text=0x7f090459;

  public static final int textview_payment_request_add_card_text=0x7f09045a;

  public static final int textview_payment_request_payment_method_description=0x7f09045b;

  public static final int textview_payment_request_payment_method_label=0x7f09045c;

  public static final int textview_payment_request_payment_method_title=0x7f09045d;

  public static final int textview_payment_request_recipient_description=0x7f09045e;

  public static final int textview_payment_request_recipient_title=0x7f09045f;

  public static final int textview_payment_request_transaction_detail_label=0x7f090460;

  public static final int textview_payment_request_transfer_to_label=0x7f090461;

  /**
   * Five numbers, 0x7f090462 to 0x7f090466, are unused after
   * textview_payment_request_transfer_to_label at 0x7f090461.
   */
  public static final int textview_row_card_name=0x7f090467;

  public static final int textview_row_card_number=0x7f090468;

  public static final int textview_saved_card_list_cards=0x7f090469;

  public static final int textview_saved_card_list_description=0x7f09046a;

  public static final int textview_saved_card_list_title=0x7f09046b;

  public static final int textview_status_description=0x7f09046c;

  public static final int textview_status_title=0x7f09046d;

  public static final int textview_transaction_detail_amount=0x7f09046e;

  public static final int textview_transaction_detail_purchase_amount=0x7f09046f;

  public static final int textview_transaction_detail_receiver_description=0x7f090470;

  public static final int textview_transaction_detail_receiver_title=0x7f090471;

  public static final int textview_transaction_detail_title=0x7f090472;

  public static final int textview_transaction_details_payment_method_label=0x7f090473;

  public static final int textview_transaction_details_payment_method_title=0x7f090474;

  public static final int textview_transaction_details_payment_paid_amount=0x7f090475;

  public static final int textview_transaction_details_recipient_title=0x7f090476;

  public static final int textview_transaction_details_transaction_type_label=0x7f090477;

  public static final int textview_transaction_details_transaction_type_title=0x7f090478;

  public static final int textview_transaction_details_transactions_label=0x7f090479;

  /**
   * 0x7f09047a and 0x7f09047b are unused after textview_transaction_details_transactions_label at
   * 0x7f090479.
   */
  public static final int thinWorm=0x7f09047c;

  public static final int time=0x7f09047d;

  public static final int title=0x7f09047e;

  public static final int titleDividerNoCustom=0x7f09047f;

  public static final int title_template=0x7f090480;

  /**
   * 0x7f090481 is unused, between title_template at 0x7f090480 and this value.
   */
  public static final int toolbar=0x7f090482;

  public static final int top=0x7f090483;

  public static final int topPanel=0x7f090484;

  public static final int touch_outside=0x7f090485;

  public static final int transaction_history_item_row_divider=0x7f090486;

  /**
   * 0x7f090487 and 0x7f090488 are unused after transaction_history_item_row_divider at 0x7f090486.
   */
  public static final int transition_current_scene=0x7f090489;

  public static final int transition_layout_save=0x7f09048a;

  public static final int transition_position=0x7f09048b;

  public static final int transition_scene_layoutid_cache=0x7f09048c;

  public static final int transition_transform=0x7f09048d;

  public static final int triangle=0x7f09048e;

  public static final int trusted_web_view_close=0x7f09048f;

  public static final int tv_add_card_bottom_sheet_dialog=0x7f090490;

  public static final int tv_transaction_history_date_title=0x7f090491;

  public static final int unchecked=0x7f090492;

  public static final int uniform=0x7f090493;

  public static final int unlabeled=0x7f090494;

  public static final int up=0x7f090495;

  /**
   * 0x7f090496 is unused, between up at 0x7f090495 and this value.
   */
  public static final int user_overview=0x7f090497;

  public static final int vertical=0x7f090498;

  public static final int view_latest_transaction_line=0x7f090499;

  public static final int view_offset_helper=0x7f09049a;

  public static final int view_pager_forward_fragment_container=0x7f09049b;

  public static final int view_protected_by_selrira=0x7f09049c;

  public static final int view_qr_payment_shadow=0x7f09049d;

  public static final int view_tree_lifecycle_owner=0x7f09049e;

  public static final int view_tree_saved_state_registry_owner=0x7f09049f;

  public static final int view_tree_view_model_store_owner=0x7f0904a0;

  public static final int visible=0x7f0904a1;

  public static final int visible_removing_fragment_view_tag=0x7f0904a2;

  public static final int webview=0x7f0904a3;

  public static final int webview_add_card_3dsecure=0x7f0904a4;

  public static final int wide=0x7f0904a5;

  /**
   * 0x7f0904a6 is unused, the last gap in the table. With it the unused numbers add up to 158,
   * matching 1209 slots minus 1051 names.
   */
  public static final int with_image_only=0x7f0904a7;

  public static final int withinBounds=0x7f0904a8;

  public static final int worm=0x7f0904a9;

  public static final int wrap=0x7f0904aa;

  public static final int wrap_content=0x7f0904ab;

  public static final int zero_corner_chip=0x7f0904ac;

  /**
   * The thirteen zxing_ names from here to the end take consecutive values 0x7f0904ad to
   * 0x7f0904b9 (0x4b9 - 0x4ad + 1 = 13), with no gap.
   */
  public static final int zxing_back_button=0x7f0904ad;

  public static final int zxing_barcode_scanner=0x7f0904ae;

  public static final int zxing_barcode_surface=0x7f0904af;

  public static final int zxing_camera_closed=0x7f0904b0;

  public static final int zxing_camera_error=0x7f0904b1;

  public static final int zxing_decode=0x7f0904b2;

  public static final int zxing_decode_failed=0x7f0904b3;

  public static final int zxing_decode_succeeded=0x7f0904b4;

  public static final int zxing_possible_result_points=0x7f0904b5;

  public static final int zxing_preview_failed=0x7f0904b6;

  public static final int zxing_prewiew_size_ready=0x7f0904b7;

  public static final int zxing_status_view=0x7f0904b8;

  /**
   * Highest value in the table: 0x7f0904b9 is 2131297465 as a decimal int, 1208 above BOTTOM_END.
   * A constant added after it keeps the strict rise only if its value is larger and not already in
   * use.
   */
  public static final int zxing_viewfinder_view=0x7f0904b9;
}
