package com.example.eltetec_config;

public final class R {

    public static final class color {
        public static int app_base_color=0x7f070000;
        public static int app_base_color_press=0x7f070001;
    }
    public static final class drawable {
        public static int app_icon=0x7f02000d;
        public static int app_icon_2=0x7f02000e;
        public static int app_icon_otherside=0x7f02000f;
        public static int app_icon_small=0x7f020010;
        public static int app_login=0x7f020011;
        public static int app_welcome=0x7f020012;
    }
    public static final class string {
        public static int sys_name=0x7f080000;
        public static int sys_numb=0x7f080001;
        public static int sys_public_account=0x7f080002;
        public static int sys_cus_svc=0x7f080003;
        public static int sys_zone=0x7f080004;
        public static int comp_name=0x7f080005;
        public static int comp_address=0x7f080006;
        public static int comp_tel=0x7f080007;
        public static int comp_400_tel=0x7f080008;
        public static int comp_email=0x7f080009;
        public static int comp_cus_svc_qq=0x7f08000a;
        public static int website_url=0x7f08000b;
        public static int website_url_withsid=0x7f08000c;
        public static int website_app_download_url=0x7f08000d;
        public static int shareToQQAppid=0x7f08000e;
        public static int shareToWXAppid=0x7f08000f;
        public static int bdAppid=0x7f080010;
        public static int inside_app_download_url=0x7f080011;
        public static int inside_app_ver_check=0x7f080012;
    }
}
