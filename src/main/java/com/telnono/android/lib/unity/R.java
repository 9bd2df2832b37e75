package com.telnono.android.lib.unity;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int facebook_app_id = 0x7f1200be;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security = 0x7f150003;
        public static final int network_security_config = 0x7f150004;

        private xml() {
        }
    }
}
