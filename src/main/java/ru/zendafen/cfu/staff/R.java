package ru.zendafen.cfu.staff;

public final class R {
    private R() {
    }

    public static final class color {
        public static int bottom_nav_colors = 2131034145;
        public static int brand_accent = 2131034146;
        public static int brand_cream = 2131034147;
        public static int brand_cream_deep = 2131034148;
        public static int brand_green = 2131034149;
        public static int brand_green_dark = 2131034150;
        public static int brand_green_soft = 2131034151;
        public static int brand_muted = 2131034152;
        public static int brand_stroke = 2131034153;
        public static int brand_surface = 2131034154;
        public static int brand_text = 2131034155;
        public static int legacy_bg = 2131034218;
        public static int legacy_blue = 2131034219;
        public static int legacy_blue_dark = 2131034220;
        public static int legacy_blue_soft = 2131034221;
        public static int legacy_divider = 2131034222;
        public static int legacy_green = 2131034223;
        public static int legacy_green_bg = 2131034224;
        public static int legacy_green_soft = 2131034225;
        public static int legacy_guest_alert = 2131034226;
        public static int legacy_guest_pink = 2131034227;
        public static int legacy_muted = 2131034228;
        public static int legacy_stroke = 2131034229;
        public static int legacy_text = 2131034230;
        public static int legacy_white = 2131034231;
        public static int legacy_yellow = 2131034232;
        public static int legacy_yellow_dark = 2131034233;
        public static int nav_unselected = 2131034888;
        public static int status_done = 2131034905;
        public static int status_free = 2131034906;
        public static int status_other = 2131034907;
        public static int status_paid = 2131034908;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_api_dot = 2131165305;
        public static int bg_avatar = 2131165306;
        public static int bg_divider_v = 2131165307;
        public static int bg_employee_row = 2131165308;
        public static int bg_login = 2131165309;
        public static int bg_procedure_done = 2131165310;
        public static int bg_procedure_normal = 2131165311;
        public static int bg_progress_bar = 2131165312;
        public static int bg_progress_full = 2131165313;
        public static int bg_scan_button = 2131165314;
        public static int bg_stat_period = 2131165315;
        public static int bg_status_chip = 2131165316;
        public static int ic_add = 2131165330;
        public static int ic_calendar = 2131165332;
        public static int ic_check = 2131165339;
        public static int ic_chevron = 2131165340;
        public static int ic_launcher = 2131165344;
        public static int ic_more = 2131165348;
        public static int ic_nav_admin = 2131165353;
        public static int ic_nav_profile = 2131165354;
        public static int ic_nav_schedule = 2131165355;
        public static int ic_nav_stats = 2131165356;
        public static int ic_nfc = 2131165357;
        public static int ic_nfc_scan = 2131165358;
        public static int ic_refresh = 2131165359;
        public static int ic_ruble = 2131165360;
        public static int ic_search = 2131165361;
        public static int ic_visibility = 2131165363;
        public static int il_nfc_phone = 2131165364;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_add = 2131230772;
        public static int action_delete = 2131230782;
        public static int action_drop_card = 2131230784;
        public static int action_overflow = 2131230791;
        public static int action_refresh = 2131230792;
        public static int action_refresh_mwp = 2131230793;
        public static int adminRoot = 2131230798;
        public static int apiStatusDot = 2131230808;
        public static int bannerGuestFilter = 2131230817;
        public static int bannerOfflineCards = 2131230818;
        public static int buttonAddNote = 2131230831;
        public static int buttonApply = 2131230832;
        public static int buttonExportCsv = 2131230833;
        public static int buttonLogin = 2131230834;
        public static int buttonMarkVisit = 2131230835;
        public static int buttonRetry = 2131230837;
        public static int buttonSave = 2131230838;
        public static int buttonScan = 2131230839;
        public static int commentsContainer = 2131230862;
        public static int countersRow = 2131230874;
        public static int deniedState = 2131230886;
        public static int empty = 2131230919;
        public static int emptyState = 2131230920;
        public static int fabAdd = 2131230929;
        public static int fragmentContainer = 2131230944;
        public static int iconStatus = 2131230965;
        public static int inputFutureDays = 2131230975;
        public static int inputGuest = 2131230976;
        public static int inputLogin = 2131230977;
        public static int inputMwps = 2131230978;
        public static int inputName = 2131230979;
        public static int inputNote = 2131230980;
        public static int inputPassword = 2131230981;
        public static int inputPlace = 2131230982;
        public static int inputRoles = 2131230983;
        public static int inputSearch = 2131230984;
        public static int inputService = 2131230985;
        public static int inputTime = 2131230986;
        public static int layoutGuest = 2131230996;
        public static int layoutPassword = 2131230997;
        public static int layoutPlace = 2131230998;
        public static int layoutService = 2131230999;
        public static int layoutTime = 2131231000;
        public static int menu_employees = 2131231035;
        public static int menu_logout = 2131231036;
        public static int menu_settings = 2131231037;
        public static int menu_stats = 2131231038;
        public static int metric0 = 2131231040;
        public static int metric1 = 2131231041;
        public static int metric2 = 2131231042;
        public static int metric3 = 2131231043;
        public static int metric4 = 2131231044;
        public static int metric5 = 2131231045;
        public static int nav_admin = 2131231079;
        public static int nav_profile = 2131231080;
        public static int nav_schedule = 2131231081;
        public static int nav_stats = 2131231082;
        public static int procedureRoot = 2131231137;
        public static int progress = 2131231138;
        public static int progressDay = 2131231139;
        public static int progressLogin = 2131231140;
        public static int recycler = 2131231146;
        public static int recyclerCards = 2131231147;
        public static int recyclerEmployees = 2131231148;
        public static int recyclerOptions = 2131231149;
        public static int recyclerProcedures = 2131231150;
        public static int recyclerStats = 2131231151;
        public static int rowRoot = 2131231159;
        public static int scheduleRoot = 2131231165;
        public static int statsRoot = 2131231218;
        public static int swipeRefresh = 2131231224;
        public static int switchDebugAugust = 2131231225;
        public static int switchNoCard = 2131231226;
        public static int switchPastDates = 2131231227;
        public static int switchSplitMwps = 2131231228;
        public static int tabsDates = 2131231230;
        public static int tabsMwps = 2131231231;
        public static int tabsStats = 2131231232;
        public static int textApiStatus = 2131231248;
        public static int textCounterDone = 2131231249;
        public static int textCounterPaid = 2131231250;
        public static int textCounterPlan = 2131231251;
        public static int textEmpty = 2131231252;
        public static int textGuest = 2131231254;
        public static int textMwpHeader = 2131231255;
        public static int textOption = 2131231256;
        public static int textPeriod = 2131231257;
        public static int textPlace = 2131231258;
        public static int textPreviewPeriod = 2131231259;
        public static int textProcedure = 2131231260;
        public static int textQueueInfo = 2131231261;
        public static int textTime = 2131231265;
        public static int textTitle = 2131231266;
        public static int toolbar = 2131231282;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_employee_detail = 2131427356;
        public static int activity_employees = 2131427357;
        public static int activity_login = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_procedure_details = 2131427360;
        public static int activity_scan = 2131427361;
        public static int activity_settings = 2131427362;
        public static int activity_stats = 2131427363;
        public static int activity_sync_card_schedule = 2131427364;
        public static int activity_sync_guests = 2131427365;
        public static int bottom_sheet_picker = 2131427366;
        public static int fragment_schedule = 2131427383;
        public static int item_employee = 2131427386;
        public static int item_picker_option = 2131427387;
        public static int item_procedure = 2131427388;
        public static int item_stat_row = 2131427389;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_bottom_nav = 2131558400;
        public static int menu_employee_detail = 2131558401;
        public static int menu_employees = 2131558402;
        public static int menu_main = 2131558403;
        public static int menu_sync_card = 2131558404;

