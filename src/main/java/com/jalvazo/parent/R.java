package com.jalvazo.parent;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 0x7f06002c;

    public static final int gray = 0x7f0600b3;

    public static final int purple_200 = 0x7f060186;

    public static final int purple_500 = 0x7f060187;

    public static final int purple_700 = 0x7f060188;

    public static final int subject_color = 0x7f06019b;

    public static final int subject_color_deep = 0x7f06019c;

    public static final int teal_200 = 0x7f0601a4;

    public static final int teal_700 = 0x7f0601a5;

    public static final int translate = 0x7f0601b4;

    public static final int translucent = 0x7f0601b6;

    public static final int uncheck_color = 0x7f0601d2;

    public static final int white = 0x7f0601d4;

    private color() {}
  }

  public static final class drawable {
    public static final int bg_bottom_sheet = 0x7f08005b;

    public static final int bg_daily_task = 0x7f08005d;

    public static final int bg_deep_green_14r = 0x7f08005e;

    public static final int bg_gray_10r = 0x7f080061;

    public static final int bg_gray_13r = 0x7f080062;

    public static final int bg_gray_4r = 0x7f080063;

    public static final int bg_green_10r = 0x7f080064;

    public static final int bg_green_16r = 0x7f080065;

    public static final int bg_green_20r = 0x7f080066;

    public static final int bg_left = 0x7f080067;

    public static final int bg_middle = 0x7f080069;

    public static final int bg_qr_code = 0x7f08006b;

    public static final int bg_right = 0x7f08006c;

    public static final int bg_title_bar_device = 0x7f080070;

    public static final int bg_user_info = 0x7f080073;

    public static final int bg_white_10r = 0x7f080075;

    public static final int bg_white_12r = 0x7f080076;

    public static final int bg_white_16r = 0x7f080077;

    public static final int bg_yellow_10r = 0x7f080078;

    public static final int bg_yellow_13r = 0x7f080079;

    public static final int btn_gray_bord_7r = 0x7f080085;

    public static final int btn_green_20r = 0x7f080086;

    public static final int btn_green_24r = 0x7f080087;

    public static final int btn_green_bord_20r = 0x7f080088;

    public static final int btn_green_bord_24r = 0x7f080089;

    public static final int btn_green_bord_7r = 0x7f08008a;

    public static final int btn_login_wechat = 0x7f08008b;

    public static final int btn_mine_green_20r = 0x7f08008c;

    public static final int btn_modify = 0x7f08008d;

    public static final int btn_red_19r = 0x7f080092;

    public static final int edit_text_bg = 0x7f0800b0;

    public static final int gradient_colors = 0x7f0800b6;

    public static final int item_ripple_background = 0x7f080120;

    public static final int launcher_bg = 0x7f080123;

    public static final int microtalk_round_gray_16_conner = 0x7f080155;

    public static final int oval_gray = 0x7f080172;

    public static final int round_white_10r = 0x7f0801b5;

    public static final int shape_invite_bg = 0x7f0801bc;

    public static final int shape_line = 0x7f0801bd;

    public static final int shape_toast_back_pressed_bg = 0x7f0801be;

    public static final int tab_background = 0x7f080216;

    private drawable() {}
  }

  public static final class id {
    public static final int agree = 0x7f0a005b;

    public static final int auto = 0x7f0a0072;

    public static final int back = 0x7f0a0077;

    public static final int background = 0x7f0a0079;

    public static final int bmapView = 0x7f0a0085;

    public static final int bottom_tab = 0x7f0a008c;

    public static final int btn_account_flow = 0x7f0a0095;

    public static final int btn_agree = 0x7f0a0096;

    public static final int btn_balance_movement = 0x7f0a0097;

    public static final int btn_cal_picker = 0x7f0a0098;

    public static final int btn_cancel = 0x7f0a0099;

    public static final int btn_delete = 0x7f0a009e;

    public static final int btn_exchanging = 0x7f0a00a1;

    public static final int btn_exchanging_fail = 0x7f0a00a2;

    public static final int btn_exchanging_success = 0x7f0a00a3;

    public static final int btn_gold_flow = 0x7f0a00a4;

    public static final int btn_goto_test = 0x7f0a00a5;

    public static final int btn_holiday_task = 0x7f0a00a6;

    public static final int btn_listen = 0x7f0a00a7;

    public static final int btn_login = 0x7f0a00a8;

    public static final int btn_logout = 0x7f0a00a9;

    public static final int btn_my_wish = 0x7f0a00aa;

    public static final int btn_pattern_switch = 0x7f0a00ab;

    public static final int btn_recharge = 0x7f0a00ac;

    public static final int btn_refresh = 0x7f0a00ae;

    public static final int btn_register = 0x7f0a00af;

    public static final int btn_reject = 0x7f0a00b1;

    public static final int btn_scan = 0x7f0a00b3;

    public static final int btn_school_duty = 0x7f0a00b4;

    public static final int btn_score_flow = 0x7f0a00b5;

    public static final int btn_send = 0x7f0a00b6;

    public static final int btn_signal = 0x7f0a00b7;

    public static final int btn_single_task = 0x7f0a00b8;

    public static final int btn_task_list = 0x7f0a00ba;

    public static final int btn_wechat_login = 0x7f0a00bc;

    public static final int calendar_view = 0x7f0a00c5;

    public static final int cardView = 0x7f0a00cb;

    public static final int cl_card = 0x7f0a00e4;

    public static final int cl_cash_container = 0x7f0a00e5;

    public static final int cl_container = 0x7f0a00e7;

    public static final int confirm = 0x7f0a00f7;

    public static final int container_id = 0x7f0a00fc;

    public static final int efl_container = 0x7f0a014d;

    public static final int efl_devices = 0x7f0a014e;

    public static final int efl_layout = 0x7f0a014f;

    public static final int efl_scan = 0x7f0a0150;

    public static final int efl_wechat = 0x7f0a0151;

    public static final int eiv_back = 0x7f0a0152;

    public static final int eiv_banner = 0x7f0a0153;

    public static final int et_account = 0x7f0a0160;

    public static final int et_address = 0x7f0a0163;

    public static final int et_end = 0x7f0a0166;

    public static final int et_gold = 0x7f0a0167;

    public static final int et_input = 0x7f0a0168;

    public static final int et_min_time = 0x7f0a0169;

    public static final int et_name = 0x7f0a016a;

    public static final int et_nickname = 0x7f0a016b;

    public static final int et_num = 0x7f0a016c;

    public static final int et_phone = 0x7f0a016e;

    public static final int et_psw = 0x7f0a016f;

    public static final int et_score = 0x7f0a0170;

    public static final int et_start = 0x7f0a0171;

    public static final int et_task_name = 0x7f0a0172;

    public static final int eti_header = 0x7f0a0176;

    public static final int etv_bind = 0x7f0a0177;

    public static final int etv_cancel = 0x7f0a0178;

    public static final int etv_confirm = 0x7f0a0179;

    public static final int etv_option = 0x7f0a017a;

    public static final int etv_refuse = 0x7f0a017b;

    public static final int f_container = 0x7f0a0182;

    public static final int gradient_overlay = 0x7f0a01aa;

    public static final int head_img = 0x7f0a01b5;

    public static final int indicator = 0x7f0a01dd;

    public static final int indicator_container = 0x7f0a01de;

    public static final int iv_add = 0x7f0a021c;

    public static final int iv_arrow = 0x7f0a0220;

    public static final int iv_camera = 0x7f0a0224;

    public static final int iv_device = 0x7f0a022d;

    public static final int iv_gold = 0x7f0a0233;

    public static final int iv_head = 0x7f0a0234;

    public static final int iv_header = 0x7f0a0236;

    public static final int iv_icon = 0x7f0a0237;

    public static final int iv_phone = 0x7f0a0245;

    public static final int iv_qr_code = 0x7f0a024a;

    public static final int iv_relation_header = 0x7f0a024b;

    public static final int iv_rotate = 0x7f0a024d;

    public static final int iv_scan = 0x7f0a024e;

    public static final int iv_sex = 0x7f0a0250;

    public static final int iv_sign = 0x7f0a0252;

    public static final int iv_tri = 0x7f0a0258;

    public static final int ll_activity_container = 0x7f0a027a;

    public static final int ll_address = 0x7f0a027e;

    public static final int ll_base_info = 0x7f0a0281;

    public static final int ll_container = 0x7f0a0289;

    public static final int ll_invite_code = 0x7f0a029d;

    public static final int ll_location = 0x7f0a02a0;

    public static final int ll_modify = 0x7f0a02a4;

    public static final int ll_name = 0x7f0a02a6;

    public static final int ll_school_info = 0x7f0a02b2;

    public static final int ll_title_bar = 0x7f0a02c8;

    public static final int ll_update = 0x7f0a02d8;

    public static final int ll_user_info = 0x7f0a02da;

    public static final int ll_user_login = 0x7f0a02db;

    public static final int ll_vip = 0x7f0a02dc;

    public static final int ll_vip_time = 0x7f0a02dd;

    public static final int ll_wish_target = 0x7f0a02e0;

    public static final int loadingView = 0x7f0a02e7;

    public static final int loading_view = 0x7f0a02eb;

    public static final int ns_container = 0x7f0a0382;

    public static final int ns_sv = 0x7f0a0383;

    public static final int nt_cash = 0x7f0a0385;

    public static final int rb_boy = 0x7f0a03c1;

    public static final int rb_girl = 0x7f0a03c2;

    public static final int rb_group = 0x7f0a03c3;

    public static final int rcl_binding_children = 0x7f0a03c6;

    public static final int rcl_device = 0x7f0a03c7;

    public static final int rcl_device_type = 0x7f0a03c8;

    public static final int rcl_flow = 0x7f0a03c9;

    public static final int rcl_list = 0x7f0a03ca;

    public static final int rcl_multi_task = 0x7f0a03cb;

    public static final int rcl_relation = 0x7f0a03cc;

    public static final int rcl_task = 0x7f0a03cd;

    public static final int refresh = 0x7f0a03d3;

    public static final int reset = 0x7f0a03d6;

    public static final int rl_info_func = 0x7f0a03ea;

    public static final int rl_main_func = 0x7f0a03ec;

    public static final int scroll_view = 0x7f0a041d;

    public static final int search = 0x7f0a0420;

    public static final int searchList = 0x7f0a0421;

    public static final int swipe_layout = 0x7f0a048b;

    public static final int text = 0x7f0a04a6;

    public static final int tip = 0x7f0a04c8;

    public static final int title_bar = 0x7f0a04cc;

    public static final int title_container = 0x7f0a04ce;

    public static final int tv_1 = 0x7f0a04e6;

    public static final int tv_2 = 0x7f0a04e7;

    public static final int tv_3 = 0x7f0a04e8;

    public static final int tv_4 = 0x7f0a04e9;

    public static final int tv_5 = 0x7f0a04ea;

    public static final int tv_address = 0x7f0a04ee;

    public static final int tv_address_location = 0x7f0a04ef;

    public static final int tv_agree = 0x7f0a04f0;

    public static final int tv_amount = 0x7f0a04f1;

    public static final int tv_app = 0x7f0a04f2;

    public static final int tv_auto = 0x7f0a04f4;

    public static final int tv_balance = 0x7f0a04f7;

    public static final int tv_class = 0x7f0a04fd;

    public static final int tv_content = 0x7f0a0500;

    public static final int tv_device = 0x7f0a0511;

    public static final int tv_edit = 0x7f0a0513;

    public static final int tv_end = 0x7f0a0515;

    public static final int tv_flow_id = 0x7f0a0519;

    public static final int tv_gold = 0x7f0a051e;

    public static final int tv_ic_1 = 0x7f0a0523;

    public static final int tv_ic_2 = 0x7f0a0524;

    public static final int tv_ic_3 = 0x7f0a0525;

    public static final int tv_ic_4 = 0x7f0a0526;

    public static final int tv_ic_5 = 0x7f0a0527;

    public static final int tv_icon = 0x7f0a0528;

    public static final int tv_id = 0x7f0a0529;

    public static final int tv_invitation_code = 0x7f0a052c;

    public static final int tv_kid = 0x7f0a0530;

    public static final int tv_kid_earn = 0x7f0a0531;

    public static final int tv_kid_goal = 0x7f0a0532;

    public static final int tv_kid_id = 0x7f0a0533;

    public static final int tv_kid_score = 0x7f0a0534;

    public static final int tv_location = 0x7f0a0535;

    public static final int tv_lost = 0x7f0a0538;

    public static final int tv_min = 0x7f0a053b;

    public static final int tv_multi_date = 0x7f0a053f;

    public static final int tv_name = 0x7f0a0540;

    public static final int tv_nick_name = 0x7f0a0543;

    public static final int tv_num = 0x7f0a0545;

    public static final int tv_num_title = 0x7f0a0546;

    public static final int tv_or = 0x7f0a0549;

    public static final int tv_phone = 0x7f0a054c;

    public static final int tv_reason = 0x7f0a0553;

    public static final int tv_register = 0x7f0a0554;

    public static final int tv_register_time = 0x7f0a0555;

    public static final int tv_relation = 0x7f0a0556;

    public static final int tv_remain = 0x7f0a0557;

    public static final int tv_school = 0x7f0a055d;

    public static final int tv_school_class = 0x7f0a055e;

    public static final int tv_school_location = 0x7f0a055f;

    public static final int tv_school_name = 0x7f0a0560;

    public static final int tv_score = 0x7f0a0562;

    public static final int tv_signal = 0x7f0a056a;

    public static final int tv_sort = 0x7f0a056c;

    public static final int tv_source = 0x7f0a056d;

    public static final int tv_splash = 0x7f0a056e;

    public static final int tv_start = 0x7f0a056f;

    public static final int tv_submit = 0x7f0a0574;

    public static final int tv_sum = 0x7f0a0575;

    public static final int tv_tab_text = 0x7f0a0576;

    public static final int tv_task_id = 0x7f0a0578;

    public static final int tv_task_pattern = 0x7f0a0579;

    public static final int tv_time = 0x7f0a057b;

    public static final int tv_tip = 0x7f0a057f;

    public static final int tv_title = 0x7f0a0580;

    public static final int tv_total_amount = 0x7f0a058a;

    public static final int tv_type = 0x7f0a0595;

    public static final int tv_un_release_task = 0x7f0a0597;

    public static final int tv_uncompleted_task = 0x7f0a0598;

    public static final int tv_user_id = 0x7f0a059a;

    public static final int tv_wish_state = 0x7f0a05a0;

    public static final int v_1 = 0x7f0a05af;

    public static final int v_2 = 0x7f0a05b0;

    public static final int v_3 = 0x7f0a05b1;

    public static final int v_4 = 0x7f0a05b2;

    public static final int v_bar = 0x7f0a05b3;

    public static final int view_line = 0x7f0a05c1;

    public static final int view_line2 = 0x7f0a05c2;

    public static final int viewpager = 0x7f0a05cc;

    public static final int wheel_picker_address_cancel = 0x7f0a05dd;

    public static final int wheel_picker_address_confirm = 0x7f0a05de;

    public static final int wheel_picker_address_wheel = 0x7f0a05df;

    private id() {}
  }

  public static final class layout {
    public static final int activity_launcher = 0x7f0d003e;

    public static final int activity_login = 0x7f0d003f;

    public static final int activity_test = 0x7f0d0055;

    public static final int activity_test_account_movement = 0x7f0d0056;

    public static final int activity_test_flow = 0x7f0d0057;

    public static final int activity_test_multi_task = 0x7f0d0058;

    public static final int activity_test_my_wish = 0x7f0d0059;

    public static final int activity_test_single_task = 0x7f0d005a;

    public static final int bubble_text = 0x7f0d006d;

    public static final int default_loading_root = 0x7f0d0076;

    public static final int default_root = 0x7f0d0077;

    public static final int dialog_cal_picker = 0x7f0d0089;

    public static final int dialog_permission = 0x7f0d0096;

    public static final int dialog_relation_other = 0x7f0d0097;

    public static final int dialog_user_agreement = 0x7f0d0098;

    public static final int fragment_daily_task = 0x7f0d00a1;

    public static final int fragment_device = 0x7f0d00a3;

    public static final int fragment_device_add = 0x7f0d00a4;

    public static final int fragment_device_choose = 0x7f0d00a5;

    public static final int fragment_device_modify = 0x7f0d00a6;

    public static final int fragment_device_qr_code = 0x7f0d00a7;

    public static final int fragment_device_userinfo = 0x7f0d00a8;

    public static final int fragment_empty_device = 0x7f0d00ac;

    public static final int fragment_home = 0x7f0d00ad;

    public static final int fragment_main = 0x7f0d00af;

    public static final int fragment_mine = 0x7f0d00b2;

    public static final int fragment_search_school = 0x7f0d00b7;

    public static final int fragment_single_task = 0x7f0d00b9;

    public static final int item_add_task = 0x7f0d00c8;

    public static final int item_child_gold_flow_list = 0x7f0d00ca;

    public static final int item_child_list = 0x7f0d00cb;

    public static final int item_child_task_list = 0x7f0d00cc;

    public static final int item_device = 0x7f0d00d8;

    public static final int item_device_type = 0x7f0d00d9;

    public static final int item_info_func = 0x7f0d00db;

    public static final int item_kid_gold_flow_list = 0x7f0d00dc;

    public static final int item_kid_task_list = 0x7f0d00dd;

    public static final int item_main_func = 0x7f0d00de;

    public static final int item_mine = 0x7f0d00e1;

    public static final int item_multi_task = 0x7f0d00e2;

    public static final int item_relation = 0x7f0d00f3;

    public static final int item_search_school_info = 0x7f0d00f5;

    public static final int item_tab_view = 0x7f0d00f7;

    public static final int item_task = 0x7f0d00f8;

    public static final int item_user_credit_score_flow = 0x7f0d0103;

    public static final int item_user_flow = 0x7f0d0104;

    public static final int pager_navigator_layout = 0x7f0d0178;

    public static final int pager_navigator_layout_no_scroll = 0x7f0d0179;

    public static final int popup_choose_device = 0x7f0d017c;

    public static final int popup_relation = 0x7f0d017d;

    public static final int toast_back_pressed = 0x7f0d01c8;

    public static final int wheel_picker_custom_ui_address = 0x7f0d01d5;

    private layout() {}
  }

  public static final class mipmap {
    public static final int about_logo = 0x7f0f0000;

    public static final int bg_launcher = 0x7f0f0002;

    public static final int btn_activity = 0x7f0f0003;

    public static final int btn_shop = 0x7f0f0005;

    public static final int ic_add = 0x7f0f000b;

    public static final int ic_alarm_clock = 0x7f0f000c;

    public static final int ic_arrow = 0x7f0f000d;

    public static final int ic_back_white = 0x7f0f000e;

    public static final int ic_banner = 0x7f0f000f;

    public static final int ic_boy = 0x7f0f0010;

    public static final int ic_camera = 0x7f0f0011;

    public static final int ic_class_schedule = 0x7f0f0012;

    public static final int ic_comments = 0x7f0f0014;

    public static final int ic_completed = 0x7f0f0015;

    public static final int ic_credit = 0x7f0f0016;

    public static final int ic_daily_task = 0x7f0f0017;

    public static final int ic_ebook = 0x7f0f0018;

    public static final int ic_empty_box = 0x7f0f0019;

    public static final int ic_exchange = 0x7f0f001a;

    public static final int ic_family = 0x7f0f001b;

    public static final int ic_get_credit = 0x7f0f001c;

    public static final int ic_girl = 0x7f0f001d;

    public static final int ic_gold = 0x7f0f001e;

    public static final int ic_header = 0x7f0f001f;

    public static final int ic_header_big = 0x7f0f0020;

    public static final int ic_header_middle = 0x7f0f0021;

    public static final int ic_healthy = 0x7f0f0022;

    public static final int ic_kid_location = 0x7f0f0024;

    public static final int ic_launcher = 0x7f0f0025;

    public static final int ic_logout = 0x7f0f0027;

    public static final int ic_mine_address = 0x7f0f0028;

    public static final int ic_mine_arrow = 0x7f0f0029;

    public static final int ic_mine_arrow2 = 0x7f0f002a;

    public static final int ic_mine_exchange = 0x7f0f002b;

    public static final int ic_mine_history = 0x7f0f002c;

    public static final int ic_mine_inform = 0x7f0f002d;

    public static final int ic_mine_invite = 0x7f0f002e;

    public static final int ic_mine_scan = 0x7f0f002f;

    public static final int ic_mine_setting = 0x7f0f0030;

    public static final int ic_msg = 0x7f0f0031;

    public static final int ic_pad = 0x7f0f0032;

    public static final int ic_pen = 0x7f0f0033;

    public static final int ic_phone = 0x7f0f0034;

    public static final int ic_phone_white = 0x7f0f0035;

    public static final int ic_prize = 0x7f0f0036;

    public static final int ic_qr_code = 0x7f0f0037;

    public static final int ic_rank = 0x7f0f0038;

    public static final int ic_record = 0x7f0f0039;

    public static final int ic_rotate = 0x7f0f003a;

    public static final int ic_scan = 0x7f0f003b;

    public static final int ic_score = 0x7f0f003c;

    public static final int ic_sign = 0x7f0f003f;

    public static final int ic_single_task = 0x7f0f0040;

    public static final int ic_sport = 0x7f0f0041;

    public static final int ic_statistic = 0x7f0f0042;

    public static final int ic_tip = 0x7f0f0043;

    public static final int ic_triangle = 0x7f0f0044;

    public static final int ic_triangle_white = 0x7f0f0045;

    public static final int ic_tv = 0x7f0f0046;

    public static final int ic_unregister = 0x7f0f0047;

    public static final int ic_vip = 0x7f0f0048;

    public static final int ic_watch = 0x7f0f0049;

    public static final int ic_watch_big = 0x7f0f004a;

    public static final int ic_wechat = 0x7f0f004b;

    public static final int ic_wish = 0x7f0f004c;

    public static final int ic_wristband = 0x7f0f004d;

    public static final int ic_yhxy = 0x7f0f004e;

    public static final int ic_yszc = 0x7f0f004f;

    public static final int icon_aunt = 0x7f0f0052;

    public static final int icon_aunt1 = 0x7f0f0053;

    public static final int icon_brother = 0x7f0f0054;

    public static final int icon_daughter = 0x7f0f0055;

    public static final int icon_father = 0x7f0f0057;

    public static final int icon_grandfather = 0x7f0f0059;

    public static final int icon_grandma = 0x7f0f005a;

    public static final int icon_grandmother = 0x7f0f005b;

    public static final int icon_grandpa = 0x7f0f005c;

    public static final int icon_image_default = 0x7f0f0062;

    public static final int icon_img_default = 0x7f0f0065;

    public static final int icon_mother = 0x7f0f0066;

    public static final int icon_other = 0x7f0f0067;

    public static final int icon_sister = 0x7f0f0068;

    public static final int icon_son = 0x7f0f0069;

    public static final int icon_tab_device_checked = 0x7f0f006a;

    public static final int icon_tab_device_uncheck = 0x7f0f006b;

    public static final int icon_tab_home_checked = 0x7f0f006c;

    public static final int icon_tab_home_uncheck = 0x7f0f006d;

    public static final int icon_tab_memo_checked = 0x7f0f006e;

    public static final int icon_tab_memo_uncheck = 0x7f0f006f;

    public static final int icon_tab_mine_checked = 0x7f0f0070;

    public static final int icon_tab_mine_uncheck = 0x7f0f0071;

    public static final int icon_tab_target_checked = 0x7f0f0072;

    public static final int icon_tab_target_uncheck = 0x7f0f0073;

    public static final int icon_tab_time_checked = 0x7f0f0074;

    public static final int icon_tab_time_uncheck = 0x7f0f0075;

    public static final int icon_uncle = 0x7f0f0076;

    public static final int icon_uncle1 = 0x7f0f0077;

    public static final int login_logo = 0x7f0f007a;

    public static final int microtalk_search = 0x7f0f007b;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f120028;

    public static final int app_package_key = 0x7f120029;

    public static final int privacy_agreement = 0x7f1200f1;

    public static final int scheme = 0x7f120143;

    public static final int sql_name = 0x7f12014c;

    public static final int umeng_appkey = 0x7f120227;

    public static final int user_agreement = 0x7f120228;

    private string() {}
  }

  public static final class style {
    public static final int My_AppTheme = 0x7f13011b;

    public static final int My_AppTheme_Browser = 0x7f13011c;

    public static final int My_AppTheme_Launcher = 0x7f13011d;

    public static final int SelectableItemBackground = 0x7f130165;

    public static final int SelectableItemTheme = 0x7f130166;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f150000;

    public static final int data_extraction_rules = 0x7f150001;

    public static final int network_security_config = 0x7f150003;

    public static final int provider_paths = 0x7f150004;

    private xml() {}
  }
}
