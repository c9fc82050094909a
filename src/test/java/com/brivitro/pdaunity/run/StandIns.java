package com.brivitro.pdaunity.run;

import android.app.Activity;

/** Starts and stops the stand-ins of stubs/ for the start command, and hands them the user's scans. */
final class StandIns {

    private StandIns() {
    }

    static void start() throws Exception {
    }

    static void stop() {
    }

    /** Delivers a bar code as the scanner driver does. */
    static String scan(Activity top, String code) {
        return "no scanner stand-in yet";
    }
}
