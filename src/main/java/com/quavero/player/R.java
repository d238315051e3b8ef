package com.quavero.player;

public final class R {
    public static final class anim {
        public static final int buttom_fade_in = 2130771992;
        public static final int buttom_fade_out = 2130771993;
        public static final int shrink_and_fade_out = 2130771995;
        public static final int slide_in_up = 2130771996;
        public static final int slide_out_down = 2130771997;
    }

    public static final class animator {
        public static final int button_pressed_animation = 2130837504;
    }

    public static final class array {
        public static final int spinner_items = 2130903042;
    }

    public static final class color {
        public static final int actionBarTabCheckedTextColor = 2131099675;
        public static final int actionBarTabTextColor = 2131099676;
        public static final int actionBarTextColor = 2131099677;
        public static final int background_color = 2131099680;
        public static final int button_color = 2131099691;
        public static final int cancelTextColor = 2131099694;
        public static final int divider_my_line_color = 2131099699;
        public static final int files_pic_selected_bg_color = 2131099710;
        public static final int ic_launcher_background = 2131099715;
        public static final int inputHintTextColor = 2131099716;
        public static final int input_color = 2131099717;
        public static final int navigation_background_color = 2131099730;
        public static final int navigation_selected_text_color = 2131099731;
        public static final int navigation_text_color = 2131099732;
        public static final int primaryColor = 2131099736;
        public static final int retry_color = 2131099745;
        public static final int secondaryColor = 2131099748;
    }

    public static final class dimen {
        public static final int action_bar_height = 2131165265;
        public static final int activity_horizontal_large_margin = 2131165266;
        public static final int activity_horizontal_margin = 2131165267;
        public static final int activity_vertical_margin = 2131165268;
        public static final int button_padding = 2131165269;
        public static final int button_radius = 2131165270;
        public static final int dialog_child_radius = 2131165278;
        public static final int dialog_radius = 2131165279;
        public static final int dropdown_item_height = 2131165282;
        public static final int home_items_bottom_margin = 2131165328;
        public static final int input_height = 2131165329;
        public static final int item_playlist_margin = 2131165330;
        public static final int item_prices_horizontal_margin = 2131165331;
        public static final int my_items_height = 2131165335;
        public static final int pay_h5_window_height = 2131165351;
    }

