/*
 * Downloads whole handover batches of bills for the chosen customer into the local
 * AkeyAcceptCacheTable and lists them one row per batch, each with uploaded and total counts. A
 * scan, the complete key or the done button goes through checkScanData and checkResult. These
 * check the pickup user (a local lookup plus an owe check on a pool thread), the customer, the
 * batch code and the network, then either offer to re-download a stored batch or request it from
 * the server. Returned rows are written to the table, the list reloads and the detail activity
 * opens. The customCode, customName, isRepeat and branchCounts fields are shared between these
 * steps and the asynchronous callbacks, with table and check work on ThreadPoolManager threads and
 * view changes posted back to the main thread.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pda.device.PDAScanDrive;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.manager.akeyaccept.AkeyAcceptCacheTable;
import com.brivitro.pdaunity.component.db.manager.akeyaccept.TAkeyAcceptCache;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.enums.scan.CustomerType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.network.NetworkEventManager;
import com.brivitro.pdaunity.component.http.HttpManager;
import com.brivitro.pdaunity.component.http.callback.SimpleJsonCallback;
import com.brivitro.pdaunity.component.http.request.scansh.ScanShRequest;
import com.brivitro.pdaunity.component.http.rpto.pdazto.AkeyAcceptRPTO;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsLoadMoreScanFragment;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.akeyaccept.AkeyAcceptConfig;
import com.brivitro.pdaunity.component.support.widget.CompleteEditText;
import com.brivitro.pdaunity.component.upload.check.PostCheckManager;
import com.brivitro.pdaunity.component.upload.check.PostCheckType;
import com.brivitro.pdaunity.component.upload.check.UserOweCheck;
import com.brivitro.pdaunity.component.utils.FastClickUtile;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.decoration.ColorDividerDecoration;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Relies on AbsLoadMoreScanFragment for the paged list (mListGroup, reload, setListData) and
 * overrides onScan, which receives scanned text.
 */
public class SiteAKeyAcceptScanFragment extends AbsLoadMoreScanFragment {

    private final List<BatchNumberResponse> list = new ArrayList<>();
    /**
     * The lookups, counts and deletes below pass customCode together with the batch or bill, so
     * each customer sees its own set of batches and its own counts.
     */
    private final AkeyAcceptCacheTable mTable = DatabaseManager.get(AkeyAcceptCacheTable.class);

    private ImageView mArrowGoods;
    private TextView mYetScanCounts;
    private Button btnDone;
    /**
     * mBillCode holds the batch code that is checked and downloaded; mUserCode holds the pickup
     * user code, filled by typing, scanning, the Token default or the router bundle in onResume.
     */
    private CompleteEditText mUserCode, mBillCode;
    private NewUserInfoTable mUserInfoTable;
    private TextView mGoodsType;
    private TextView txtUsername;
    private ImageView txtArrow;
    private TextView txtCustom;
    /**
     * Current customer, taken from the saved AkeyAcceptConfig or the default in initUI and changed
     * by selectCustomType; it picks which server request runs and scopes the table queries.
     */
    private int customCode;
    private Token token;
    private String customName;
    private AkeyAcceptConfig akeyAcceptConfig;
    /**
     * Set by checkResult from the table just before each download and read later in the request
     * callbacks; while true the scanned-batch counter is not raised, since the batch was already
     * stored and counted.
     */
    private boolean isRepeat;

    /**
     * Sent as the customer argument of the request used when customCode is 5.
     */
    public static final String CUSTOMER_CODE_KEJIE = "YJLS0000KJ";

    /**
     * Request code for the detail activity; its return triggers a reload whatever the result code.
     */
    public static final int REQUEST_CODE_JUMP = 200;

    /**
     * Batch count shown in the 已扫 label; loaded from the table by queryBranchCounts, raised by one
     * after a new batch download and lowered by one after a delete.
     */
    private int branchCounts;

