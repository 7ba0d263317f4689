package calvaza.fo.go;

public final class R {
    public static final class anim {
        public static final int footer_appear = 2130968576;
        public static final int footer_disappear = 2130968577;
    }
    public static final class array {
        public static final int storagetype = 2131296256;
        public static final int storagetype_values = 2131296257;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking = 2131230720;
        public static final int ga_reportUncaughtExceptions = 2131230721;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361792;
        public static final int activity_vertical_margin = 2131361793;
        public static final int checkmark_area = 2131361794;
    }
    public static final class drawable {
        public static final int bg = 2130837504;
        public static final int browser_off = 2130837505;
        public static final int browser_on = 2130837506;
        public static final int btn_download = 2130837507;
        public static final int btn_download_cancel = 2130837508;
        public static final int cb_bg = 2130837509;
        public static final int cb_bg_right = 2130837510;
        public static final int cb_selector = 2130837511;
        public static final int custom_framedivider = 2130837512;
        public static final int download = 2130837513;
        public static final int download_list_bg = 2130837514;
        public static final int download_off = 2130837515;
        public static final int download_on = 2130837516;
        public static final int favicon = 2130837517;
        public static final int file_off = 2130837518;
        public static final int file_on = 2130837519;
        public static final int first_screen = 2130837520;
        public static final int footer_bg = 2130837521;
        public static final int go = 2130837522;
        public static final int header_bg = 2130837523;
        public static final int ic_action_search = 2130837524;
        public static final int ic_download_misc_file_type = 2130837525;
        public static final int ic_launcher = 2130837526;
        public static final int ic_menu_desk_clock = 2130837527;
        public static final int list_item_bg = 2130837528;
        public static final int progress_drawable_blue = 2130837529;
        public static final int pwdbox = 2130837530;
        public static final int refresh = 2130837531;
        public static final int refresh_ = 2130837532;
        public static final int search_bg = 2130837533;
        public static final int searchborder = 2130837534;
        public static final int setting_off = 2130837535;
        public static final int setting_on = 2130837536;
        public static final int splash_page = 2130837537;
        public static final int stop = 2130837538;
        public static final int stop_ = 2130837539;
        public static final int urlbar = 2130837540;
        public static final int urlbar_ = 2130837541;
        public static final int video_file = 2130837542;
        public static final int xedit = 2130837543;
    }
    public static final class id {
        public static final int appIcon = 2131492932;
        public static final int bar = 2131492865;
        public static final int btn_delete = 2131492926;
        public static final int btn_download_file = 2131492873;
        public static final int btn_downloading = 2131492924;
        public static final int btn_home = 2131492874;
        public static final int btn_listfile = 2131492876;
        public static final int btn_paused = 2131492923;
        public static final int btn_pending = 2131492925;
        public static final int btn_progress = 2131492875;
        public static final int btn_setting = 2131492877;
        public static final int btn_tube = 2131492878;
        public static final int cancel_dialog = 2131492930;
        public static final int cityState = 2131492883;
        public static final int contentLayout = 2131492870;
        public static final int date_ordered_list = 2131492888;
        public static final int description = 2131492934;
        public static final int deselect_all = 2131492893;
        public static final int do_not_show = 2131492885;
        public static final int download = 2131492941;
        public static final int download_checkbox = 2131492894;
        public static final int download_menu_sort_by_date = 2131492939;
        public static final int download_menu_sort_by_size = 2131492938;
        public static final int download_progress = 2131492896;
        public static final int download_title = 2131492895;
        public static final int empty = 2131492890;
        public static final int exit_app = 2131492942;
        public static final int imageBack = 2131492937;
        public static final int imageView1 = 2131492887;
        public static final int img_thumb = 2131492903;
        public static final int last_modified_date = 2131492897;
        public static final int layout_root = 2131492908;
        public static final int linearLayout1 = 2131492911;
        public static final int linearLayout2 = 2131492928;
        public static final int loading = 2131492872;
        public static final int message = 2131492884;
        public static final int metacafe_list = 2131492919;
        public static final int name = 2131492882;
        public static final int paused_text = 2131492935;
        public static final int progressBar = 2131492868;
        public static final int progress_bar = 2131492921;
        public static final int progress_text = 2131492933;
        public static final int refreshstop = 2131492867;
        public static final int rename_button = 2131492929;
        public static final int rename_file_text = 2131492927;
        public static final int rl1 = 2131492869;
        public static final int searchLayout = 2131492900;
        public static final int selection_delete = 2131492892;
        public static final int selection_menu = 2131492891;
        public static final int show_download_list_button = 2131492918;
        public static final int size_ordered_list = 2131492889;
        public static final int size_text = 2131492899;
        public static final int snap = 2131492940;
        public static final int speed = 2131492922;
        public static final int srListView = 2131492931;
        public static final int start_download_button = 2131492917;
        public static final int status_text = 2131492898;
        public static final int text = 2131492880;
        public static final int textLayout = 2131492909;
        public static final int textLength = 2131492905;
        public static final int textMessage = 2131492910;
        public static final int textPwd1 = 2131492912;
        public static final int textPwd2 = 2131492913;
        public static final int textPwd3 = 2131492914;
        public static final int textPwd4 = 2131492915;
        public static final int textSearch = 2131492901;
        public static final int textView1 = 2131492881;
        public static final int title = 2131492920;
        public static final int titleLayout = 2131492886;
        public static final int topLayout = 2131492864;
        public static final int txt_title = 2131492906;
        public static final int txt_type = 2131492907;
        public static final int url_input_edittext = 2131492916;
        public static final int urlbar = 2131492866;
        public static final int vdo_title = 2131492904;
        public static final int videoView = 2131492936;
        public static final int video_file_list = 2131492902;
        public static final int web = 2131492879;
        public static final int webview = 2131492871;
    }
    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_main1 = 2130903041;
        public static final int activity_main2 = 2130903042;
        public static final int custom_list_preference = 2130903043;
        public static final int custom_row_view = 2130903044;
        public static final int dialog = 2130903045;
        public static final int download = 2130903046;
        public static final int download_list = 2130903047;
        public static final int download_list_item = 2130903048;
        public static final int file_list = 2130903049;
        public static final int file_list_row = 2130903050;
        public static final int file_type_row = 2130903051;
        public static final int first = 2130903052;
        public static final int first_screen = 2130903053;
        public static final int list_group_header = 2130903054;
        public static final int main = 2130903055;
        public static final int metacafe_list = 2130903056;
        public static final int progress_row = 2130903057;
        public static final int rename_dialog = 2130903058;
        public static final int sec = 2130903059;
        public static final int second = 2130903060;
        public static final int setting = 2130903061;
        public static final int splash = 2130903062;
        public static final int start = 2130903063;
        public static final int status_bar_ongoing_event_progress_bar = 2130903064;
        public static final int thrd = 2130903065;
        public static final int video_palayer_activity = 2130903066;
    }
    public static final class menu {
        public static final int download_ui_menu = 2131427328;
        public static final int main = 2131427329;
    }
    public static final class string {
        public static final int action_settings = 2131099705;
        public static final int app_name = 2131099648;
        public static final int button_cancel_download = 2131099672;
        public static final int button_queue_for_wifi = 2131099671;
        public static final int button_start_now = 2131099673;
        public static final int cancel_running_download = 2131099702;
        public static final int delete_download = 2131099698;
        public static final int deselect_all = 2131099704;
        public static final int dialog_cannot_resume = 2131099693;
        public static final int dialog_failed_body = 2131099685;
        public static final int dialog_file_already_exists = 2131099694;
        public static final int dialog_file_missing_body = 2131099690;
        public static final int dialog_insufficient_space_on_cache = 2131099692;
        public static final int dialog_insufficient_space_on_external = 2131099691;
        public static final int dialog_media_not_found = 2131099695;
        public static final int dialog_message = 2131099649;
        public static final int dialog_paused_body = 2131099687;
        public static final int dialog_queued_body = 2131099689;
        public static final int dialog_running_body = 2131099686;
        public static final int dialog_title_not_available = 2131099684;
        public static final int dialog_title_queued_body = 2131099688;
        public static final int downloadDesc = 2131099707;
        public static final int download_error = 2131099683;
        public static final int download_menu_sort_by_date = 2131099678;
        public static final int download_menu_sort_by_size = 2131099677;
        public static final int download_no_application_title = 2131099696;
        public static final int download_paused = 2131099681;
        public static final int download_queued = 2131099679;
        public static final int download_running = 2131099680;
        public static final int download_success = 2131099682;
        public static final int download_title = 2131099674;
        public static final int download_unknown_title = 2131099661;
        public static final int ga_trackingId = 2131099650;
        public static final int hello_world = 2131099706;
        public static final int keep_queued_download = 2131099701;
        public static final int missing_title = 2131099676;
        public static final int no_downloads = 2131099675;
        public static final int notification_download_complete = 2131099664;
        public static final int notification_download_failed = 2131099665;
        public static final int notification_filename_extras = 2131099663;
        public static final int notification_filename_separator = 2131099662;
        public static final int notification_need_wifi_for_size = 2131099666;
        public static final int pause_download = 2131099699;
        public static final int permdesc_accessAllDownloads = 2131099660;
        public static final int permdesc_downloadCacheNonPurgeable = 2131099658;
        public static final int permdesc_downloadCompletedIntent = 2131099656;
        public static final int permdesc_downloadManager = 2131099652;
        public static final int permdesc_downloadManagerAdvanced = 2131099654;
        public static final int permlab_accessAllDownloads = 2131099659;
        public static final int permlab_downloadCacheNonPurgeable = 2131099657;
        public static final int permlab_downloadCompletedIntent = 2131099655;
        public static final int permlab_downloadManager = 2131099651;
        public static final int permlab_downloadManagerAdvanced = 2131099653;
        public static final int remove_download = 2131099697;
        public static final int resume_download = 2131099700;
        public static final int retry_download = 2131099703;
        public static final int wifi_recommended_body = 2131099670;
        public static final int wifi_recommended_title = 2131099669;
        public static final int wifi_required_body = 2131099668;
        public static final int wifi_required_title = 2131099667;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131165185;
        public static final int AppTheme = 2131165184;
        public static final int PrefTheme = 2131165186;
    }
    public static final class xml {
        public static final int pref = 2131034112;
    }
}
