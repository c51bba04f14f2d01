package com.dalrelio.photobaby;

public final class R {
    private R() {}
    public static final class anim {
        private anim() {}
        public static int fade_out = 2130771996;
        public static int hit_scale = 2130771998;
        public static int slide_down = 2130772014;
        public static int slide_left = 2130772015;
        public static int slide_right = 2130772016;
        public static int slide_up = 2130772017;
        public static int tap_sub_dialog_button = 2130772018;
    }

    public static final class attr {
        private attr() {}
        public static int borderAlpha = 2130968741;
        public static int borderColor = 2130968742;
        public static int bringToFrontCurrentSticker = 2130968765;
        public static int metaButtonBarButtonStyle = 2130969422;
        public static int metaButtonBarStyle = 2130969423;
        public static int photo_src = 2130969531;
        public static int showBorder = 2130969617;
        public static int showIcons = 2130969620;
    }

    public static final class color {
        private color() {}
        public static int adMobBackground = 2131099675;
        public static int black = 2131099718;
        public static int buttonNoadsText = 2131099729;
        public static int colorAccent = 2131099738;
        public static int colorPrimary = 2131099739;
        public static int colorPrimaryDark = 2131099740;
        public static int consent_button = 2131099752;
        public static int consent_button_second = 2131099753;
        public static int consent_button_second_text = 2131099754;
        public static int consent_button_text = 2131099755;
        public static int consent_color_bg = 2131099756;
        public static int consent_text = 2131099757;
        public static int consent_text_second = 2131099758;
        public static int consent_title_text = 2131099759;
        public static int cp_1 = 2131099760;
        public static int cp_10 = 2131099761;
        public static int cp_11 = 2131099762;
        public static int cp_12 = 2131099763;
        public static int cp_13 = 2131099764;
        public static int cp_14 = 2131099765;
        public static int cp_15 = 2131099766;
        public static int cp_16 = 2131099767;
        public static int cp_17 = 2131099768;
        public static int cp_18 = 2131099769;
        public static int cp_19 = 2131099770;
        public static int cp_2 = 2131099771;
        public static int cp_20 = 2131099772;
        public static int cp_21 = 2131099773;
        public static int cp_3 = 2131099774;
        public static int cp_4 = 2131099775;
        public static int cp_5 = 2131099776;
        public static int cp_6 = 2131099777;
        public static int cp_7 = 2131099778;
        public static int cp_8 = 2131099779;
        public static int cp_9 = 2131099780;
        public static int mainImageBackground = 2131100272;
        public static int more_apps_color_bg = 2131100437;
        public static int more_apps_title_text = 2131100438;
        public static int rvStickersBackground = 2131100507;
        public static int rvToolsBackground = 2131100508;
        public static int rvToolsText = 2131100509;
        public static int rvToolsTitle = 2131100510;
        public static int spinner_progress = 2131100515;
        public static int startActivityBackground = 2131100516;
        public static int stickersViewPagerBackground = 2131100517;
        public static int subscribe_color = 2131100518;
        public static int white = 2131100527;
    }

