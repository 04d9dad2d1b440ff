package com.evrotia.goscreenlock.theme.eva.getjar;

/**
 * 定义资源文件中的常量，功用、意义。资源添加时，此文件会自动产生相应的常量
 * <p>
 * <p>Title: GO锁屏主题</p>
 */
 public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int alarm=0x7f020000;
        public static final int appbilling_icon=0x7f020001;
        public static final int appsmanagement_network_exception_bg=0x7f020002;
        public static final int arrow_bottom=0x7f020003;
        public static final int arrow_top=0x7f020004;
        public static final int bg=0x7f020005;
        public static final int box_bg=0x7f020006;
        public static final int box_light_1=0x7f020007;
        public static final int box_light_2=0x7f020008;
        public static final int box_slide_l=0x7f020009;
        public static final int box_slide_r=0x7f02000a;
        public static final int button_exchange=0x7f02000b;
        public static final int button_exchange_press=0x7f02000c;
        public static final int buy_btn_selector=0x7f02000d;
        public static final int charge_1=0x7f02000e;
        public static final int charge_2=0x7f02000f;
        public static final int charge_3=0x7f020010;
        public static final int charge_4=0x7f020011;
        public static final int charge_5=0x7f020012;
        public static final int charge_6=0x7f020013;
        public static final int coin_new=0x7f020014;
        public static final int custom_app_bg=0x7f020015;
        public static final int delete_iconback=0x7f020016;
        public static final int dialog_bg=0x7f020017;
        public static final int dialog_bg_head=0x7f020018;
        public static final int dialog_line=0x7f020019;
        public static final int dialog_list_light=0x7f02001a;
        public static final int dialog_selector=0x7f02001b;
        public static final int diamond_bg=0x7f02001c;
        public static final int getjar_icon=0x7f02001d;
        public static final int icon=0x7f02001e;
        public static final int icon_1=0x7f02001f;
        public static final int icon_2=0x7f020020;
        public static final int icon_3=0x7f020021;
        public static final int icon_add=0x7f020022;
        public static final int icon_bg=0x7f020023;
        public static final int icon_choice=0x7f020024;
        public static final int icon_delete=0x7f020025;
        public static final int icon_diamond=0x7f020026;
        public static final int icon_locker=0x7f020027;
        public static final int icon_music=0x7f020028;
        public static final int icon_phone=0x7f020029;
        public static final int icon_round=0x7f02002a;
        public static final int icon_sms=0x7f02002b;
        public static final int icon_triangle=0x7f02002c;
        public static final int list_item_selector=0x7f02002d;
        public static final int list_selector_background_pressed=0x7f02002e;
        public static final int round_bg=0x7f02002f;
        public static final int selector=0x7f020030;
        public static final int spon_bg=0x7f020031;
        public static final int sponsorpay=0x7f020032;
        public static final int tap=0x7f020033;
        public static final int time_0=0x7f020034;
        public static final int time_1=0x7f020035;
        public static final int time_2=0x7f020036;
        public static final int time_3=0x7f020037;
        public static final int time_4=0x7f020038;
        public static final int time_5=0x7f020039;
        public static final int time_6=0x7f02003a;
        public static final int time_7=0x7f02003b;
        public static final int time_8=0x7f02003c;
        public static final int time_9=0x7f02003d;
        public static final int time_am=0x7f02003e;
        public static final int time_dot=0x7f02003f;
        public static final int time_pm=0x7f020040;
        public static final int triangle_bg=0x7f020041;
        public static final int unlock_icon=0x7f020042;
        public static final int unlock_move_icon=0x7f020043;
    }
    public static final class layout {
        public static final int applist_multiple=0x7f030000;
        public static final int dialog_layout=0x7f030001;
        public static final int lockscreen=0x7f030002;
        public static final int multi_choice_item=0x7f030003;
        public static final int progress_layout=0x7f030004;
        public static final int report=0x7f030005;
        public static final int sponsorpay=0x7f030006;
        public static final int sponsorpay_error=0x7f030007;
        public static final int tapjoy=0x7f030008;
        public static final int tapjoy_error=0x7f030009;
        public static final int unlock_item=0x7f03000a;
    }
    public static final class id {
        public static final int account=0x7f0a000e;
        public static final int app_delete=0x7f0a0014;
        public static final int app_icon=0x7f0a0006;
        public static final int app_label=0x7f0a0007;
        public static final int app_name=0x7f0a0012;
        public static final int app_plus=0x7f0a0013;
        public static final int buytheme=0x7f0a0010;
        public static final int checkbox=0x7f0a0008;
        public static final int coinsicon=0x7f0a000d;
        public static final int coinsnum=0x7f0a000c;
        public static final int color_layout=0x7f0a0011;
        public static final int dialog_content=0x7f0a0003;
        public static final int dialog_title=0x7f0a0004;
        public static final int dialog_title_text=0x7f0a0005;
        public static final int icon=0x7f0a000a;
        public static final int list=0x7f0a0000;
        public static final int no=0x7f0a0002;
        public static final int progressBar=0x7f0a0009;
        public static final int themeName=0x7f0a000b;
        public static final int usercoin=0x7f0a000f;
        public static final int yes=0x7f0a0001;
    }
    public static final class string {
        public static final int app_name=0x7f060013;
        public static final int architecture=0x7f06001b;
        public static final int author=0x7f060018;
        public static final int battery_charge=0x7f06002b;
        public static final int battery_full=0x7f06002a;
        public static final int battery_low=0x7f06002c;
        public static final int billing_not_supported_title=0x7f060001;
        public static final int browser=0x7f06004a;
        public static final int camera=0x7f060047;
        public static final int cancle=0x7f060043;
        public static final int cannot_connect_title=0x7f060000;
        public static final int charge=0x7f060023;
        public static final int charge_finish=0x7f060022;
        public static final int charge_now=0x7f060021;
        public static final int day_of_week_long_friday=0x7f060038;
        public static final int day_of_week_long_monday=0x7f060034;
        public static final int day_of_week_long_saturday=0x7f060039;
        public static final int day_of_week_long_sunday=0x7f060033;
        public static final int day_of_week_long_thursday=0x7f060037;
        public static final int day_of_week_long_tuesday=0x7f060035;
        public static final int day_of_week_long_wednesday=0x7f060036;
        public static final int day_of_week_medium_friday=0x7f06003f;
        public static final int day_of_week_medium_monday=0x7f06003b;
        public static final int day_of_week_medium_saturday=0x7f060040;
        public static final int day_of_week_medium_sunday=0x7f06003a;
        public static final int day_of_week_medium_thursday=0x7f06003e;
        public static final int day_of_week_medium_tuesday=0x7f06003c;
        public static final int day_of_week_medium_wednesday=0x7f06003d;
        public static final int desktop=0x7f060048;
        public static final int dialog_message=0x7f060016;
        public static final int dialog_title=0x7f060015;
        public static final int email=0x7f060019;
        public static final int finish=0x7f060042;
        public static final int hasMusic=0x7f06001f;
        public static final int hasSetting=0x7f06002d;
        public static final int homepage=0x7f06001a;
        public static final int isGetJar=0x7f060011;
        public static final int isapp=0x7f06001c;
        public static final int iscustombg=0x7f06001d;
        public static final int list_of_applications=0x7f060041;
        public static final int loading_app=0x7f060044;
        public static final int message=0x7f060029;
        public static final int messaging=0x7f06004b;
        public static final int miss_call=0x7f060024;
        public static final int next=0x7f060020;
        public static final int next_is_half_tips=0x7f060002;
        public static final int ok=0x7f060014;
        public static final int overflow_tip=0x7f060046;
        public static final int payment_list_item1=0x7f060003;
        public static final int payment_list_item2=0x7f060004;
        public static final int payment_list_item3=0x7f060005;
        public static final int payment_list_item4=0x7f060006;
        public static final int phone=0x7f060049;
        public static final int restart_on_replaced=0x7f06001e;
        public static final int ring_unlock=0x7f060026;
        public static final int saving_app=0x7f060045;
        public static final int sd_not_exsit=0x7f06004c;
        public static final int server_begin_download=0x7f06002e;
        public static final int server_download_fail=0x7f060030;
        public static final int server_download_file_name=0x7f060032;
        public static final int server_download_finish=0x7f06002f;
        public static final int server_downloading=0x7f060031;
        public static final int sponsorpay_account=0x7f060008;
        public static final int sponsorpay_buy=0x7f06000a;
        public static final int sponsorpay_coins=0x7f060009;
        public static final int sponsorpay_go_locker=0x7f060007;
        public static final int sponsorpay_no=0x7f060010;
        public static final int sponsorpay_no_ads=0x7f06000c;
        public static final int sponsorpay_no_enough_coins=0x7f06000b;
        public static final int sponsorpay_no_net=0x7f06000d;
        public static final int sponsorpay_whether=0x7f06000e;
        public static final int sponsorpay_yes=0x7f06000f;
        public static final int tapjoy_account=0x7f06004f;
        public static final int tapjoy_buy=0x7f060051;
        public static final int tapjoy_coins=0x7f060050;
        public static final int tapjoy_go_launcher=0x7f06004e;
        public static final int tapjoy_no_ads=0x7f060053;
        public static final int tapjoy_no_enough_coins=0x7f060052;
        public static final int tapjoy_no_net=0x7f060054;
        public static final int theme_info_for_getjar=0x7f060012;
        public static final int theme_name=0x7f060017;
        public static final int unlock=0x7f06004d;
        public static final int unlock_A=0x7f060027;
        public static final int unlock_B=0x7f060028;
        public static final int unread_sms=0x7f060025;
    }
    public static final class style {
        public static final int AppTheme=0x7f080001;
        public static final int MyDialog=0x7f080000;
    }
    public static final class xml {
        public static final int config=0x7f040000;
        public static final int countries=0x7f040001;
        public static final int countries_deadprice=0x7f040002;
    }
    public static final class dimen {
        public static final int dialog_item_text_height=0x7f090003;
        public static final int dialog_item_text_margin_left=0x7f090004;
        public static final int dialog_item_text_size=0x7f090005;
        public static final int dialog_pic_height=0x7f090001;
        public static final int dialog_pic_margin_left=0x7f090002;
        public static final int dialog_pic_width=0x7f090000;
    }
    public static final class array {
        public static final int abbweek=0x7f070003;
        public static final int arry_months=0x7f070007;
        public static final int detail_preview=0x7f070001;
        public static final int notification_default_sms_array=0x7f070005;
        public static final int notification_full_sms_array=0x7f070006;
        public static final int notifiction_dialers_array=0x7f070004;
        public static final int package_files=0x7f070000;
        public static final int week=0x7f070002;
    }
    public static final class raw {
        public static final int gesture=0x7f050000;
        public static final int preview_1=0x7f050001;
        public static final int preview_2=0x7f050002;
        public static final int preview_3=0x7f050003;
        public static final int preview_4=0x7f050004;
        public static final int thumb=0x7f050005;
        public static final int uid=0x7f050006;
    }
}
