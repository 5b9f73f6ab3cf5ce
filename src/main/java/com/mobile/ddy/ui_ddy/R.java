package com.mobile.ddy.ui_ddy;

/** @generated */

public final class R {

    private R() {
    }

    public static final class color {

        private color() {
        }

        /** @generated */
        public static final int ddy_bg_color = 0x7f030000;
        /** @generated */
        public static final int ddy_black = 0x7f030001;
        /** @generated */
        public static final int ddy_black_2_text = 0x7f030002;
        /** @generated */
        public static final int ddy_black_text = 0x7f030003;
        /** @generated */
        public static final int ddy_blue_text = 0x7f030004;
        /** @generated */
        public static final int ddy_color_lc = 0x7f030005;
        /** @generated */
        public static final int ddy_grey = 0x7f030006;
        /** @generated */
        public static final int ddy_grey_text = 0x7f030007;
        /** @generated */
        public static final int ddy_line_color = 0x7f030008;
        /** @generated */
        public static final int ddy_main_color = 0x7f030009;
        /** @generated */
        public static final int ddy_red_text = 0x7f03000a;
        /** @generated */
        public static final int ddy_second_color = 0x7f03000b;
        /** @generated */
        public static final int ddy_stroke_color = 0x7f03000c;
        /** @generated */
        public static final int ddy_text_color_lc = 0x7f03000d;
        /** @generated */
        public static final int ddy_text_color_lc_2 = 0x7f03000e;
        /** @generated */
        public static final int ddy_transparent = 0x7f03000f;
        /** @generated */
        public static final int ddy_white = 0x7f030010;
        /** @generated */
        public static final int ddy_yellow_text = 0x7f030011;
    }

    public static final class drawable {

        private drawable() {
        }

