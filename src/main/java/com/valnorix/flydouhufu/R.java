package com.valnorix.flydouhufu;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int back=0x7f020001;
        public static final int bg=0x7f020002;
        public static final int bg1=0x7f020003;
        public static final int bg2=0x7f020004;
        public static final int bg5=0x7f020005;
        public static final int close=0x7f020006;
        public static final int fs=0x7f020007;
        public static final int fx=0x7f020008;
        public static final int help=0x7f020009;
        public static final int hf=0x7f02000a;
        public static final int hfp=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int mrhf=0x7f02000d;
        public static final int pf=0x7f02000e;
        public static final int pfby=0x7f02000f;
        public static final int qb=0x7f020010;
        public static final int qd=0x7f020011;
        public static final int welcome=0x7f020012;
        public static final int yeahyoo_about_b=0x7f020013;
        public static final int yeahyoo_about_m=0x7f020014;
        public static final int yeahyoo_about_top=0x7f020015;
        public static final int yeahyoo_bottom=0x7f020016;
        public static final int yeahyoo_doen_btn_button=0x7f020017;
        public static final int yeahyoo_down_btn=0x7f020018;
        public static final int yeahyoo_down_btn_on=0x7f020019;
        public static final int yeahyoo_loading=0x7f02001a;
        public static final int yeahyoo_pic=0x7f02001b;
        public static final int yeahyoo_top_bg=0x7f02001c;
        public static final int zw=0x7f02001d;
    }
    public static final class id {
        public static final int btnback=0x7f06000a;
        public static final int gridmain=0x7f060005;
        public static final int gridzt=0x7f060004;
        public static final int imgfx=0x7f060003;
        public static final int imgmain=0x7f060006;
        public static final int imgzt=0x7f060000;
        public static final int textView1=0x7f060002;
        public static final int txtfat=0x7f060007;
        public static final int txtname=0x7f06000b;
        public static final int txtnext=0x7f060009;
        public static final int txtzt=0x7f060001;
        public static final int webfat=0x7f060008;
        public static final int yeahyoo_detail_page_about_b=0x7f06001a;
        public static final int yeahyoo_detail_page_about_m=0x7f06001c;
        public static final int yeahyoo_detail_page_about_top=0x7f060019;
        public static final int yeahyoo_detail_page_amount=0x7f060015;
        public static final int yeahyoo_detail_page_blank21=0x7f06001f;
        public static final int yeahyoo_detail_page_button=0x7f060018;
        public static final int yeahyoo_detail_page_download=0x7f060014;
        public static final int yeahyoo_detail_page_download_button=0x7f060020;
        public static final int yeahyoo_detail_page_gallery=0x7f06001e;
        public static final int yeahyoo_detail_page_imageVie=0x7f06001d;
        public static final int yeahyoo_detail_page_m=0x7f060013;
        public static final int yeahyoo_detail_page_name=0x7f06000f;
        public static final int yeahyoo_detail_page_rea=0x7f06000d;
        public static final int yeahyoo_detail_page_relaeae=0x7f06000e;
        public static final int yeahyoo_detail_page_relativ=0x7f06000c;
        public static final int yeahyoo_detail_page_remarks=0x7f06001b;
        public static final int yeahyoo_detail_page_size=0x7f060012;
        public static final int yeahyoo_detail_page_slogans=0x7f060011;
        public static final int yeahyoo_detail_page_top=0x7f060016;
        public static final int yeahyoo_detail_page_version=0x7f060010;
        public static final int yeahyoo_picture_imageView=0x7f060021;
        public static final int yeahyoo_scrollView1=0x7f060017;
    }
    public static final class layout {
        public static final int firstfill=0x7f030000;
        public static final int firstxml=0x7f030001;
        public static final int main=0x7f030002;
        public static final int mainfill=0x7f030003;
        public static final int secondxml=0x7f030004;
        public static final int titlebtn=0x7f030005;
        public static final int welcome=0x7f030006;
        public static final int yeahyoo_detail_page=0x7f030007;
        public static final int yeahyoo_picture=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
        public static final int href=0x7f040002;
    }
    public static final class style {
        public static final int CustomWindowTitleBackground=0x7f050000;
        public static final int test=0x7f050001;
    }
}
