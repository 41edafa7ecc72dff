package com.dq.zombieskater.main;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int hello_world=0x7f040001;
        public static final int menu_settings=0x7f040002;
        public static final int title_activity_main=0x7f040003;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int admobview=0x7f030001;
        public static final int adview=0x7f030002;
        public static final int chenggong=0x7f030003;
        public static final int cupflash=0x7f030004;
        public static final int cuplight=0x7f030005;
        public static final int dm_featureview_layout=0x7f030006;
        public static final int dm_featureview_layout_admob=0x7f030007;
        public static final int dm_featureview_layout_icon=0x7f030008;
        public static final int dm_moregames_layout=0x7f030009;
        public static final int example_dialog=0x7f03000a;
        public static final int gamecenter_main=0x7f03000b;
        public static final int haiou=0x7f03000c;
        public static final int hptexiao=0x7f03000d;
        public static final int hualangan1=0x7f03000e;
        public static final int hualangan2=0x7f03000f;
        public static final int hualangan3=0x7f030010;
        public static final int hualangan4=0x7f030011;
        public static final int huaxing=0x7f030012;
        public static final int huoba=0x7f030013;
        public static final int ignore2=0x7f030014;
        public static final int ironabsorption=0x7f030015;
        public static final int ironabsorption2=0x7f030016;
        public static final int miludonghua=0x7f030017;
        public static final int muqiu=0x7f030018;
        public static final int my_featureview_layout=0x7f030019;
        public static final int niao=0x7f03001a;
        public static final int passthrought2=0x7f03001b;
        public static final int pingdi=0x7f03001c;
        public static final int putonghuaxing=0x7f03001d;
        public static final int scoreflash=0x7f03001e;
        public static final int senlingtuboshu=0x7f03001f;
        public static final int senlingyezhu=0x7f030020;
        public static final int shangbanzi=0x7f030021;
        public static final int siwang=0x7f030022;
        public static final int slamflash=0x7f030023;
        public static final int songshu=0x7f030024;
        public static final int survivalstar=0x7f030025;
        public static final int tiaoyue1=0x7f030026;
        public static final int tiaoyue2=0x7f030027;
        public static final int tiaoyue3=0x7f030028;
        public static final int tuboshu=0x7f030029;
        public static final int tuoniao=0x7f03002a;
        public static final int xiongying=0x7f03002b;
        public static final int xueqiu=0x7f03002c;
        public static final int youwin=0x7f03002d;
    }
    public static final class id {
        public static final int adView=0x7f060000;
        public static final int dm_moregames_linelayout=0x7f060009;
        public static final int dm_moregames_title=0x7f06000b;
        public static final int dm_moregames_webview=0x7f06000c;
        public static final int download_image=0x7f060006;
        public static final int feature_companyname=0x7f060005;
        public static final int feature_gamename=0x7f060004;
        public static final int feature_image=0x7f060003;
        public static final int feature_pic=0x7f060007;
        public static final int featurebar=0x7f060002;
        public static final int featureview=0x7f060001;
        public static final int featureview2=0x7f06000e;
        public static final int featureview_horizontal=0x7f06000d;
        public static final int layoutContainer=0x7f060013;
        public static final int location=0x7f060008;
        public static final int moregames=0x7f06000f;
        public static final int moregames_layout=0x7f060011;
        public static final int show_all=0x7f060010;
        public static final int show_next=0x7f060012;
        public static final int title=0x7f06000a;
    }
    public static final class drawable {
        public static final int dm_arrows=0x7f020000;
        public static final int dm_featured_game=0x7f020001;
        public static final int dm_featureview_layout_admob_arraw=0x7f020002;
        public static final int dm_featureview_layout_admob_bg=0x7f020003;
        public static final int ic_action_search=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int icon=0x7f020006;
    }
    public static final class style {
        public static final int AppTheme=0x7f050000;
    }
}
