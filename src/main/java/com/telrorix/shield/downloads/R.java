package com.telrorix.shield.downloads;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f130021;
        private string() {}
    }
}
