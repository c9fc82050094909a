/*
 * Scan screen for sending text messages. It installs SendMessageFragment and adds a delete action
 * to the title bar. A delete tap asks the current fragment whether it has data to delete, and only
 * then opens a confirmation dialog. The dialog's confirm button calls back into that same fragment
 * to delete the data.
 */
package com.brivitro.pdaunity.module.function.site.sendmessage;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.DoubleBack;
import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.annotations.Router;

/**
 * description ：短信发送
 */
@DoubleBack
@KeepScreenOn
@Router(name = "SEND_MESSAGE", group = "FunctionSite", desc = "短信发送")
public class SendMessageActivity extends FunctionScanActivity{


    @Override
    protected void initView() {
        super.initView();

        setTitle("短信发送");
        getTitleBar().setConfirm("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown fragment can be swapped through replaceFragment, so its type is
                // checked before the cast. With any other fragment, or with nothing to delete, the
                // tap does nothing.
                Fragment currentFragment = getFragment();
                if (currentFragment instanceof SendMessageFragment) {
                    SendMessageFragment fragment = (SendMessageFragment) currentFragment;
                    if (fragment.hasDeleteData()) {
                        showAlertDialog(fragment);
                    }
                }
            }
        });

        switchScanFragment();
    }


    /**
     * Public so it can be called again from outside. Each call enables the action menu and
     * replaces the current fragment with a new SendMessageFragment.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(SendMessageFragment.class));
    }

    private void showAlertDialog(SendMessageFragment fragment) {
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage("是否删除数据")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acts on the fragment captured when the dialog opened. Cancel passes a
                        // null listener, so it only dismisses the dialog.
                        fragment.deleteData();
                    }
                }).show();
    }

}
