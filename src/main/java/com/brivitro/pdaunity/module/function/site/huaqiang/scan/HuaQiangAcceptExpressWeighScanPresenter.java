/*
 * Presenter for a receive-and-weigh scan screen. It fills the item-type and shift pickers from
 * local tables, builds a TUploadPool record from the view's inputs when entry completes, and
 * rejects a bill code already stored for this scan type. A new bill code then runs through a fixed
 * chain of post checks: owe, added service, then (unless the fast switch is on) same city, limit
 * send, site owner, no point and repeat, ending in task creation. A check that reports success
 * shows a dialog: confirming moves on, on the thread pool behind a progress dialog, and cancelling
 * clears the bill code. mCountedIds ties the screen's scan counter to rows created here, so
 * deleting one of those rows counts down.
 */
package com.brivitro.pdaunity.module.function.site.huaqiang.scan;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.LocalFunctionCheckSwitch;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptScanTipSameCityCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.component.utils.ValueUtils;
import com.brivitro.tinyset.TinySet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 功能：华强揽件扫描称重
 */
public class HuaQiangAcceptExpressWeighScanPresenter extends AbstractPresenter<HuaQiangAcceptExpressWeighScanContract.View> implements HuaQiangAcceptExpressWeighScanContract.Presenter {

    private static final String TAG = "AcceptExpressWeighScanPresenter";

    /**
     * Index-aligned with mItemTypeNames: entry i of the list is the item whose name is entry i of
     * the array, so a dialog's which index reads both.
     */
    private List<TGoodsInfo> mItemTypeList;
    /**
     * Index-aligned with mClassesNames in the same way. It stays null until initClassesList runs,
     * which selectClasses checks for.
     */
    private List<TClassesInfo> mClassesList;

    private String[] mItemTypeNames;
    private String[] mClassesNames;

    /**
     * Copied unchanged into the record's weight source by createScanRecord.
     */
    private String inputMode; //重量采集方式
    /**
     * The weight as first captured, stored on the record next to the formatted weight.
     */
    private double mOriginalWeight;//原始重量

    /**
     * Read once from the view in onCreate. It is the floor applied to the "文件" item type, both
     * when the type is picked and when the record is formatted.
     */
    private double miniWeight; // 文件最低重量

    private NewUserInfoTable mUserInfoTable;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    /**
     * Read again on each onResume so a switch changed elsewhere applies on return. checkAddService
     * reads customize_fast from it, so onResume must have run before any entry completes.
     */
    LocalFunctionCheckSwitch local;

    @Override
    public void onCreate() {
        miniWeight = getView().getMiniWeightFromPresenter();
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        local = TinySet.get(LocalFunctionCheckSwitch.class);
    }

    @Override
    public TGoodsInfo initItemTypeList() {
        // All rows are loaded and their names collected in table order. The row named "物品" becomes
        // the default; if several share that name, the last one wins.
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        TGoodsInfo defaultItemType = null;
        List<String> nameList = new ArrayList<>();
        for (TGoodsInfo itemType : mItemTypeList) {
            nameList.add(itemType.getName());
            if ("物品".equals(itemType.getName())) {
                defaultItemType = itemType;
            }
        }
        mItemTypeNames = new String[nameList.size()];
        nameList.toArray(mItemTypeNames);
        // Falls back to the first row when no "物品" row exists, and returns null when the table is
        // empty.
        return defaultItemType == null && mItemTypeList.size() > 0 ? mItemTypeList.get(0) : defaultItemType;
    }

    @Override
    public TClassesInfo initClassesList() {
        // Same scheme as initItemTypeList, with "班车" as the preferred default shift.
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        TClassesInfo defaultClasses = null;
        List<String> nameList = new ArrayList<>();
        for (TClassesInfo classes : mClassesList) {
            nameList.add(classes.getName());
            if ("班车".equals(classes.getName())) {
                defaultClasses = classes;
            }
        }
        mClassesNames = new String[nameList.size()];
        nameList.toArray(mClassesNames);
        return defaultClasses == null && mClassesList.size() > 0 ? mClassesList.get(0) : defaultClasses;
    }