    public static final class drawable {
        public static final int add_folder = 2131230799;
        public static final int add_video = 2131230800;
        public static final int app_agreement = 2131230801;
        public static final int app_code = 2131230802;
        public static final int app_privacy = 2131230803;
        public static final int app_version = 2131230804;
        public static final int avatar = 2131230805;
        public static final int avatar_logged_in = 2131230806;
        public static final int avatar_not_logged_in = 2131230807;
        public static final int back_arrow = 2131230808;
        public static final int baidu = 2131230809;
        public static final int banner = 2131230810;
        public static final int bg_button = 2131230811;
        public static final int bg_button_cancel = 2131230812;
        public static final int bg_button_pay = 2131230813;
        public static final int bg_button_primary = 2131230814;
        public static final int bg_button_renewal = 2131230815;
        public static final int bg_button_retry = 2131230816;
        public static final int bg_button_send_code = 2131230817;
        public static final int bg_card = 2131230818;
        public static final int bg_dialog = 2131230819;
        public static final int bg_files_pic_selected = 2131230820;
        public static final int bg_files_pic_unselected = 2131230821;
        public static final int bg_home = 2131230822;
        public static final int bg_item_pic_size = 2131230823;
        public static final int bg_item_prices = 2131230824;
        public static final int bg_item_prices_checked = 2131230825;
        public static final int bg_item_prices_recommend = 2131230826;
        public static final int bg_item_prices_recommend_checked = 2131230827;
        public static final int bg_loading = 2131230828;
        public static final int bg_loading_progress = 2131230829;
        public static final int bg_my_vip = 2131230830;
        public static final int bg_pay_h5 = 2131230831;
        public static final int bg_playlist = 2131230832;
        public static final int bg_price_recommend = 2131230833;
        public static final int bg_storage_permissions = 2131230834;
        public static final int bg_top = 2131230835;
        public static final int bg_vip_benefits = 2131230836;
        public static final int browser = 2131230837;
        public static final int browser_close = 2131230838;
        public static final int checkbox_selector = 2131230847;
        public static final int checked = 2131230848;
        public static final int close = 2131230849;
        public static final int divider_my_items = 2131230850;
        public static final int dot = 2131230851;
        public static final int down_arrow = 2131230852;
        public static final int empty = 2131230853;
        public static final int favorite = 2131230933;
        public static final int favorite_active = 2131230934;
        public static final int favorite_inactive = 2131230935;
        public static final int folder = 2131230936;
        public static final int go_back = 2131230937;
        public static final int half_checked = 2131230938;
        public static final int history = 2131230939;
        public static final int home = 2131230940;
        public static final int home_background = 2131230941;
        public static final int home_banner = 2131230942;
        public static final int home_selected = 2131230943;
        public static final int home_title = 2131230944;
        public static final int icon_more = 2131230945;
        public static final int input_background = 2131230946;
        public static final int kf = 2131230947;
        public static final int manager = 2131230948;
        public static final int member_vip = 2131230949;
        public static final int my = 2131230950;
        public static final int my_selected = 2131230951;
        public static final int my_vip = 2131230952;
        public static final int online_res = 2131230965;
        public static final int online_res_background = 2131230966;
        public static final int online_res_icon = 2131230967;
        public static final int pay_ad = 2131230968;
        public static final int pay_ad_slogan = 2131230969;
        public static final int pay_alipay = 2131230970;
        public static final int pay_banner = 2131230971;
        public static final int pay_channel_checked = 2131230972;
        public static final int pay_channel_unchecked = 2131230973;
        public static final int pay_weixin = 2131230974;
        public static final int paylist_icon = 2131230975;
        public static final int playlist = 2131230976;
        public static final int playlist_background = 2131230977;
        public static final int radio_home_icon = 2131230978;
        public static final int radio_my_icon = 2131230979;
        public static final int radio_search_icon = 2131230980;
        public static final int radio_text_color_selector = 2131230981;
        public static final int recommend = 2131230982;
        public static final int right_arrow = 2131230983;
        public static final int rounded_background = 2131230984;
        public static final int safe = 2131230985;
        public static final int safe_background = 2131230986;
        public static final int safe_icon = 2131230987;
        public static final int search = 2131230988;
        public static final int search_bar = 2131230989;
        public static final int search_header = 2131230990;
        public static final int search_selected = 2131230991;
        public static final int security = 2131230992;
        public static final int selector_action_bar_tab_text_color = 2131230993;
        public static final int selector_checkbox_pay_channel = 2131230994;
        public static final int selector_checkbox_pic = 2131230995;
        public static final int selector_price_text_color = 2131230996;
        public static final int set_password = 2131230997;
        public static final int set_password_alert = 2131230998;
        public static final int shrink_and_fade_press_state_list = 2131230999;
        public static final int splash = 2131231000;
        public static final int storage_permissions = 2131231001;
        public static final int top_background = 2131231004;
        public static final int top_vip = 2131231005;
        public static final int unchecked = 2131231006;
        public static final int unchecked_recommend = 2131231007;
        public static final int up_arrow = 2131231008;
        public static final int video = 2131231009;
        public static final int video_image = 2131231010;
        public static final int video_image_bg = 2131231011;
        public static final int video_res = 2131231012;
        public static final int video_res_background = 2131231013;
        public static final int video_res_icon = 2131231014;
        public static final int videores = 2131231015;
        public static final int vip_benefit1 = 2131231016;
        public static final int vip_benefit2 = 2131231017;
        public static final int vip_benefit3 = 2131231018;
        public static final int vip_benefit4 = 2131231019;
        public static final int vip_benefit_title_left = 2131231020;
        public static final int vip_benefit_title_right = 2131231021;
        public static final int yh = 2131231022;
        public static final int ys = 2131231023;
    }

