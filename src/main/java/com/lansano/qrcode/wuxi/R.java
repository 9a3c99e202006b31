package com.lansano.qrcode.wuxi;

/**
 * 资源小助手
 */
public final class R {

    public static final class string {
        public static final int app_name = 0x7f080043;
        public static final int app_picker_name = 0x7f080044;
        public static final int bookmark_picker_name = 0x7f08004f;
        public static final int button_add_calendar = 0x7f080050;
        public static final int button_add_contact = 0x7f080051;
        public static final int button_back = 0x7f080052;
        public static final int button_book_search = 0x7f080053;
        public static final int button_cancel = 0x7f080054;
        public static final int button_custom_product_search = 0x7f080055;
        public static final int button_dial = 0x7f080056;
        public static final int button_done = 0x7f080057;
        public static final int button_email = 0x7f080058;
        public static final int button_get_directions = 0x7f080059;
        public static final int button_google_shopper = 0x7f08005a;
        public static final int button_mms = 0x7f08005b;
        public static final int button_ok = 0x7f08005c;
        public static final int button_open_browser = 0x7f08005d;
        public static final int button_product_search = 0x7f08005e;
        public static final int button_search_book_contents = 0x7f08005f;
        public static final int button_share_app = 0x7f080060;
        public static final int button_share_bookmark = 0x7f080061;
        public static final int button_share_by_email = 0x7f080062;
        public static final int button_share_by_sms = 0x7f080063;
        public static final int button_share_clipboard = 0x7f080064;
        public static final int button_share_contact = 0x7f080065;
        public static final int button_show_map = 0x7f080066;
        public static final int button_sms = 0x7f080067;
        public static final int button_web_search = 0x7f080068;
        public static final int button_wifi = 0x7f080069;
        public static final int contents_contact = 0x7f08006e;
        public static final int contents_email = 0x7f08006f;
        public static final int contents_location = 0x7f080070;
        public static final int contents_phone = 0x7f080071;
        public static final int contents_sms = 0x7f080072;
        public static final int contents_text = 0x7f080073;
        public static final int menu_encode_mecard = 0x7f080089;
        public static final int menu_encode_vcard = 0x7f08008a;
        public static final int menu_help = 0x7f08008b;
        public static final int menu_history = 0x7f08008c;
        public static final int menu_settings = 0x7f08008d;
        public static final int menu_share = 0x7f08008e;
        public static final int msg_bulk_mode_scanned = 0x7f080091;
        public static final int msg_camera_framework_bug = 0x7f080092;
        public static final int msg_default_format = 0x7f080093;
        public static final int msg_default_meta = 0x7f080094;
        public static final int msg_default_mms_subject = 0x7f080095;
        public static final int msg_default_status = 0x7f080096;
        public static final int msg_default_time = 0x7f080097;
        public static final int msg_default_type = 0x7f080098;
        public static final int msg_encode_contents_failed = 0x7f080099;
        public static final int msg_google_books = 0x7f08009a;
        public static final int msg_google_product = 0x7f08009b;
        public static final int msg_google_shopper_missing = 0x7f08009c;
        public static final int msg_install_google_shopper = 0x7f08009d;
        public static final int msg_intent_failed = 0x7f08009e;
        public static final int msg_redirect = 0x7f08009f;
        public static final int msg_sbc_book_not_searchable = 0x7f0800a0;
        public static final int msg_sbc_failed = 0x7f0800a1;
        public static final int msg_sbc_no_page_returned = 0x7f0800a2;
        public static final int msg_sbc_page = 0x7f0800a3;
        public static final int msg_sbc_results = 0x7f0800a4;
        public static final int msg_sbc_searching_book = 0x7f0800a5;
        public static final int msg_sbc_snippet_unavailable = 0x7f0800a6;
        public static final int msg_sbc_unknown_page = 0x7f0800a7;
        public static final int msg_share_explanation = 0x7f0800a8;
        public static final int msg_share_subject_line = 0x7f0800a9;
        public static final int msg_share_text = 0x7f0800aa;
        public static final int preferences_actions_title = 0x7f0800b7;
        public static final int preferences_auto_focus_title = 0x7f0800b8;
        public static final int preferences_bulk_mode_summary = 0x7f0800b9;
        public static final int preferences_bulk_mode_title = 0x7f0800ba;
        public static final int preferences_copy_to_clipboard_title = 0x7f0800bb;
        public static final int preferences_custom_product_search_summary = 0x7f0800bc;
        public static final int preferences_custom_product_search_title = 0x7f0800bd;
        public static final int preferences_decode_1D_title = 0x7f0800be;
        public static final int preferences_decode_Data_Matrix_title = 0x7f0800bf;
        public static final int preferences_decode_QR_title = 0x7f0800c0;
        public static final int preferences_device_bug_workarounds_title = 0x7f0800c1;
        public static final int preferences_disable_continuous_focus_summary = 0x7f0800c2;
        public static final int preferences_disable_continuous_focus_title = 0x7f0800c3;
        public static final int preferences_disable_exposure_title = 0x7f0800c4;
        public static final int preferences_front_light_auto = 0x7f0800c5;
        public static final int preferences_front_light_off = 0x7f0800c6;
        public static final int preferences_front_light_on = 0x7f0800c7;
        public static final int preferences_front_light_summary = 0x7f0800c8;
        public static final int preferences_front_light_title = 0x7f0800c9;
        public static final int preferences_general_title = 0x7f0800ca;
        public static final int preferences_invert_scan_summary = 0x7f0800cb;
        public static final int preferences_invert_scan_title = 0x7f0800cc;
        public static final int preferences_name = 0x7f0800cd;
        public static final int preferences_play_beep_title = 0x7f0800ce;
        public static final int preferences_remember_duplicates_summary = 0x7f0800cf;
        public static final int preferences_remember_duplicates_title = 0x7f0800d0;
        public static final int preferences_result_title = 0x7f0800d1;
        public static final int preferences_scanning_title = 0x7f0800d2;
        public static final int preferences_search_country = 0x7f0800d3;
        public static final int preferences_supplemental_summary = 0x7f0800d4;
        public static final int preferences_supplemental_title = 0x7f0800d5;
        public static final int preferences_try_bsplus = 0x7f0800d6;
        public static final int preferences_try_bsplus_summary = 0x7f0800d7;
        public static final int preferences_vibrate_title = 0x7f0800d8;
        public static final int result_address_book = 0x7f0800de;
        public static final int result_calendar = 0x7f0800df;
        public static final int result_email_address = 0x7f0800e0;
        public static final int result_geo = 0x7f0800e1;
        public static final int result_isbn = 0x7f0800e2;
        public static final int result_product = 0x7f0800e3;
        public static final int result_sms = 0x7f0800e4;
        public static final int result_tel = 0x7f0800e5;
        public static final int result_text = 0x7f0800e6;
        public static final int result_uri = 0x7f0800e7;
        public static final int result_wifi = 0x7f0800e8;
        public static final int sbc_name = 0x7f0800ea;
        public static final int wifi_changing_network = 0x7f0800f7;
        public static final int wifi_ssid_label = 0x7f0800f8;
        public static final int wifi_type_label = 0x7f0800f9;
        public static final int history_clear_one_history_text = 0x7f08007d;
        public static final int history_clear_text = 0x7f08007e;
        public static final int history_email_title = 0x7f08007f;
        public static final int history_empty = 0x7f080080;
        public static final int history_empty_detail = 0x7f080081;
        public static final int history_send = 0x7f080082;
        public static final int history_title = 0x7f080083;
        public static final int msg_sure = 0x7f0800ab;
        public static final int msg_unmount_usb = 0x7f0800ac;
    }

