package com.belvaro.lingxuxianjing.google;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int tw__blue_default = 2131034225;
        public static int tw__blue_pressed = 2131034226;
        public static int tw__light_gray = 2131034227;
        public static int tw__solid_white = 2131034228;
    }

    public static final class dimen {
        private dimen() {}

        public static int tw__login_btn_drawable_padding = 2131099793;
        public static int tw__login_btn_height = 2131099794;
        public static int tw__login_btn_left_padding = 2131099795;
        public static int tw__login_btn_radius = 2131099796;
        public static int tw__login_btn_right_padding = 2131099797;
        public static int tw__login_btn_text_size = 2131099798;
    }

    public static final class drawable {
        private drawable() {}

        public static int app_banner = 2131165263;
        public static int com_facebook_button_like_icon_selected = 2131165278;
        public static int com_facebook_close = 2131165282;
        public static int com_instagram_close = 2131165295;
        public static int film_loading_01 = 2131165296;
        public static int film_loading_02 = 2131165297;
        public static int film_loading_03 = 2131165298;
        public static int film_loading_04 = 2131165299;
        public static int film_loading_05 = 2131165300;
        public static int film_loading_06 = 2131165301;
        public static int film_loading_07 = 2131165302;
        public static int film_loading_08 = 2131165303;
        public static int film_loading_09 = 2131165304;
        public static int film_updata_background = 2131165305;
        public static int film_updata_bt = 2131165306;
        public static int film_updata_icon = 2131165307;
        public static int film_updata_loading = 2131165308;
        public static int film_updata_loading1 = 2131165309;
        public static int film_updata_loading2 = 2131165310;
        public static int film_upload_loading = 2131165311;
        public static int film_upload_loading_bg = 2131165312;
        public static int icon = 2131165313;
        public static int splash_image_0 = 2131165335;
    }

    public static final class id {
        private id() {}

        public static int com_facebook_fragment_container = 2131230811;
        public static int com_facebook_login_fragment_progress_bar = 2131230812;
        public static int film_auth_bottom_tip1 = 2131230838;
        public static int film_auth_bottom_tip2 = 2131230839;
        public static int film_auth_bottom_tip3 = 2131230840;
        public static int film_auth_bottom_tip4 = 2131230841;
        public static int film_auth_logo = 2131230842;
        public static int film_auth_logolayout = 2131230843;
        public static int film_auth_rootlayout = 2131230844;
        public static int film_auth_tip1 = 2131230845;
        public static int film_auth_tip2 = 2131230846;
        public static int film_auth_tip3 = 2131230847;
        public static int film_auth_tip4 = 2131230848;
        public static int film_auth_tiplayout = 2131230849;
        public static int film_auth_tiplayout_bottom = 2131230850;
        public static int film_updata_content = 2131230851;
        public static int film_updata_download = 2131230852;
        public static int film_updata_loading_img = 2131230853;
        public static int film_updata_real = 2131230854;
        public static int film_updata_speed = 2131230855;
        public static int film_updata_sum = 2131230856;
        public static int film_upload_loading_iv = 2131230857;
        public static int film_upload_loading_llay = 2131230858;
        public static int film_upload_loading_tv = 2131230859;
        public static int tw__spinner = 2131230994;
        public static int tw__web_view = 2131230995;
    }

    public static final class layout {
        private layout() {}

        public static int com_facebook_activity_layout = 2131427358;
        public static int com_facebook_login_fragment = 2131427360;
        public static int film_auth_layout = 2131427364;
        public static int film_updata_layout = 2131427365;
        public static int film_upload_loading_view = 2131427366;
        public static int tw__activity_oauth = 2131427392;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131558428;
        public static int facebook_app_id = 2131558452;
        public static int facebook_client_token = 2131558453;
        public static int fb_login_protocol_scheme = 2131558454;
        public static int film_facebook_login_cacel_tips = 2131558455;
        public static int film_facebook_login_fail_tips = 2131558456;
        public static int film_google_login_fail_tips = 2131558457;
        public static int film_instagram_login_fail_tips = 2131558458;
        public static int film_jhjava_check_init_cancel = 2131558459;
        public static int film_jhjava_check_init_fail = 2131558460;
        public static int film_jhjava_check_init_fail_tip = 2131558461;
        public static int film_jhjava_check_init_msg = 2131558462;
        public static int film_jhjava_check_init_permission_info = 2131558463;
        public static int film_jhjava_check_init_setting = 2131558464;
        public static int film_jhjava_check_init_star = 2131558465;
        public static int film_jhjava_check_init_title = 2131558466;
        public static int film_jhjava_check_init_warn = 2131558467;
        public static int film_jhjava_check_pay_amount = 2131558468;
        public static int film_jhjava_check_pay_extra = 2131558469;
        public static int film_jhjava_check_pay_extra_length = 2131558470;
        public static int film_jhjava_check_pay_orderid = 2131558471;
        public static int film_jhjava_check_pay_playid = 2131558472;
        public static int film_jhjava_check_pay_playname = 2131558473;
        public static int film_jhjava_check_pay_productdes = 2131558474;
        public static int film_jhjava_check_pay_productname = 2131558475;
        public static int film_jhjava_check_pay_serverid = 2131558476;
        public static int film_jhjava_check_pay_servername = 2131558477;
        public static int film_jhjava_check_pay_username = 2131558478;
        public static int film_jhjava_config_fail = 2131558479;
        public static int film_jhjava_config_format_err = 2131558480;
        public static int film_jhjava_config_nofound = 2131558481;
        public static int film_jhjava_connect_err = 2131558482;
        public static int film_jhjava_download = 2131558483;
        public static int film_jhjava_download_net_err = 2131558484;
        public static int film_jhjava_download_tip = 2131558485;
        public static int film_jhjava_fix_fail = 2131558486;
        public static int film_jhjava_fix_success = 2131558487;
        public static int film_jhjava_function_auth = 2131558488;
        public static int film_jhjava_function_login = 2131558489;
        public static int film_jhjava_function_login_check = 2131558490;
        public static int film_jhjava_function_pay_params = 2131558491;
        public static int film_jhjava_function_pay_username = 2131558492;
        public static int film_jhjava_module_fail = 2131558493;
        public static int film_jhjava_module_nofound = 2131558494;
        public static int film_jhjava_net_err = 2131558495;
        public static int film_jhjava_pay_time = 2131558496;
        public static int film_jhjava_permission_fail = 2131558497;
        public static int film_jhjava_permission_nofound = 2131558498;
        public static int film_jhlayout_find_new_version = 2131558499;
        public static int film_jhlayout_updata = 2131558500;
        public static int film_jhlayout_upload_loading = 2131558501;
        public static int film_third_login_fail_tips = 2131558502;
        public static int film_twitter_login_fail_tips = 2131558503;
        public static int film_uninstall_google_server_tips = 2131558504;
        public static int instagram_id = 2131558506;
        public static int instagram_oauth_sucess_callbackurl = 2131558507;
        public static int tw_login_btn_txt = 2131558511;
        public static int twitter_key = 2131558512;
        public static int twitter_secret = 2131558513;
        public static int web_client_id = 2131558522;
    }

    public static final class style {
        private style() {}

        public static int UnityThemeSelector = 2131624234;
        public static int com_facebook_activity_theme = 2131624311;
        public static int com_instagram_oauth_activity_theme = 2131624319;
    }

    public static final class xml {
        private xml() {}

        public static int film_file_paths = 2131755009;
    }
}
