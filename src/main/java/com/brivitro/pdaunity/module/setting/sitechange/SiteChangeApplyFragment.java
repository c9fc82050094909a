/*
 * Lets the user request that the device's site be changed: it shows the current site from the
 * stored login Token, looks up a new site code typed or completed in the edit field, and submits
 * the change. Startup checks in init can end the screen before anything is shown. Otherwise query
 * fetches the site by code, stores it in mNewSiteInfo and immediately calls onConfirm, which asks
 * for confirmation before submit sends the request. onConfirm relies on a successful query, which
 * it detects through the edit field's complete flag.
 */
package com.brivitro.pdaunity.module.setting.sitechange;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.mdmsback.MdmsRequest;
import com.brivitro.pdaunity.component.http.request.pdazto.PDAZTOInfoRequest;
import com.brivitro.pdaunity.component.http.rpto.pdazto.GetSiteInfoByCodeRPTO;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.module.setting.R;
import com.brivitro.tinyset.TinySet;

import java.util.Locale;

public class SiteChangeApplyFragment extends SupportFragment {

    private TextView mTxtCurrentSite;
    private CompleteEditText mEdtCode;
    private TextView mTxtName;
    private Button mBtnQuery;

    /**
     * Site returned by the last successful lookup; onConfirm and submit read it, and a later
     * failed lookup does not reset it.
     */
    private GetSiteInfoByCodeRPTO mNewSiteInfo;

    @Override
    protected int getContentView() {
        return R.layout.fragment_site_change_apply;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTxtCurrentSite = (TextView) findViewById(R.id.txt_current_site);
        mEdtCode = (CompleteEditText) findViewById(R.id.edt_code);
        mTxtName = (TextView) findViewById(R.id.txt_name);
        mBtnQuery = (Button) findViewById(R.id.btn_query);

        init();
    }

    /**
     * The listeners are attached before the Token checks, so they are in place even when a check
     * fails. The checks run in the order SN, company name, user code; the first empty value shows
     * a blocking dialog and returns, leaving the current-site text unset.
     */
    private void init() {
        Token token = TinySet.get(Token.class);


        mBtnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                query();
            }
        });
        mEdtCode.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                query();
            }
        });


        // SN检查
        if (TextUtils.isEmpty(token.sn)) {
            showExitMessageDialog("未获取到SN，请联系管理员");
            return;
        }
        // 当前登录人所属站点名称是否为空
        if (TextUtils.isEmpty(token.u_company_name)) {
            showExitMessageDialog("未获取到巴枪所属站点");
            return;
        }
        // 申请人是否为空
        if (TextUtils.isEmpty(token.u_code)) {
            showExitMessageDialog("申请人不能为空，请先在原站点登录再提交站点变更申请");
            return;
        }

        showCurrentSiteInfo(token);

    }

    /**
     * Shows the site as code(name); for example, code 100 with name A gives 100(A).
     */
    private void showCurrentSiteInfo(Token token) {
        mTxtCurrentSite.setText(token.u_company_code + "(" + token.u_company_name + ")");
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out, and that button finishes
     * the hosting activity.
     */
    private void showExitMessageDialog(String message) {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().finish();
                    }
                }).show();
    }

    /**
     * 查询
     */
    private void query() {
        // Runs on both a button click and completion of the edit field. The button is re-enabled
        // on every exit path: directly on the two input errors, and in onComplete after the
        // request.
        String code = mEdtCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            showError("请输入网点编号");
            mBtnQuery.setEnabled(true);
            return;
        }
        // Format check from the shared rule manager; input that fails it never reaches the
        // network.
        if (!CheckRuleManager.getInstance().checkSiteCode(code)) {
            mBtnQuery.setEnabled(true);
            showError("请输入正确的网点编号");
            return;
        }

        showProgressDialog();
        HttpManager.get(PDAZTOInfoRequest.class).getSiteInfoByCode(code, new SimpleJsonCallback<GetSiteInfoByCodeRPTO>() {
            @Override
            public void onSuccess(boolean popup, String msg, GetSiteInfoByCodeRPTO rpto) {
                super.onSuccess(popup, msg, rpto);
                // The returned code replaces the typed text, and setComplete(true) sets the flag
                // that onConfirm tests, so these steps must run before the onConfirm call below.
                mNewSiteInfo = rpto;
                mEdtCode.setText(rpto.code);
                mTxtName.setText(rpto.fullName);
                mEdtCode.setComplete(true);
                mEdtCode.selectAll();
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);

                // 查到之后直接提交
                onConfirm();

            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                // Both failure paths clear the code and name, so no earlier site is shown beside
                // the error.
                mEdtCode.setText(null);
                mTxtName.setText(null);
                showError("网络异常");
            }

            @Override
            public void onFailure(boolean popup, String msg, String detailMsg, GetSiteInfoByCodeRPTO rpto) {
                super.onFailure(popup, msg, detailMsg, rpto);
                mEdtCode.setText(null);
                mTxtName.setText(null);
                showError(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mBtnQuery.setEnabled(true);
                dismissProgressDialog();
            }
        });
    }

    /**
     * 点击提交
     */
    public void onConfirm() {
        // Returns early unless a lookup has marked the field complete, so mNewSiteInfo is expected
        // to be set past this check.
        if (!mEdtCode.isComplete()) {
            showError("请输入新网点编号");
            return;
        }
        final Token token = TinySet.get(Token.class);
        // 新网点与旧网点相同
        if (token.u_company_code.equals(mNewSiteInfo.code)) {
            showError("新网点和当前网点是同一网点，无需提交申请");
            return;
        }

        // Cancel has no listener and only dismisses the dialog; only the submit button leads to
        // submit().
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("你确定要提交申请将当前站点" + token.u_company_code + "(" + token.u_company_name + ")变更为" + mNewSiteInfo.code + "(" + mNewSiteInfo.fullName + ")吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "站点变更-提交"));
                        submit();
                    }
                }).show();

    }

    /**
     * 接口提交
     */
    private void submit() {
        // Sends the new site's code and full name. Success shows a toast and finishes the
        // activity, and both failure paths show a warning. onComplete dismisses the progress
        // dialog in every case.
        showProgressDialog();
        HttpManager.get(MdmsRequest.class).siteChange(mNewSiteInfo.code, mNewSiteInfo.fullName, new SimpleJsonCallback<String>() {
            @Override
            public void onSuccess(boolean popup, String msg, String data) {
                super.onSuccess(popup, msg, data);
                showToast("提交成功", PDAToast.Action.SUCCESS);
                getActivity().finish();
            }

            @Override
            public void onFailure(boolean popup, String msg, String detailMsg, String data) {
                super.onFailure(popup, msg, detailMsg, data);
                showError(msg);
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                showError("网络异常");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dismissProgressDialog();
            }
        });
    }

    private void showError(String msg) {
        // Pairs every error toast with the warning sound.
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
        showToast(msg);
    }
}