    public static final class id {
        public static final int aboutUs = 2131361802;
        public static final int actionBar = 2131361838;
        public static final int add_folder = 2131361862;
        public static final int add_playlist = 2131361863;
        public static final int add_video = 2131361864;
        public static final int agreement = 2131361865;
        public static final int amount = 2131361871;
        public static final int answer = 2131361874;
        public static final int avatar = 2131361883;
        public static final int back = 2131361884;
        public static final int badge = 2131361885;
        public static final int banner = 2131361886;
        public static final int bannerBg = 2131361887;
        public static final int browserBack = 2131361899;
        public static final int btn_send_code = 2131361900;
        public static final int cancel = 2131361904;
        public static final int checkBox = 2131361912;
        public static final int checkbox = 2131361913;
        public static final int close = 2131361917;
        public static final int contact = 2131361921;
        public static final int container = 2131361922;
        public static final int content = 2131361923;
        public static final int delete = 2131361934;
        public static final int desc = 2131361937;
        public static final int description = 2131361938;
        public static final int device_code = 2131361939;
        public static final int done = 2131361947;
        public static final int duration = 2131361956;
        public static final int editText = 2131361961;
        public static final int enable_password = 2131361963;
        public static final int expiry_time = 2131362017;
        public static final int favorite = 2131362018;
        public static final int feedback = 2131362019;
        public static final int filterMask = 2131362021;
        public static final int footer = 2131362026;
        public static final int forgot_password = 2131362028;
        public static final int history = 2131362038;
        public static final int home_banner = 2131362041;
        public static final int image = 2131362049;
        public static final int imageView = 2131362050;
        public static final int layoutContainer = 2131362060;
        public static final int layout_title = 2131362061;
        public static final int level = 2131362064;
        public static final int login = 2131362070;
        public static final int logout = 2131362071;
        public static final int manager = 2131362072;
        public static final int marqueeTextView = 2131362073;
        public static final int menu = 2131362078;
        public static final int message = 2131362079;
        public static final int more = 2131362081;
        public static final int name = 2131362084;
        public static final int negativeButton = 2131362085;
        public static final int nickname = 2131362089;
        public static final int notes = 2131362094;
        public static final int onlineRes = 2131362102;
        public static final int original = 2131362103;
        public static final int paid = 2131362106;
        public static final int password = 2131362110;
        public static final int pay = 2131362113;
        public static final int payChannelsRecyclerView = 2131362114;
        public static final int payClose = 2131362115;
        public static final int paylist = 2131362116;
        public static final int phone_number_input = 2131362118;
        public static final int playerView = 2131362119;
        public static final int player_view = 2131362120;
        public static final int positiveButton = 2131362122;
        public static final int price_layout = 2131362124;
        public static final int pricesRecyclerView = 2131362125;
        public static final int privacy = 2131362126;
        public static final int productName = 2131362127;
        public static final int question = 2131362130;
        public static final int radio_favorites = 2131362132;
        public static final int radio_group = 2131362133;
        public static final int radio_history = 2131362134;
        public static final int radio_home = 2131362135;
        public static final int radio_my = 2131362136;
        public static final int radio_search = 2131362137;
        public static final int recyclerView = 2131362140;
        public static final int recycler_container = 2131362141;
        public static final int recycler_view = 2131362142;
        public static final int remove = 2131362143;
        public static final int rename = 2131362144;
        public static final int retry = 2131362145;
        public static final int scrollView = 2131362154;
        public static final int searchBtn = 2131362155;
        public static final int searchInput = 2131362156;
        public static final int search_input = 2131362163;
        public static final int security = 2131362168;
        public static final int select_all_checkbox = 2131362169;
        public static final int select_all_layout = 2131362170;
        public static final int select_all_text = 2131362171;
        public static final int splash = 2131362185;
        public static final int subject = 2131362203;
        public static final int swipeRefreshLayout = 2131362208;
        public static final int textView = 2131362227;
        public static final int time = 2131362229;
        public static final int title = 2131362230;
        public static final int topBar = 2131362235;
        public static final int tv_countdown = 2131362240;
        public static final int unpaid = 2131362243;
        public static final int url = 2131362245;
        public static final int user_layout = 2131362247;
        public static final int verification_code = 2131362248;
        public static final int version = 2131362249;
        public static final int videoRes = 2131362251;
        public static final int videoView = 2131362252;
        public static final int view_pager = 2131362254;
        public static final int vip = 2131362259;
        public static final int vip_ad = 2131362260;
        public static final int vip_layout = 2131362261;
        public static final int webView = 2131362264;
        public static final int web_view = 2131362265;
    }