    public static final class style {

        public static final int AppBaseTheme = 0x7f09009d;

        /**
         * Application theme.
         */
        public static final int AppTheme = 0x7f09009e;

        public static final int dialog = 0x7f090160;
    }

    public static final class layout {
        public static final int capture_scanner_layout = 0x7f04002a;
        public static final int express_dialog_layout = 0x7f04002d;
        public static final int input_code_layout = 0x7f040034;
    }

    public static final class id {
        public static final int about_version_code = 0x7f0d0000;
        public static final int buttonLayout = 0x7f0d00e6;
        public static final int encode_failed = 0x7f0d0009;
        public static final int encode_succeeded = 0x7f0d000a;
        public static final int gridview = 0x7f0d000b;
        public static final int launch_product_query = 0x7f0d000d;
        public static final int line = 0x7f0d00e5;
        public static final int linear_bottom = 0x7f0d00e4;
        public static final int quit = 0x7f0d0010;
        public static final int restart_preview = 0x7f0d0011;
        public static final int return_scan_result = 0x7f0d0012;
        public static final int search_book_contents_failed = 0x7f0d0013;
        public static final int search_book_contents_succeeded = 0x7f0d0014;
        public static final int split = 0x7f0d0015;
        public static final int titleLayout = 0x7f0d00e2;
        public static final int inputView = 0x7f0d00e3;
        public static final int webview = 0x7f0d0018;
        public static final int line_bottom = 0x7f0d00e9;
        public static final int cancelBtn = 0x7f0d00e7;
        public static final int submitBtn = 0x7f0d00e8;
        public static final int auto_focus = 0x7f0d0005;
        public static final int decode = 0x7f0d0006;
        public static final int decode_failed = 0x7f0d0007;
        public static final int decode_succeeded = 0x7f0d0008;
        public static final int qrcodeTitle = 0x7f0d00d4;
        public static final int qrcodeTitleBack = 0x7f0d00d5;
        public static final int input = 0x7f0d00d6;
        public static final int frameContainer = 0x7f0d00d8;
        public static final int surfaceView = 0x7f0d00d7;
        public static final int capture_crop_layout = 0x7f0d00d9;
        public static final int capture_scan_line = 0x7f0d00da;
        public static final int menu_photo = 0x7f0d00db;
        public static final int menu_light = 0x7f0d00dc;
        public static final int menu_qrcode = 0x7f0d00dd;
        public static final int btn_scan = 0x7f0d00ea;
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f020091;
        public static final int input_dlg_bg = 0x7f020092;
        public static final int title_back_img = 0x7f0200a0;
        public static final int capture_frame_bg = 0x7f020055;
        public static final int capture_light_normal = 0x7f020056;
        public static final int capture_light_pressed = 0x7f020057;
        public static final int capture_menu_light_selector = 0x7f020058;
        public static final int capture_menu_photo_selector = 0x7f020059;
        public static final int capture_menu_qrcode_selector = 0x7f02005a;
        public static final int capture_photo_normal = 0x7f02005b;
        public static final int capture_photo_pressed = 0x7f02005c;
        public static final int capture_qrcode_normal = 0x7f02005d;
        public static final int capture_qrcode_pressed = 0x7f02005e;
        public static final int capture_qrcode_scan_line = 0x7f02005f;
        public static final int capture_scan_bg = 0x7f020060;
    }

    public static final class dimen {
        public static final int half_padding = 0x7f070820;
        public static final int standard_padding = 0x7f070833;
    }

    public static final class color {
        public static final int cancle_normal = 0x7f0b0015;
        public static final int cancle_pressed = 0x7f0b0016;
        public static final int contents_text = 0x7f0b002b;
        public static final int encode_view = 0x7f0b0031;
        public static final int possible_result_points = 0x7f0b0048;
        public static final int result_minor_text = 0x7f0b0051;
        public static final int result_points = 0x7f0b0052;
        public static final int result_text = 0x7f0b0053;
        public static final int result_view = 0x7f0b0054;
        public static final int second_class_color = 0x7f0b0058;
        public static final int status_text = 0x7f0b005d;
        public static final int transparent = 0x7f0b0062;
        public static final int viewfinder_laser = 0x7f0b0063;
        public static final int viewfinder_mask = 0x7f0b0064;
    }

    public static final class raw {
        public static final int beep = 0x7f060000;
    }
}
