/*
 * Part of the server stand-in (see StubServer): the lost-and-found web page (快件招领) that
 * WebActivity opens at {host}lost/. GET /lost/ serves stubs/data/web/lost.html, whose script
 * talks to the app through the JS bridge (scan, print, picture, status bar height, order number).
 */
package com.brivitro.pdaunity.stub.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class LostPageHandler extends ServiceHandler {

    public LostPageHandler() {
        on("/lost/", this::page);
    }

    private void page(StubExchange ex) throws Exception {
        File f = new File(new File(StubServer.defaultDataDir(), "web"), "lost.html");
        ex.status(200, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }
}
