package com.peltatix.sdk;

public final class R {
    public static final class anim {
        public static final int activity_close_exit = 0x7f010000;
    }

    public static final class color {
        public static final int transparent = 0x7f020004;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f030000;
        public static final int activity_vertical_margin = 0x7f030001;
    }

    public static final class drawable {
        public static final int binghesdk_image_float_left = 0x7f040000;
        public static final int binghesdk_image_float_logo = 0x7f040001;
        public static final int binghesdk_image_float_right = 0x7f040002;
        public static final int binghesdk_menu_account = 0x7f040003;
        public static final int binghesdk_menu_bg = 0x7f040004;
        public static final int binghesdk_menu_chat = 0x7f040005;
        public static final int binghesdk_menu_gift = 0x7f040006;
        public static final int binghesdk_menu_hide = 0x7f040007;
    }

    public static final class id {
        public static final int binghesdk_float_view = 0x7f050000;
        public static final int binghesdk_float_view_icon_imageView = 0x7f050001;
        public static final int binghesdk_web = 0x7f050002;
        public static final int binghesdk_webview_login_dialog = 0x7f050003;
        public static final int binghesdk_webview_message = 0x7f050004;
        public static final int binghesdk_webview_pay = 0x7f050005;
        public static final int button = 0x7f050006;
        public static final int iv_wx_head = 0x7f050007;
        public static final int ll_menu = 0x7f050008;
        public static final int tv_binghesdk_menu_account = 0x7f05000b;
        public static final int tv_binghesdk_menu_chat = 0x7f05000c;
        public static final int tv_binghesdk_menu_gift = 0x7f05000d;
        public static final int tv_binghesdk_menu_hide = 0x7f05000e;
    }

    public static final class layout {
        public static final int activity_wx_login = 0x7f060000;
        public static final int binghesdk_activity_login_dialog = 0x7f060001;
        public static final int binghesdk_activity_message = 0x7f060002;
        public static final int binghesdk_activity_pay = 0x7f060003;
        public static final int binghesdk_web = 0x7f060004;
        public static final int binghesdk_widget_float_view = 0x7f060005;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f070000;
    }

    public static final class string {
        public static final int app_name = 0x7f080000;
    }

    public static final class style {
        public static final int AppTheme = 0x7f090000;
        public static final int translucent = 0x7f090001;
        public static final int wx_login_style = 0x7f090002;
    }
}
