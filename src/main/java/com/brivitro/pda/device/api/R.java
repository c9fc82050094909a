package com.brivitro.pda.device.api;

public final class R {
    private R() {
    }

    public final static class string {
        private string() {
        }

        public static final int app_name = 2131820616;
    }
}
