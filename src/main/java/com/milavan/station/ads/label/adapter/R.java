package com.milavan.station.ads.label.adapter;

public final class R {

    public static final class color {
        public static final int black = 2131099761;
        public static final int purple_200 = 2131100538;
        public static final int purple_500 = 2131100539;
        public static final int purple_700 = 2131100540;
        public static final int teal_200 = 2131100647;
        public static final int teal_700 = 2131100648;
        public static final int white = 2131100756;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131231484;
        public static final int ic_launcher_foreground = 2131231485;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820840;

        private string() {
        }
    }

    private R() {
    }
}
