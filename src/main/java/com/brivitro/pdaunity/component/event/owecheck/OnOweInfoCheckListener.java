/*
 * Listener with three callbacks, each receiving only an error message string.
 */
package com.brivitro.pdaunity.component.event.owecheck;

public interface OnOweInfoCheckListener {
    void onLoginUserOwe(String errorMsg);

    void onSendOwe(String errorMsg);

    void onAcceptOwe(String errorMsg);
}
