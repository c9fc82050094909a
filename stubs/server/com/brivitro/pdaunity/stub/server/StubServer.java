/*
 * Stand-in for the carrier's servers (the Retrofit services under component/http/request).
 * One local HTTP server on 127.0.0.1 (a free port), started by the tests and by the start command.
 * Each service's endpoints sit in their own handler class (ServiceHandler); they check the
 * signatures the app's converters make, store what is uploaded (StubStore) and answer queries
 * from what they hold and from the data files in stubs/data. Log-in is a plain sign-in stand-in
 * that accepts the users of stubs/data/users.json.
 * The app is pointed at it by its host setting: HttpEnvConfig.setHost(server.baseUrl()) or the
 * system property pdaunity.host.
 */
package com.brivitro.pdaunity.stub.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    private HttpServer server;
    /** The one context: every request goes through it, on this server and on the one up() starts. */
    private final HttpContext root;
    private final ExecutorService executor;
    private final StubStore store;
    private final List<ServiceHandler> handlers = new ArrayList<>();

    private StubServer(File dataDir) throws IOException {
        store = new StubStore(dataDir);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        handlers.addAll(Arrays.asList(
                new ScanShHandler(),
                new CoreHandler(),
                new JapiHandler(),
                new BiapiHandler(),
                new LocalIPHandler(),
                new PDASysHandler(),
                new PDAZTOHandler(),
                new GilGameShHandler(),
                new TmsHandler(),
                new TmsloadometerHandler(),
                new MdmsHandler(),
                new PDAHandler(),
                new EfbagpdaHandler(),
                new VersionHandler(),
                new ZmasHandler(),
                new LostPageHandler()));
        root = server.createContext("/", exchange -> {
            StubExchange ex = new StubExchange(exchange, store);
            // every request is kept (kind "request": method and path), so a test can see which server was reached
            JSONObject seen = new JSONObject();
            seen.put("method", ex.method());
            seen.put("path", ex.path());
            store.add("request", seen);
            try {
                for (ServiceHandler handler : handlers) {
                    if (handler.handle(ex)) {
                        return;
                    }
                }
                ex.status(404, "no such endpoint: " + ex.path());
            } catch (Exception e) {
                ex.status(500, "server error: " + e);
            }
        });
    }

    /** Starts a server on 127.0.0.1 and a free port, with the data files of stubs/data. */
    public static StubServer start() throws IOException {
        return start(defaultDataDir());
    }

    public static StubServer start(File dataDir) throws IOException {
        StubServer s = new StubServer(dataDir);
        s.server.start();
        return s;
    }

    /** stubs/data, found from the working directory (the project root) or the property stub.data. */
    public static File defaultDataDir() {
        String p = System.getProperty("stub.data");
        if (p != null) {
            return new File(p);
        }
        File f = new File("stubs/data");
        return f.isDirectory() ? f : new File("../stubs/data");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** What the server holds: uploads, tokens, data files. */
    public StubStore store() {
        return store;
    }

    /** Adds a handler in front of the others (for parts that serve more endpoints). */
    public void addHandler(ServiceHandler handler) {
        handlers.add(0, handler);
    }

    /** Stops answering, as a server out of the device's reach: the port is closed until up(). */
    public void down() {
        server.stop(0);
    }

    /** Answers again on the same port, with all it held before down(). */
    public void up() throws IOException {
        HttpServer again = HttpServer.create(server.getAddress(), 0);
        again.setExecutor(executor);
        again.createContext("/", root.getHandler());
        again.start();
        server = again;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server until killed: prints its base URL. */
    public static void main(String[] args) throws Exception {
        StubServer s = start();
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }
}
