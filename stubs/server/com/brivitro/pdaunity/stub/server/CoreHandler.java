/*
 * Part of the server stand-in (see StubServer): the gateway service (mincloud CoreService):
 * log-in, scan upload and picture upload, signed like the core service with the gateway's key.
 */
package com.brivitro.pdaunity.stub.server;

public class CoreHandler extends ServiceHandler {

    public static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";
    public static final String AES_KEY = "AES_KEY_16_BYTES";

    public CoreHandler() {
        on("/zto/zeusApi/v1/pdaLogin", ex -> ScanShHandler.login(ex, SIGN_KEY, AES_KEY, "userName"));
        on("/zto/zeusApi/v1/pdaUpload", ex -> ScanShHandler.pdaUpload(ex, SIGN_KEY));
        on("/zto/zeusApi/v1/pdaUploadPicture", ex -> {
            if (ScanShHandler.authorizedUser(ex, SIGN_KEY) != null) {
                ex.ok(String.valueOf(ex.store().add("image", ex.json())));
            }
        });
    }
}
