/*
 * Collects a list of abnormal-warning items handed over through the router bundle and shows their
 * bill codes. It lets the operator pick a shift, an item type, a handling user and a weight, and
 * after the operator confirms it queues one receive-weigh upload record per item. The adapter rows
 * and mList are filled in the same order and must stay aligned, because deleting a row removes the
 * same index from both. The flow is upload, which checks the inputs, then upload2, which asks for
 * confirmation, then uploadCheck, which calls the server on a pool thread. On success, createG006
 * builds the tasks and finish closes the screen on the UI thread. createG006 reads the shared
 * fields mClassesName, mClassesType, mItemType, mUserInfo and mWeight from that worker thread.
 */
package com.brivitro.pdaunity.module.query.abnormalwarning.repair_2;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.text.InputType;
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
import com.brivitro.pdaunity.component.enums.scan.ItemType;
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
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.pdaunity.module.query.R;
import com.brivitro.pdaunity.module.query.abnormalwarning.list.AbnormalWarningItem;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RepairFragment2 extends AbsScanSimpleListFragment<SimpleArrayTextAdapter> {

    /**
     * Shift labels for the selection dialog. The chosen index becomes mClassesType as index plus
     * one, so picking "班车" at index 1 stores type 2.
     */
    final String[] mClassesItems = new String[]{"航班", "班车", "早航班", "晚航班", "铁路", "同行"};

    private TextView mTxtClasses;

    private TextView mTxtUserName;

    /**
     * Its complete flag tells upload whether the user lookup still has to run before submitting.
     */
    private CompleteEditText mEdtUserCode;
    private ItemType mItemType;

    /**
     * Holds null whenever no usable handler is chosen. It is set by the code lookup, by the
     * default current-scanner lookup in initView, or by a user returned through the router bundle
     * in onResume.
     */
    private TNewUserInfo mUserInfo;

    /**
     * Written twice: once with the formatted value when the weight field completes, and again with
     * the raw parsed text in upload. createG006 copies the last of these into every record.
     */
    private double mWeight;

    private Button mBtnRepair;

    private String mClassesName;
    /**
     * One-based code sent as the classes code, always one more than the dialog index.
     */
    private int mClassesType;
    /**
     * Parallel to the adapter data, so index i in both refers to the same item, and createG006
     * reads bill codes from here rather than from the adapter.
     */
    private List<AbnormalWarningItem> mList;

    @Override
    protected SimpleArrayTextAdapter setupAdapter() {
        return new SimpleArrayTextAdapter();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_abnormal_warning_repair_2;
    }

    @Override
    public void onScan(String scanResult) {
        // Scans only count as a handler code while that field has focus, and calling the listener
        // runs the lookup immediately instead of waiting for the IME action.
        if (mEdtUserCode.isFocused()) {
            mEdtUserCode.setText(scanResult);
            mEdtUserCode.getOnCompleteListener().onComplete();
        }
    }

    /**
     * Item type labels. The dialog index is used directly as ItemType.values()[which], so this
     * array's order is tied to the declaration order of ItemType.
     */
    final String[] mItems = new String[]{"文件", "物品", "混合件", "水果", "生鲜", "农副产品"};

    @Override
    protected void initView(View view) {
        super.initView(view);

        // 1. 单号处理
        List<String> billCodes = new ArrayList<>();
        //noinspection unchecked
        List<AbnormalWarningItem> list = (List<AbnormalWarningItem>) ZRouter.getInstance().getBundle().get("list");
        for (AbnormalWarningItem item : list) {
            // Each received item has its select flag reset while its bill code is copied into the
            // displayed list.
            item.select = false;
            billCodes.add(item.billCode);
        }
        // Keeps the same objects in the same order as billCodes, which establishes the alignment
        // with the adapter rows.
        mList = list;
        getAdapter().addData(billCodes);

        // 2. 班次处理
        findViewById(R.id.select_classes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext())
                        .setItems(mClassesItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectClasses(which);
                            }
                        })
                        .setTitle("请选择班次")
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        mTxtClasses = findViewById(R.id.txt_classes);
        // Preselects index 1 ("班车", type 2). It must run after mTxtClasses is assigned, because
        // selectClasses writes to that view.
        selectClasses(1);

        //3. 选择物品类型
        mItemType = ItemType.values()[1];
        findViewById(R.id.select_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示选择件类型对话框
                new AlertDialog.Builder(getContext())
                        .setItems(mItems, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mTxtItem.setText(ItemType.values()[which].getName());
                                mItemType = ItemType.values()[which];
                            }
                        })
                        .setTitle("请选择物品类型")
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        mTxtItem = findViewById(R.id.txt_item);
        mTxtItem.setText(mItemType.getName());

        mTxtUserName = findViewById(R.id.txt_user_name);
        mEdtUserCode = findViewById(R.id.edt_user_code);
        mEdtUserCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEdtUserCode.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                String userCode = mEdtUserCode.getText().toString();
                // Looks the typed code up in the local user table. An unknown code clears the
                // field, leaves mUserInfo null and marks the field incomplete, so upload stops.
                mUserInfo = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(userCode);
                if (mUserInfo == null) {
                    mEdtUserCode.setText(null);
                    mEdtUserCode.setComplete(false);
                    mTxtUserName.setText("");
                    showToast("未查询到业务员信息");
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    return;
                }

                // A user whose enable value is 0 is treated like an unknown one, and mUserInfo is
                // reset to null so a disabled user can never be submitted.
                if (mUserInfo.getEnable() == 0) {
                    mEdtUserCode.setText(null);
                    mEdtUserCode.setComplete(false);
                    mTxtUserName.setText("");
                    showToast("业务员" + mUserInfo.getUserCode() + "已经停用");
                    mUserInfo = null;
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    return;
                }
                // Marking the field complete lets upload skip running this lookup again.
                mEdtUserCode.setComplete(true);
                mTxtUserName.setText(mUserInfo.getUserName());
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
            }
        });

        // 4. 选择业务员的逻辑
        findViewById(R.id.select_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens user selection. The chosen user is read back in onResume from the "user"
                // bundle entry.
                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity")
                        .with("check_owe", false)
                        .jump();
            }
        });

        // 5. 如果默认选择了业务员info
        Token token = TinySet.get(Token.class);
        // The default handler is the current scanner, looked up by company code and user code
        // joined with a dot, for example "A" and "7" giving "A.7".
        mUserInfo = DatabaseManager
                .get(NewUserInfoTable.class)
                .findByUserCode(token.u_company_code + "." + token.u_code);
        // 如果能找到当前扫码人，就要把当前扫码人信息填充给处理人
        if (mUserInfo != null) {
            mEdtUserCode.setText(mUserInfo.getUserCode());
            mTxtUserName.setText(mUserInfo.getUserName());
            mEdtUserCode.setComplete(true);
        }

        mEdtWeight = findViewById(R.id.edt_weight);
        mEdtWeight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mEdtWeight.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                String weight = mEdtWeight.getText().toString();
                // The empty check comes before formatWeight, whose null return for empty text
                // would otherwise be unboxed into the primitive mWeight.
                if (TextUtils.isEmpty(weight)) {
                    showToast("重量不能为空");
                    return;
                }
                // The value is normalised through formatWeight and written back, so the field
                // shows the clamped number, for example 1500 becomes 1000.0.
                mWeight = formatWeight(weight, mItemType);
                mEdtWeight.setText(String.valueOf(mWeight));
            }
        });
        // Starts at "0", which upload rejects, so the operator has to enter a real weight before
        // submitting.
        mEdtWeight.setText("0");

        mBtnRepair = findViewById(R.id.btn_repair);
        mBtnRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press asks before deleting one bill code, and the callback returns false.
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("你确定要删除单号[" + getAdapter().getItem(position) + "]吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same position is removed from the adapter and from mList so
                                // the two lists stay aligned for createG006.
                                getAdapter().remove(position);
                                mList.remove(position);
                                // This can only disable the button once the list is empty, and
                                // nothing here enables it again.
                                changeUploadButtonState();
                            }
                        })
                        .show();
                return false;
            }
        });
        mTxtCount = findViewById(R.id.txt_count);
        // The observer keeps the total label current. The initial addData happened before it was
        // registered, which is why refreshCount is also called directly below.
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

    @Override
    public void onResume() {
        super.onResume();
        // Whenever the router bundle holds a user on resume, that user replaces mUserInfo and the
        // handler fields and is marked complete.
        TNewUserInfo info = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        if (info != null) {
            mUserInfo = info;
            mEdtUserCode.setText(mUserInfo.getUserCode());
            mTxtUserName.setText(mUserInfo.getUserName());
            mEdtUserCode.setComplete(true);
        }
    }

    private void changeUploadButtonState() {
        // The button is disabled only when zero rows remain.
        if (getAdapter().getData().size() == 0) {
            mBtnRepair.setEnabled(false);
        }
    }

    private void selectClasses(int which) {
        mClassesName = mClassesItems[which];
        mTxtClasses.setText(mClassesName);
        // Converts the zero-based dialog index into the one-based shift code, for example index 4
        // ("铁路") becomes 5.
        mClassesType = which + 1;
    }

    private void refreshCount() {
        mTxtCount.setText("总计： " + getAdapter().getItemCount());
    }

    /**
     * 格式化过磅重量
     *
     * @param weight   重量
     * @param itemType 物品类型
     * @return 格式化后的重量
     */
    private Double formatWeight(String weight, ItemType itemType) {
        // Empty text returns null, and the caller in initView guards against this case before
        // unboxing.
        if (TextUtils.isEmpty(weight)) {
            return null;
        }

        // Text is parsed with a default of 0 and then passed through ValueUtils.formatDouble
        // before the bounds are applied.
        double mWeight = ValueUtils.parseDouble(weight, 0);
        mWeight = ValueUtils.formatDouble(mWeight, true);

        // 如果是物品，保底 0.2kg
        if (itemType == ItemType.ITEM && mWeight < 0.2) {
            mWeight = 0.2;
        }

        if (mWeight > 1000) {
            mWeight = 1000;
        }

        return mWeight;
    }

    /**
     * 校验业务员和重量，通过后进入补录确认
     */
    private void upload() {
        // If the handler field was never completed, the lookup runs now. When it finds no valid
        // user it has already shown its own toast and warning tone, so this returns without
        // another message.
        if (!mEdtUserCode.isComplete()) {
            mEdtUserCode.getOnCompleteListener().onComplete();
            if (mUserInfo == null) {
                return;
            }
        }
        // Catches a field marked complete while no user object is held.
        if (mUserInfo == null) {
            showErrorToast("业务员不能为空");
            return;
        }

        String weight = mEdtWeight.getText().toString();
        if (TextUtils.isEmpty(weight)) {
            showToast("重量不能为空");
            return;
        }
        // Re-parses the raw text, which overwrites the formatted mWeight. The 1000 cap from
        // formatWeight applies here only if the field's complete listener already rewrote the
        // text.
        mWeight = ValueUtils.parseDouble(weight, 0);
        // Text that parses to 0 is rejected outright. Any positive value below 0.2 is raised to
        // 0.2, so 0.05 becomes 0.2 and the field shows it.
        if (mWeight == 0) {
            showErrorToast("重量不能为0");
            return;
        }

        // 判断重量是否小于0.2
        if (mWeight < 0.2) {// 重量小于0.2 , 自动给值为0.2
            mWeight = 0.2;
            mEdtWeight.setText(String.valueOf(0.2));
            mEdtWeight.setComplete(true);
        }
        // 判断重量
        if (mWeight > 100) {
            // 二次确认逻辑
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("该快件重量超过100KG，是否继续录入？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            upload2();
                        }
                    })
                    .show();
        } else {
            Log.d(TAG, "重量=" + mWeight);
            Log.d(TAG, "班次=" + mClassesName + " " + mClassesType);
            upload2();
        }
    }

    private void upload2() {
        // The final confirmation shows the current row count, since rows may have been deleted
        // after the screen opened.
        new AlertDialog.Builder(getContext())
                .setMessage("你总计选择" + getAdapter().getItemCount() + "条[有发未收]数据进行[补收件]操作，是否继续一键补录?")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadCheck();
                    }
                })
                .show();
    }

    /**
     * 弹出失败Toast
     *
     * @param error 错误信息
     */
    private void showErrorToast(final String error) {
        // Posting to the UI thread lets this be called from the worker thread in uploadCheck.
        post(new Runnable() {
            @Override
            public void run() {
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showToast(error);
            }
        });
    }

    /**
     * 请求服务端校验单号，通过后创建补录任务，失败时弹出提示
     */
    private void uploadCheck() {
        // Copied on the UI thread, so a row deleted while the request runs changes neither what
        // is sent nor what is queued.
        final List<String> codes = new ArrayList<>(getAdapter().getData());
        // mList is copied together with the codes so the queued records match the codes that were
        // sent.
        final List<AbnormalWarningItem> sendList = new ArrayList<>(mList);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The request is executed synchronously, which is why the whole block runs on a
                // ThreadPoolManager thread rather than the UI thread.
                ZTOResponse<String> response = HttpManager.get(ScanShRequest.class)
                        .repairBillData(1, codes);
                response.execute();
                // isSucc covers the transport result, while getData().isStatus() carries the
                // server's verdict. A rejection shows the server message, and a transport failure
                // shows a fixed network error.
                if (response.isSucc()) {
                    if (response.getData().isStatus()) {
                        // Tasks are created on the worker thread before finish, and finish only
                        // posts the UI work, so the records exist before the activity closes.
                        createG006(sendList);
                        finish();
                    } else {
                        showErrorToast(response.getData().getMessage());
                    }
                } else {
                    showErrorToast("网络异常");
                }
            }
        });
    }

    private void finish() {
        post(new Runnable() {
            @Override
            public void run() {
                // 统计：补录成功
                UMeng.event("PDA", "Function_Count", String.format(Locale.CHINESE, "%s", "异常预警-有发未收-补录成功"));
                showToast("补录成功", PDAToast.Action.SUCCESS);
                getActivity().finish();
            }
        });
    }

    /**
     * 创建g006任务流程
     */
    private void createG006(List<AbnormalWarningItem> sendList) {
        // Builds one receive-weigh upload record per item. Every record shares the same shift,
        // item type, handler and weight, and each carries its own bill code.
        for (AbnormalWarningItem item : sendList) {

            // The token supplies both the scanner code, as company code and user code joined by a
            // dot, and the site code, which is the company code alone.
            Token token = TinySet.get(Token.class);
            TUploadPool pool = new TUploadPool();

            pool.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
            pool.setFunctionType(FunctionType.Site.ACCEPT_EXPRESS_WEIGH_SCAN);

            // 1. 扫描人
            pool.setScanUserCode(token.u_company_code + "." + token.u_code);

            // 4. 班次编码和名称
            pool.setClassesCode(String.valueOf(mClassesType));
            pool.setClassesName(mClassesName);

            // 5. 件类型
            pool.setItemType(String.valueOf(mItemType.getType()));

            // 6. 揽件人
            pool.setPickupUserCode(mUserInfo.getUserCode());
            pool.setPickupUserName(mUserInfo.getUserName());
            pool.setBillCode(item.billCode);

            // 11. 网点
            pool.setScanSiteCode(token.u_company_code);

            // 12. 扫描时间
            pool.setScanTime(TimeManager.getInstance().getTime());

            // 15. 上传类型
            pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

            // 16. 重量
            pool.setWeight(String.valueOf(mWeight));

            // 17. 问题件操作码
            pool.setCheckCode("202");

            TaskModel taskModel = new TaskModel();
            // 1. 扫描任务
            taskModel.setRecord(pool);

            // The same bill-code condition serves as the task's where clause and as the duplicate
            // query below.
            taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(pool.getBillCode()));

            // 3.0 校验重复
            TUploadPool old = PDAUploadManager.getInstance().query(ScanType.valueOf(pool.getScanType()), taskModel.getWhere());
            if (old != null) {
                // 重复
                continue;
            }

            Log.d(TAG, "未重复，继续创建任务:" + taskModel.getRecord());
            // 4.0 创建任务
            UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(taskModel);
            // Only SUCCESS is logged. Other results are not acted on, and the loop moves on to the
            // next item.
            switch (createResult.type) {
                case SUCCESS:
                    Log.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());
                    break;
            }
        }
    }

    /**
     * Declared at the end of the class but assigned in initView, like the other views, and each
     * must be set before any listener that uses it can fire.
     */
    private CompleteEditText mEdtWeight;
    private TextView mTxtItem;
    private TextView mTxtCount;
}
