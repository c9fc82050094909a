/*
 * Drives a scan screen that builds a receive-weigh record from the chosen shift, item type, pickup
 * user, weight, bill code and optional destination, then queues it as an upload task. After input
 * ends, onComplete screens the weight. createRecord then validates the bill code and looks for a
 * stored task with the same bill code, and a repeat is shown again rather than stored. A new bill
 * code runs the accept-owe, add-service, bill-code-repeat and same-city checks in that order,
 * where a dialog can stop the chain or, on confirm, resume the next step on the thread pool. The
 * last step stores the task and raises the scan count, which long-press deletion lowers again for
 * rows this screen added.
 */
package com.brivitro.pdaunity.module.function.site.acceptsamecity.scan;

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
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SameCityCheck;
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

public class AcceptSameCityPresenter extends AbstractPresenter<AcceptSameCityContract.View> implements AcceptSameCityContract.Presenter {

    private static final String TAG = "AcceptSameCityPresenter";
    /**
     * Fetched once in onCreate and handed out by getUserInfoTable, so it stays null until onCreate
     * has run.
     */
    private NewUserInfoTable mUserInfoTable;
    /**
     * Filled by initItemTypeList together with mItemTypeNames; both keep the table order, so index
     * i in the dialog names the entry at index i in this list.
     */
    private List<TGoodsInfo> mItemTypeList;
    private String[] mItemTypeNames;
    /**
     * Filled by initClassesList together with mClassesNames in the same order, so a dialog
     * position maps straight back to the list entry.
     */
    private List<TClassesInfo> mClassesList;
    private String[] mClassesNames;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);
    }

    /**
     * Loads every goods type, rebuilds the name array used by the picker and returns the default
     * selection. If several entries carry the preferred name, the loop keeps overwriting, so the
     * last of them is returned.
     */
    @Override
    public TGoodsInfo initItemTypeList() {
        GoodsInfoTable table = DatabaseManager.get(GoodsInfoTable.class);
        mItemTypeList = table.findAll();
        TGoodsInfo goodsInfo = null;
        List<String> names = new ArrayList<>();
        for (TGoodsInfo item : mItemTypeList) {
            names.add(item.getName());
            if ("物品".equals(item.getName())) {
                goodsInfo = item;
            }
        }
        mItemTypeNames = new String[names.size()];
        names.toArray(mItemTypeNames);
        // With no entry of the preferred name, the first row becomes the default; an empty table
        // returns null.
        if (goodsInfo == null && mItemTypeList.size() > 0) {
            return mItemTypeList.get(0);
        }
        return goodsInfo;
    }

    /**
     * Works like initItemTypeList for shifts: it reloads the list and its name array, and returns
     * the entry with the preferred name, the last such match if there are several. Otherwise it
     * returns the first row, or null for an empty table.
     */
    @Override
    public TClassesInfo initClassesList() {
        ClassesInfoTable table = DatabaseManager.get(ClassesInfoTable.class);
        mClassesList = table.findAll();
        TClassesInfo classes = null;
        List<String> names = new ArrayList<>();
        for (TClassesInfo item : mClassesList) {
            names.add(item.getName());
            if ("班车".equals(item.getName())) {
                classes = item;
            }
        }
        mClassesNames = new String[names.size()];
        names.toArray(mClassesNames);
        // Without a name match, the first shift is the default; for an empty table null is
        // returned and the caller must cope with no selection.
        if (classes == null && mClassesList.size() > 0) {
            return mClassesList.get(0);
        }
        return classes;
    }

    /**
     * Opens a picker over the cached type names; the tapped index is applied both as the item's
     * result object and as its shown text, then only that adapter row is refreshed.
     */
    @Override
    public void selectItemType(final int position, final ScanInputSelect item) {
        getView().getScanControllerV1().showDialog(
                new AlertDialog.Builder(getView().getContext())
                        .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The index works on both arrays only because initItemTypeList
                                // built the list and the name array in one pass in the same order.
                                item.setResult(mItemTypeList.get(which));
                                item.setValue(mItemTypeNames[which]);
                                getView().getAdapter().notifyItemChanged(position);
                            }
                        }).setTitle("请选择物品类型").setNegativeButton("取消", null));
    }

    /**
     * Same picker flow as selectItemType, for shifts.
     */
    @Override
    public void selectClasses(final int position, final ScanInputSelect item) {
        // Returns quietly if initClassesList has not run yet, so no dialog opens over empty data.
        if (mClassesList == null) {
            return;
        }
        getView().getScanControllerV1().showDialog(
                new AlertDialog.Builder(getView().getContext())
                        .setItems(mClassesNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                item.setResult(mClassesList.get(which));
                                item.setValue(mClassesNames[which]);
                                getView().getAdapter().notifyItemChanged(position);
                            }
                        }).setTitle("请选择班次")
                        .setNegativeButton("取消", null));
    }

    /**
     * A record cannot be deleted while any upload is running, or once its stored task is marked
     * uploaded. Otherwise the task is removed, the row is dropped and the scan count falls by one
     * if this screen counted the record.
     */
    @Override
    public boolean onItemLongClick(final int position, final int progress, final TUploadPool record) {
        getView().getScanControllerV1().showDialog(
                new AlertDialog.Builder(getView().getContext())
                        .setTitle("警告")
                        .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
                        .setNegativeButton("取消", null)
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion is refused during any running upload, not only one for
                                // this record, so the task store is not changed while uploads read
                                // it.
                                if (UploadTaskManager.getInstance().isUploading()) {
                                    getView().getScanControllerV1().showToast("数据上传中，无法删除，请稍后再试");
                                } else {
                                    TUploadPool task = PDAUploadManager.getInstance().query(
                                            ScanType.RECEIVE_WEIGH_SCAN, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                                    // The stored task is looked up by bill code under the
                                    // receive-weigh scan type. Deletion goes ahead when that
                                    // lookup finds nothing or a task not yet uploaded.
                                    if (task != null && task.getUploadState() == UploadState.UPLOADED.getType()) {
                                        getView().getScanControllerV1().showToast("无法删除已上传数据");
                                    } else {
                                        PDAUploadManager.getInstance().removeTask(task);
                                        getView().getScanControllerV1().delete(position, progress);
                                        // Remove returns true only for an id added in
                                        // createUploadTask, so a row that only re-shows an earlier
                                        // record does not lower the counter. Example: two new
                                        // scans and one repeat show a count of 2; deleting the
                                        // repeat leaves 2 and deleting a new scan leaves 1.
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

    /**
     * Entry to the check chain; it runs on the caller's thread or on the thread pool after the
     * heavy-weight dialog.
     */
    private void createRecord() {
        TUploadPool record = createScanRecord();
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // Failing the bill code rule plays a warning and stops before any task model exists, so
        // none of the later checks run.
        if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode())) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().getScanControllerV1().showToast("入库时单号校验失败");
            return;
        }
        TaskModel model = new TaskModel();
        model.setRecord(record);
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        // A stored task with the same bill code means this parcel was scanned before. That stored
        // record is shown again with the repeat sound, and no new task or count change follows.
        TUploadPool localTaskRecord = PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN, model.getWhere());
        if (localTaskRecord == null) {
            XLog.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            acceptOweCheck(model);
        } else {
            XLog.d(TAG, "创建任务重复:" + model.getRecord().get_id());
            getView().getScanControllerV1().postAdd(localTaskRecord);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
            getView().completeEnd();
        }
    }

    private void checkIsVIPBillCode(final TaskModel model) {
        JitxCheck.Post post = new JitxCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.WEIPINHUI_JITX_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            acceptOweCheck(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                }
            });
        } else {
            acceptOweCheck(model);
        }
    }

    /**
     * Reads the current result of each input item and casts it to the type that item holds. The
     * shift, item type and pickup user must already be chosen, and the weight must hold a Double,
     * or the casts and calls below throw.
     */
    public TUploadPool createScanRecord() {
        Token userInfo = TinySet.get(Token.class);
        TClassesInfo classesResult = (TClassesInfo) getView().getItemClassesInfo().getItem().getResult();
        TGoodsInfo itemTypeResult = (TGoodsInfo) getView().getItemItemType().getItem().getResult();
        TNewUserInfo pickupUserResult = (TNewUserInfo) getView().getItemPickupUser().getItem().getResult();
        // Unboxing to double throws NullPointerException if the weight item has no result yet.
        double weightResult = (double) getView().getItemWeight().getItem().getResult();
        String billCodeResult = (String) getView().getItemBillCode().getItem().getResult();

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
        record.setFunctionType(getView().getFunctionType());
        record.setClassesCode(classesResult.getCode());
        record.setClassesName(classesResult.getName());
        record.setItemType(itemTypeResult.getCode());
        record.setItemName(itemTypeResult.getName());
        record.setPickupUserCode(pickupUserResult.getUserCode());
        record.setPickupUserName(pickupUserResult.getUserName());
        record.setWeight(String.valueOf(formatWeight(weightResult, itemTypeResult.getName())));
        record.setBillCode(billCodeResult);
        // The scan user code joins company code and user code with a dot; company "A1" and user
        // "007" give "A1.007".
        record.setScanUserCode((userInfo.u_company_code + "." + userInfo.u_code));
        record.setScanSiteCode(userInfo.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        // Destination fields are filled only when the item is both visible and ticked; otherwise
        // they stay unset on the record.
        if (getView().getItemDestination().getItem().isShow()) {
            if (getView().getItemDestination().getItem().isCheck()) {
                TSiteInfo destinationResult = (TSiteInfo) getView().getItemDestination().getItem().getResult();
                record.setDestinationSiteCode(destinationResult.getCode());
                record.setDestinationSiteName(destinationResult.getName());
            }
        }
        return record;
    }

    /**
     * Third check in the chain, reached from checkAddService.
     */
    private void checkBillCodeRepeat(final TaskModel model) {
        BillCheckRepeat.Post post = new BillCheckRepeat.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.BILL_CODE_REPEAT, post);
        // Here success means the check found something to report, so a dialog decides; confirming
        // continues to the same-city check on a worker thread and cancelling ends the scan.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkSameCity(model);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                }
            });
        } else {
            checkSameCity(model);
        }
    }

    /**
     * Last check: unlike the earlier ones, success here means the record may be stored.
     */
    private void checkSameCity(TaskModel model) {
        SameCityCheck.Post post = new SameCityCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SAME_CITY_CHECK, post);
        // Input is ended before either branch, so the screen is released whether the task is
        // created or refused.
        getView().completeEnd();
        // On refusal, the result object holds the message to show, which the cast below relies on.
        if (result.success) {
            createUploadTask(model);
        } else {
            SameCityCheck.Result data = (SameCityCheck.Result) result.result;
            getView().getScanControllerV1().showToast(data.message);
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
        }
    }

    /**
     * First check after the duplicate lookup. A reported hit shows a dialog whose confirm only
     * ends the scan and clears the bill code, so this record is dropped. With no hit the chain
     * moves on to checkAddService.
     */
    private void acceptOweCheck(final TaskModel model) {
        AcceptOweCheck.Post post = new AcceptOweCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_OWE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    // Clearing both the text and the result of the bill code item readies the
                    // screen for the next scan.
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }
            });
        } else {
            checkAddService(model);
        }
    }

    /**
     * Second check. It also sends the function type, so the reminder can depend on which screen is
     * scanning.
     */
    private void checkAddService(final TaskModel model) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = getView().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        // A hit shows a dialog: cancel drops the record and clears the bill code, confirm resumes
        // the chain off the main thread.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }

                // The progress dialog is shown before the work is handed to the thread pool, so it
                // covers the remaining checks.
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
            });
        } else {
            XLog.d(TAG,"111电子面单校重");
            checkBillCodeRepeat(model);
        }
    }

    private void checkNoPoint(final TaskModel model) {
        NoPointCheck.Post post = new NoPointCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.NO_POINT_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }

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
            });
        } else {
            checkBillCodeRepeat(model);
        }
    }

    /**
     * Stores the record as an upload task. Only on SUCCESS does the screen change: row added, id
     * counted, counter raised, bill code cleared.
     */
    private void createUploadTask(TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                XLog.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().getScanControllerV1().postAdd(model.getRecord());
                // The id is recorded so that a later long-press delete of this row can lower the
                // counter again.
                mCountedIds.add(model.getRecord().get_id());
                getView().getItemScanTools().getItem().setCount(getView().getItemScanTools().getItem().getCount() + 1);
                getView().getItemScanTools().update();
                // The bill code value is cleared with null here, while the check dialogs clear it
                // with an empty string.
                getView().getItemBillCode().getItem().setValue(null).setResult(null);
                getView().getItemBillCode().update();
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                break;
            case FAIL:
                XLog.e(TAG, "创建任务失败:" + result.msg);
                getView().getScanControllerV1().showToast("创建任务失败");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                break;
            // Any other result type leaves the screen unchanged with no sound or message.
            default:
                break;
        }
    }

    // Documents weigh at least 0.2, any item at most 1000
    private Double formatWeight(Double result, String typeName) {
        // The value is formatted first, so both limits below apply to the formatted weight.
        result = ValueUtils.formatDouble(result, true);
        if (TextUtils.equals(typeName, "文件") && result < 0.2) {
            result = 0.2d;
        }
        // The upper limit applies to every type: 1200 becomes 1000, and the record stores "1000.0"
        // through String.valueOf.
        if (result > 1000) {
            return 1000d;
        }
        return result;
    }

    /**
     * Called when input is complete. It screens the weight before any record is built, and ends
     * input on every path.
     */
    @Override
    public void onComplete() {
        XLog.d(TAG, " onInputComplete");
        double weightResult = (double) getView().getItemWeight().getItem().getResult();
        // From 100 up (100.0 warns, 99.9 does not) a confirm dialog appears, and createRecord runs
        // on the thread pool only if the user confirms.
        if (weightResult >= 100) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                    .setTitle("提示")
                    .setMessage("该快件重量超过100KG，是否继续录入？")
                    .setNegativeButton("取消", null)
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
        } else if (weightResult == 0) {
            // A weight of exactly zero is blocked with a notice, and no record is created.
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                    .setTitle("提示")
                    .setMessage("重量不能为0，请称重")
                    .setPositiveButton("确定", null));
        } else {
            // Other weights go straight into the chain on the calling thread.
            createRecord();
        }
        // Runs right after the dialog is shown or the chain returns, so on the dialog paths input
        // ends before the user answers.
        getView().completeEnd();
    }

    /**
     * Returns null until onCreate has run.
     */
    @Override
    public NewUserInfoTable getUserInfoTable() {
        return mUserInfoTable;
    }
}
