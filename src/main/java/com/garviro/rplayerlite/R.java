package com.garviro.rplayerlite;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int fade2=0x7f040001;
        public static final int fadeinlayers=0x7f040002;
        public static final int fadeout=0x7f040003;
        public static final int fadeoutlayers=0x7f040004;
        public static final int rotation=0x7f040005;
    }
    public static final class array {
        public static final int dime=0x7f060007;
        public static final int filterbitrate=0x7f060000;
        public static final int filtergenre=0x7f060001;
        public static final int filterplaylist=0x7f060003;
        public static final int filtersearch=0x7f060002;
        public static final int filterthemes=0x7f060004;
        public static final int next=0x7f060008;
        public static final int play=0x7f060005;
        public static final int prev=0x7f060009;
        public static final int stop=0x7f060006;
    }
    public static final class attr {
        /**  ADMOB Background color for the ad container. 
         */
        public static final int backgroundColor=0x7f010000;
        /**  ADMOB Primary text color for the ad container. 
         */
        public static final int primaryTextColor=0x7f010001;
        /**  ADMOB Secondary text color for the ad container. 
         */
        public static final int secondaryTextColor=0x7f010002;
        /**  ADMOB List of keywords separated by commas. 
         */
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class color {
        public static final int grey=0x7f070001;
        public static final int grey2=0x7f070002;
        public static final int orange=0x7f070000;
        public static final int background=0x7f070004;
        public static final int grey3=0x7f070005;
        public static final int white=0x7f070003;
    }
    public static final class drawable {
        public static final int aboutus=0x7f020000;
        public static final int add=0x7f020001;
        public static final int addtofav=0x7f020002;
        public static final int alarm=0x7f020003;
        public static final int alarm_dark=0x7f020004;
        public static final int back=0x7f020005;
        public static final int back_dark=0x7f020006;
        public static final int back_topbar=0x7f020007;
        public static final int bitrate=0x7f020008;
        public static final int bluetooth=0x7f020009;
        public static final int bluetooth_dark=0x7f02000a;
        public static final int button=0x7f02000b;
        public static final int button_background=0x7f02000c;
        public static final int cabriolet=0x7f02000d;
        public static final int cancel=0x7f02000e;
        public static final int car_icon=0x7f02000f;
        public static final int car_icon_push=0x7f020010;
        public static final int car_icon_selected=0x7f020011;
        public static final int car_icon_selected_push=0x7f020012;
        public static final int checkbox_disabled=0x7f020013;
        public static final int checkbox_enabled=0x7f020014;
        public static final int checkbox_style=0x7f020015;
        public static final int close=0x7f020016;
        public static final int close_push=0x7f020017;
        public static final int community=0x7f020018;
        public static final int config=0x7f020019;
        public static final int config_push=0x7f02001a;
        public static final int error=0x7f02001b;
        public static final int exclamation=0x7f02001c;
        public static final int favourites_icon=0x7f02001d;
        public static final int favourites_icon_dark=0x7f02001e;
        public static final int fileclose=0x7f02001f;
        public static final int help=0x7f020020;
        public static final int help2=0x7f020021;
        public static final int ic_action_icon=0x7f020022;
        public static final int ic_car_icon=0x7f020023;
        public static final int ic_close_icon=0x7f020024;
        public static final int ic_config_icon=0x7f020025;
        public static final int ic_info_icon=0x7f020026;
        public static final int ic_list_icon=0x7f020027;
        public static final int ic_mic_icon=0x7f020028;
        public static final int ic_miniplay_icon=0x7f020029;
        public static final int ic_record_icon=0x7f02002a;
        public static final int ic_skip_back=0x7f02002b;
        public static final int ic_skip_forward=0x7f02002c;
        public static final int ic_tab_favourites=0x7f02002d;
        public static final int ic_tab_search=0x7f02002e;
        public static final int ic_tab_settings=0x7f02002f;
        public static final int ic_tab_stations=0x7f020030;
        public static final int ic_volume_icon=0x7f020031;
        public static final int icon=0x7f020032;
        public static final int iconconfig=0x7f020033;
        public static final int info=0x7f020034;
        public static final int info_push=0x7f020035;
        public static final int line_divider=0x7f020036;
        public static final int list=0x7f020037;
        public static final int list_push=0x7f020038;
        public static final int loading=0x7f020039;
        public static final int locked=0x7f02003a;
        public static final int mic=0x7f02003b;
        public static final int mic_icon=0x7f02003c;
        public static final int mic_icon_push=0x7f02003d;
        public static final int mic_icon_selected=0x7f02003e;
        public static final int microphone=0x7f02003f;
        public static final int miniplay=0x7f020040;
        public static final int miniplay_push=0x7f020041;
        public static final int misc=0x7f020042;
        public static final int more=0x7f020043;
        public static final int newlist=0x7f020044;
        public static final int pause=0x7f020045;
        public static final int pause_push=0x7f020046;
        public static final int play=0x7f020047;
        public static final int play_dark=0x7f020048;
        public static final int play_push=0x7f020049;
        public static final int playold=0x7f02004a;
        public static final int radio=0x7f02004b;
        public static final int record=0x7f02004c;
        public static final int record_push=0x7f02004d;
        public static final int rplayer_logo=0x7f02004e;
        public static final int save=0x7f02004f;
        public static final int search=0x7f020050;
        public static final int search_icon=0x7f020051;
        public static final int search_icon_dark=0x7f020052;
        public static final int setting=0x7f020053;
        public static final int settings_icon=0x7f020054;
        public static final int settings_icon_dark=0x7f020055;
        public static final int settings_radio=0x7f020056;
        public static final int skip_back=0x7f020057;
        public static final int skip_back_push=0x7f020058;
        public static final int skip_forward=0x7f020059;
        public static final int skip_forward_push=0x7f02005a;
        public static final int sleep=0x7f02005b;
        public static final int sleep_dark=0x7f02005c;
        public static final int stations_icon=0x7f02005d;
        public static final int stations_icon_dark=0x7f02005e;
        public static final int theme=0x7f02005f;
        public static final int thumb_vol=0x7f020060;
        public static final int tick=0x7f020061;
        public static final int tiled=0x7f020062;
        public static final int turn_off64=0x7f020063;
        public static final int turn_on64=0x7f020064;
        public static final int vinyl=0x7f020065;
        public static final int volume50=0x7f020066;
        public static final int volume_icon=0x7f020067;
        public static final int volume_icon_push=0x7f020068;
        public static final int volume_icon_selected=0x7f020069;
        public static final int volume_icon_selected_push=0x7f02006a;
        public static final int warn=0x7f02006b;
        public static final int widget_landscape=0x7f02006c;
        public static final int widget_portrait=0x7f02006d;
        public static final int youtube=0x7f02006e;
    }
    public static final class id {
        public static final int Fdivider5=0x7f0b0064;
        public static final int ad=0x7f0b006d;
        public static final int alarm_root=0x7f0b0005;
        public static final int alarmtimepicker=0x7f0b000a;
        public static final int ar_friday=0x7f0b0014;
        public static final int ar_monday=0x7f0b000f;
        public static final int ar_saturday=0x7f0b0015;
        public static final int ar_sunday=0x7f0b0016;
        public static final int ar_thursday=0x7f0b0013;
        public static final int ar_tuesday=0x7f0b0010;
        public static final int ar_volprogres=0x7f0b000c;
        public static final int ar_wednesday=0x7f0b0011;
        public static final int bAccion=0x7f0b0082;
        public static final int bAlarm=0x7f0b0072;
        public static final int bAlarmDisable=0x7f0b0018;
        public static final int bAlarmGuardar=0x7f0b0017;
        public static final int bBluetooth=0x7f0b0073;
        public static final int bInfo=0x7f0b007d;
        public static final int bMic=0x7f0b0079;
        public static final int bSearch=0x7f0b0089;
        public static final int bSkipBack=0x7f0b007b;
        public static final int bSkipForward=0x7f0b007e;
        public static final int bSleep=0x7f0b0071;
        public static final int bVolumeIcon=0x7f0b0078;
        public static final int back_topbar=0x7f0b0070;
        public static final int baddToFav=0x7f0b0074;
        public static final int badd_fav=0x7f0b0069;
        public static final int bcarMode=0x7f0b007a;
        public static final int bdefault_theme=0x7f0b00a5;
        public static final int berror_close=0x7f0b001e;
        public static final int bhelp_aboutus=0x7f0b0027;
        public static final int bhelp_reportbug=0x7f0b0026;
        public static final int blogo=0x7f0b006b;
        public static final int bnew_list=0x7f0b0068;
        public static final int bnewfavlist_cancel=0x7f0b002e;
        public static final int bnewfavlist_save=0x7f0b002d;
        public static final int bnewfavstation_cancel=0x7f0b003c;
        public static final int bnewfavstation_save=0x7f0b003b;
        public static final int bsettings_car=0x7f0b008e;
        public static final int bsettings_general=0x7f0b008b;
        public static final int bsettings_misc=0x7f0b0090;
        public static final int bsettings_radio=0x7f0b008c;
        public static final int bsettings_skins=0x7f0b008d;
        public static final int bsettings_title_carmode=0x7f0b0092;
        public static final int bsettings_title_general=0x7f0b0095;
        public static final int bsettings_title_misc=0x7f0b0098;
        public static final int bsettings_title_radio=0x7f0b009b;
        public static final int bsettings_title_skins=0x7f0b009f;
        public static final int bsettings_title_voice=0x7f0b00ab;
        public static final int bsettings_voice=0x7f0b008f;
        public static final int bsettingsaddvoice_cancel=0x7f0b0044;
        public static final int bsettingsaddvoice_save=0x7f0b0043;
        public static final int bsettingsvoicecommands_close=0x7f0b004a;
        public static final int bsleep_close=0x7f0b0052;
        public static final int bsleep_set=0x7f0b0051;
        public static final int bvoice_add_play=0x7f0b00af;
        public static final int bvoice_add_skipbackward=0x7f0b00c1;
        public static final int bvoice_add_skipforward=0x7f0b00bb;
        public static final int bvoice_add_stop=0x7f0b00b5;
        public static final int bvoice_play_commands=0x7f0b00b0;
        public static final int bvoice_skipbackward_commands=0x7f0b00c2;
        public static final int bvoice_skipforward_commands=0x7f0b00bc;
        public static final int bvoice_stop_commands=0x7f0b00b6;
        public static final int bwinter_theme=0x7f0b00a6;
        public static final int content=0x7f0b0001;
        public static final int contentfreq=0x7f0b000b;
        public static final int divider=0x7f0b001c;
        public static final int divider1=0x7f0b0023;
        public static final int divider2=0x7f0b005b;
        public static final int divider3=0x7f0b005e;
        public static final int divider4=0x7f0b0061;
        public static final int eSearch=0x7f0b0087;
        public static final int error_root=0x7f0b0019;
        public static final int esettingsaddvoice_command=0x7f0b0041;
        public static final int firstthemes=0x7f0b00a4;
        public static final int firstweek=0x7f0b000e;
        public static final int flipper=0x7f0b00e3;
        public static final int flippersettings=0x7f0b00db;
        public static final int general=0x7f0b0066;
        public static final int getmore=0x7f0b00a8;
        public static final int hScroll1=0x7f0b0055;
        public static final int hScroll2=0x7f0b0058;
        public static final int hScrollProgramBottom=0x7f0b00cf;
        public static final int help=0x7f0b006c;
        public static final int help_root=0x7f0b001f;
        public static final int horizontalScroll=0x7f0b0076;
        public static final int iclose=0x7f0b0065;
        public static final int icon=0x7f0b00d2;
        public static final int iconSettings=0x7f0b00c3;
        public static final int iconVoiceDelete=0x7f0b00ca;
        public static final int ierror_image=0x7f0b001a;
        public static final int ihelp_close=0x7f0b0021;
        public static final int ihelp_icon=0x7f0b0020;
        public static final int inewfavlist_image=0x7f0b0029;
        public static final int inewfavstation_image=0x7f0b0030;
        public static final int info_root=0x7f0b0053;
        public static final int iplaying_bottom=0x7f0b00cc;
        public static final int iradio=0x7f0b00d4;
        public static final int isettingsaddvoice_image=0x7f0b003e;
        public static final int isettingsaddvoice_play=0x7f0b0042;
        public static final int isettingsvoicecommands_image=0x7f0b0046;
        public static final int isleep_image=0x7f0b004c;
        public static final int itemsettings=0x7f0b008a;
        public static final int itemsettingsvoice=0x7f0b00c8;
        public static final int itemstation=0x7f0b00d1;
        public static final int ivolumen=0x7f0b0084;
        public static final int iyoutube=0x7f0b0059;
        public static final int layer_top=0x7f0b006a;
        public static final int layout_Playing=0x7f0b006e;
        public static final int lhelp_buttons=0x7f0b0025;
        public static final int linearfav=0x7f0b0067;
        public static final int lista_settings_carmode=0x7f0b0093;
        public static final int lista_settings_general=0x7f0b0096;
        public static final int lista_settings_misc=0x7f0b0099;
        public static final int lista_settings_radio=0x7f0b009c;
        public static final int loading=0x7f0b0080;
        public static final int lplaying=0x7f0b00e5;
        public static final int lsetcarmode=0x7f0b00e0;
        public static final int lsetgeneral=0x7f0b00dd;
        public static final int lsetotras=0x7f0b00e2;
        public static final int lsetradio=0x7f0b00de;
        public static final int lsetskins=0x7f0b00df;
        public static final int lsettings=0x7f0b00dc;
        public static final int lsettingsvoicecommands_list=0x7f0b0049;
        public static final int lsetvoz=0x7f0b00e1;
        public static final int lsleeplayout=0x7f0b0050;
        public static final int lstations=0x7f0b00e4;
        public static final int menu_addtofavorites=0x7f0b00e6;
        public static final int menu_close=0x7f0b00e7;
        public static final int message=0x7f0b0002;
        public static final int negativeButton=0x7f0b0004;
        public static final int newfavlist_root=0x7f0b0028;
        public static final int newfavstation_root=0x7f0b002f;
        public static final int newfavstation_spinners=0x7f0b0038;
        public static final int playerBottomBar=0x7f0b007f;
        public static final int positiveButton=0x7f0b0003;
        public static final int rowDescSettings=0x7f0b00c6;
        public static final int rowOptionSettings=0x7f0b00c5;
        public static final int rowTitleSettings=0x7f0b00c4;
        public static final int rowTitleSettingsVoice=0x7f0b00c9;
        public static final int row_author=0x7f0b00d6;
        public static final int row_channels=0x7f0b00d9;
        public static final int row_moreResults=0x7f0b00d7;
        public static final int row_programName=0x7f0b00d8;
        public static final int row_stationCommunityName=0x7f0b00d5;
        public static final int row_stationName=0x7f0b00d3;
        public static final int row_toptext=0x7f0b00da;
        public static final int sFiltro=0x7f0b0088;
        public static final int sFontstyle=0x7f0b00a1;
        public static final int search_rootlayout=0x7f0b0086;
        public static final int secondthemes=0x7f0b00a7;
        public static final int secondweek=0x7f0b0012;
        public static final int settings=0x7f0b0094;
        public static final int settings_carmode=0x7f0b0091;
        public static final int settings_misc=0x7f0b0097;
        public static final int settings_radio=0x7f0b009a;
        public static final int settings_skins=0x7f0b009d;
        public static final int settings_title_skins=0x7f0b009e;
        public static final int settings_title_voice=0x7f0b00aa;
        public static final int settings_voice=0x7f0b00a9;
        public static final int settingsaddvoice_root=0x7f0b003d;
        public static final int settingsvoicecommands_root=0x7f0b0045;
        public static final int sleep_root=0x7f0b004b;
        public static final int sleeptimepicker=0x7f0b004f;
        public static final int snewstationbitrate=0x7f0b003a;
        public static final int snewstationgenre=0x7f0b0039;
        public static final int snewstationplaylist=0x7f0b0037;
        public static final int stations=0x7f0b00cb;
        public static final int tBuffering=0x7f0b0081;
        public static final int tWhatsNow=0x7f0b0083;
        public static final int talitemis=0x7f0b0007;
        public static final int talitewakewhen=0x7f0b000d;
        public static final int tawakeupstation=0x7f0b0008;
        public static final int tawhen=0x7f0b0009;
        public static final int terror_message=0x7f0b001d;
        public static final int terror_title=0x7f0b001b;
        public static final int text_bottom=0x7f0b00cd;
        public static final int textsample=0x7f0b00a2;
        public static final int thelp_content=0x7f0b0024;
        public static final int thelp_menulit=0x7f0b0022;
        public static final int themesdivider=0x7f0b00a3;
        public static final int tinfo_bitrate=0x7f0b0060;
        public static final int tinfo_bitratelit=0x7f0b005f;
        public static final int tinfo_genre=0x7f0b005d;
        public static final int tinfo_genrelit=0x7f0b005c;
        public static final int tinfo_onlist=0x7f0b0063;
        public static final int tinfo_onlistlit=0x7f0b0062;
        public static final int tinfo_program=0x7f0b005a;
        public static final int tinfo_programlit=0x7f0b0057;
        public static final int tinfo_station=0x7f0b0056;
        public static final int tinfo_stationlit=0x7f0b0054;
        public static final int title=0x7f0b0000;
        public static final int tlitfontstyle=0x7f0b00a0;
        public static final int tnewfavlist_desc=0x7f0b002c;
        public static final int tnewfavlist_litname=0x7f0b002a;
        public static final int tnewfavlist_name=0x7f0b002b;
        public static final int tnewfavstation_litname=0x7f0b0032;
        public static final int tnewfavstation_litnewstation=0x7f0b0031;
        public static final int tnewfavstation_litplaylist=0x7f0b0036;
        public static final int tnewfavstation_liturl=0x7f0b0034;
        public static final int tnewfavstation_name=0x7f0b0033;
        public static final int tnewfavstation_url=0x7f0b0035;
        public static final int topBar=0x7f0b006f;
        public static final int tplaying_bottom=0x7f0b00ce;
        public static final int tplayingprogram_bottom=0x7f0b00d0;
        public static final int tradioProgram=0x7f0b0077;
        public static final int tradioTitle=0x7f0b0075;
        public static final int tsettingsaddvoice_litdesc=0x7f0b0040;
        public static final int tsettingsaddvoice_littitle=0x7f0b003f;
        public static final int tsettingsvoicecommands_command=0x7f0b0048;
        public static final int tsettingsvoicecommands_littitle=0x7f0b0047;
        public static final int tsleep_message=0x7f0b004e;
        public static final int tsleep_title=0x7f0b004d;
        public static final int tvoicelitplaydesc=0x7f0b00ad;
        public static final int tvoicelitskipbackwarddesc=0x7f0b00bf;
        public static final int tvoicelitskipforwarddesc=0x7f0b00b9;
        public static final int tvoicelitstopdesc=0x7f0b00b3;
        public static final int tvoiceplaytitle=0x7f0b00ac;
        public static final int tvoiceskipbackwardtitle=0x7f0b00be;
        public static final int tvoiceskipforwardtitle=0x7f0b00b8;
        public static final int tvoicestoptitle=0x7f0b00b2;
        public static final int twarning=0x7f0b0006;
        public static final int valueSettings=0x7f0b00c7;
        public static final int voicedivider1=0x7f0b00b1;
        public static final int voicedivider2=0x7f0b00b7;
        public static final int voicedivider3=0x7f0b00bd;
        public static final int voicelinearplay=0x7f0b00ae;
        public static final int voicelinearskipbackward=0x7f0b00c0;
        public static final int voicelinearskipforward=0x7f0b00ba;
        public static final int voicelinearstop=0x7f0b00b4;
        public static final int volumen=0x7f0b0085;
        public static final int volumen_layout=0x7f0b007c;
    }
    public static final class layout {
        public static final int customdialog=0x7f030000;
        public static final int customlistviewbackground=0x7f030001;
        public static final int customlistviewsettingsbackground=0x7f030002;
        public static final int customlogobackground=0x7f030003;
        public static final int customlogobackgrounddeepblue=0x7f030004;
        public static final int customlogobackgroundnature=0x7f030005;
        public static final int customlogobackgroundwinter=0x7f030006;
        public static final int customplayertopbar=0x7f030007;
        public static final int customradial=0x7f030008;
        public static final int customradialdeepblue=0x7f030009;
        public static final int customradialnature=0x7f03000a;
        public static final int customradialwinter=0x7f03000b;
        public static final int customseekbar=0x7f03000c;
        public static final int customselectedstationrow=0x7f03000d;
        public static final int customsettingsrow=0x7f03000e;
        public static final int customsettingstitlerow=0x7f03000f;
        public static final int customstationrow=0x7f030010;
        public static final int customtoplayer=0x7f030011;
        public static final int dialog_alarm=0x7f030012;
        public static final int dialog_error=0x7f030013;
        public static final int dialog_help=0x7f030014;
        public static final int dialog_newfavlist=0x7f030015;
        public static final int dialog_newfavstation=0x7f030016;
        public static final int dialog_settingsaddvoice=0x7f030017;
        public static final int dialog_settingsvoicecommands=0x7f030018;
        public static final int dialog_sleep=0x7f030019;
        public static final int dialog_stationinfo=0x7f03001a;
        public static final int favorites=0x7f03001b;
        public static final int main=0x7f03001c;
        public static final int playing=0x7f03001d;
        public static final int search=0x7f03001e;
        public static final int settings=0x7f03001f;
        public static final int settings_carmode=0x7f030020;
        public static final int settings_general=0x7f030021;
        public static final int settings_misc=0x7f030022;
        public static final int settings_radio=0x7f030023;
        public static final int settings_skins=0x7f030024;
        public static final int settings_voice=0x7f030025;
        public static final int settingsrow=0x7f030026;
        public static final int settingsvoicerow=0x7f030027;
        public static final int stations=0x7f030028;
        public static final int stationsrow=0x7f030029;
        public static final int viewflippersettings=0x7f03002a;
        public static final int viewflipperstations=0x7f03002b;
    }
    public static final class menu {
        public static final int menuliststations=0x7f0a0000;
    }
    public static final class raw {
        public static final int allgenres=0x7f050000;
        public static final int click=0x7f050001;
        public static final int doubleclick=0x7f050002;
        public static final int genres=0x7f050003;
    }
    public static final class string {
        public static final int aboutinfo=0x7f08002d;
        public static final int aboutus=0x7f08002a;
        public static final int add=0x7f080066;
        public static final int addfavorite=0x7f08000a;
        public static final int addtofavorites=0x7f0800d4;
        public static final int addtolist=0x7f080071;
        public static final int addvoicecommand=0x7f080064;
        public static final int addvoicecommand_desc=0x7f080065;
        public static final int adnointernetext=0x7f08011f;
        public static final int adnointernettitle=0x7f08011e;
        public static final int alarmphoneon=0x7f0800b8;
        public static final int app_name=0x7f080000;
        public static final int autocardetect_desc=0x7f080075;
        public static final int autocardetect_title=0x7f080074;
        public static final int autoplay=0x7f0800ef;
        public static final int autoplay_desc=0x7f0800f0;
        public static final int bitrate=0x7f080118;
        public static final int bsearch=0x7f080121;
        public static final int bterrormsg=0x7f080093;
        public static final int bterrortitle=0x7f080092;
        public static final int btnopairedmsg=0x7f08008f;
        public static final int btnopairedtitle=0x7f08008e;
        public static final int btsearchingmsg=0x7f08008d;
        public static final int btsearchingnotfoundmsg=0x7f080091;
        public static final int btsearchingnotfoundtitle=0x7f080090;
        public static final int btsearchingtitle=0x7f08008c;
        public static final int buffering=0x7f080104;
        public static final int cancel=0x7f080011;
        public static final int carbrillo_desc=0x7f080079;
        public static final int carbrillo_title=0x7f080078;
        public static final int carmode=0x7f0800f6;
        public static final int clicksounds=0x7f0800f3;
        public static final int clicksounds_desc=0x7f0800f4;
        public static final int close=0x7f0800dc;
        public static final int codecunsupported=0x7f080016;
        public static final int commands=0x7f080067;
        public static final int commandsby=0x7f08005d;
        public static final int community=0x7f0800af;
        public static final int community_connecting=0x7f080043;
        public static final int communitychoose=0x7f080039;
        public static final int communitychooseadd=0x7f08003b;
        public static final int communitychooseplay=0x7f08003a;
        public static final int communitydesc=0x7f0800b0;
        public static final int communityerror=0x7f080038;
        public static final int createlist=0x7f08000c;
        public static final int deactivatealarm=0x7f080015;
        public static final int debugdesc=0x7f080019;
        public static final int debugtitle=0x7f080018;
        public static final int deepbluetheme=0x7f080082;
        public static final int defaulttheme=0x7f080080;
        public static final int deleteall=0x7f0800cd;
        public static final int delfavorite=0x7f08000b;
        public static final int dellist=0x7f0800c9;
        public static final int desclist=0x7f080010;
        public static final int dimetts_desc=0x7f08007d;
        public static final int dimetts_title=0x7f08007c;
        public static final int disable=0x7f0800ba;
        public static final int downloadinglist=0x7f08003d;
        public static final int downloadingstation=0x7f08003c;
        public static final int downloadlist=0x7f080042;
        public static final int downloadlistok=0x7f080037;
        public static final int downloadsinglefail=0x7f08003f;
        public static final int downloadsinglefailtitle=0x7f080040;
        public static final int downloadsingleok=0x7f08003e;
        public static final int downloadstation=0x7f080041;
        public static final int duplifavlist=0x7f08009d;
        public static final int duplifavstation=0x7f0800a4;
        public static final int duplifavstationtitle=0x7f0800a3;
        public static final int duplifavtitle=0x7f08009c;
        public static final int editlist=0x7f0800c8;
        public static final int editstation=0x7f0800cb;
        public static final int emptyfavlistmsg=0x7f080095;
        public static final int emptyfavlisttitle=0x7f080094;
        public static final int eplstext=0x7f0800ed;
        public static final int eplstitle=0x7f0800ec;
        public static final int erraddvoicecommand_empty=0x7f080062;
        public static final int erraddvoicecommand_exists=0x7f080063;
        public static final int erraddvoicecommand_title=0x7f080061;
        public static final int errcodec=0x7f080017;
        public static final int erremptyfields=0x7f08009e;
        public static final int erremtpylistname=0x7f0800a2;
        public static final int erremtpyname=0x7f0800a0;
        public static final int errinternet=0x7f08005f;
        public static final int error_connecting=0x7f080105;
        public static final int errskipsearchmsg=0x7f080089;
        public static final int errskipsearchtitle=0x7f080088;
        public static final int errttsmsg=0x7f080109;
        public static final int errttstitle=0x7f080108;
        public static final int errupdfavlisttitle=0x7f0800a1;
        public static final int errupdfavtitle=0x7f08009f;
        public static final int esearch=0x7f080120;
        public static final int exportfailed_desc=0x7f08004d;
        public static final int exportfailed_title=0x7f08004c;
        public static final int exporting=0x7f080049;
        public static final int exportok=0x7f08004e;
        public static final int favorites=0x7f080002;
        public static final int favstation=0x7f0800a9;
        public static final int favstations=0x7f0800aa;
        public static final int filter=0x7f080106;
        public static final int findbluetooth=0x7f08008b;
        public static final int firsttime=0x7f080048;
        public static final int firsttimecommunity=0x7f080027;
        public static final int fontstyle=0x7f080086;
        public static final int friday=0x7f0800c5;
        public static final int fullscreen=0x7f0800fc;
        public static final int fullscreen_desc=0x7f0800fd;
        public static final int general=0x7f0800f7;
        public static final int genre=0x7f080117;
        public static final int getmoreskins=0x7f08001a;
        public static final int getoutfromlist=0x7f0800cc;
        public static final int help1=0x7f08002e;
        public static final int help2=0x7f08002f;
        public static final int help3=0x7f080030;
        public static final int help4=0x7f080031;
        public static final int helpbug=0x7f080025;
        public static final int helpbughint=0x7f080026;
        public static final int helpmain=0x7f080020;
        public static final int helpmenu=0x7f080028;
        public static final int helpplaying=0x7f080032;
        public static final int inowplaying=0x7f0800b6;
        public static final int internet_radio=0x7f0800d5;
        public static final int istationname=0x7f0800b5;
        public static final int keepscreen=0x7f0800fe;
        public static final int keepscreen_desc=0x7f0800ff;
        public static final int list=0x7f080012;
        public static final int loadingbackup=0x7f08004a;
        public static final int loadingreset=0x7f08004b;
        public static final int makebackup_desc=0x7f080057;
        public static final int makebackup_title=0x7f080056;
        public static final int makereset_desc=0x7f08005b;
        public static final int makereset_title=0x7f08005a;
        public static final int makerestore_desc=0x7f080059;
        public static final int makerestore_title=0x7f080058;
        public static final int malformedurl=0x7f080060;
        public static final int minute=0x7f0800e9;
        public static final int minutes=0x7f0800ea;
        public static final int monday=0x7f0800c1;
        public static final int moredetailed=0x7f080023;
        public static final int moredetailedtitle=0x7f080022;
        public static final int moreresults=0x7f0800ee;
        public static final int movetolist=0x7f0800ca;
        public static final int msgemptyday=0x7f0800c0;
        public static final int name=0x7f080070;
        public static final int namelist=0x7f08000f;
        public static final int naturetheme=0x7f080083;
        public static final int never=0x7f0800eb;
        public static final int newlist=0x7f08000d;
        public static final int newstation=0x7f08000e;
        public static final int newstationdesc=0x7f08009a;
        public static final int newstationname=0x7f080099;
        public static final int newstationurl=0x7f080098;
        public static final int newstationweb=0x7f08009b;
        public static final int no=0x7f0800db;
        public static final int nohelpavailable=0x7f080024;
        public static final int norepeat=0x7f0800bb;
        public static final int noskipcommunity=0x7f080096;
        public static final int novoicecommands=0x7f08005e;
        public static final int oneclickgo=0x7f080100;
        public static final int oneclickgo_desc=0x7f080101;
        public static final int optiondemo=0x7f08001b;
        public static final int optmaxresultsdesc=0x7f0800e3;
        public static final int optmaxresultstitle=0x7f0800e2;
        public static final int opttimeoutmsg=0x7f0800e5;
        public static final int opttimeouttitle=0x7f0800e4;
        public static final int optupdateprogrammsg=0x7f0800e8;
        public static final int optupdateprogramtitle=0x7f0800e7;
        public static final int pdplaylisttext=0x7f08011d;
        public static final int pdplaylisttitle=0x7f08011c;
        public static final int pdsearchtext=0x7f08011b;
        public static final int pdsearchtitle=0x7f08011a;
        public static final int playing=0x7f080107;
        public static final int playlist=0x7f080097;
        public static final int purpose=0x7f08001e;
        public static final int quit=0x7f0800d6;
        public static final int radiooffline=0x7f080013;
        public static final int radiooffline_desc=0x7f080014;
        public static final int really_quit=0x7f0800d7;
        public static final int reallydel=0x7f0800ac;
        public static final int reallydelete=0x7f0800ae;
        public static final int reallydeleteall=0x7f0800ad;
        public static final int reportbug=0x7f080029;
        public static final int reportsent=0x7f080044;
        public static final int reportstation=0x7f080047;
        public static final int resetfailed=0x7f080054;
        public static final int resetok=0x7f080055;
        public static final int restorefailed=0x7f080053;
        public static final int restoreok=0x7f080052;
        public static final int results=0x7f0800e1;
        public static final int sampletext=0x7f080085;
        public static final int saturday=0x7f0800c6;
        public static final int save=0x7f0800b9;
        public static final int search=0x7f080003;
        public static final int searchemptydesc=0x7f08002c;
        public static final int searchemptytitle=0x7f08002b;
        public static final int seconds=0x7f0800e6;
        public static final int select_emi=0x7f080009;
        public static final int select_gen=0x7f080007;
        public static final int select_sub=0x7f080008;
        public static final int selectbluetooth=0x7f08008a;
        public static final int sendbug=0x7f080021;
        public static final int sendingreport=0x7f080045;
        public static final int set=0x7f080087;
        public static final int settings=0x7f080004;
        public static final int settings_car=0x7f0800d1;
        public static final int settings_general=0x7f0800ce;
        public static final int settings_misc=0x7f0800d3;
        public static final int settings_radio=0x7f0800cf;
        public static final int settings_skin=0x7f0800d0;
        public static final int settings_voice=0x7f0800d2;
        public static final int sgrowicons_desc=0x7f080077;
        public static final int sgrowicons_title=0x7f080076;
        public static final int sharelist=0x7f0800ab;
        public static final int sharename=0x7f080035;
        public static final int skins=0x7f0800f5;
        public static final int skipFavoritesMsg=0x7f0800a6;
        public static final int skipFavoritesTitle=0x7f0800a5;
        public static final int skipToAll=0x7f0800a7;
        public static final int skipToFav=0x7f0800a8;
        public static final int skipbackward=0x7f08006e;
        public static final int skipbackward_desc=0x7f08006f;
        public static final int skipforward=0x7f08006c;
        public static final int skipforward_desc=0x7f08006d;
        public static final int skipshoutcastintro=0x7f0800f1;
        public static final int skipshoutcastintro_desc=0x7f0800f2;
        public static final int sleepMsg=0x7f0800de;
        public static final int sleepTitle=0x7f0800dd;
        public static final int stations=0x7f080001;
        public static final int stationswithoutlist=0x7f080073;
        public static final int sunday=0x7f0800c7;
        public static final int surebackup=0x7f08004f;
        public static final int surereport=0x7f080046;
        public static final int surereset=0x7f080051;
        public static final int surerestore=0x7f080050;
        public static final int switchlist=0x7f080072;
        public static final int talktomic=0x7f080119;
        public static final int tchannels=0x7f080005;
        public static final int tfind=0x7f080006;
        public static final int thursday=0x7f0800c4;
        public static final int timeoutmsg=0x7f0800e0;
        public static final int timeouttitle=0x7f0800df;
        public static final int titemptyday=0x7f0800bf;
        public static final int title_notification=0x7f0800d9;
        public static final int tts_desc=0x7f08007f;
        public static final int tts_title=0x7f08007e;
        public static final int ttsbluetoothoff=0x7f080110;
        public static final int ttsbluetoothon=0x7f08010f;
        public static final int ttsgoodbye=0x7f08010b;
        public static final int ttshello=0x7f08010a;
        public static final int ttsnext=0x7f080111;
        public static final int ttsnot=0x7f08010e;
        public static final int ttsplay=0x7f08010c;
        public static final int ttsprev=0x7f080112;
        public static final int ttsstop=0x7f08010d;
        public static final int tuesday=0x7f0800c2;
        public static final int twitter=0x7f080084;
        public static final int unknown=0x7f0800b4;
        public static final int upgradenow=0x7f08001d;
        public static final int upgradenow2=0x7f08001c;
        public static final int uploadinglist=0x7f080034;
        public static final int uploadok=0x7f080033;
        public static final int vibracion=0x7f0800f8;
        public static final int vibracion_desc=0x7f0800f9;
        public static final int vibrateallphone=0x7f0800b2;
        public static final int vibrationhaptic=0x7f0800b3;
        public static final int vibrationmethod=0x7f0800b1;
        public static final int visualeffects=0x7f0800fa;
        public static final int visualeffects_desc=0x7f0800fb;
        public static final int voice_play_desc=0x7f080069;
        public static final int voice_play_title=0x7f080068;
        public static final int voice_stop_desc=0x7f08006b;
        public static final int voice_stop_title=0x7f08006a;
        public static final int voicecommands=0x7f08005c;
        public static final int volprogres=0x7f08001f;
        public static final int wakeupstation=0x7f0800bd;
        public static final int wakeupwhen=0x7f0800be;
        public static final int website=0x7f0800b7;
        public static final int wednesday=0x7f0800c3;
        public static final int welcome=0x7f0800d8;
        public static final int welcomemsg=0x7f080102;
        public static final int welcomemsg_desc=0x7f080103;
        public static final int welcometts_desc=0x7f08007b;
        public static final int welcometts_title=0x7f08007a;
        public static final int whatconnecting=0x7f080116;
        public static final int whatnowplaying=0x7f080114;
        public static final int whatstopped=0x7f080115;
        public static final int whatwaiting=0x7f080113;
        public static final int when=0x7f0800bc;
        public static final int wintertheme=0x7f080081;
        public static final int yes=0x7f0800da;
        public static final int yourname=0x7f080036;
    }
    public static final class style {
        public static final int popup=0x7f090000;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com.admob.android.ads:backgroundColor}</code></td><td>ADMOB Background color for the ad container. 
           </td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com.admob.android.ads:keywords}</code></td><td>ADMOB List of keywords separated by commas. 
           </td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_primaryTextColor com.admob.android.ads:primaryTextColor}</code></td><td>ADMOB Primary text color for the ad container. 
           </td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com.admob.android.ads:refreshInterval}</code></td><td>
           </td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_secondaryTextColor com.admob.android.ads:secondaryTextColor}</code></td><td>ADMOB Secondary text color for the ad container. 
           </td></tr>
           </table>
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**  ADMOB Background color for the ad container. 
          <p>May be an integer value, such as "<code>0xAARRGGBB</code>".
          <p>This is a private symbol.
          @attr com.admob.android.ads:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**  ADMOB List of keywords separated by commas. 
          <p>This is a private symbol.
          @attr com.admob.android.ads:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**  ADMOB Primary text color for the ad container. 
          <p>May be an integer value, such as "<code>0xAARRGGBB</code>".
          <p>This is a private symbol.
          @attr com.admob.android.ads:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>May be an integer value, such as "<code>100</code>".
          <p>This is a private symbol.
          @attr com.admob.android.ads:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**  ADMOB Secondary text color for the ad container. 
          <p>May be an integer value, such as "<code>0xAARRGGBB</code>".
          <p>This is a private symbol.
          @attr com.admob.android.ads:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
