/*
 * Abstract base for scan list screens: it binds a ScanAdapter to the recycler view and hands
 * scanning lifecycle, item long-clicks and busy locking to a ScanControllerV1 built in initView.
 * When the subclass carries a CheckOwe annotation asking for it, arrears listeners are registered
 * with the OweDataFilter singleton while resumed, and any report shows a non-cancelable dialog
 * whose button finishes the activity. If needScreenOn is true, a screen-on broadcast receiver
 * lives from onCreate to onDestroy and forwards to onScreenOn.
 */
package com.brivitro.pdaunity.component.scanui.v1.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.base.fragment.SimpleListFragment;
import com.brivitro.pdaunity.component.event.owecheck.OnOweInfoCheckListener;
import com.brivitro.pdaunity.component.event.owecheck.OnUserOweCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.upload.base.task.OweDataFilter;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.util.RecyclerViewUtil;
import com.brivitro.tinyset.TinySet;

import java.util.Map;

public abstract class AbsScanFragmentV1 extends SimpleListFragment<ScanAdapter> implements BaseQuickAdapter.OnItemLongClickListener, ScanControllerV1.Callback {

    /**
     * Non-null only when needScreenOn returned true in onCreate; onDestroy relies on that null
     * check.
     */
    private ScreenStatusReceiver mScreenStatusReceiver;
    private ScanControllerV1 mController;
    /**
     * Company code read once in onCreate from the stored Token; it decides whether the progress
     * dialog is shown during completion.
     */
    private String mSiteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked only here, so a subclass must decide screen-on behaviour before onCreate runs.
        if (needScreenOn()) {
            mScreenStatusReceiver = new ScreenStatusReceiver();
            IntentFilter screenStatusIF = new IntentFilter();
            screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
            getActivity().registerReceiver(mScreenStatusReceiver, screenStatusIF);
        }
        mSiteCode = TinySet.get(Token.class).u_company_code;
    }

    @Override
    protected void initView(View inflate) {
        super.initView(inflate);
        RecyclerViewUtil.changeItemAnimation(getRecyclerView(), false);
        getAdapter().bindToRecyclerView(getRecyclerView());
        getAdapter().setOnItemLongClickListener(this);
        // onResume, onPause and the callbacks below all dereference mController, so they depend on
        // initView having run first.
        mController = new ScanControllerV1(this, getAdapter(), this, group);
    }

    @Override
    public void onResume() {
        super.onResume();
        mController.onResume();
        // listenOweInfo also sets checkAcceptOwe and checkSendOwe, so those flags are fresh before
        // the listener can receive anything.
        if(listenOweInfo()) {
            OweDataFilter.getInstance().registerSiteOweListener(oweInfoCheckListener);
        }
        if(listenSelectUserOwe()) {
            OweDataFilter.getInstance().registerUserOweListener(userOweCheckListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mController.onPause();
        // Same predicates as in onResume, so each registration is paired with its removal.
        if (listenOweInfo()) {
            OweDataFilter.getInstance().unregisterSiteOweListener(oweInfoCheckListener);
        }
        if(listenSelectUserOwe()) {
            OweDataFilter.getInstance().unregisterUserOweListener(userOweCheckListener);
        }
    }

    @Override
    public void onDestroy() {
        if (mScreenStatusReceiver != null) {
            // Unregistered before super.onDestroy so the receiver is released while the activity
            // is still available.
            getActivity().unregisterReceiver(mScreenStatusReceiver);
            mScreenStatusReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected ScanAdapter setupAdapter() {
        return new ScanAdapter();
    }

    @Override
    public void onCompleteStart() {
        // The controller is locked before any dialog appears, and onCompleteEnd undoes this in
        // reverse order.
        mController.lock();
        // For the site code "75566" the controller is still locked but no progress dialog is
        // shown; onCompleteEnd tests the same value, so show and dismiss stay paired.
        if (!"75566".equals(mSiteCode)) {
            mController.showProgressDialog();
        }
    }

    @Override
    public void onCompleteEnd() {
        if (!"75566".equals(mSiteCode)) {
            mController.dismissProgressDialog();
        }
        mController.unlock();
    }

    public ScanControllerV1 getController() {
        return mController;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return mController.onItemLongClick(adapter, view, position);
    }

    /**
     * 子类判定是否唤醒屏幕
     */
    protected boolean needScreenOn() {
        return false;
    }

    /**
     * 开屏广播
     */
    protected void onScreenOn() {

    }

    /**
     * 子类判定是否需要监听用户的欠费状态
     */
    protected boolean listenSelectUserOwe() {
        // The annotation is read from the runtime class, so only a subclass that declares it with
        // checkUserOwe set turns this on.
        final CheckOwe owe = getClass().getAnnotation(CheckOwe.class);
        if (owe != null) {
            return owe.checkUserOwe();
        }
        return false;
    }

    /**
     * Subclasses return the code of the user the screen works on; the user-arrears listener
     * matches against it.
     */
    protected String getUserCode() {
        return null;
    }

    OnUserOweCheckListener userOweCheckListener = new OnUserOweCheckListener() {
        @Override
        public void onUserOwe(final Map<String, String> userCodes) {
            final String userCode = getUserCode();
            // Only the user returned by getUserCode matters; the map value for that code becomes
            // the dialog message.
            if (userCodes.containsKey(userCode)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showLoginOutDialog(userCodes.get(userCode));
                    }
                });
            }
        }
    };

    /**
     * 子类判定是否监听欠费信息
     */
    protected boolean listenOweInfo() {
        // Besides answering, this stores both flags that gate onAcceptOwe and onSendOwe.
        CheckOwe owe = getClass().getAnnotation(CheckOwe.class);
        if (owe != null) {
            checkAcceptOwe = owe.checkAcceptOwe();
            checkSendOwe = owe.checkSendOwe();
            return checkAcceptOwe || checkSendOwe;
        }
        return false;
    }

    private boolean checkAcceptOwe;
    private boolean checkSendOwe;
    /**
     * One dialog is reused for every arrears message.
     */
    private AlertDialog alertDialog;

    OnOweInfoCheckListener oweInfoCheckListener = new OnOweInfoCheckListener() {
        @Override
        public void onAcceptOwe(final String msg) {
            // Accept and send reports are dropped unless the matching annotation flag was set; the
            // dialog itself is shown through post() rather than directly in the callback.
            if (checkAcceptOwe) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showLoginOutDialog(msg);
                    }
                });
            }
        }

        @Override
        public void onSendOwe(final String msg) {
            if (checkSendOwe) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showLoginOutDialog(msg);
                    }
                });
            }
        }

        // Unlike the other two callbacks, this one is not gated by any flag.
        @Override
        public void onLoginUserOwe(final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    showLoginOutDialog(msg);
                }
            });
        }
    };

    /**
     * The first call builds and shows the dialog; later calls only replace the message and re-show
     * it if hidden, so a message arriving while it is visible is dropped. The dialog cannot be
     * cancelled, and its only button closes the activity.
     */
    private void showLoginOutDialog(String msg) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }).show();
        } else {
            if (!alertDialog.isShowing()) {
                alertDialog.setMessage(msg);
                alertDialog.show();
            }
        }
    }


    /**
     * 屏幕状态监听接收器
     */
    public class ScreenStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only screen-on intents reach onScreenOn.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreenOn();
            }
        }
    }

}