    public static final class layout {
        public static final int action_bar = 2131558428;
        public static final int activity_about_us = 2131558429;
        public static final int activity_boot = 2131558430;
        public static final int activity_browser = 2131558431;
        public static final int activity_feedback = 2131558432;
        public static final int activity_forgot_password = 2131558433;
        public static final int activity_history_favorites = 2131558434;
        public static final int activity_main = 2131558435;
        public static final int activity_member = 2131558436;
        public static final int activity_mobile_login = 2131558437;
        public static final int activity_online_video = 2131558438;
        public static final int activity_password = 2131558439;
        public static final int activity_pay = 2131558440;
        public static final int activity_play = 2131558441;
        public static final int activity_playlist = 2131558442;
        public static final int activity_question = 2131558443;
        public static final int activity_search = 2131558444;
        public static final int activity_security = 2131558445;
        public static final int activity_trial_play = 2131558446;
        public static final int activity_video_selection = 2131558447;
        public static final int activity_videos = 2131558448;
        public static final int activity_web = 2131558449;
        public static final int dialog_agreement = 2131558451;
        public static final int dialog_contact = 2131558452;
        public static final int dialog_loading = 2131558453;
        public static final int dialog_logout = 2131558454;
        public static final int dialog_pay_agreement = 2131558455;
        public static final int dialog_pay_completed = 2131558456;
        public static final int dialog_pay_h5 = 2131558457;
        public static final int dialog_privacy = 2131558458;
        public static final int dialog_privacy_confirm = 2131558459;
        public static final int dialog_selection_playlist = 2131558460;
        public static final int dialog_single_input = 2131558461;
        public static final int dialog_storage_permissions = 2131558462;
        public static final int fragment_home = 2131558474;
        public static final int fragment_my = 2131558475;
        public static final int fragment_search = 2131558476;
        public static final int home_banner = 2131558477;
        public static final int home_buttons = 2131558478;
        public static final int home_empty = 2131558479;
        public static final int home_header = 2131558480;
        public static final int home_item = 2131558481;
        public static final int item_browser = 2131558482;
        public static final int item_marquee = 2131558483;
        public static final int item_online_video = 2131558484;
        public static final int item_pay_channels = 2131558485;
        public static final int item_playlist = 2131558486;
        public static final int item_prices = 2131558487;
        public static final int item_video_selection = 2131558488;
        public static final int item_videos = 2131558489;
        public static final int menu_playlist = 2131558490;
        public static final int menu_videos = 2131558491;
        public static final int simple_spinner_dropdown_item = 2131558510;
        public static final int simple_spinner_item = 2131558511;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;
    }

    public static final class raw {
        public static final int banner = 2131755008;
    }

    public static final class string {
        public static final int app_name = 2131820574;
        public static final int loading_text = 2131820626;
    }

    public static final class style {
        public static final int EditText = 2131886241;
        public static final int InputStyle = 2131886275;
        public static final int PopupAnimation = 2131886286;
        public static final int SingleInputStyle = 2131886304;
        public static final int Theme_VideoPlayerAndroid = 2131886388;
        public static final int share_animation = 2131886473;
    }

    public static final class xml {
        public static final int network_security_config = 2132017152;
    }
}
