/*
 * Receives the network type and availability on each connectivity change.
 */
package com.brivitro.pdaunity.component.event.network;

public interface OnNetworkStateCallback {
    void onNetworkStateCallback(int netType, boolean isAvailable);
}