    /**
     * mCustomerNames is filled in the same loop and order as mCustomerList, so a dialog index
     * picks the matching enum value.
     */
    List<CustomerType> mCustomerList;
    String[] mCustomerNames;
    /**
     * Goods type passed to the detail activity; it is null when the goods table gave no rows, and
     * then jumpToDetailPage only shows a toast.
     */
    private TGoodsInfo tGoodsInfo;
    /**
     * Same pairing as the customer lists: mItemTypeNames follows mItemTypeList index for index.
     */
    List<TGoodsInfo> mItemTypeList;
    String[] mItemTypeNames;

    /**
     * 初始化View
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        // Prunes the cache table through cleanExpire before any list or count reads it.
        DatabaseManager.get(AkeyAcceptCacheTable.class).cleanExpire(-3);
        // initUI must come first, because initListener calls reload and queryBranchCounts, which
        // read the customCode and customName that initUI sets.
        initUI();
        initListener();
    }

    @Override
    protected BaseQuickAdapter setupAdapter() {
        return new AkeyAcceptAdapter();
    }

    /**
     * 加载数据
     */
    @Override
    public void load() {
        // Delegates to refreshData, which takes the page number and page size from mListGroup (10
        // per page, set in initListener).
        refreshData();
    }

    @Override
    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new AkeyLinearLayoutManager(getContext());
    }

    /**
     * Builds one AkeyAcceptModel per distinct batch on a pool thread, running two count queries
     * per batch, then hands the list to the adapter on the main thread. For example, a page
     * holding batches A and B, where A has 3 of 5 rows uploaded, yields a model for A with
     * uploadedCounts 3 and totalCounts 5 and one for B filled the same way.
     */
    private void refreshData() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                final List<AkeyAcceptModel> modelList = new ArrayList<>();
                // Paging is by distinct batch code, not by bill rows, so a page of 10 means ten
                // batches however many bills each holds.
                List<String> selectDistinctByBatch = mTable.selectDistinctByBatch(customCode,mListGroup.getPage(),mListGroup.getPageSize());
                for (String batchCode : selectDistinctByBatch) {
                    AkeyAcceptModel akeyAcceptModel = new AkeyAcceptModel();
                    int uploadedCountsByBatch = mTable.getUploadedCountsByBatch(batchCode, customCode);
                    int totalCountsByBatch = mTable.getTotalCountsByBatch(batchCode, customCode);
                    akeyAcceptModel.batchCode = batchCode;
                    akeyAcceptModel.uploadedCounts = uploadedCountsByBatch;
                    akeyAcceptModel.totalCounts = totalCountsByBatch;
                    // Customer name and code come from the fields at the moment the thread runs,
                    // not from the stored rows.
                    akeyAcceptModel.customName = customName;
                    akeyAcceptModel.customCode = customCode;
                    modelList.add(akeyAcceptModel);
                }

                // setListData changes the adapter, so it is posted back to the main thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        setListData(modelList);
                    }
                });
            }
        });
    }

    private void initListener() {
        // The list refreshes only through reload calls, not through a pull gesture.
        mListGroup.setEnableDownPullRefresh(false);
        setPageSize(10);
        addItemDecoration(new ColorDividerDecoration(PhoneManager.getInstance().dip2px(1)));
        // Long-press offers deletion of a batch; a plain click opens its detail page.
        getAdapter().setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
                return true;
            }
        });
        getAdapter().setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AkeyAcceptModel akeyAcceptModel = (AkeyAcceptModel) getAdapter().getItem(position);
                jumpToDetailPage(akeyAcceptModel);
            }
        });
        // reload loads the first page asynchronously, while queryBranchCounts reads the table
        // directly on this thread.
        reload();
        queryBranchCounts();
    }

    /**
     * Opens the detail page for one batch with the selected goods code and name; the return
     * arrives in onActivityResult. Without a goods type it stops at a toast, even after a download
     * has already been saved.
     */
    private void jumpToDetailPage(AkeyAcceptModel akeyAcceptModel) {
        if (tGoodsInfo == null) {
            showToast("物品不能为空");
            return;
        }
        Intent intent = new Intent(getContext(), SiteAKeyAcceptDetailActivity.class);
        intent.putExtra("akey_accept_model", akeyAcceptModel);
        intent.putExtra("goods_code", tGoodsInfo.getCode());
        intent.putExtra("goods_name", tGoodsInfo.getName());
        startActivityForResult(intent, REQUEST_CODE_JUMP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return from the detail page, whatever the resultCode, so counts are
        // re-read from the table.
        if (requestCode == REQUEST_CODE_JUMP) {
            reload();
        }
    }

    /**
     * 删除长列表的item
     */
    private void showDeleteDialog(final int position) {
        // Only a batch with no uploaded rows can be deleted; the test uses the uploaded count
        // captured when the list page was built, not a fresh table read.
        final AkeyAcceptModel item = (AkeyAcceptModel) getAdapter().getItem(position);
        final int uploadedCounts = item.uploadedCounts;
        if (uploadedCounts != 0) {
            showToast("数据已上传，不能删除");
            return;
        }

        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除交接单%s吗？", item.batchCode))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (uploadedCounts == 0) {
                            //未上传
                            mTable.deleteByBatchAndCustomCode(item.batchCode,item.customCode);
                            getAdapter().getData().remove(item);
                            branchCounts--;
                            setYetScanCounts("已扫" + branchCounts);
                            getAdapter().notifyDataSetChanged();
                        } else {
                            showToast("数据已上传，不能删除");
                        }
                    }
                })
                .show();
    }

    private void setYetScanCounts(String counts){
        mYetScanCounts.setText(counts);
    }

    private void addTestDatas(int batch) {
        String batchNum = "" + batch;
        String userCode = mUserCode.getText().toString().trim();
        String userName = txtUsername.getText().toString().trim();
        for (int i = 100; i < 200; i++) {
            TAkeyAcceptCache cache = new TAkeyAcceptCache();
            cache.setScanTime(TimeManager.getInstance().getTime());
            cache.setBillCode("100000" + batchNum + i);
            cache.setWeight("0.2");
            cache.setBatchNum(batchNum);
            cache.setCustomCode(customCode);
            cache.setPickupUserCode(userCode);
            cache.setPickupUserName(userName);
            cache.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
            cache.setUploadState(0);
            cache.setBillCodeStatus("0");
            mTable.insert(cache);
        }
        int nextBatch = batch + 1;
        if (nextBatch < 400) {
            XLog.e(TAG, "batch=" + nextBatch);
            addTestDatas(nextBatch);
        }
    }

    @Override
    public void onScan(String billCode) {
        // Scanner input goes to whichever field has focus: the user code field, which can take
        // touch focus only after being touched or after focusEdit, or otherwise the batch code
        // field.
        if (mUserCode.isFocused()) {//业务员
            txtUsername.setText("");
            mUserCode.setText(billCode);
            // The user lookup and owe check block, so they run on a pool thread; isFocus false
            // means a passing check also plays the success tone.
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    queryUserCode(mUserCode.getText().toString().trim(), false);
                }
            });
        } else {
            mBillCode.setText(billCode);
            // A batch code goes straight into validation and download, with the progress dialog
            // shown and the scanner disabled.
            checkScanData(billCode);
        }
    }

    /**
     * 科捷唯一key查询
     */
    private void requestAkeyDataForKeJie(String userCode, String userName, String batchCode) {
        // Downloads a batch with the fixed CUSTOMER_CODE_KEJIE as customer and stores all returned
        // rows with one save call; unlike requestAkeyData, it runs no per-bill duplicate lookup
        // and no empty bill code test.
        HttpManager.get(ScanShRequest.class).oneKeyCollect(CUSTOMER_CODE_KEJIE, batchCode, "", new SimpleJsonCallback<List<AkeyAcceptRPTO>>() {

            @Override
            public void onSuccess(boolean success, String message, List<AkeyAcceptRPTO> entity) {
                super.onSuccess(success, message, entity);
                // A null or empty result plays the warning tone, shows a toast and releases the
                // progress dialog and scanner.
                if (entity != null && !entity.isEmpty()) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            final List<TAkeyAcceptCache> list = new ArrayList<>();
                            for (AkeyAcceptRPTO akeyAcceptRPTO : entity) {
                                String billCode = akeyAcceptRPTO.getBillCode();
                                double weight = akeyAcceptRPTO.getWeight();
                                // A zero weight from the server is stored as 0.2; weights are kept
                                // as strings, so 1.5 is written as "1.5".
                                if (weight == 0) {
                                    weight = 0.2;
                                }
                                TAkeyAcceptCache tCache = new TAkeyAcceptCache();
                                tCache.setScanTime(TimeManager.getInstance().getTime());
                                tCache.setBillCode(billCode);
                                tCache.setWeight(weight + "");
                                // Each row carries the scanned batch code, the current customCode
                                // and the pickup user, with upload state 0.
                                tCache.setBatchNum(batchCode);
                                tCache.setCustomCode(customCode);
                                tCache.setPickupUserCode(userCode);
                                tCache.setPickupUserName(userName);
                                tCache.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
                                tCache.setUploadState(0);
                                tCache.setBillCodeStatus("0");
                                list.add(tCache);
                            }
                            mTable.save(list);
                            // Table writes stay on the pool thread; the counter, list reload and
                            // navigation run on the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // After the repeat dialog's re-download, isRepeat is still
                                    // true, so the counter rises only for a batch that was not
                                    // stored before.
                                    if (!isRepeat) {
                                        branchCounts ++;
                                        setYetScanCounts("已扫" + branchCounts);
                                    }
                                    reload();
                                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    AkeyAcceptModel akeyAcceptModel = new AkeyAcceptModel();
                                    akeyAcceptModel.batchCode = batchCode;
                                    akeyAcceptModel.customCode = customCode;
                                    akeyAcceptModel.customName = customName;
                                    // The model given to the detail page holds only batch and
                                    // customer; its counts are left unset here.
                                    jumpToDetailPage(akeyAcceptModel);
                                    dismissProgress();
                                }
                            });
                        }
                    });
                } else {
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    showToast("未查询到");
                    dismissProgress();
                }
            }

            // onFailure(Throwable) shows the exception message, and the other overload shows the
            // message from the response; both release the progress dialog and re-enable the
            // scanner.
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissProgress();
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showToast(e.getMessage());
            }

            @Override
            public void onFailure(boolean success, String message, String detail, List<AkeyAcceptRPTO> list) {
                super.onFailure(success, message, detail, list);
                dismissProgress();
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showToast(message);
            }
        });
    }

    /**
     * 非科捷客户按交接单查询
     */
    private void requestAkeyData(String finalUserCode, String finalUserName, String batchCode) {
        // Downloads a batch for the current customCode and inserts the returned bills one at a
        // time, skipping empty bill codes and bills that isRepeatBillCode reports for this
        // customer.
        HttpManager.get(ScanShRequest.class).oneKeyCollectNoKEJIE(customCode, batchCode, "", new SimpleJsonCallback<List<AkeyAcceptRPTO>>() {
            @Override
            public void onSuccess(boolean success, String message, List<AkeyAcceptRPTO> entity) {
                super.onSuccess(success, message, entity);
                if (entity != null && !entity.isEmpty()) {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // size counts inserted rows; oldBatchCode keeps the batch of the last
                            // duplicate found, since each duplicate overwrites it.
                            int size = 0;
                            String oldBatchCode = "";
                            for (AkeyAcceptRPTO akeyAcceptRPTO : entity ) {
                                String billCode = akeyAcceptRPTO.getBillCode();
                                double weight = akeyAcceptRPTO.getWeight();
                                if (weight == 0) {
                                    weight = 0.2;
                                }
                                TAkeyAcceptCache tCache = new TAkeyAcceptCache();
                                tCache.setScanTime(TimeManager.getInstance().getTime());
                                tCache.setBillCode(billCode);
                                tCache.setWeight(weight + "");
                                tCache.setBatchNum(batchCode);
                                tCache.setCustomCode(customCode);
                                tCache.setPickupUserCode(finalUserCode);
                                tCache.setPickupUserName(finalUserName);
                                tCache.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
                                tCache.setUploadState(0);
                                tCache.setBillCodeStatus("0");

                                boolean isExist = false;
                                // One table query per returned bill; the batch is read from the
                                // first matching row.
                                List<TAkeyAcceptCache> repeatList = mTable.isRepeatBillCode(billCode, customCode);
                                if (repeatList != null && !repeatList.isEmpty()) {
                                    isExist = true;
                                    oldBatchCode = repeatList.get(0).getBatchNum();
                                }

                                if (!TextUtils.isEmpty(billCode) && !isExist) {
                                    mTable.insert(tCache);
                                    size++;
                                }
                            }
                            final int finallySize = size;
                            final String finallyBactchNumber = oldBatchCode;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stops before the detail page when nothing new was inserted
                                    // and the duplicates belong to another batch. Example:
                                    // scanning batch B whose 3 bills are all stored under A gives
                                    // size 0 and oldBatchCode A, so the toast names both batches.
                                    // If only 2 of the 3 were under A, size is 1 and the flow goes
                                    // on.
                                    if (finallySize == 0 && !TextUtils.isEmpty(finallyBactchNumber) && !batchCode.equals(finallyBactchNumber)){
                                        showToast("该批次" + batchCode + "和列表内批次" + finallyBactchNumber + "存在相同的单号");
                                        dismissProgress();
                                        return;
                                    }

                                    // The scanned-batch count rises unless the batch was already
                                    // in the table or the last duplicate found belongs to this
                                    // same batch.
                                    if (!isRepeat && !batchCode.equals(finallyBactchNumber)) {
                                        branchCounts ++;
                                        setYetScanCounts("已扫" + branchCounts);
                                    }
                                    // Completion matches the other request: reload, success tone,
                                    // detail page, then release of the progress dialog and
                                    // scanner.
                                    reload();
                                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    AkeyAcceptModel akeyAcceptModel = new AkeyAcceptModel();
                                    akeyAcceptModel.batchCode = batchCode;
                                    akeyAcceptModel.customCode = customCode;
                                    akeyAcceptModel.customName = customName;
                                    jumpToDetailPage(akeyAcceptModel);
                                    dismissProgress();
                                }
                            });
                        }
                    });
                } else {
                    RingManager.getInstance().play(RingManager.TYPE_WARNING);
                    showToast("未查询到");
                    dismissProgress();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismissProgress();
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showToast(e.getMessage());
            }

            @Override
            public void onFailure(boolean success, String message, String detail, List<AkeyAcceptRPTO> list) {
                super.onFailure(success, message, detail, list);
                dismissProgress();
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                showToast(message);
            }
        });
    }

    /**
     * Shared entry for the scanner, the batch field's complete key and the done button. Each
     * branch of checkResult either calls dismissProgress itself or hands off to a callback or
     * dialog that does; a new branch that skips this leaves the scanner disabled.
     */
    private void checkScanData(String batchCode) {
        showProgress();
        checkResult(mUserCode.getText().toString().trim(), txtUsername.getText().toString().trim(), txtCustom.getText().toString().trim(), batchCode);
    }

    /**
     * 快递员校验
     */
    private void checkResult(final String userCode, String userName, final String customName, final String billCode) {
        // Checks run in order: user code, user name (with the lookup below), customer, batch code,
        // network. The first failure plays the warning tone, shows a toast and releases progress.
        if (TextUtils.isEmpty(userCode)) {
            setScanError("业务员不能为空");
            dismissProgress();
            return;
        }

        // An empty name means the code was typed or edited without a successful lookup, because
        // the TextWatcher clears the name on every edit. The lookup runs on a pool thread with
        // isFocus true, so a successful check plays no success tone, and the checks then resume
        // on the main thread with the name it set.
        if (TextUtils.isEmpty(userName)){
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final boolean isContinue = queryUserCode(userCode, true);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isContinue){
                                dismissProgress();
                                return;
                            }
                            checkResult(userCode, txtUsername.getText().toString().trim(), customName, billCode);
                        }
                    });
                }
            });
            return;
        }

        // This customName is the customer label's text passed in by checkScanData, which shadows
        // the field of the same name.
        if (TextUtils.isEmpty(customName)) {
            setScanError("客户类型不能为空");
            dismissProgress();
            return;
        }

        if (TextUtils.isEmpty(billCode)) {
            setScanError("交接单不能为空");
            dismissProgress();
            return;
        }

        if (!NetworkEventManager.getInstance().isAvailable()) {
            setScanError("网络不可用，请检查网络");
            dismissProgress();
            return;
        }

        // Stored in the field because the request callbacks read it later to decide whether the
        // counter rises.
        isRepeat = mTable.isRepeat(billCode,customCode);
        //交接单存在
        if (isRepeat) {
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
            showRepeatDialog(userCode, userName, billCode);
        } else {
            // A customCode of 5 takes the request built on CUSTOMER_CODE_KEJIE; every other code
            // uses the request keyed by customCode.
            if (customCode != 5){
                requestAkeyData(userCode, userName, billCode);
            }else{
                requestAkeyDataForKeJie(userCode,userName,billCode);
            }
        }
    }

    /**
     * Not cancelable, so the progress dialog and disabled scanner are released only through one of
     * the two buttons. Confirming deletes the batch's stored rows for this customer and downloads
     * it again.
     */
    private void showRepeatDialog(final String userCode, final String userName, final String batchCode) {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setCancelable(false)
                .setMessage(String.format(Locale.CHINESE, "交接单%s已存在列表中，是否重新下载？",batchCode))
                .setNegativeButton("取消",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissProgress();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mTable.deleteByBatchCode(batchCode,customCode);
                        if (customCode != 5){
                            requestAkeyData(userCode, userName, batchCode);
                        }else{
                            requestAkeyDataForKeJie(userCode,userName,batchCode);
                        }
                    }
                })
                .show();
    }

    /**
     * Runs the owe check synchronously on the calling pool thread, with the progress dialog shown
     * and hidden through posts. It returns false only when the check reports success with
     * isForceBack, which clears the user code and name. When checkResult.success is false, the
     * user is accepted with no message. isFocus true suppresses the tones, as when checkResult
     * triggers the lookup.
     */
    private boolean checkUserOwe(TNewUserInfo userInfo, boolean isFocus) {
        showNetworkDialog();
        UserOweCheck.Post postObj = new UserOweCheck.Post();
        postObj.userCode = userInfo.getUserCode();
        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.USER_OWE_CHECK, postObj);
        dismissNetworkDialog();
        boolean isContinue = true;
        if (!checkResult.success){
            updateUserName(userInfo.getUserName());
            focusEdit(mBillCode);
            if (!isFocus){
                scanSuccess();
            }
        } else {
            if (((UserOweCheck.Result) checkResult.result).isForceBack){
                updateUserCode("");
                updateUserName("");
                showTipToast(((UserOweCheck.Result) checkResult.result).msg);
                isContinue = false;
                if (!isFocus) {
                    scanError();
                }
            }else{
                updateUserName(userInfo.getUserName());
                showTipToast(((UserOweCheck.Result) checkResult.result).msg);
                focusEdit(mBillCode);
                if (!isFocus){
                    scanSuccess();
                }
            }
        }
        return isContinue;
    }

    /**
     * Posts to the main thread because queryUserCode and checkUserOwe call it from pool threads;
     * the helpers that follow work the same way.
     */
    private void updateUserName(final String user) {
        post(new Runnable() {
            @Override
            public void run() {
                txtUsername.setText(user);
            }
        });
    }

    private void updateUserCode(final String user) {
        post(new Runnable() {
            @Override
            public void run() {
                mUserCode.setText(user);
            }
        });
    }

    private void showTipToast(final String tip) {
        post(new Runnable() {
            @Override
            public void run() {
                showToast(tip);
            }
        });
    }

    private void dismissNetworkDialog(){
        post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        });
    }

    private void showNetworkDialog(){
        post(new Runnable() {
            @Override
            public void run() {
                showProgressDialog();
            }
        });
    }

    /**
     * Counterpart of showProgress: hides the infinite dialog and turns the hardware scanner back
     * on.
     */
    private void dismissProgress() {
        dismissInfiniteProgressDialog();
        PDAScanDrive.getInstance().setEnable(true);
    }

    /**
     * Disables the scanner so no second scan can start another check while one is pending.
     */
    private void showProgress() {
        showInfiniteProgressDialog("请稍后。。。");
        PDAScanDrive.getInstance().setEnable(false);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_akey_accept;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads a TNewUserInfo stored under "user" in the router bundle; the code is set before
        // the name because the TextWatcher clears the name whenever the code changes.
        final TNewUserInfo newUser = (TNewUserInfo) ZRouter.getInstance().getBundle().getBundle().get("user");
        if (null != newUser) {
            mUserCode.setText(newUser.getUserCode());
            txtUsername.setText(newUser.getUserName());
            focusEdit(mBillCode);
            scanSuccess();
        }
    }

    private void initUI() {
        mGoodsType = (TextView) findViewById(R.id.txt_goods);
        mArrowGoods = (ImageView) findViewById(R.id.arrow_goods);
        mUserCode = (CompleteEditText) findViewById(R.id.edt_usercode);
        txtUsername = (TextView) findViewById(R.id.txt_username);
        txtArrow = (ImageView) findViewById(R.id.txt_arrow);
        txtCustom = (TextView) findViewById(R.id.txt_custom);
        mBillCode = (CompleteEditText) findViewById(R.id.et_billcode);
        btnDone = (Button) findViewById(R.id.btn_done);
        mYetScanCounts = (TextView) findViewById(R.id.tv_scaned_counts);

        // The logged-in user from the Token is the default pickup user, written as company code, a
        // dot, then user code; again the name is set after the code for the TextWatcher's sake.
        token = TinySet.get(Token.class);
        mUserCode.setText(token.u_company_code + "." + token.u_code);
        txtUsername.setText(token.u_name);
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);
        initCustomerTypeList();
        akeyAcceptConfig = TinySet.get(AkeyAcceptConfig.class);
        // Falls back to customer code 3 with the default name when no config is saved or it lacks
        // a name or code.
        if (akeyAcceptConfig == null || TextUtils.isEmpty(akeyAcceptConfig.customName) || akeyAcceptConfig.customCode == null) {
            customCode = 3;
            customName = "菜鸟仓配";
            txtCustom.setText("菜鸟仓配");
        } else {
            txtCustom.setText(akeyAcceptConfig.customName);
            customCode = akeyAcceptConfig.customCode;
            customName = akeyAcceptConfig.customName;
        }

        // The user code field cannot take touch focus until touched, so the batch field keeps
        // focus at start and scanner input goes to batch codes by default.
        mUserCode.setFocusableInTouchMode(false);
        mUserCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mUserCode.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Clearing the name on any change, including programmatic setText, marks the code as not
        // yet verified, which makes checkResult run the user lookup again.
        mUserCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                txtUsername.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The complete key on the user field runs the same lookup as a scan, with tones.
        mUserCode.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        queryUserCode(mUserCode.getText().toString().trim(), false);
                    }
                });
            }
        });
        // FastClickUtile drops rapid repeats, so one press of the complete key or done button
        // starts only one check.
        mBillCode.setOnCompleteListener(new CompleteEditText.OnCompleteListener() {
            @Override
            public void onComplete() {
                if (!FastClickUtile.isFastClick()) {
                    checkScanData(mBillCode.getText().toString().trim());
                }
            }
        });
        // Gives the batch field first focus without playing a tone.
        initFocusNoVoice();
        tGoodsInfo = initGoodsTypeList();
        mGoodsType.setText(tGoodsInfo == null ? "" : tGoodsInfo.getName());
        mGoodsType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGoodsType();
            }
        });
        mArrowGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGoodsType();
            }
        });
        txtUsername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name label and the arrow next to it open the same user selector by its route
                // name.
                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity").jump();
            }
        });
        txtArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity").jump();
            }
        });
        txtCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCustomType();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtile.isFastClick()) {
                    checkScanData(mBillCode.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Writes the chosen customer into the saved AkeyAcceptConfig and the fields only when its name
     * is not empty, then re-counts and reloads for whatever customCode now holds.
     */
    private void selectCustomType() {
        new AlertDialog.Builder(getContext())
                .setItems(mCustomerNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CustomerType customerType = mCustomerList.get(which);
                        String name = customerType.getName();
                        int type = customerType.getType();
                        txtCustom.setText(name);
                        AkeyAcceptConfig akeyAcceptConfig = TinySet.get(AkeyAcceptConfig.class);
                        if (!TextUtils.isEmpty(name)) {
                            akeyAcceptConfig.customName = name;
                            akeyAcceptConfig.customCode = type;
                            customCode = type;
                            customName = name;
                            TinySet.set(akeyAcceptConfig);
                        }
                        queryBranchCounts();
                        reload();
                    }
                })
                .setTitle("请选择客户类型")
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Reads the number of stored batches for the current customer synchronously on the caller's
     * thread and shows it in the 已扫 label.
     */
    private void queryBranchCounts(){
        branchCounts = mTable.selectBranchCounts(customCode);
        setYetScanCounts("已扫" + branchCounts);
    }

    /**
     * Builds the enum list and the name array for the customer dialog in enum declaration order,
     * so index which in selectCustomType maps to the same entry.
     */
    private CustomerType initCustomerTypeList() {
        mCustomerList = new ArrayList<>();
        Collections.addAll(mCustomerList, CustomerType.values());
        List<String> tempList = new ArrayList<>();
        CustomerType customerType = null;
        for (CustomerType itemType : mCustomerList) {
            tempList.add(itemType.getName());
            if ("菜鸟仓配".equals(itemType.getName())) {
                customerType = itemType;
            }
        }

        mCustomerNames = new String[tempList.size()];
        tempList.toArray(mCustomerNames);

        if (customerType == null) {
            if (mCustomerList.size() > 0) {
                customerType = mCustomerList.get(0);
            }
        }
        return customerType;
    }

    /**
     * Looks the code up in the local user table on the calling thread. An unknown or disabled user
     * (enable 0) clears both fields, warns and returns false whatever isFocus is; a found, enabled
     * user goes on to checkUserOwe, whose result is returned.
     */
    private boolean queryUserCode(String userCode,boolean isFocus){
        TNewUserInfo userInfo = mUserInfoTable.findByUserCode(userCode);
        if (userInfo == null) {
            updateUserName("");
            updateUserCode("");
            showTipToast("未查询到业务员信息");
            scanError();
            return false;
        } else if (userInfo.getEnable() == 0) {
            updateUserName("");
            updateUserCode("");
            showTipToast("业务员" + userInfo.getUserCode() + "已经停用");
            scanError();
            return false;
        }
        return checkUserOwe(userInfo,isFocus);
    }

    /**
     * Toast plus warning tone; the overload below plays only the tone.
     */
    private void setScanError(String message){
        showTipToast(message);
        setScanError();
    }

    private void setScanError(){
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    /**
     * Posted because its callers include pool threads; it also enables touch focus, which the user
     * code field lacks at start, and puts the cursor after the last character.
     */
    private void focusEdit(final EditText editText) {
        post(new Runnable() {
            @Override
            public void run() {
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }
        });
    }

    private void scanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    private void scanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    private void initFocusNoVoice() {
        mBillCode.setEnabled(true);
        mBillCode.setFocusable(true);
        mBillCode.setFocusableInTouchMode(true);
        mBillCode.requestFocus();
    }

    /**
     * Loads all goods types and builds the name array in the same order. It returns the entry
     * named 物品, the last one if several share that name, or else the first row, or null for an
     * empty table.
     */
    private TGoodsInfo initGoodsTypeList() {
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        List<String> tempList = new ArrayList<>();
        TGoodsInfo goodsInfo = null;
        for (TGoodsInfo itemType : mItemTypeList) {
            tempList.add(itemType.getName());
            if ("物品".equals(itemType.getName())) {
                goodsInfo = itemType;
            }
        }

        mItemTypeNames = new String[tempList.size()];
        tempList.toArray(mItemTypeNames);

        if (goodsInfo == null) {
            if (mItemTypeList.size() > 0) {
                goodsInfo = mItemTypeList.get(0);
            }
        }
        return goodsInfo;
    }

    /**
     * Index which maps into mItemTypeList because both lists were built in one loop; the choice
     * stays in the field only and is not saved.
     */
    private void selectGoodsType() {
        new AlertDialog.Builder(getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tGoodsInfo = mItemTypeList.get(which);
                        mGoodsType.setText(tGoodsInfo.getName());
                    }
                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
                .show();
    }

}
