package com.telrorix.xiaoji2.mi;

public final class R {
    public static final class xml {
        public static final int file_paths = 2131099648;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131034112;
        public static final int AppTheme = 2131034113;
        public static final int Splash = 2131034114;
    }

    public static final class string {
        public static final int alert_dialog_title = 2130968576;
        public static final int app_name = 2130968577;
        public static final int on_back_pressed = 2130968578;
    }

    public static final class layout {
        public static final int hostdemo_main = 2130903040;
        public static final int splash_dialog = 2130903041;
        public static final int welcome = 2130903042;
    }

    public static final class id {
        public static final int btn_opengame = 2130837504;
        public static final int layout = 2130837505;
        public static final int loginImg = 2130837506;
        public static final int logoView = 2130837507;
        public static final int tipsView = 2130837508;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130771968;
        public static final int layabox = 2130771969;
        public static final int welcome = 2130771970;
    }
}
