/*
 * Part of the server stand-in (see StubServer): one implementation per Retrofit service.
 */
package com.brivitro.pdaunity.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ServiceHandler {

    public interface Endpoint {
        void serve(StubExchange ex) throws Exception;
    }

    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();

    /** Registers an endpoint by its path (no query). */
    protected void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Answers the request if one of its endpoints has the path. */
    public boolean handle(StubExchange ex) throws Exception {
        Endpoint e = endpoints.get(ex.path());
        if (e == null) {
            return false;
        }
        e.serve(ex);
        return true;
    }
}
