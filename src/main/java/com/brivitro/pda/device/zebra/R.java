package com.brivitro.pda.device.zebra;

/**
 * 自动生成R文件Stub
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f110048;

        private string() {
        }
    }
}
