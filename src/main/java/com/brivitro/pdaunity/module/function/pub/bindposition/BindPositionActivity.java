/*
 * Hosts the staff-to-post binding scan screen: initView sets the title, shows a new
 * BindPositionFragment, reads a "can_back" flag from the ZRouter bundle and installs a title-bar
 * back handler. The title-bar back button and the hardware back key follow one rule. If canBack is
 * false, a toast is shown and the screen stays open. If the fragment's isFinish() is false, a
 * confirmation dialog is shown. Otherwise the activity finishes. Confirming the dialog puts an
 * empty "bind_result" into ZRouter before finishing.
 */
package com.brivitro.pdaunity.module.function.pub.bindposition;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brivitro.pdaunity.base.annotation.KeepScreenOn;
import com.brivitro.pdaunity.component.support.function.scan.FunctionScanActivity;
import com.brivitro.zrouter.ZRouter;
import com.brivitro.zrouter.annotations.Router;

/**
 * Description :人岗绑定活动
 */

@Router(group = "FunctionPub", name = "BIND_POSITION", desc = "人岗绑定")
@KeepScreenOn
public class BindPositionActivity extends FunctionScanActivity {

    /**
     * Set once in initView. While false, neither back path can close the screen.
     */
    private boolean canBack;

    @Override
    protected void initView() {
        super.initView();
        setTitle("人岗绑定");
        switchScanFragment();
        // The default of true means exit is allowed unless the caller passed false under
        // "can_back".
        canBack = ZRouter.getInstance().getBundle().get("can_back", true);
        getTitleBar().setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fm = getFragment();
                // Any other fragment makes this click a no-op, since there is no else branch.
                if (fm instanceof BindPositionFragment) {
                    if(canBack) {
                        if (!((BindPositionFragment) fm).isFinish()) {
                            showTipDialog();
                        } else {
                            getActivity().finish();
                        }

                    }else{
                        showToast("请提交小分队再退出");
                    }


                }
            }
        });

    }

    private void showTipDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("您当前有人岗绑定未完成,退出后将无法完成当前发车扫描,是否继续退出?")
                .setNegativeButton("取消",null)
                .setPositiveButton("继续退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Set before finish() so that an empty result is recorded for this
                        // abandoned binding.
                        ZRouter.getInstance().with("bind_result", "");
                        getActivity().finish();
                    }
                })
                .show();
    }


    /**
     * Called from initView after super.initView(). Each call replaces the current fragment with a
     * fresh instance, so its state is not kept.
     */
    public void switchScanFragment() {
        setActionMenuEnable(true);
        replaceFragment(newFragment(BindPositionFragment.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getFragment();
            if (fragment instanceof BindPositionFragment) {
                if(canBack){
                    if (!((BindPositionFragment) fragment).isFinish()) {
                        showTipDialog();
                    } else {
                        getActivity().finish();
                    }
                }else{
                    showToast("请提交小分队再退出");
                }

                // Returning without calling super keeps the default back handling from running, so
                // the key itself never closes the screen. With canBack true and isFinish() true,
                // the screen is finished here.
                return false;
            }
        }
        // Non-back keys, and back pressed while another fragment is showing, fall through to the
        // default handling.
        return super.onKeyDown(keyCode, event);
    }
}
