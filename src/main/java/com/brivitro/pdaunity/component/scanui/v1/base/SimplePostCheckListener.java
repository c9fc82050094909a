/*
 * Ties PostCheckManager's dialog to a ScanControllerV1. Showing the dialog locks the controller
 * under the key "dialog", and dismissing it unlocks the same key; button clicks do nothing here.
 * The two key strings must match for the unlock to release the lock.
 */
package com.brivitro.pdaunity.component.scanui.v1.base;

import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;

public class SimplePostCheckListener implements PostCheckManager.OnDialogListener {

    private ScanControllerV1 mController;

    public SimplePostCheckListener(ScanControllerV1 controller) {
        mController = controller;
    }

    @Override
    public void show() {
        mController.lock("dialog");
    }

    @Override
    public void dismiss() {
        mController.unlock("dialog");
    }

    @Override
    public void negativeClick() {

    }

    @Override
    public void positiveClick() {

    }
}
