package com.brivitro.pdaunity.run;

import android.app.Activity;

import com.brivitro.pdaunity.stub.server.StubServer;
import com.brivitro.stubs.device.ScanService;

import org.robolectric.shadows.ShadowBuild;

/** Starts and stops the stand-ins of stubs/ for the start command, and hands them the user's scans. */
final class StandIns {

    private StandIns() {
    }

    /** The carrier's servers (stubs/server); the app's host setting points every client at it. */
    static StubServer server;

    static void start() throws Exception {
        server = StubServer.start();
        System.setProperty("pdaunity.host", server.baseUrl());
        System.out.println("server stand-in: " + server.baseUrl());
        // a Newland PDA with the common 2.1 scan service: its scan driver and RFID reader
        ShadowBuild.setModel("NLS-MT90");
        ScanService.install();
    }

    static void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Delivers a bar code as the scanner driver does. */
    static String scan(Activity top, String code) {
        ScanService.scan(code);
        return "scanned " + code;
    }
}
