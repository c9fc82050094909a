/*
 * Base scan screen that lists merged items and can close its activity when an owe notice arrives.
 * initView binds the ScanAdapter and hands list clicks, lifecycle calls and the complete start and
 * end steps to a MergeDisplayScanControllerV1. The CheckOwe annotation on the concrete class
 * decides which listeners onResume registers with the OweDataFilter singleton and onPause removes
 * again, and which site notices pass. Each accepted notice is posted to showLoginOutDialog, whose
 * single dialog finishes the activity once confirmed.
 */
package com.brivitro.pdaunity.component.scanui.v1.mergedisplay;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.annotation.CheckOwe;
import com.brivitro.pdaunity.base.fragment.SimpleListFragment;
import com.brivitro.pdaunity.component.event.owecheck.OnOweInfoCheckListener;
import com.brivitro.pdaunity.component.event.owecheck.OnUserOweCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.upload.base.task.OweDataFilter;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.util.RecyclerViewUtil;

import java.util.Map;

/**
 * 合并展示扫描界面
 * <p>
 * 支持通过 CheckOwe 注解检测欠费，欠费时弹窗提示并关闭页面
 */
public abstract class AbsMergeDisplayScanFragmentV1 extends SimpleListFragment<ScanAdapter> implements BaseQuickAdapter.OnItemLongClickListener
        , BaseQuickAdapter.OnItemChildClickListener, MergeDisplayScanControllerV1.Callback {

    /**
     * 扫描控制器
     */
    private MergeDisplayScanControllerV1 mController;

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The adapter is bound to the list before its listeners are set, so the controller built
        // below receives an adapter already attached to the RecyclerView.
        RecyclerViewUtil.changeItemAnimation(getRecyclerView(), false);
        getAdapter().bindToRecyclerView(getRecyclerView());
        getAdapter().setOnItemLongClickListener(this);
        getAdapter().setOnItemChildClickListener(this);

        // The controller is only created here, so onResume, onPause and the click and complete
        // callbacks all rely on initView having run first.
        mController = new MergeDisplayScanControllerV1(this, getAdapter(), this, group);
    }

    @Override
    public void onResume() {
        super.onResume();
        mController.onResume();

        // listenOweInfo also stores the accept and send flags that onAcceptOwe and onSendOwe
        // check, so it must run before any site notice is handled.
        if (listenOweInfo()) {
            OweDataFilter.getInstance().registerSiteOweListener(oweInfoCheckListener);
        }
        if (listenSelectUserOwe()) {
            OweDataFilter.getInstance().registerUserOweListener(userOweCheckListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mController.onPause();

        if (listenOweInfo()) {
            OweDataFilter.getInstance().unregisterSiteOweListener(oweInfoCheckListener);
        }
        if (listenSelectUserOwe()) {
            OweDataFilter.getInstance().unregisterUserOweListener(userOweCheckListener);
        }
    }

    @Override
    public void onCompleteStart() {
        // The controller is locked before the progress dialog opens, and onCompleteEnd undoes the
        // two steps in reverse order.
        mController.lock();
        mController.showProgressDialog();
    }

    @Override
    public void onCompleteEnd() {
        mController.dismissProgressDialog();
        mController.unlock();
    }

    @Override
    protected ScanAdapter setupAdapter() {
        return new ScanAdapter();
    }

    public MergeDisplayScanControllerV1 getController() {
        return mController;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return mController.onItemLongClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        mController.onItemButtonClick(adapter, view, position);
    }

    /**
     * 是否监听收件/发件欠费，由 CheckOwe 注解决定
     */
    private boolean checkAcceptOwe;
    private boolean checkSendOwe;

    /**
     * Reads CheckOwe from the runtime class on each call and keeps its accept and send flags as a
     * side effect; returns false without the annotation. A class with only checkAcceptOwe still
     * registers the site listener, so it also gets onLoginUserOwe notices.
     */
    protected boolean listenOweInfo() {
        CheckOwe annotation = getClass().getAnnotation(CheckOwe.class);
        if (annotation != null) {
            checkAcceptOwe = annotation.checkAcceptOwe();
            checkSendOwe = annotation.checkSendOwe();
            return checkAcceptOwe || checkSendOwe;
        }
        return false;
    }

    /**
     * Returns null here; userOweCheckListener looks this value up among the keys of the user owe
     * map, so subclasses that set checkUserOwe override it.
     */
    protected String getUserCode() {
        return null;
    }

    protected boolean listenSelectUserOwe() {
        CheckOwe annotation = getClass().getAnnotation(CheckOwe.class);
        if (annotation != null) {
            return annotation.checkUserOwe();
        }
        return false;
    }

    /**
     * 当前工号欠费时提示
     */
    OnUserOweCheckListener userOweCheckListener = new OnUserOweCheckListener() {

        @Override
        public void onUserOwe(final Map<String, String> userOweInfo) {
            // Only a map holding this code as a key opens the dialog, with that key's value as the
            // message; any other map is ignored.
            final String userCode = getUserCode();
            if (!userOweInfo.containsKey(userCode)) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    showLoginOutDialog(userOweInfo.get(userCode));
                }
            });
        }
    };

    /**
     * 网点欠费及登录用户欠费时提示
     */
    OnOweInfoCheckListener oweInfoCheckListener = new OnOweInfoCheckListener() {
        @Override
        public void onSendOwe(final String content) {
            // Send and accept notices are dropped unless listenOweInfo stored the matching flag;
            // onLoginUserOwe below has no such check.
            if (!checkSendOwe) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    showLoginOutDialog(content);
                }
            });
        }

        @Override
        public void onAcceptOwe(final String content) {
            if (!checkAcceptOwe) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    showLoginOutDialog(content);
                }
            });
        }

        @Override
        public void onLoginUserOwe(final String content) {
            post(new Runnable() {
                @Override
                public void run() {
                    showLoginOutDialog(content);
                }
            });
        }
    };

    private AlertDialog alertDialog;

    /**
     * Builds one non-cancelable dialog on first use and reuses it; while it is showing, a later
     * message is dropped rather than replacing the text. Its only button dismisses it and finishes
     * the host activity.
     */
    private void showLoginOutDialog(String message) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage(message)
                    .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }).show();
        } else if (!alertDialog.isShowing()) {
            alertDialog.setMessage(message);
            alertDialog.show();
        }
    }

}