        /** @generated */
        public static final int ddy_alipay_port_bg = 0x7f050000;
        /** @generated */
        public static final int ddy_arrows_right = 0x7f050001;
        /** @generated */
        public static final int ddy_arrows_right_lc = 0x7f050002;
        /** @generated */
        public static final int ddy_bg_blue = 0x7f050003;
        /** @generated */
        public static final int ddy_bg_red = 0x7f050004;
        /** @generated */
        public static final int ddy_btn_bg_select_lc = 0x7f050005;
        /** @generated */
        public static final int ddy_btn_nomal_lc = 0x7f050006;
        /** @generated */
        public static final int ddy_btn_press_lc = 0x7f050007;
        /** @generated */
        public static final int ddy_checkbox_false_lc = 0x7f050008;
        /** @generated */
        public static final int ddy_checkbox_selector = 0x7f050009;
        /** @generated */
        public static final int ddy_checkbox_true_lc = 0x7f05000a;
        /** @generated */
        public static final int ddy_customer_progressbar = 0x7f05000b;
        /** @generated */
        public static final int ddy_del = 0x7f05000c;
        /** @generated */
        public static final int ddy_dialog_bg_lc = 0x7f05000d;
        /** @generated */
        public static final int ddy_dialog_layout_bg = 0x7f05000e;
        /** @generated */
        public static final int ddy_divider = 0x7f05000f;
        /** @generated */
        public static final int ddy_download_drawable = 0x7f050010;
        /** @generated */
        public static final int ddy_et_bg_lc = 0x7f050011;
        /** @generated */
        public static final int ddy_et_bg_shape = 0x7f050012;
        /** @generated */
        public static final int ddy_et_clear_del = 0x7f050013;
        /** @generated */
        public static final int ddy_float_nomal = 0x7f050014;
        /** @generated */
        public static final int ddy_float_nomal_hb = 0x7f050015;
        /** @generated */
        public static final int ddy_float_small = 0x7f050016;
        /** @generated */
        public static final int ddy_float_small_hb = 0x7f050017;
        /** @generated */
        public static final int ddy_foot_left_lc = 0x7f050018;
        /** @generated */
        public static final int ddy_foot_right_lc = 0x7f050019;
        /** @generated */
        public static final int ddy_getcode_succe = 0x7f05001a;
        /** @generated */
        public static final int ddy_gift_title_shape = 0x7f05001b;
        /** @generated */
        public static final int ddy_gotomsg = 0x7f05001c;
        /** @generated */
        public static final int ddy_gotomsg_already = 0x7f05001d;
        /** @generated */
        public static final int ddy_green_bg_shape = 0x7f05001e;
        /** @generated */
        public static final int ddy_history_dropdown_select = 0x7f05001f;
        /** @generated */
        public static final int ddy_ic_account_bindphone_lc = 0x7f050020;
        /** @generated */
        public static final int ddy_ic_account_fcm_lc = 0x7f050021;
        /** @generated */
        public static final int ddy_ic_account_logout_lc = 0x7f050022;
        /** @generated */
        public static final int ddy_ic_account_pwd_lc = 0x7f050023;
        /** @generated */
        public static final int ddy_ic_account_upgrade_lc = 0x7f050024;
        /** @generated */
        public static final int ddy_ic_center_customer_lc = 0x7f050025;
        /** @generated */
        public static final int ddy_ic_center_gift_lc = 0x7f050026;
        /** @generated */
        public static final int ddy_ic_center_hb_lc = 0x7f050027;
        /** @generated */
        public static final int ddy_ic_center_home_lc = 0x7f050028;
        /** @generated */
        public static final int ddy_ic_center_msg_lc = 0x7f050029;
        /** @generated */
        public static final int ddy_ic_close = 0x7f05002a;
        /** @generated */
        public static final int ddy_ic_customer_gzh_lc = 0x7f05002b;
        /** @generated */
        public static final int ddy_ic_customer_online_lc = 0x7f05002c;
        /** @generated */
        public static final int ddy_ic_customer_phone_lc = 0x7f05002d;
        /** @generated */
        public static final int ddy_ic_customer_playergroup_lc = 0x7f05002e;
        /** @generated */
        public static final int ddy_ic_customer_qq_lc = 0x7f05002f;
        /** @generated */
        public static final int ddy_ic_eye_open = 0x7f050030;
        /** @generated */
        public static final int ddy_ic_fcm_idcard_lc = 0x7f050031;
        /** @generated */
        public static final int ddy_ic_logo = 0x7f050032;
        /** @generated */
        public static final int ddy_ic_page_return = 0x7f050033;
        /** @generated */
        public static final int ddy_ic_phone_code_lc = 0x7f050034;
        /** @generated */
        public static final int ddy_ic_phone_lc = 0x7f050035;
        /** @generated */
        public static final int ddy_ic_pwd_lc = 0x7f050036;
        /** @generated */
        public static final int ddy_ic_refurbish = 0x7f050037;
        /** @generated */
        public static final int ddy_ic_user_lc = 0x7f050038;
        /** @generated */
        public static final int ddy_ic_warning = 0x7f050039;
        /** @generated */
        public static final int ddy_ic_wechat_zf = 0x7f05003a;
        /** @generated */
        public static final int ddy_ic_zhifubao_zf = 0x7f05003b;
        /** @generated */
        public static final int ddy_icon_eye_close = 0x7f05003c;
        /** @generated */
        public static final int ddy_icon_search = 0x7f05003d;
        /** @generated */
        public static final int ddy_image_loading = 0x7f05003e;
        /** @generated */
        public static final int ddy_layout_item_bg_nomal_lc = 0x7f05003f;
        /** @generated */
        public static final int ddy_layout_item_bg_press_lc = 0x7f050040;
        /** @generated */
        public static final int ddy_layout_item_sel = 0x7f050041;
        /** @generated */
        public static final int ddy_layout_item_sel_lc = 0x7f050042;
        /** @generated */
        public static final int ddy_left_check_lc = 0x7f050043;
        /** @generated */
        public static final int ddy_left_nomal_lc = 0x7f050044;
        /** @generated */
        public static final int ddy_loading_dialog_progressbar = 0x7f050045;
        /** @generated */
        public static final int ddy_loading_progress = 0x7f050046;
        /** @generated */
        public static final int ddy_loading_progress_lc = 0x7f050047;
        /** @generated */
        public static final int ddy_login_dropdown_icon = 0x7f050048;
        /** @generated */
        public static final int ddy_logo_title = 0x7f050049;
        /** @generated */
        public static final int ddy_msg_notice = 0x7f05004a;
        /** @generated */
        public static final int ddy_msg_notice_already = 0x7f05004b;
        /** @generated */
        public static final int ddy_msgcenter_notify_selectory = 0x7f05004c;
        /** @generated */
        public static final int ddy_page_close_lc = 0x7f05004d;
        /** @generated */
        public static final int ddy_page_top_bg = 0x7f05004e;
        /** @generated */
        public static final int ddy_pay_type_layout_bg = 0x7f05004f;
        /** @generated */
        public static final int ddy_progress_bar = 0x7f050050;
        /** @generated */
        public static final int ddy_radio_btn_bg_left_sel = 0x7f050051;
        /** @generated */
        public static final int ddy_radio_btn_bg_right_sel = 0x7f050052;
        /** @generated */
        public static final int ddy_radio_white_yellow = 0x7f050053;
        /** @generated */
        public static final int ddy_rect_btn_bg_sel = 0x7f050054;
        /** @generated */
        public static final int ddy_rect_cancel_btn_bg_sel = 0x7f050055;
        /** @generated */
        public static final int ddy_right_check_lc = 0x7f050056;
        /** @generated */
        public static final int ddy_right_nomal_lc = 0x7f050057;
        /** @generated */
        public static final int ddy_selector_hide_show = 0x7f050058;
        /** @generated */
        public static final int ddy_selector_rg_lift = 0x7f050059;
        /** @generated */
        public static final int ddy_selector_rg_right = 0x7f05005a;
        /** @generated */
        public static final int ddy_shape_all_round_maincolor_null = 0x7f05005b;
        /** @generated */
        public static final int ddy_title_bg_lc = 0x7f05005c;
        /** @generated */
        public static final int ddy_top_left_lc = 0x7f05005d;
        /** @generated */
        public static final int ddy_top_right_lc = 0x7f05005e;
        /** @generated */
        public static final int ddy_white_shape_bg = 0x7f05005f;
        /** @generated */
        public static final int ddy_wx_port_bg = 0x7f050060;
        /** @generated */
        public static final int ddy_wx_port_lance = 0x7f050061;
        /** @generated */
        public static final int ddy_xuanxian = 0x7f050062;
    }

