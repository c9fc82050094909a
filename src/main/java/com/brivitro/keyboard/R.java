package com.brivitro.keyboard;

public final class R {
    private R() {}

    public static final class xml {
        public static final int chinese = 2132017153;

        public static final int symbols = 2132017164;

        private xml() {}
    }

    public static final class color {
        public static final int white = 2131100237;

        private color() {}
    }

    public static final class dimen {
        public static final int key_height = 2131165385;
        private dimen() {}
    }

    public static final class drawable {
        public static final int btn_key = 2131230914;
        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 2131820616;
        private string() {}
    }
}
