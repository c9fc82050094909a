/*
 * Lists the bill codes of one handover batch kept in a local cache table and lets the operator
 * scan them, add codes missing from the list, delete rows not yet uploaded, and upload the batch.
 * Intent extras give the batch code and customer code; updateCounts reloads the shared list from
 * the table and recomputes the counters, and every edit writes to the table first, then calls
 * updateCounts and refreshes the adapter. Upload copies the list, queues a task for each row not
 * yet uploaded on a pool thread, starts a manual upload, and marks rows uploaded only when nothing
 * failed. The flags isUploading, isShowDialog and createFailed carry state between the UI thread
 * and worker threads.
 */
package com.brivitro.pdaunity.module.function.site.akeyaccept;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.pdaunity.base.widget.list.ListGroup;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.akeyaccept.AkeyAcceptCacheTable;
import com.brivitro.pdaunity.component.db.manager.akeyaccept.TAkeyAcceptCache;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.event.scan.ScanStateManager;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragment;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.OnUploadListener;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.PhoneManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.function.site.R;
import com.brivitro.quickrecyclerviewadapter.adapter.BaseQuickAdapter;
import com.brivitro.quickrecyclerviewadapter.decoration.ColorDividerDecoration;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SiteAKeyAcceptDetailFragment extends AbsScanFragment implements FragmentKeyeventListener {
    /**
     * Result code set on the host activity when this screen closes through backFinish.
     */
    public static final int RESULT_CODE_BACK = 2;
    private SiteAKeyAcceptDetailActivity activity;
    /**
     * Local table holding the cached rows; every add, update or delete goes here before the list
     * is reloaded.
     */
    private final AkeyAcceptCacheTable mTable = DatabaseManager.get(AkeyAcceptCacheTable.class);
    private AkeyAcceptModel model;
    /**
     * Backing list handed to the adapter at construction, so it is cleared and refilled in place
     * rather than replaced; replacing it would leave the adapter showing stale rows.
     */
    private final List<TAkeyAcceptCache> list = new ArrayList<>();
    private TextView tvBatchcode;
    private AkeyAcceptDetailAdapter mAdapter;
    private TextView tvCustomName;
    protected RecyclerView.LayoutManager mLayoutManager;
    private ListGroup mListGroup;
    private TextView tvScanedCounts;
    private String batchCode;
    private String goodsCode;
    private String goodsName;
    /**
     * True while the not-in-list dialog is open; onScan ignores scans until the dialog is
     * confirmed, cancelled or dismissed.
     */
    private boolean isShowDialog = false;
    /**
     * scanedCounts counts rows whose status is "1", uploadedCounts rows whose upload state is 1,
     * and totalCounts all rows; all are recomputed by updateCounts.
     */
    private int scanedCounts;
    private int totalCounts;
    private int noScanedCounts;
    private int customCode;
    private int uploadedCounts;
    private String customName;
    private Button btnUpload;
    /**
     * Set when the upload dialog is confirmed and cleared on the UI thread after the upload
     * finishes; it blocks a second upload from the button.
     */
    private boolean isUploading;
    /**
     * Volatile because it is written on the pool thread that creates tasks and read on the thread
     * started from the upload finish callback.
     */
    private volatile boolean createFailed;

    @Override
    protected void initView(View view) {
        super.initView(view);
        initUI();
        initData();
    }

    /**
     * The extras must be read before updateCounts, because the table query filters on batchCode
     * and customCode; with no model both keep their defaults, null and 0.
     */
    private void initData() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            model = (AkeyAcceptModel) intent.getSerializableExtra("akey_accept_model");
            goodsCode = intent.getStringExtra("goods_code");
            goodsName = intent.getStringExtra("goods_name");
        }
        if (model != null) {
            batchCode = model.batchCode;
            tvBatchcode.setText(batchCode);
            customCode = model.customCode;
            customName = model.customName;
        }
        //获取数据库数据
        updateCounts();
        tvCustomName.setText(customName);
        mLayoutManager = new LinearLayoutManager(getContext());
        mAdapter = new AkeyAcceptDetailAdapter(getContext(), R.layout.layout_item_akey_batch_detail, list);
        mListGroup.setAdapter(mAdapter);
        mListGroup.addItemDecoration(new ColorDividerDecoration(PhoneManager.getInstance().dip2px(1.0F)));
        mListGroup.setLayoutManager(mLayoutManager);
        // Long press deletes a row, but rows with upload state 1 are refused with a toast; the
        // callback returns true either way so the event is consumed.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                TAkeyAcceptCache tAkeyAcceptCache = list.get(position);
                if (tAkeyAcceptCache.getUploadState() == 1) {  //该数据已上传，不能删除
                    showToast("该数据已上传，不能删除");
                    return true;
                }
                showDeleteDialog(tAkeyAcceptCache);
                return true;
            }
        });
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isUploading only covers uploads started from this screen, so the button is
                // blocked until the finish callback resets it.
                if (isUploading) {  //上传中，请稍后再试
                    showToast("正在上传数据，请稍后");
                    return;
                }
                // When every row is uploaded the dialog is skipped; an empty batch also lands
                // here, since 0 equals 0.
                if (uploadedCounts == totalCounts) {
                    showToast("该批次下单号已全部上传");
                } else {
                    showUploadDialog();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SiteAKeyAcceptDetailActivity or this cast throws; the fragment then
        // registers itself to receive the activity's key events.
        activity = (SiteAKeyAcceptDetailActivity) context;
        activity.setFragmentKeyeventListener(this);

    }

    /**
     * 计算已扫描和已上传的单号数量
     */
    private void getScanedCounts() {
        int ss = 0;
        int uploaded = 0;
        for (TAkeyAcceptCache table : list) {
            if ("1".equals(table.getBillCodeStatus())) {
                ss++;
            }
            if (table.getUploadState() == 1) {  //已上传的单号
                uploaded++;
            }
        }
        scanedCounts = ss;
        uploadedCounts = uploaded;
    }

    /**
     * 删除单号对话框提示
     */
    private void showDeleteDialog(final TAkeyAcceptCache tAkeyAcceptCache) {
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除单号%s吗？", tAkeyAcceptCache.getBillCode()))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Here the check is the global upload task manager, not the local
                        // isUploading flag, so deletes are refused while any upload is running.
                        if (UploadTaskManager.getInstance().isUploading()) {
                            showToast("数据上传中，无法删除，请稍后再试");
                        } else {
                            mTable.delete(tAkeyAcceptCache);
                            updateCounts();
                            mAdapter.notifyDataSetChanged();
                            // Removing the last row leaves nothing to show, so the screen closes
                            // with the back result.
                            if (list == null || list.isEmpty()) {
                                backFinish();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * 更新数量，界面
     */
    private void updateCounts() {
        list.clear();
        list.addAll(mTable.queryBillcodes(batchCode,customCode));
        getScanedCounts();//计算已扫描的单号数量
        totalCounts = list.size();
        String billCounts = scanedCounts + "/" + totalCounts;
        tvScanedCounts.setText(billCounts);
    }

    /**
     * 上传数据对话框提示
     */
    private void showUploadDialog() {
        // Span positions come from the fixed message layout: the prefix before the total is 6
        // characters, and each count starts 3 characters after the first character of its label.
        // With total 12, scanned 5 and unscanned 7, the total covers 6 to 8, the "已" sits at 10 so
        // the 5 covers 13 to 14, and the "未" sits at 16 so the 7 covers 19 to 20.
        noScanedCounts = totalCounts - scanedCounts;
        String msg = "此交接单共计" + totalCounts + "件," + "已扫描" + scanedCounts + "件，" + "未扫描" + noScanedCounts + "件，" + "请确定是否全部上传?";
        int ss = msg.indexOf("已") + 3;//截取已扫描数量
        int wss = msg.indexOf("未") + 3;//截取未扫描数量
        int total = String.valueOf(totalCounts).length();
        String scanedNum = String.valueOf(scanedCounts);
        String wscanedNum = String.valueOf(noScanedCounts);
        int endtotal = 6 + total;
        int endss = ss + scanedNum.length();
        int endwss = wss + wscanedNum.length();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(msg);
        // Each count gets the common colour; changing the message text means recomputing these
        // offsets, since they are not found by searching for the numbers.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_color)), 6, endtotal, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_color)), ss, endss, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_color)), wss, endwss, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        new AlertDialog.Builder(getContext())
                .setTitle("提示信息")
                .setMessage(spannableString)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isUploading = true;
                        // The worker iterates a copy because updateCounts may clear and refill
                        // list on the UI thread while the upload is running.
                        final List<TAkeyAcceptCache> snapshot = new ArrayList<>(list);
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Reset at the start of each run so a failure from an earlier
                                // attempt does not mark this one as failed.
                                createFailed = false;
                                //插入任务队列表
                                for (TAkeyAcceptCache cache : snapshot) {
                                    // Only rows not yet uploaded get a task; rows already marked
                                    // uploaded are skipped.
                                    if (cache.getUploadState() == 0) {
                                        createUploadTask(cache);
                                    }
                                }
                                PDAUploadManager.getInstance().upload(UploadMode.MANUAL, new OnUploadListener() {
                                    // Keeps the latest fail count reported by the upload manager;
                                    // finish reads it to decide whether the whole batch succeeded.
                                    private int failsize = 0;

                                    @Override
                                    public void totalSizeChange(int totalSize) {
                                        Log.e(TAG, "totalSizeChange: " + totalSize);
                                    }

                                    @Override
                                    public void uploadSizeChange(int uploadSize) {
                                        Log.e(TAG, "uploadSizeChange: " + uploadSize);

                                    }

                                    @Override
                                    public void failSizeChange(int failSize, String message) {
                                        failsize = failSize;
                                        Log.e(TAG, "failSizeChange: " + failSize);
                                    }

                                    @Override
                                    public void currentChange(int current) {
                                        Log.e(TAG, "currentChange: " + current);
                                    }

                                    @Override
                                    public void finish() {
                                        Log.e(TAG, "finish: 上传" + Thread.currentThread().getName());
                                        // The table write runs on a new thread, and the UI refresh
                                        // is then posted to the main thread.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Success needs both no upload failures and no task
                                                // creation failures; otherwise no row is changed
                                                // locally, so a retry builds tasks for the same rows
                                                // again.
                                                final boolean allUploaded = failsize == 0 && !createFailed;
                                                if (allUploaded) {
                                                // Every row in the snapshot is set to state 1,
                                                // including rows that were already uploaded, and the
                                                // whole list is written back with updateInTx.
                                                for (int i = 0; i < snapshot.size(); i++) {
                                                    TAkeyAcceptCache cache = snapshot.get(i);
                                                    cache.setUploadState(1);
                                                    snapshot.set(i, cache);
                                                }
                                                mTable.updateInTx(snapshot);
                                                }
                                                // If the fragment has left its activity the UI
                                                // refresh is skipped, but the table update above has
                                                // already run.
                                                if (getActivity() == null) {
                                                    return;
                                                }
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateCounts();
                                                        mAdapter.notifyDataSetChanged();
                                                        showToast(allUploaded ? "上传成功" : "部分单号上传失败，请重试");
                                                        // Cleared only after the list is reloaded, so the
                                                        // button check sees the new uploaded count.
                                                        isUploading = false;
                                                    }
                                                });
                                            }
                                        }).start();
                                    }
                                });
                            }

                        });
                    }
                })
                .show();
    }

    /**
     * 创建上传任务
     */
    public void createUploadTask(TAkeyAcceptCache cache) {
        TUploadPool record = createAkeyRecord(cache);
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        taskModel.setOnceUpload(false);
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()),
                TUploadPoolDao.Properties.ScanType.eq(record.getScanType()));

        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        switch (result.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + record.get_id());
                break;
            case REPEAT:
                Log.d(TAG, "创建任务重复:" + record.get_id());
                break;
            case FAIL:
                createFailed = true;
                Log.e(TAG, "创建任务失败:" + result.msg);
                break;
        }
    }

    /***
     * 生成上传表对象
     */
    public TUploadPool createAkeyRecord(TAkeyAcceptCache cache) {
        Token token = TinySet.get(Token.class);
        TUploadPool record = new TUploadPool();

        record.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
        record.setItemName(goodsName);
        record.setItemType(goodsCode);
        record.setBillCode(cache.getBillCode());//单号
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        if (customCode == 3) {
            record.setBillCodeStatus(cache.getBillCodeStatus());
        } else {
            record.setBillCodeStatus("");
        }
        record.setFunctionType(FunctionType.Site.SITE_AKEY_ACCEPT_EXPRESS);
        record.setPickupUserCode(cache.getPickupUserCode());
        record.setPickupUserName(cache.getPickupUserName());

        String weight = cache.getWeight();
        if (TextUtils.isEmpty(weight)) {
            weight = "0.2";
        }
        record.setWeight(weight);

        return record;
    }

    /**
     * Must run before initData, which writes to these views.
     */
    private void initUI() {
        tvBatchcode = (TextView) findViewById(R.id.tv_batchcode);
        tvScanedCounts = (TextView) findViewById(R.id.tv_scaned_counts);
        tvCustomName = (TextView) findViewById(R.id.tv_custom_name);
        mListGroup = (ListGroup) findViewById(R.id.list);
        btnUpload = (Button) findViewById(R.id.btn_upload);
    }

    @Override
    public void onScan(String code) {
        if (isShowDialog) {
            return;
        }
        TAkeyAcceptCache cache = findByBillCode(code);  //判断该单号是否在单号列表中
        if (null != cache) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // code and cache are effectively final locals, so the runnable can capture
                    // them without copying.
                    checkAddService(code, cache);
                }
            });
        } else {
            isShowDialog = true;
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage(String.format(Locale.CHINESE, "快件（%s）不在交接单内，是否继续揽收？", code))
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            isShowDialog = false;
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isShowDialog = false;
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isShowDialog = false;
                            // The code must pass the bill code rule and must not match the package
                            // code rule, otherwise the warning toast and ring are used.
                            if (CheckRuleManager.getInstance().checkBillCode(code) && !CheckRuleManager.getInstance().checkPackageCode(code)) { //校验单号
                                // The new row copies batch, customer, pickup user and scan type
                                // from the first row, so with an empty list confirming adds
                                // nothing and gives no feedback.
                                if (null != list && !list.isEmpty()) {
                                    TAkeyAcceptCache tUpCache = list.get(0);
                                    TAkeyAcceptCache tAkeyAcceptCache = new TAkeyAcceptCache();
                                    tAkeyAcceptCache.setScanTime(TimeManager.getInstance().getTime());
                                    tAkeyAcceptCache.setBillCode(code);
                                    tAkeyAcceptCache.setWeight("0.2");
                                    tAkeyAcceptCache.setBatchNum(tUpCache.getBatchNum());
                                    tAkeyAcceptCache.setCustomCode(tUpCache.getCustomCode());
                                    tAkeyAcceptCache.setPickupUserCode(tUpCache.getPickupUserCode());
                                    tAkeyAcceptCache.setPickupUserName(tUpCache.getPickupUserName());
                                    tAkeyAcceptCache.setScanType(tUpCache.getScanType());
                                    // The added row starts as scanned (status "1") and not
                                    // uploaded, with the same 0.2 default weight used for upload
                                    // records.
                                    tAkeyAcceptCache.setUploadState(0);
                                    tAkeyAcceptCache.setBillCodeStatus("1");
                                    mTable.insert(tAkeyAcceptCache);

                                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                                    updateCounts();
                                    mAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * 检测是否可加服务
     */
    private void checkAddService(String billCode, final TAkeyAcceptCache table) {
        final AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = billCode;
        post.functionType = FunctionType.Site.SITE_AKEY_ACCEPT_EXPRESS;
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            if (getActivity() == null) {
                return;
            }
            // When the check succeeds, the dialog decides the outcome: positive keeps the row and
            // saves it as scanned, negative deletes it from the table.
            PostCheckDialogUtils.showDialog(result, new PostCheckManager.OnDialogListener() {
                @Override
                public void positiveClick() {
                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    table.setBillCodeStatus("1");
                    mTable.update(table);
                    updateCounts();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void negativeClick() {
                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    table.setBillCodeStatus("1");
                    mTable.delete(table);
                    updateCounts();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void dismiss() {
                }

                @Override
                public void show() {
                }
            });
        } else {
            // Without a check result the row is marked scanned directly, with the table write and
            // list reload posted to the UI thread.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                    table.setBillCodeStatus("1");
                    mTable.update(table);
                    updateCounts();
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 判断扫描的单号是否存在列表中
     */
    private TAkeyAcceptCache findByBillCode(String billCode) {
        TAkeyAcceptCache target = null;
        for (TAkeyAcceptCache tAkeyAcceptCache : list) {
            if (billCode.equals(tAkeyAcceptCache.getBillCode())) {
                target = tAkeyAcceptCache;
                break;
            }
        }
        return target;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_akey_accept_detail;
    }

    @Override
    public boolean onFragmentKeyEvent(KeyEvent event, boolean isKeyDown) {
        return isKeyDown;
    }

    /**
     * 返回时判断是否全部上传
     */
    public void goBack() {
        if (uploadedCounts < totalCounts) {
            int unUploadCounts = totalCounts - uploadedCounts;
            String msg = "此交接单共计" + totalCounts + "件，" + "还剩" + unUploadCounts + "件未上传，" + "是否继续返回?";
            // The remaining count starts 2 characters after "还", skipping "还剩"; with total 12 and
            // 3 remaining, the total covers 6 to 8 and the 3 covers 11 to 12.
            int ss = msg.indexOf("还") + 2;//截取未上传数量
            int total = String.valueOf(totalCounts).length();
            String scanedNum = String.valueOf(unUploadCounts);
            int endtotal = 6 + total;
            int endss = ss + scanedNum.length();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(msg);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_color)), 6, endtotal, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_color)), ss, endss, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            new AlertDialog.Builder(getContext())
                    .setTitle("警告")
                    .setMessage(spannableString)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton("继续返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            backFinish();
                        }
                    })
                    .show();
        } else {
            backFinish();
        }
    }

    /**
     * 回退到列表界面
     */
    private void backFinish() {
        getActivity().setResult(RESULT_CODE_BACK);
        getActivity().finish();
    }

    /**
     * Hides the progress dialog and turns scanning back on; showProgress does the reverse, so the
     * two should be called in pairs.
     */
    private void dismissProgress() {
        dismissProgressDialog();
        ScanStateManager.getInstance().setCanScan(true);
    }

    private void showProgress() {
        showProgressDialog();
        ScanStateManager.getInstance().setCanScan(false);
    }

}