        private menu() {
        }
    }

    public static final class string {
        public static int add_note = 2131689499;
        public static int admin_denied = 2131689500;
        public static int api_checking = 2131689502;
        public static int api_label = 2131689503;
        public static int api_offline = 2131689504;
        public static int api_online = 2131689505;
        public static int app_name = 2131689506;
        public static int app_subtitle = 2131689507;
        public static int apply = 2131689509;
        public static int banner_offline_cards = 2131689510;
        public static int cache_shown = 2131689517;
        public static int comments_title = 2131689529;
        public static int counter_fmt = 2131689530;
        public static int counter_paid_fmt = 2131689531;
        public static int default_login = 2131689532;
        public static int default_password = 2131689533;
        public static int details_title = 2131689534;
        public static int employee_add = 2131689535;
        public static int employee_create_title = 2131689536;
        public static int employee_delete = 2131689537;
        public static int employee_delete_confirm = 2131689538;
        public static int employee_deleted = 2131689539;
        public static int employee_edit_title = 2131689540;
        public static int employee_password_required = 2131689541;
        public static int employee_save = 2131689542;
        public static int employee_saved = 2131689543;
        public static int employee_validation = 2131689544;
        public static int employees_title = 2131689545;
        public static int empty_admin = 2131689546;
        public static int empty_schedule = 2131689547;
        public static int empty_stats = 2131689548;
        public static int error_generic = 2131689550;
        public static int field_assigned = 2131689555;
        public static int field_cashier = 2131689556;
        public static int field_guest = 2131689557;
        public static int field_login = 2131689558;
        public static int field_mwps = 2131689559;
        public static int field_name = 2131689560;
        public static int field_no_card = 2131689561;
        public static int field_password = 2131689562;
        public static int field_past_dates = 2131689563;
        public static int field_place = 2131689564;
        public static int field_roles = 2131689565;
        public static int field_served = 2131689566;
        public static int field_service = 2131689567;
        public static int field_time = 2131689568;
        public static int filter_card_fmt = 2131689569;
        public static int guest_fmt = 2131689570;
        public static int loading = 2131689574;
        public static int login_button = 2131689575;
        public static int login_hint = 2131689576;
        public static int logout_button = 2131689577;
        public static int logout_confirm = 2131689578;
        public static int mark_visit = 2131689595;
        public static int menu_employees = 2131689618;
        public static int menu_logout = 2131689619;
        public static int menu_settings = 2131689620;
        public static int menu_stats = 2131689621;
        public static int mwp_refresh = 2131689684;
        public static int mwp_refreshed = 2131689685;
        public static int nav_admin = 2131689686;
        public static int nav_profile = 2131689687;
        public static int nav_schedule = 2131689688;
        public static int nav_stats = 2131689689;
        public static int nfc_disabled = 2131689690;
        public static int nfc_read_fail = 2131689691;
        public static int nfc_unavailable = 2131689692;
        public static int no_comments = 2131689693;
        public static int note_hint = 2131689694;
        public static int note_ok = 2131689695;
        public static int open = 2131689696;
        public static int password_hint = 2131689697;
        public static int password_placeholder = 2131689698;
        public static int period_schedule = 2131689704;
        public static int period_stats = 2131689705;
        public static int profile_api = 2131689706;
        public static int profile_login = 2131689707;
        public static int profile_roles = 2131689708;
        public static int refresh = 2131689709;
        public static int retry = 2131689710;
        public static int room_fmt = 2131689711;
        public static int scan_action = 2131689712;
        public static int scan_hint = 2131689713;
        public static int scan_title = 2131689714;
        public static int search = 2131689715;
        public static int session_restore_fail = 2131689720;
        public static int settings_debug_august = 2131689721;
        public static int settings_debug_august_hint = 2131689722;
        public static int settings_export_csv = 2131689723;
        public static int settings_future_days = 2131689724;
        public static int settings_invalid = 2131689725;
        public static int settings_period_hint = 2131689726;
        public static int settings_period_section = 2131689727;
        public static int settings_preview_fmt = 2131689728;
        public static int settings_save = 2131689729;
        public static int settings_split_mwps = 2131689730;
        public static int settings_title = 2131689731;
        public static int stats_col_all = 2131689734;
        public static int stats_col_date = 2131689735;
        public static int stats_col_free = 2131689736;
        public static int stats_col_free_g = 2131689737;
        public static int stats_col_guests = 2131689738;
        public static int stats_col_paid = 2131689739;
        public static int stats_col_paid_g = 2131689740;
        public static int stats_period_all = 2131689741;
        public static int sync_card_fmt = 2131689743;
        public static int sync_drop_card = 2131689744;
        public static int sync_empty = 2131689745;
        public static int sync_queue_fmt = 2131689746;
        public static int sync_title = 2131689747;
        public static int test_accounts = 2131689748;
        public static int visit_ok = 2131689749;

        private string() {
        }
    }

    public static final class style {
        public static int Text_Cfu_AppBarTitle = 2131755411;
        public static int Text_Cfu_Brand = 2131755412;
        public static int Text_Cfu_MwpHeader = 2131755413;
        public static int Text_Cfu_Section = 2131755414;
        public static int Theme_CfuStaff = 2131755557;
        public static int Widget_Cfu_Button_Primary = 2131755828;
        public static int Widget_Cfu_Button_Yellow = 2131755829;
        public static int Widget_Cfu_Tab = 2131755830;
        public static int Widget_Cfu_TextInput = 2131755831;
        public static int Widget_Cfu_Toolbar = 2131755832;

        private style() {
        }
    }

    public static final class xml {
        public static int file_paths = 2131886080;

        private xml() {
        }
    }
}