    @Override
    public void onComplete() {
        XLog.d(TAG, " onInputComplete");

        // Uses the weight item's parsed result rather than its text, and expects it to hold a
        // Double.
        double weight = (double) getView().getItemWeight().getItem().getResult();

        // 100 or more asks before recording, and on confirmation the record is built on the thread
        // pool; exactly 0 only warns. Any other value is recorded at once. For example, 99.9 goes
        // straight through, while 100 prompts.
        if (weight >= 100) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                    .setTitle("提示")
                    .setMessage("该快件重量超过100KG，是否继续录入？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton("录入", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ThreadPoolManager.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    createRecord();
                                }
                            });
                        }
                    }));
        } else if (weight == 0) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                    .setTitle("提示")
                    .setMessage("重量不能为0，请秤重")
                    .setPositiveButton("确定", null));
        } else {
            createRecord();
        }
        // Runs on every branch, so on the dialog branches it comes before the user answers.
        getView().completeEnd();
    }

    private void createRecord() {

        TUploadPool scanRecord = createScanRecord();
        // Marks the record for the unified upload API before any check runs.
        scanRecord.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        // The local bill-code rule runs before any post check, and a failure stops with a toast
        // and no task.
        if (!CheckRuleManager.getInstance().checkBillCode(scanRecord.getBillCode())) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().getScanControllerV1().showToast("入库时单号校验失败");
            return;
        }
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(scanRecord);
        // Duplicates are matched on bill code alone, within RECEIVE_WEIGH_SCAN records.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(scanRecord.getBillCode()));
        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN, taskModel.getWhere());
        if (record == null) {
            XLog.d(TAG, "未重复，继续创建任务:" + taskModel.getRecord());
            acceptOweCheck(taskModel);
        } else {   //重复
            XLog.d(TAG, "创建任务重复:" + taskModel.getRecord().get_id());
            // The stored record is shown again but not added to mCountedIds and not counted, so
            // deleting its row later leaves the counter as it is.
            getView().getScanControllerV1().postAdd(record);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
            getView().completeEnd();
        }
    }

    private void acceptOweCheck(TaskModel taskModel) {
        // When this check reports success, confirming its dialog only clears the bill code and
        // ends the flow, so no record is created. Only an unsuccessful check goes on to
        // checkAddService.
        AcceptOweCheck.Post post = new AcceptOweCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();

        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_OWE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }
            });
        } else {
            checkAddService(taskModel);
        }
    }

    @Override
    public boolean onItemLongClick(int position, int offset, TUploadPool record) {
        // The dialog shows the bill code of the pressed row, and the method returns true to
        // consume the long click.
        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion is refused while any upload is running.
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getView().getScanControllerV1().showToast("数据上传中，无法删除，请稍后再试");
                        } else { //删除
                            // Re-reads the stored record by bill code, so its stored upload state
                            // decides whether deletion is allowed, not the row's copy.
                            TUploadPool tPrintPool = PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                            if (tPrintPool != null && tPrintPool.getUploadState() == UploadState.UPLOADED.getType()) {
                                getView().getScanControllerV1().showToast("无法删除已上传数据");
                            } else {
                                PDAUploadManager.getInstance().removeTask(tPrintPool);
                                getView().getScanControllerV1().delete(position, offset);
                                // The scan counter goes down by one here for a record counted on
                                // this screen, and up by one on every successful task creation.
                                if (mCountedIds.remove(record.get_id())) {
                                    getView().getItemScanTools().getItem().setCount(getView().getItemScanTools().getItem().getCount() - 1);
                                    getView().getItemScanTools().update();
                                }
                            }
                        }
                    }
                }));
        return true;
    }

    @Override
    public void setWeightSource(String inputMode) {
        // Kept until the next createScanRecord call.
        this.inputMode = inputMode;
    }

    @Override
    public void setOriginalWeight(double weight) {
        mOriginalWeight = weight;
    }

    @Override
    public void selectItemType(final int position, final ScanInputSelect item) {
        // The picked index sets both the item's result and its label. The weight rule is then
        // re-applied, because switching to or from "文件" changes it.
        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setResult(mItemTypeList.get(which));
                        item.setValue(mItemTypeNames[which]);
                        setMiniWeightForFile();
                        getView().getScanControllerV1().getAdapter().notifyItemChanged(position);
                    }
                }).setTitle("请选择物品类型").setNegativeButton("取消", null));
    }

    /***
     * 物品类型为文件时按最低重量处理，否则清空重量
     */
    private void setMiniWeightForFile() {
        // Assumes an item type has already been chosen, as selectItemType does just before calling
        // this method.
        TGoodsInfo itemType = (TGoodsInfo) getView().getItemItemType().getItem().getResult();
        String valueStr = getView().getItemWeight().getItem().getValue();
        double weight = 0D;
        // Empty or unparseable text counts as 0, which a "文件" type then raises to miniWeight.
        if (!TextUtils.isEmpty(valueStr)) {
            try {
                weight = Double.parseDouble(valueStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Example with miniWeight 0.5: text "0.3" becomes "0.5", while "1.2" stays "1.2". Any
        // other type clears the weight so it has to be weighed again.
        if (TextUtils.equals(itemType.getName(), "文件")) {
            String value;
            if (weight < miniWeight) {
                value = miniWeight + "";
            } else {
                value = String.valueOf(weight);
            }
            // The text and the parsed result are set together so that onComplete and
            // createScanRecord see the same weight.
            getView().getItemWeight().getItem().setValue(value).setResult(ValueUtils.parseDouble(value, 0d));
            getView().getItemWeight().update();
        } else {
            getView().getItemWeight().getItem().setValue("").setResult(null);
            getView().getItemWeight().update();
        }
    }

    @Override
    public void selectClasses(int position, final ScanInputSelect item) {
        // Returns without a dialog until initClassesList has loaded the shifts.
        if (mClassesList == null) return;
        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setItems(mClassesNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setResult(mClassesList.get(which));
                        item.setValue(mClassesNames[which]);
                        getView().getScanControllerV1().getAdapter().notifyItemChanged(position);
                    }
                }).setTitle("请选择班次").setNegativeButton("取消", null));
    }

    public TUploadPool createScanRecord() {
        // The shift, item type and pickup user must all have results, since their getters are
        // called with no null check.
        Token userInfo = TinySet.get(Token.class);
        TClassesInfo classes = (TClassesInfo) getView().getItemClassesInfo().getItem().getResult();
        TGoodsInfo itemType = (TGoodsInfo) getView().getItemItemType().getItem().getResult();
        TNewUserInfo pickupUser = (TNewUserInfo) getView().getItemPickupUser().getItem().getResult();
        // The parsed result is used, not the displayed text, and it goes through formatWeight
        // before being stored.
        double weight = (double) getView().getItemWeight().getItem().getResult();  //取的是实际返回的
        String billCode = (String) getView().getItemBillCode().getItem().getResult();

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
        record.setFunctionType(getView().getFunctionType());
        record.setClassesCode(classes.getCode());
        record.setClassesName(classes.getName());
        record.setItemType(itemType.getCode());
        record.setItemName(itemType.getName());
        record.setPickupUserCode(pickupUser.getUserCode());
        record.setPickupUserName(pickupUser.getUserName());
        record.setWeight(String.valueOf(formatWeight(weight, itemType.getName())));
        record.setOriginalWeight(String.valueOf(mOriginalWeight));
        record.setBillCode(billCode);
        // The scan user code joins company and user codes with a dot; for example "A01" and "007"
        // give "A01.007".
        record.setScanUserCode(userInfo.u_company_code + "." + userInfo.u_code);
        record.setScanSiteCode(userInfo.u_company_code);
        // The scan time comes from TimeManager, not the device clock.
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setWeightSource(inputMode);
        return record;
    }



    /**
     * 验重
     */
    private void checkBillCodeRepeat(final TaskModel model) {
        // The last check in the chain. When a repeat is reported and confirmed, task creation runs
        // on the thread pool behind a progress dialog; cancelling clears the bill code.
        BillCheckRepeat.Post post = new BillCheckRepeat.Post();
        post.billCode = model.getRecord().getBillCode();
        post.isHuaQiang = true;

        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.BILL_CODE_REPEAT, post);
        if (checkResult.success) {
            PostCheckDialogUtils.showDialog(checkResult, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            createUploadTask(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }
            });
        } else {
            createUploadTask(model);
        }
    }

    /**
     * 增值服务提醒
     */
    private void checkAddService(final TaskModel model) {
        // With customize_fast on, both the confirm path and the no-dialog path skip the same-city,
        // limit, site, no-point and repeat checks and go straight to createUploadTask.
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = model.getRecord().getFunctionType();
        post.isHuaQiang = true;

        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (checkResult.success) {
            PostCheckDialogUtils.showDialog(checkResult, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (local.customize_fast) {//快捷录单本地开关开启
                                createUploadTask(model);
                            } else {
                                acceptScanTipSameCityCheck(model);
                            }
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }
            });
        } else {
            // The check reported no added-service reminder, so the flow continues without a
            // dialog.
            XLog.d(TAG, "111电子面单校重");
            if (local.customize_fast) {
                createUploadTask(model);
            } else {
                acceptScanTipSameCityCheck(model);
            }
        }
    }

    /**
     * 同城提醒
     */
    private void acceptScanTipSameCityCheck(final TaskModel model) {
        // Never blocks: a success only plays the same-city ring, and limitSendCheck always
        // follows.
        AcceptScanTipSameCityCheck.Post post = new AcceptScanTipSameCityCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        post.isHuaqiang = true;

        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK, post);
        if (checkResult.success) {
            RingManager.getInstance().play(RingManager.TYPE_SAME_CITY);
        }

        limitSendCheck(model);
    }

    /**
     * 禁限寄验证
     */
    private void limitSendCheck(final TaskModel model) {
        // Runs the limit check with the ACCEPT kind. A confirmed warning continues to
        // siteOweBillCheck.
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ACCEPT;
        post.isHuaQiang = true;

        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (checkResult.success) {
            PostCheckDialogUtils.showDialog(checkResult, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            siteOweBillCheck(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }
            });
        } else {
            siteOweBillCheck(model);
        }
    }

    /**
     * 不属于该网点的单号需要额外弹窗提醒
     */
    private void siteOweBillCheck(final TaskModel model) {
        SiteOweBillCheck.Post post = new SiteOweBillCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        post.isHuaQiang = true;

        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.SITE_NOT_OWNER, post);
        // Warns only when the check succeeds and its result says the bill is not a site owe bill;
        // otherwise it goes straight to checkNoPoint.
        if (checkResult.success && !((SiteOweBillCheck.Result) checkResult.result).isSiteOweBill) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(checkResult, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkNoPoint(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }
            });
        } else {
            checkNoPoint(model);
        }
    }

    /**
     * 无网点校验
     */
    private void checkNoPoint(final TaskModel model) {
        // A reported success warns; confirming goes on to the repeat check, and cancelling clears
        // the bill code.
        NoPointCheck.Post post = new NoPointCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        post.isHuaQiang = true;

        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.NO_POINT_CHECK, post);
        if (checkResult.success) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(checkResult, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkBillCodeRepeat(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }
            });
        } else {
            checkBillCodeRepeat(model);
        }
    }

    /**
     * 创建任务
     */
    private void createUploadTask(TaskModel taskModel) {
        // This is the only place that counts a record: a SUCCESS shows the row, remembers its id
        // and raises the counter by one. A FAIL only warns, and any other result type throws
        // IllegalStateException.
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(taskModel);
        switch (createResult.type) {
            case SUCCESS:
                XLog.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());
                getView().getScanControllerV1().postAdd(taskModel.getRecord());
                // Remembered so that a later long-press delete of this row lowers the counter
                // again.
                mCountedIds.add(taskModel.getRecord().get_id());
                getView().getItemScanTools().getItem().setCount(getView().getItemScanTools().getItem().getCount() + 1);
                getView().getItemScanTools().update();
                // Cleared with null here, where the cancel paths use an empty string.
                getView().getItemBillCode().getItem().setValue(null).setResult(null);
                getView().getItemBillCode().update();
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                break;
            case FAIL:
                XLog.e(TAG, "创建任务失败:" + createResult.msg);
                getView().getScanControllerV1().showToast("创建任务失败");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + createResult.type);
        }
    }

    /**
     * 格式化重量，上限1000
     *
     * @param weight    原始重量
     * @param goodsName 物品类型名称
     * @return 重量
     */
    private Double formatWeight(Double weight, String goodsName) {
        // Formats the weight, then applies the "文件" floor, then caps it at 1000. Examples with
        // miniWeight 0.5: a "文件" weight of 0.2 becomes 0.5, and any weight of 1500 becomes 1000.0.
        Double formattedWeight = ValueUtils.formatDouble(weight, true);

        // 物品类型选择文件时，不低于最低重量
        if (TextUtils.equals(goodsName, "文件")) {
            if (formattedWeight < miniWeight) {
                formattedWeight = miniWeight;
            }
        }
        // Weights of 100 or more reach this point only after the user has confirmed them in
        // onComplete.
        if (formattedWeight.doubleValue() > 1000.0)
            return 1000.0;
        return formattedWeight;
    }

    @Override
    public NewUserInfoTable getUserInfoTable() {
        return mUserInfoTable;
    }
}
