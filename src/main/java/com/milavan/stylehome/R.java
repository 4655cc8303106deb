package com.milavan.stylehome;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int button_text_gray = 2131099790;
        public static final int button_text_white = 2131099791;
        public static final int button_white_bkg = 2131099794;
        public static final int button_white_bkg_disable = 2131099795;
        public static final int button_white_bkg_press = 2131099796;
        public static final int cn_background = 2131099820;
        public static final int cn_background_white = 2131099821;
        public static final int cn_black = 2131099822;
        public static final int cn_gray = 2131099829;
        public static final int cn_text_label = 2131099830;
        public static final int cn_white = 2131099831;
        public static final int important = 2131100096;
        public static final int light_gray = 2131100118;
        public static final int line_primary_color = 2131100124;
        public static final int primary_color = 2131100526;
        public static final int primary_color_dark = 2131100527;
        public static final int primary_gray = 2131100530;
        public static final int primary_txt_color = 2131100537;
        public static final int tab = 2131100629;
        public static final int text_1 = 2131100654;
        public static final int text_2 = 2131100655;
        public static final int text_3 = 2131100656;
        public static final int text_content = 2131100659;
        public static final int text_tips = 2131100660;
        public static final int titlebar = 2131100665;
        public static final int transparent = 2131100671;
        public static final int warning = 2131100743;
        public static final int warning_1 = 2131100744;
        public static final int welldone = 2131100755;

        private color() {
        }
    }

    public static final class dimen {
        public static final int action_bar_height = 2131165266;
        public static final int button_height = 2131165361;
        public static final int button_height_high = 2131165362;
        public static final int button_text = 2131165363;
        public static final int c_text_size = 2131165366;
        public static final int common_margin_horizontal = 2131165389;
        public static final int common_margin_vertical = 2131165390;
        public static final int common_padding = 2131165391;
        public static final int d_text_size = 2131165407;
        public static final int e_text_size_24 = 2131165565;
        public static final int fab_margin = 2131165566;
        public static final int find_station_select_area_right_margin = 2131165570;
        public static final int line_height = 2131165613;
        public static final int open_location_service_image_top_margin = 2131165884;
        public static final int open_location_service_open_setting_button_top_margin = 2131165885;
        public static final int open_location_service_text_font_size = 2131165886;
        public static final int open_location_service_text_top_margin = 2131165887;
        public static final int text_1 = 2131166020;
        public static final int text_2 = 2131166021;
        public static final int text_3 = 2131166022;
        public static final int text_tips = 2131166028;
        public static final int titlebar = 2131166037;
        public static final int titlebig = 2131166038;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int sel_btn_blue = 2131232253;
        public static final int sel_btn_blue_border = 2131232254;
        public static final int sel_btn_white = 2131232255;
        public static final int sel_btn_white_border = 2131232256;
        public static final int sel_btn_white_rect = 2131232257;
        public static final int sel_color_blue_gray = 2131232264;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;

        private mipmap() {
        }
    }

    public static final class style {
        public static final int AppTheme_Dialog = 2131886115;
        public static final int AppTheme_Dialog_FullScreen = 2131886116;
        public static final int CNButton = 2131886349;
        public static final int CNButton_Blue = 2131886350;
        public static final int CNButton_BlueBorder = 2131886351;
        public static final int CNButton_BlueBorder_Mini = 2131886352;
        public static final int CNButton_White = 2131886353;
        public static final int CNButton_WhiteBorder = 2131886354;
        public static final int CNFont = 2131886359;
        public static final int CNFont_BigTitle = 2131886360;
        public static final int CNFont_Content = 2131886361;
        public static final int CNFont_Form = 2131886362;
        public static final int CNFont_Form_Input = 2131886363;
        public static final int CNFont_Form_Label = 2131886364;
        public static final int CNFont_Important = 2131886365;
        public static final int CNFont_Label = 2131886366;
        public static final int CNFont_SubTitle = 2131886367;
        public static final int CNFont_Text1 = 2131886368;
        public static final int CNFont_Text2 = 2131886369;
        public static final int CNFont_Text3 = 2131886370;
        public static final int CNFont_TextTips = 2131886371;
        public static final int CNFont_TextTips_Blue = 2131886372;
        public static final int CNFont_TextTips_Midum = 2131886373;
        public static final int CNFont_TextTips_Mini = 2131886374;
        public static final int CNFont_TitleBar = 2131886375;
        public static final int CNFont_TitleBar_White = 2131886376;
        public static final int CNFont_Warning = 2131886377;
        public static final int CNFont_Welldone = 2131886378;
        public static final int CNTheme = 2131886379;
        public static final int CNTheme_Black = 2131886380;
        public static final int CNTheme_White = 2131886381;
        public static final int CNTheme_White_FullScreen = 2131886382;
        public static final int CNTheme_White_Transparent = 2131886383;
        public static final int Line = 2131886461;
        public static final int Line_Gray = 2131886462;
        public static final int NoneAnimation = 2131886480;

        private style() {
        }
    }
}
