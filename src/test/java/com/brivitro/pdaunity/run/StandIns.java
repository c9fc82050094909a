package com.brivitro.pdaunity.run;

import android.app.Activity;

import com.brivitro.pdaunity.stub.server.StubServer;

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
    }

    static void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /** Delivers a bar code as the scanner driver does. */
    static String scan(Activity top, String code) {
        return "no scanner stand-in yet";
    }
}