    public static final class dimen {
        private dimen() {}
        public static int ads_layout_height = 2131165277;
        public static int ads_margin_top = 2131165278;
        public static int color_picker_view_height = 2131165329;
        public static int color_picker_view_margin = 2131165330;
        public static int color_picker_view_width = 2131165331;
        public static int dialog_subscribe_text_size = 2131165389;
        public static int editor_size = 2131165392;
        public static int font_picker_view_height = 2131165431;
        public static int font_picker_view_text_size = 2131165432;
        public static int font_picker_view_width = 2131165433;
        public static int imgTlStickers_width = 2131165446;
        public static int loading_text_size = 2131165450;
        public static int one_more_apps = 2131166089;
        public static int padding_little_promo = 2131166090;
        public static int padding_many_promo = 2131166091;
        public static int palette_dialog_horizontal_margin = 2131166092;
        public static int palette_dialog_vertical_margin = 2131166093;
        public static int progress_bar_size = 2131166094;
        public static int promo_margin = 2131166095;
        public static int promo_title_text_size = 2131166096;
        public static int remove_ads_in_main_layout_marginRight = 2131166097;
        public static int remove_ads_in_main_text_size = 2131166098;
        public static int start_bottom_layout_margin = 2131166099;
        public static int start_bottom_text_size = 2131166100;
        public static int start_layout_margin_bottom = 2131166101;
        public static int start_layout_margin_top = 2131166102;
        public static int sticker_tabs_text_height = 2131166103;
        public static int sub_dialog_anim_button_width = 2131166104;
        public static int subscribe_dialog_button_size = 2131166105;
        public static int subscribe_dialog_button_text_size = 2131166106;
        public static int subscribe_dialog_close_button_margin = 2131166107;
        public static int subscribe_dialog_close_button_size = 2131166108;
        public static int subscribe_dialog_noAds_size = 2131166109;
        public static int subscribe_dialog_text_size_appName = 2131166110;
        public static int subscribe_dialog_text_size_appName2 = 2131166111;
        public static int subscribe_dialog_text_size_noAds = 2131166112;
        public static int tab_max_height = 2131166113;
        public static int tab_max_width = 2131166114;
        public static int text_dialog_icon_height = 2131166115;
        public static int text_dialog_icon_width = 2131166116;
        public static int text_size = 2131166118;
        public static int tool_items_height = 2131166119;
        public static int tools_items_margin = 2131166120;
        public static int top_bar_height = 2131166129;
        public static int top_bar_icon_height = 2131166130;
        public static int top_bar_icon_margin = 2131166131;
        public static int top_bar_icon_width = 2131166132;
        public static int vip_marker_size = 2131166133;
    }

    public static final class drawable {
        private drawable() {}
        public static int accesories_selector = 2131230850;
        public static int accessories_selected = 2131230851;
        public static int accessories_unselected = 2131230852;
        public static int background_start = 2131230989;
        public static int background_with_shadow = 2131230990;
        public static int brightness_circle = 2131230991;
        public static int c_1 = 2131231000;
        public static int c_2 = 2131231001;
        public static int c_3 = 2131231002;
        public static int c_4 = 2131231003;
        public static int c_5 = 2131231004;
        public static int c_6 = 2131231005;
        public static int camera_selected = 2131231006;
        public static int camera_selector = 2131231007;
        public static int camera_unselected = 2131231008;
        public static int cancel_selected = 2131231009;
        public static int cancel_selector = 2131231010;
        public static int cancel_unselected = 2131231011;
        public static int consent_button = 2131231031;
        public static int consent_condition = 2131231032;
        public static int consent_dot = 2131231033;
        public static int contrast_circle = 2131231034;
        public static int flip_horizontal_selector = 2131231119;
        public static int flip_vertical_selector = 2131231120;
        public static int frame_selector = 2131231121;
        public static int frames_selected = 2131231122;
        public static int frames_unselected = 2131231123;
        public static int gallery_selected = 2131231124;
        public static int gallery_selector = 2131231125;
        public static int gallery_unselected = 2131231126;
        public static int ic_brightness = 2131231132;
        public static int ic_close_white_24dp = 2131231142;
        public static int ic_done_black_24dp = 2131231143;
        public static int ic_done_white_24dp = 2131231144;
        public static int ic_flip_horizontal_selected = 2131231145;
        public static int ic_flip_horizontal_unselected = 2131231146;
        public static int ic_flip_vertical_selected = 2131231147;
        public static int ic_flip_vertical_unselected = 2131231148;
        public static int ic_launcher_background = 2131231150;
        public static int ic_launcher_foreground = 2131231151;
        public static int ic_rotate_left_selected = 2131231159;
        public static int ic_rotate_left_unselected = 2131231160;
        public static int ic_rotate_right_selected = 2131231161;
        public static int ic_rotate_right_unselected = 2131231162;
        public static int ic_saturation = 2131231163;
        public static int icon_hairstylesgirls = 2131231165;
        public static int icon_photokidsframes = 2131231166;
        public static int icon_photounicorn = 2131231167;
        public static int icon_sub_dialog_close = 2131231168;
        public static int more_apps_selected = 2131231191;
        public static int more_apps_selector = 2131231192;
        public static int more_apps_unselected = 2131231193;
        public static int noad_bage = 2131231232;
        public static int ok_selected = 2131231246;
        public static int ok_selector = 2131231247;
        public static int ok_unselected = 2131231248;
        public static int phone = 2131231249;
        public static int privacy_policy_icon = 2131231250;
        public static int ripple = 2131231251;
        public static int rotate_left_selector = 2131231252;
        public static int rotate_right_selector = 2131231253;
        public static int rounded_border = 2131231254;
        public static int rounded_border_tv = 2131231255;
        public static int save_selected = 2131231256;
        public static int save_selector = 2131231257;
        public static int save_unselected = 2131231258;
        public static int share_selected = 2131231259;
        public static int share_selector = 2131231260;
        public static int share_unselected = 2131231261;
        public static int sticker_ic_close_white_18dp = 2131231262;
        public static int sticker_ic_flip_white_18dp = 2131231263;
        public static int sticker_ic_scale_white_18dp = 2131231264;
        public static int sticker_transparent_background = 2131231265;
        public static int stickers_selected = 2131231266;
        public static int stickers_selector = 2131231267;
        public static int stickers_unselected = 2131231268;
        public static int subscribe_button_unselected = 2131231269;
        public static int subscribe_dialog_head = 2131231270;
        public static int tab_indicator = 2131231271;
        public static int tablet = 2131231272;
        public static int terms_of_use_icon = 2131231273;
        public static int test1 = 2131231274;
        public static int text_selected = 2131231276;
        public static int text_selector = 2131231277;
        public static int text_unselected = 2131231278;
        public static int transform_selected = 2131231281;
        public static int transform_selector = 2131231282;
        public static int transform_unselected = 2131231283;
        public static int vip_marker = 2131231284;
    }

