/*
 * Lists the bill codes passed in through the router bundle, lets the user choose a dispatch staff
 * member, and sends all the listed codes as one repair request. The staff member can be typed,
 * scanned into the focused field, picked on a selection screen, or left as the logged-in user by
 * default. mUserInfo holds the accepted staff member, and both upload() and createG006 read it.
 * The request runs on a pool thread. On success, one dispatch-scan record is queued per bill and
 * the activity closes. mList and the adapter rows stay aligned by index, so every removal must hit
 * both at the same position.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.repair_4;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.adapter.SimpleArrayTextAdapter;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.core.base.entity.HttpEntity;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.response.ZTOResponse;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanSimpleListFragment;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.pdaunity.module.query.abnormalwarning.list.AbnormalWarningItem;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RepairFragment4 extends AbsScanSimpleListFragment<SimpleArrayTextAdapter> {

    private TextView mTxtUserName;
    private Button mBtnRepair;
    private CompleteEditText mEdtUserCode;
    private TextView mTxtCount;

    /**
     * Same order as the adapter rows, so index i in both refers to the same bill.
     */
    private List<AbnormalWarningItem> mList;

    /**
     * Null when the last lookup found nobody or found a disabled user. Set by the completion
     * listener, the logged-in default and onResume.
     */
    private TNewUserInfo mUserInfo;

    @Override
    protected SimpleArrayTextAdapter setupAdapter() {
        return new SimpleArrayTextAdapter();
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_abnormal_warning_repair_4;
    }

    @Override
    public void onScan(String code) {
        // 只有当业务员输入框有焦点的时候，才处理扫描结果
        if (mEdtUserCode.isFocused()) {
            // Setting the text and then calling the completion listener puts a scan through the
            // same lookup and checks as typed input.
            mEdtUserCode.setText(code);
            mEdtUserCode.getOnCompleteListener().onComplete();
        }
    }



    @Override
    protected void initView(View view) {
        super.initView(view);

        List<String> data = new ArrayList<>();
        // Requires the caller to have put a non-null list under "list"; the loop below
        // dereferences it directly.
        List<AbnormalWarningItem> list = (List<AbnormalWarningItem>) ZRouter.getInstance().getBundle().get("list");

        for (AbnormalWarningItem warningItem : list) {
            // Each item's select flag is cleared; only billCode is shown in the list.
            warningItem.select = false;
            data.add(warningItem.billCode);
        }
        // mList is the bundle's list object itself rather than a copy, so later removals also
        // change what the bundle holds.
        mList = list;

        getAdapter().addData(data);

        mTxtUserName = findViewById(R.id.txt_user_name);

        mEdtUserCode = findViewById(R.id.edt_user_code);
        mEdtUserCode.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mEdtUserCode.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                String userCode = mEdtUserCode.getText().toString();
                // Looks up the raw field text; an empty field simply finds no one and falls into
                // the not-found branch.
                mUserInfo = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(userCode);

                if (mUserInfo == null) {

                    // Clearing the text and marking the field incomplete makes upload() run this
                    // lookup again instead of using a stale user.
                    mEdtUserCode.setText(null);
                    mEdtUserCode.setComplete(false);
                    mTxtUserName.setText("");
                    showToast("未查询到业务员信息");
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                } else {
                    // A disabled user is rejected, the input is cleared and mUserInfo is reset
                    // here.
                    if (mUserInfo.getEnable() == 0) {
                        mEdtUserCode.setText(null);
                        mEdtUserCode.setComplete(false);
                        mTxtUserName.setText("");
                        showToast("业务员" + mUserInfo.getUserCode() + "已经停用");
                        RingManager.getInstance().play(RingManager.TYPE_WARNING);
                        mUserInfo = null;
                        return;
                    }
                    // Marking the field complete stops upload() from repeating the lookup.
                    mEdtUserCode.setComplete(true);
                    mTxtUserName.setText(mUserInfo.getUserName());
                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                }
            }
        });

        findViewById(R.id.select_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResume picks up any user found under "user" in the shared bundle after this
                // screen returns.
                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity").with("check_owe", false).jump();
            }
        });

        Token token = TinySet.get(Token.class);
        // The default staff key is company code, a dot, then user code; for example, company 12
        // and user 34 give "12.34". This path does not check getEnable().
        TNewUserInfo userInfo = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(token.u_company_code + "." + token.u_code);
        mUserInfo = userInfo;

        // When no match is found, the field stays empty and incomplete, so upload() runs the
        // lookup first and stops at the not-found toast.
        if (userInfo != null) {
            String userCode = userInfo.getUserCode();
            String userName = userInfo.getUserName();

            mEdtUserCode.setText(userCode);
            mEdtUserCode.setComplete(true);

            mTxtUserName.setText(userName);
        }

        mBtnRepair = findViewById(R.id.btn_repair);
        mBtnRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("你确定要删除单号[" + getAdapter().getItem(position) + "]吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the same position from the adapter and from mList keeps
                                // the two lists aligned for uploadCheck.
                                getAdapter().remove(position);
                                mList.remove(position);
                                // Rows are never added after initView, so the button only ever
                                // needs to move from enabled to disabled.
                                changeUploadButtonState();
                            }
                        }).show();
                return false;
            }
        });

        mTxtCount = findViewById(R.id.txt_count);

        // Keeps the total current after whole-list changes and removals. It is registered after
        // the initial addData, so the first value comes from the explicit call below.
        getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                refreshCount();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                refreshCount();
            }
        });

        refreshCount();
    }

    private void changeUploadButtonState() {
        // Only disables the button; it is never re-enabled here.
        if (getAdapter().getData().size() == 0) {
            mBtnRepair.setEnabled(false);
        }
    }

    private void refreshCount() {
        mTxtCount.setText("总计： " + getAdapter().getItemCount());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read on every resume, including the first one after initView, so a user left under
        // "user" overrides the typed or logged-in choice. The key is not cleared here, so the same
        // user is applied again on later resumes.
        TNewUserInfo user = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        if (user != null) {
            mUserInfo = user;
            mEdtUserCode.setText(user.getUserCode());
            mTxtUserName.setText(user.getUserName());
            mEdtUserCode.setComplete(true);
        }
    }

    private void upload() {
        // An incomplete field triggers the lookup now. If that leaves mUserInfo null, the listener
        // has already shown a toast, so the method returns silently.
        if (!mEdtUserCode.isComplete()) {
            mEdtUserCode.getOnCompleteListener().onComplete();
            if (mUserInfo == null) {
                return;
            }
        }

        // Catches a complete field with no user behind it.
        if (mUserInfo == null) {
            showErrorToast("业务员不能为空");
            return;
        }

        new AlertDialog.Builder(getContext())
                .setMessage("你总计选择"+getAdapter().getItemCount() + "条[有到未派]数据进行[补派件]操作，是否继续一键补录?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadCheck();
                    }
                }).show();

    }

    private void uploadCheck() {
        // Copied on the UI thread, so a row deleted while the request runs changes neither what
        // is sent nor what is queued.
        final List<String> codes = new ArrayList<>(getAdapter().getData());
        final List<AbnormalWarningItem> sendList = new ArrayList<>(mList);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ScanShRequest request = HttpManager.get(ScanShRequest.class);
                // Runs on a pool thread so the network call made in execute() stays off the UI
                // thread. isSucc() is checked right after it.
                ZTOResponse<?> response = request.repairBillData(4, codes);
                response.execute();

                // isSucc() reflects the transport result and getData().isStatus() the server's
                // verdict. Only when both hold are records queued and the screen closed.
                if (response.isSucc()) {
                    if (response.getData().isStatus()) {
                        // Queuing happens before finish(), so the records exist before the
                        // activity closes.
                        createG006(sendList);
                        finish();
                    } else {
                        // Server-side rejection shows the server's own message; transport failure
                        // shows a fixed one.
                        showErrorToast(response.getData().getMessage());
                    }

                } else {
                    showErrorToast("网络异常");
                }
            }
        });
    }

    /**
     * A private helper with the same name as Activity.finish: it posts to the UI thread, records a
     * usage event, shows success and then closes the hosting activity.
     */
    private void finish() {
        post(new Runnable() {
            @Override
            public void run() {

                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "异常预警-有到未派-补录成功"));

                showToast("补录成功", PDAToast.Action.SUCCESS);
                getActivity().finish();
            }
        });
    }

    /**
     * Callers run on the pool thread, so the toast is posted to the UI thread.
     */
    private void showErrorToast(final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    /**
     * Builds one dispatch-scan upload record per bill. The scanning user is the logged-in
     * company.code key, the dispatch staff comes from mUserInfo, and the time comes from
     * TimeManager.
     */
    private void createG006(List<AbnormalWarningItem> sendList) {

        for (AbnormalWarningItem item : sendList) {
            Token token = TinySet.get(Token.class);

            TUploadPool uploadPool = new TUploadPool();
            uploadPool.setScanType(ScanType.DISPATCH_SCAN.getType());// 派件类型（补派码）
            uploadPool.setFunctionType(FunctionType.Site.DISPATCH_EXPRESS_SCAN);
            uploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);// 扫描用户员工编码u_company_code 公司id u_code员工编码
            uploadPool.setBillCode(item.billCode);// 运单号
            uploadPool.setDispatchUserCode(mUserInfo.getUserCode());// 派件业务员编码
            uploadPool.setDispatchUserName(mUserInfo.getUserName());
            uploadPool.setScanSiteCode(token.u_company_code);// 扫描站点id
            uploadPool.setScanTime(TimeManager.getInstance().getTime());// 扫描时间

            uploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());// 统一上传
            uploadPool.setCheckCode("202");
            TaskModel model = new TaskModel();
            // 上传任务数据模型
            model.setRecord(uploadPool);
            // 任务条件
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(uploadPool.getBillCode()));

            // A bill that already has a queued dispatch-scan record is skipped, so repeating the
            // repair does not create a second task.
            if (PDAUploadManager.getInstance().query(ScanType.valueOf(uploadPool.getScanType()), model.getWhere()) == null) {
                Log.d(TAG, "未重复，继续创建任务:" + model.getRecord());
                // 创建上传任务
                UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
                // Only SUCCESS is logged; any other result type passes with no action.
                switch (result.type) {
                    case SUCCESS:
                        Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                        break;
                }
            }
        }
    }

}
