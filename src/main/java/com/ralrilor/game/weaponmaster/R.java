package com.ralrilor.game.weaponmaster;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int ic_launcher = 0x7f08014d;
        public static final int ic_notification = 0x7f080152;

        private drawable() {
        }
    }

    public static final class string {
        public static final int reminder_desc_100 = 0x7f120157;
        public static final int reminder_desc_101 = 0x7f120158;
        public static final int reminder_desc_102 = 0x7f120159;
        public static final int reminder_title_100 = 0x7f12015a;
        public static final int reminder_title_101 = 0x7f12015b;
        public static final int reminder_title_102 = 0x7f12015c;

        private string() {
        }
    }
}