    public static final class font {
        private font() {}
        public static int marckscript_regular = 2131296257;
        public static int roboto_bold = 2131296258;
        public static int roboto_medium = 2131296259;
        public static int roboto_regular = 2131296261;
    }

    public static final class id {
        private id() {}
        public static int TVFlipHorizontal = 2131361806;
        public static int TVFlipVertical = 2131361807;
        public static int TVRotateLeft = 2131361808;
        public static int TVRotateRight = 2131361809;
        public static int adView = 2131361868;
        public static int add_close_tv = 2131361882;
        public static int add_done_tv = 2131361883;
        public static int add_text_color_picker_recycler_view = 2131361884;
        public static int add_text_color_picker_relative_layout = 2131361885;
        public static int add_text_edit_text = 2131361886;
        public static int add_text_font_picker_recycler_view = 2131361887;
        public static int additionalSpace = 2131361888;
        public static int ads = 2131361891;
        public static int ageText = 2131361892;
        public static int agreeButton = 2131361893;
        public static int bottomLayout = 2131361986;
        public static int buttonSubsLayout = 2131361997;
        public static int centerLayout = 2131362008;
        public static int closeIcon = 2131362024;
        public static int closeWindow = 2131362025;
        public static int color_picker_view = 2131362028;
        public static int confirmButton = 2131362030;
        public static int confirmButtonLayout = 2131362031;
        public static int descriptionLayout = 2131362056;
        public static int dotIconView = 2131362071;
        public static int dotIconView2 = 2131362072;
        public static int dotIconView3 = 2131362073;
        public static int font_picker_view = 2131362168;
        public static int frameBrightnessControl = 2131362171;
        public static int frameLayout = 2131362172;
        public static int headPic = 2131362184;
        public static int headerView = 2131362185;
        public static int iconsPic = 2131362196;
        public static int imageView = 2131362201;
        public static int imageView2 = 2131362202;
        public static int imageView3 = 2131362203;
        public static int imageView4 = 2131362204;
        public static int imgSticker = 2131362206;
        public static int imgTVFlipHorizontal = 2131362207;
        public static int imgTVFlipVertical = 2131362208;
        public static int imgTVRotateLeft = 2131362209;
        public static int imgTVRotateRight = 2131362210;
        public static int imgTlMask = 2131362211;
        public static int imgTlStickers = 2131362212;
        public static int imgTlText = 2131362213;
        public static int imgTlTextRVTextView = 2131362214;
        public static int imgTlTransform = 2131362215;
        public static int imgToolIcon = 2131362216;
        public static int lineView = 2131362244;
        public static int loadingText = 2131362249;
        public static int maskToolsItem = 2131362252;
        public static int noAgreeButton = 2131362344;
        public static int openCamera = 2131362359;
        public static int openGallery = 2131362360;
        public static int openMoreApps = 2131362361;
        public static int photoEditorView = 2131362390;
        public static int dalreLioLink = 2131362392;
        public static int privacyButton = 2131362397;
        public static int privacyPolicyLink = 2131362398;
        public static int progressBar = 2131362400;
        public static int progressBarLayout = 2131362401;
        public static int promoTxt = 2131362404;
        public static int promo_item = 2131362405;
        public static int readAndAcceptText = 2131362408;
        public static int readAndAcceptText2 = 2131362409;
        public static int recyclerView = 2131362411;
        public static int row = 2131362430;
        public static int row2 = 2131362431;
        public static int row3 = 2131362432;
        public static int rvConstraintTools = 2131362434;
        public static int rvCustomGallery = 2131362435;
        public static int rvEmoji = 2131362436;
        public static int rvTextView = 2131362437;
        public static int rvTransformView = 2131362438;
        public static int sbBrightIcon = 2131362442;
        public static int sbBright_value = 2131362443;
        public static int sbSaturationIcon = 2131362444;
        public static int sbSaturation_value = 2131362445;
        public static int sliding_tabs = 2131362478;
        public static int stickerToolsItem = 2131362506;
        public static int subsButton = 2131362511;
        public static int subsButton2 = 2131362512;
        public static int tabItemViewImage = 2131362515;
        public static int tabItemViewIndicator = 2131362516;
        public static int tabItemViewText = 2131362517;
        public static int tbAdsText = 2131362532;
        public static int tbCancel = 2131362533;
        public static int tbHome = 2131362534;
        public static int tbOk = 2131362535;
        public static int tbSave = 2131362536;
        public static int tbShare = 2131362537;
        public static int tbSubscribeLayout = 2131362538;
        public static int termsButton = 2131362539;
        public static int textAppName = 2131362542;
        public static int textAppName2 = 2131362543;
        public static int textButtonSubs = 2131362544;
        public static int textCreateUniq = 2131362545;
        public static int textRVTextView = 2131362547;
        public static int textSub = 2131362551;
        public static int textToolsItem = 2131362552;
        public static int textView = 2131362554;
        public static int textView2 = 2131362555;
        public static int textView6 = 2131362556;
        public static int textViewAccepted = 2131362557;
        public static int textViewDeclined = 2131362558;
        public static int topBarMain = 2131362576;
        public static int transformToolsItem = 2131362579;
        public static int txtClose = 2131362591;
        public static int txtDone = 2131362592;
        public static int txtTVFlipHorizontal = 2131362593;
        public static int txtTVFlipVertical = 2131362594;
        public static int txtTVRotateLeft = 2131362595;
        public static int txtTVRotateRight = 2131362596;
        public static int txtTool = 2131362597;
        public static int updateText = 2131362602;
        public static int updateTextBlock = 2131362603;
        public static int viewpager = 2131362613;
        public static int vipMarker = 2131362614;
    }