    public static final class id {

        private id() {
        }

        /** @generated */
        public static final int choose_account_lv = 0x7f060006;
        /** @generated */
        public static final int choose_account_lv_tv = 0x7f060007;
        /** @generated */
        public static final int ddy_account_binding_phone = 0x7f060009;
        /** @generated */
        public static final int ddy_account_change_phone = 0x7f06000a;
        /** @generated */
        public static final int ddy_account_change_pwd = 0x7f06000b;
        /** @generated */
        public static final int ddy_account_fcm = 0x7f06000c;
        /** @generated */
        public static final int ddy_account_is_select = 0x7f06000d;
        /** @generated */
        public static final int ddy_account_login_account = 0x7f06000e;
        /** @generated */
        public static final int ddy_account_login_more = 0x7f06000f;
        /** @generated */
        public static final int ddy_account_login_password = 0x7f060010;
        /** @generated */
        public static final int ddy_account_login_reg = 0x7f060011;
        /** @generated */
        public static final int ddy_account_logout = 0x7f060012;
        /** @generated */
        public static final int ddy_account_regist_eye = 0x7f060013;
        /** @generated */
        public static final int ddy_account_sdk_version = 0x7f060014;
        /** @generated */
        public static final int ddy_account_uname = 0x7f060015;
        /** @generated */
        public static final int ddy_agreement_content = 0x7f060016;
        /** @generated */
        public static final int ddy_binding_get_code_btn = 0x7f060017;
        /** @generated */
        public static final int ddy_binding_phone = 0x7f060018;
        /** @generated */
        public static final int ddy_binding_phone_code = 0x7f060019;
        /** @generated */
        public static final int ddy_binding_phone_confirm = 0x7f06001a;
        /** @generated */
        public static final int ddy_bt_changephone_next_bt = 0x7f06001b;
        /** @generated */
        public static final int ddy_btn_getverificationcode = 0x7f06001c;
        /** @generated */
        public static final int ddy_btn_login_account = 0x7f06001d;
        /** @generated */
        public static final int ddy_btn_login_phonenum = 0x7f06001e;
        /** @generated */
        public static final int ddy_btn_swi_account = 0x7f06001f;
        /** @generated */
        public static final int ddy_cb_auto_login = 0x7f060020;
        /** @generated */
        public static final int ddy_cb_register_agreement = 0x7f060021;
        /** @generated */
        public static final int ddy_cb_remember_pad = 0x7f060022;
        /** @generated */
        public static final int ddy_changephone_bind_layout = 0x7f060023;
        /** @generated */
        public static final int ddy_changephone_binding_get_code_btn = 0x7f060024;
        /** @generated */
        public static final int ddy_changephone_binding_phone_code_et = 0x7f060025;
        /** @generated */
        public static final int ddy_changephone_binding_phone_confirm = 0x7f060026;
        /** @generated */
        public static final int ddy_changephone_binding_phone_et = 0x7f060027;
        /** @generated */
        public static final int ddy_changephone_check_layout = 0x7f060028;
        /** @generated */
        public static final int ddy_changephone_old_code_bt = 0x7f060029;
        /** @generated */
        public static final int ddy_changephone_old_code_et = 0x7f06002a;
        /** @generated */
        public static final int ddy_changephone_old_phone_tv = 0x7f06002b;
        /** @generated */
        public static final int ddy_changepwd_confirm_btn = 0x7f06002c;
        /** @generated */
        public static final int ddy_changepwd_new = 0x7f06002d;
        /** @generated */
        public static final int ddy_changepwd_newagain = 0x7f06002e;
        /** @generated */
        public static final int ddy_changepwd_old = 0x7f06002f;
        /** @generated */
        public static final int ddy_customer_gzh = 0x7f060030;
        /** @generated */
        public static final int ddy_customer_gzh_tv = 0x7f060031;
        /** @generated */
        public static final int ddy_customer_layout = 0x7f060032;
        /** @generated */
        public static final int ddy_customer_online = 0x7f060033;
        /** @generated */
        public static final int ddy_customer_phone = 0x7f060034;
        /** @generated */
        public static final int ddy_customer_phone_tv = 0x7f060035;
        /** @generated */
        public static final int ddy_customer_probar = 0x7f060036;
        /** @generated */
        public static final int ddy_customer_qq = 0x7f060037;
        /** @generated */
        public static final int ddy_customer_qq_tv = 0x7f060038;
        /** @generated */
        public static final int ddy_customer_qqgroup = 0x7f060039;
        /** @generated */
        public static final int ddy_customer_qqgroup_tv = 0x7f06003a;
        /** @generated */
        public static final int ddy_customer_wv = 0x7f06003b;
        /** @generated */
        public static final int ddy_download_sure = 0x7f06003c;
        /** @generated */
        public static final int ddy_exit_cancel_btn = 0x7f06003d;
        /** @generated */
        public static final int ddy_exit_confirm_btn = 0x7f06003e;
        /** @generated */
        public static final int ddy_fcm_confirm_btn = 0x7f06003f;
        /** @generated */
        public static final int ddy_fcm_idcard = 0x7f060040;
        /** @generated */
        public static final int ddy_fcm_layout = 0x7f060041;
        /** @generated */
        public static final int ddy_fcm_realname = 0x7f060042;
        /** @generated */
        public static final int ddy_fcm_tip_layout = 0x7f060043;
        /** @generated */
        public static final int ddy_fcm_tips_cancel_btn = 0x7f060044;
        /** @generated */
        public static final int ddy_fcm_tips_confirm_btn = 0x7f060045;
        /** @generated */
        public static final int ddy_fcm_tips_content = 0x7f060046;
        /** @generated */
        public static final int ddy_fl_gift_content = 0x7f060047;
        /** @generated */
        public static final int ddy_forget_account = 0x7f060048;
        /** @generated */
        public static final int ddy_forget_confirm = 0x7f060049;
        /** @generated */
        public static final int ddy_forget_get_code_btn = 0x7f06004a;
        /** @generated */
        public static final int ddy_forget_phone = 0x7f06004b;
        /** @generated */
        public static final int ddy_forget_phone_code = 0x7f06004c;
        /** @generated */
        public static final int ddy_getgiftcode_copy = 0x7f06004d;
        /** @generated */
        public static final int ddy_gift_detail_code = 0x7f06004e;
        /** @generated */
        public static final int ddy_gift_detail_content = 0x7f06004f;
        /** @generated */
        public static final int ddy_gift_detail_endtime = 0x7f060050;
        /** @generated */
        public static final int ddy_gift_detail_giftnum = 0x7f060051;
        /** @generated */
        public static final int ddy_gift_detail_use = 0x7f060052;
        /** @generated */
        public static final int ddy_gift_emptyview = 0x7f060053;
        /** @generated */
        public static final int ddy_gift_endtime = 0x7f060054;
        /** @generated */
        public static final int ddy_gift_gameicon_detail = 0x7f060055;
        /** @generated */
        public static final int ddy_gift_gifticon = 0x7f060056;
        /** @generated */
        public static final int ddy_gift_loading = 0x7f060057;
        /** @generated */
        public static final int ddy_gift_num = 0x7f060058;
        /** @generated */
        public static final int ddy_giftcenter_all_gift = 0x7f060059;
        /** @generated */
        public static final int ddy_giftcenter_group = 0x7f06005a;
        /** @generated */
        public static final int ddy_giftcenter_my_gift = 0x7f06005b;
        /** @generated */
        public static final int ddy_giftcode = 0x7f06005c;
        /** @generated */
        public static final int ddy_giftname_detail = 0x7f06005d;
        /** @generated */
        public static final int ddy_giftnumver_emptyview = 0x7f06005e;
        /** @generated */
        public static final int ddy_gitf_get = 0x7f06005f;
        /** @generated */
        public static final int ddy_gongzhonghao_btn = 0x7f060060;
        /** @generated */
        public static final int ddy_gongzhonghao_img = 0x7f060061;
        /** @generated */
        public static final int ddy_gongzhonghao_name = 0x7f060062;
        /** @generated */
        public static final int ddy_history_account = 0x7f060063;
        /** @generated */
        public static final int ddy_img_floatwindows = 0x7f060064;
        /** @generated */
        public static final int ddy_img_icon_giftdetail = 0x7f060065;
        /** @generated */
        public static final int ddy_iv_close = 0x7f060066;
        /** @generated */
        public static final int ddy_iv_del_account = 0x7f060067;
        /** @generated */
        public static final int ddy_linearlayout_account = 0x7f060068;
        /** @generated */
        public static final int ddy_ll_blank_view = 0x7f060069;
        /** @generated */
        public static final int ddy_llayout_phoneregister = 0x7f06006a;
        /** @generated */
        public static final int ddy_login_by_account = 0x7f06006b;
        /** @generated */
        public static final int ddy_login_by_phonenum = 0x7f06006c;
        /** @generated */
        public static final int ddy_login_cf_phone = 0x7f06006d;
        /** @generated */
        public static final int ddy_login_cf_qq = 0x7f06006e;
        /** @generated */
        public static final int ddy_login_customer_ll = 0x7f06006f;
        /** @generated */
        public static final int ddy_login_customer_phone_ll = 0x7f060070;
        /** @generated */
        public static final int ddy_login_customer_qq_ll = 0x7f060071;
        /** @generated */
        public static final int ddy_login_del_account = 0x7f060072;
        /** @generated */
        public static final int ddy_login_del_password = 0x7f060073;
        /** @generated */
        public static final int ddy_login_forget_password = 0x7f060074;
        /** @generated */
        public static final int ddy_login_to_regist = 0x7f060075;
        /** @generated */
        public static final int ddy_loginchild_control = 0x7f060076;
        /** @generated */
        public static final int ddy_loginchild_title = 0x7f060077;
        /** @generated */
        public static final int ddy_lv_gift_bag = 0x7f060078;
        /** @generated */
        public static final int ddy_lv_number_case = 0x7f060079;
        /** @generated */
        public static final int ddy_msg_detail_content_tv = 0x7f06007a;
        /** @generated */
        public static final int ddy_msg_detail_data_tv = 0x7f06007b;
        /** @generated */
        public static final int ddy_msg_detail_from_tv = 0x7f06007c;
        /** @generated */
        public static final int ddy_msg_detail_title_tv = 0x7f06007d;
        /** @generated */
        public static final int ddy_msg_item_content = 0x7f06007e;
        /** @generated */
        public static final int ddy_msg_item_date = 0x7f06007f;
        /** @generated */
        public static final int ddy_msg_item_goto = 0x7f060080;
        /** @generated */
        public static final int ddy_msg_item_layout = 0x7f060081;
        /** @generated */
        public static final int ddy_msg_item_title = 0x7f060082;
        /** @generated */
        public static final int ddy_msg_item_voice = 0x7f060083;
        /** @generated */
        public static final int ddy_msgcenter_emptyview = 0x7f060084;
        /** @generated */
        public static final int ddy_msgcenter_listview = 0x7f060085;
        /** @generated */
        public static final int ddy_notice_content = 0x7f060086;
        /** @generated */
        public static final int ddy_notice_content_img = 0x7f060087;
        /** @generated */
        public static final int ddy_page_close = 0x7f060088;
        /** @generated */
        public static final int ddy_pay_customer_ll = 0x7f060089;
        /** @generated */
        public static final int ddy_pay_customer_qq = 0x7f06008a;
        /** @generated */
        public static final int ddy_pay_game_hint_tv = 0x7f06008b;
        /** @generated */
        public static final int ddy_pay_price_tv = 0x7f06008c;
        /** @generated */
        public static final int ddy_pay_role_tv = 0x7f06008d;
        /** @generated */
        public static final int ddy_pay_server_tv = 0x7f06008e;
        /** @generated */
        public static final int ddy_pay_wx_btn = 0x7f06008f;
        /** @generated */
        public static final int ddy_pay_zzf_btn = 0x7f060090;
        /** @generated */
        public static final int ddy_phonenum_input = 0x7f060091;
        /** @generated */
        public static final int ddy_quick_regist_account = 0x7f060092;
        /** @generated */
        public static final int ddy_quick_regist_password = 0x7f060093;
        /** @generated */
        public static final int ddy_quick_regist_time = 0x7f060094;
        /** @generated */
        public static final int ddy_regist_login_by_account = 0x7f060095;
        /** @generated */
        public static final int ddy_regist_login_by_phone = 0x7f060096;
        /** @generated */
        public static final int ddy_regist_tvAgreement = 0x7f060097;
        /** @generated */
        public static final int ddy_retpwd_confirm_btn = 0x7f060098;
        /** @generated */
        public static final int ddy_retpwd_new = 0x7f060099;
        /** @generated */
        public static final int ddy_retpwd_newagain = 0x7f06009a;
        /** @generated */
        public static final int ddy_tv_dialog_content = 0x7f06009b;
        /** @generated */
        public static final int ddy_tv_dialog_lift = 0x7f06009c;
        /** @generated */
        public static final int ddy_tv_dialog_right = 0x7f06009d;
        /** @generated */
        public static final int ddy_tv_dialog_title = 0x7f06009e;
        /** @generated */
        public static final int ddy_tv_end_time = 0x7f06009f;
        /** @generated */
        public static final int ddy_tv_gift_code = 0x7f0600a0;
        /** @generated */
        public static final int ddy_tv_gift_content = 0x7f0600a1;
        /** @generated */
        public static final int ddy_tv_gift_name = 0x7f0600a2;
        /** @generated */
        public static final int ddy_tv_gift_name_detail = 0x7f0600a3;
        /** @generated */
        public static final int ddy_tv_giftcode = 0x7f0600a4;
        /** @generated */
        public static final int ddy_tv_loading_text = 0x7f0600a5;
        /** @generated */
        public static final int ddy_update_msg = 0x7f0600a6;
        /** @generated */
        public static final int ddy_update_pro = 0x7f0600a7;
        /** @generated */
        public static final int ddy_update_pro_layout = 0x7f0600a8;
        /** @generated */
        public static final int ddy_usercenter_customer_layout = 0x7f0600a9;
        /** @generated */
        public static final int ddy_usercenter_gift_layout = 0x7f0600aa;
        /** @generated */
        public static final int ddy_usercenter_home_layout = 0x7f0600ab;
        /** @generated */
        public static final int ddy_usercenter_msg_img = 0x7f0600ac;
        /** @generated */
        public static final int ddy_usercenter_msg_layout = 0x7f0600ad;
        /** @generated */
        public static final int ddy_usercenter_msg_tv = 0x7f0600ae;
        /** @generated */
        public static final int ddy_verificationcode_input = 0x7f0600af;
        /** @generated */
        public static final int ddy_web_recharge = 0x7f0600b0;
        /** @generated */
        public static final int ddy_webview_pb = 0x7f0600b1;
        /** @generated */
        public static final int dialog_redbag_close = 0x7f0600b2;
        /** @generated */
        public static final int dialog_redbag_wv = 0x7f0600b3;
        /** @generated */
        public static final int iv_loadview = 0x7f0601b3;
        /** @generated */
        public static final int iv_login_refurbish = 0x7f0601b4;
        /** @generated */
        public static final int shengyu = 0x7f0601cc;
        /** @generated */
        public static final int tv_loadview_msg = 0x7f0601d1;
    }

