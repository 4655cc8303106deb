package com.milavan.wireless.adapter.impl;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int appcenter_decelerate_interpolator = 2130771986;
        public static final int dialog_bottom_enter = 2130772010;
        public static final int dialog_bottom_exit = 2130772011;

        private anim() {
        }
    }

    public static final class color {
        public static final int D_black_transparent = 2131099649;
        public static final int share_message_color = 2131100575;
        public static final int share_title_color = 2131100576;

        private color() {
        }
    }

    public static final class drawable {
        public static final int dash_line = 2131231384;
        public static final int menu_state = 2131231981;

        private drawable() {
        }
    }

    public static final class id {
        public static final int plugin_image = 2131298187;
        public static final int plugin_name = 2131298188;
        public static final int share_menu_grid = 2131298566;
        public static final int share_message = 2131298567;
        public static final int share_title = 2131298568;

        private id() {
        }
    }

    public static final class layout {
        public static final int share_item_layout = 2131493510;
        public static final int share_menu_layout = 2131493512;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820840;
        public static final int share_cancel = 2131821952;
        public static final int share_title = 2131821953;

        private string() {
        }
    }

    public static final class style {
        public static final int bottomDialogAnimationStyle = 2131887043;

        private style() {
        }
    }
}