    public static final class layout {
        private layout() {}
        public static int activity_custom_gallery = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_start = 2131558430;
        public static int add_text_dialog = 2131558435;
        public static int admob_banner = 2131558436;
        public static int color_picker_item_list = 2131558453;
        public static int custom_gallery_item = 2131558456;
        public static int dialog_adult_consent = 2131558472;
        public static int dialog_consent_ad = 2131558473;
        public static int dialog_more_apps = 2131558474;
        public static int font_picker_item_list = 2131558486;
        public static int fragment_bottom_sticker_emoji_dialog = 2131558487;
        public static int promo_item = 2131558575;
        public static int promo_item_many = 2131558576;
        public static int row_editing_tools = 2131558577;
        public static int row_sticker = 2131558578;
        public static int sticker_tabs_item_view = 2131558582;
        public static int subscribe_dialog = 2131558583;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int icon = 2131755008;
    }

    public static final class string {
        private string() {}
        public static int ad_app_id = 2131951644;
        public static int ad_pub_id = 2131951646;
        public static int adult_consent_16 = 2131951647;
        public static int adult_consent_read_and_accept = 2131951648;
        public static int adult_consent_text = 2131951649;
        public static int adult_consent_update = 2131951650;
        public static int app_name = 2131951706;
        public static int banner_ad_unit_id = 2131951719;
        public static int btn_remove_ads_main = 2131951726;
        public static int cancel = 2131951734;
        public static int cancel_rewarded_dialog_text = 2131951735;
        public static int cancel_rewarded_dialog_yes = 2131951736;
        public static int confirm = 2131951759;
        public static int consent_accept = 2131951760;
        public static int consent_close_window = 2131951761;
        public static int consent_decline = 2131951762;
        public static int consent_message = 2131951763;
        public static int consent_message2 = 2131951764;
        public static int consent_message_accepted = 2131951765;
        public static int consent_message_declined = 2131951766;
        public static int consent_pref_key = 2131951767;
        public static int consent_timestamp_pref_key = 2131951768;
        public static int consent_top = 2131951769;
        public static int discard = 2131951771;
        public static int flip_horizontal = 2131951833;
        public static int flip_vertical = 2131951834;
        public static int frame_cancel_rewarded_dialog_text = 2131951835;
        public static int frame_rewarded_ad_unit_id = 2131951836;
        public static int frame_rewarded_dialog_text = 2131951837;
        public static int home = 2131951839;
        public static int interstitial_ad_unit_id = 2131951841;
        public static int label_frame = 2131951843;
        public static int label_sticker = 2131951844;
        public static int label_transform = 2131951845;
        public static int license_key = 2131951846;
        public static int loading = 2131951847;
        public static int market_url_details_prefix = 2131951864;
        public static int more_apps_title = 2131951887;
        public static int ok = 2131951963;
        public static int permission_message = 2131951969;
        public static int piu_piu_apps = 2131951970;
        public static int privacy_policy = 2131951971;
        public static int rewarded_ad_unit_id = 2131951977;
        public static int rewarded_dialog_no = 2131951978;
        public static int rewarded_dialog_text = 2131951979;
        public static int rewarded_dialog_yes = 2131951980;
        public static int rotate_left = 2131951981;
        public static int rotate_right = 2131951982;
        public static int save = 2131951990;
        public static int saveFolderName = 2131951991;
        public static int save_bitmap = 2131951992;
        public static int save_bitmap_error = 2131951993;
        public static int save_image_error = 2131951994;
        public static int save_image_snackbar = 2131951995;
        public static int save_question = 2131951996;
        public static int sc_1 = 2131951997;
        public static int sc_2 = 2131951998;
        public static int sc_3 = 2131951999;
        public static int sc_4 = 2131952000;
        public static int sc_5 = 2131952001;
        public static int sc_6 = 2131952002;
        public static int share = 2131952007;
        public static int share_body = 2131952008;
        public static int share_via = 2131952009;
        public static int sticker_cancel_rewarded_dialog_text = 2131952013;
        public static int sticker_rewarded_ad_unit_id = 2131952014;
        public static int sticker_rewarded_dialog_text = 2131952015;
        public static int subs_app_name1 = 2131952016;
        public static int subs_app_name2 = 2131952017;
        public static int subscribe_dialog_button_text_TRIAL = 2131952018;
        public static int subscribe_dialog_text = 2131952019;
        public static int subscribe_dialog_text_TRIAL = 2131952020;
        public static int subscribe_no_ads_1month_id = 2131952021;
        public static int subscribe_text = 2131952022;
        public static int uniq_photo = 2131952023;
    }

    public static final class style {
        private style() {}
        public static int AppTheme = 2132017196;
        public static int AppTheme_FullScreenDialog = 2132017197;
        public static int AppTheme_SlideY = 2132017198;
        public static int EditText = 2132017481;
    }

    public static final class styleable {
        private styleable() {}
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int PhotoEditorView_photo_src = 0;
        public static int StickerView_borderAlpha = 0;
        public static int StickerView_borderColor = 1;
        public static int StickerView_bringToFrontCurrentSticker = 2;
        public static int StickerView_showBorder = 3;
        public static int StickerView_showIcons = 4;
        public static int[] ButtonBarContainerTheme = new int[]{
            2130969422, 2130969423
        };
        public static int[] PhotoEditorView = new int[]{
            2130969531
        };
        public static int[] StickerView = new int[]{
            2130968741, 2130968742, 2130968765, 2130969617, 2130969620
        };
    }

    public static final class xml {
        private xml() {}
        public static int filepaths = 2132148225;
        public static int network_security_config = 2132148228;
        public static int timestamp = 2132148229;
    }
}
