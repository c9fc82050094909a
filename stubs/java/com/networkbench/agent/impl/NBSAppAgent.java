/*
 * Stand-in for the NewLens (networkbench) APM agent, which no package registry serves. It keeps
 * the called members only: the license key is taken and the start is logged; no performance data
 * is collected or sent.
 */
package com.networkbench.agent.impl;

import android.content.Context;
import android.util.Log;

public class NBSAppAgent {
    private static final String TAG = "NBSAppAgent";

    private final String licenseKey;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public void startInApplication(Context context) {
        Log.i(TAG, "NewLens stand-in started for " + context.getPackageName() + " (key " + licenseKey + "), nothing is reported");
    }
}