    public static final class layout {

        private layout() {
        }

        /** @generated */
        public static final int ddy_account_lv_item = 0x7f070000;
        /** @generated */
        public static final int ddy_activity_common_webview = 0x7f070001;
        /** @generated */
        public static final int ddy_decorate_layout_lc = 0x7f070002;
        /** @generated */
        public static final int ddy_dialog_authentication_tips = 0x7f070003;
        /** @generated */
        public static final int ddy_dialog_commom = 0x7f070004;
        /** @generated */
        public static final int ddy_dialog_getgift_code = 0x7f070005;
        /** @generated */
        public static final int ddy_dialog_layout_account = 0x7f070006;
        /** @generated */
        public static final int ddy_dialog_layout_agreement = 0x7f070007;
        /** @generated */
        public static final int ddy_dialog_layout_bindingphone = 0x7f070008;
        /** @generated */
        public static final int ddy_dialog_layout_changephone = 0x7f070009;
        /** @generated */
        public static final int ddy_dialog_layout_changepwd = 0x7f07000a;
        /** @generated */
        public static final int ddy_dialog_layout_choose_account = 0x7f07000b;
        /** @generated */
        public static final int ddy_dialog_layout_exit = 0x7f07000c;
        /** @generated */
        public static final int ddy_dialog_layout_fcm = 0x7f07000d;
        /** @generated */
        public static final int ddy_dialog_layout_forget = 0x7f07000e;
        /** @generated */
        public static final int ddy_dialog_layout_giftcenter = 0x7f07000f;
        /** @generated */
        public static final int ddy_dialog_layout_giftdetail = 0x7f070010;
        /** @generated */
        public static final int ddy_dialog_layout_msg_detail = 0x7f070011;
        /** @generated */
        public static final int ddy_dialog_layout_msgcenter = 0x7f070012;
        /** @generated */
        public static final int ddy_dialog_layout_notice = 0x7f070013;
        /** @generated */
        public static final int ddy_dialog_layout_pay = 0x7f070014;
        /** @generated */
        public static final int ddy_dialog_layout_quick_regist = 0x7f070015;
        /** @generated */
        public static final int ddy_dialog_layout_retpwd = 0x7f070016;
        /** @generated */
        public static final int ddy_dialog_layout_usercenter = 0x7f070017;
        /** @generated */
        public static final int ddy_dialog_loading = 0x7f070018;
        /** @generated */
        public static final int ddy_dialog_my_customer = 0x7f070019;
        /** @generated */
        public static final int ddy_dialog_my_customer_new = 0x7f07001a;
        /** @generated */
        public static final int ddy_dialog_official_account = 0x7f07001b;
        /** @generated */
        public static final int ddy_dialog_redbag = 0x7f07001c;
        /** @generated */
        public static final int ddy_dialog_swiaccountloading = 0x7f07001d;
        /** @generated */
        public static final int ddy_dialog_update_layout = 0x7f07001e;
        /** @generated */
        public static final int ddy_fragment_gift_bag = 0x7f07001f;
        /** @generated */
        public static final int ddy_fragment_number_case = 0x7f070020;
        /** @generated */
        public static final int ddy_gift_center_lv_item = 0x7f070021;
        /** @generated */
        public static final int ddy_item_number_case = 0x7f070023;
        /** @generated */
        public static final int ddy_login_account = 0x7f070024;
        /** @generated */
        public static final int ddy_login_child = 0x7f070025;
        /** @generated */
        public static final int ddy_login_history_popup = 0x7f070026;
        /** @generated */
        public static final int ddy_login_phonenum = 0x7f070027;
        /** @generated */
        public static final int ddy_msgcenter_listview_item = 0x7f070029;
        /** @generated */
        public static final int ddy_pay_activity_layout = 0x7f07002a;
        /** @generated */
        public static final int ddy_register_quick = 0x7f07002b;
        /** @generated */
        public static final int ddy_service_floatwindow = 0x7f07002c;
    }

    public static final class style {

        private style() {
        }

        /** @generated */
        public static final int ForH5Dialog = 0x7f090006;
        /** @generated */
        public static final int ddy_CustomDialog = 0x7f090007;
        /** @generated */
        public static final int ddy_option_button_style = 0x7f090008;
        /** @generated */
        public static final int ddy_option_edittext_style = 0x7f090009;
        /** @generated */
        public static final int ddy_option_title_style = 0x7f09000a;
    }
}
