/*
 * Drives a receive-and-weigh scan screen. It loads goods types and shifts from the local database
 * for the pickers, builds an upload-pool record from the view's current inputs when entry
 * completes, and passes that record through a fixed chain of post checks before queuing it for
 * upload. The chain runs acceptOweCheck, checkIsVIPBillCode, checkAddService,
 * acceptScanTipSameCityCheck, limitSendCheck, siteOweBillCheck, checkNoPoint, checkBillCodeRepeat,
 * springFestivalCheck and then createUploadTask. When a check reports success, a dialog is shown;
 * its positive button usually resumes the next step on a pool thread. A record already stored for
 * the same bill code is shown again without a new task. The presenter keeps the picker arrays, the
 * minimum document weight, the weight source, the original weight and the ids it counted, so
 * onCreate and the init methods must run before selection or completion.
 */
package com.brivitro.pdaunity.module.function.site.acceptweigh.scan;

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
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptOweCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AcceptScanTipSameCityCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.BillCheckRepeat;
import com.brivitro.pdaunity.component.support.scan.check.impl.JitxCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.NoPointCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SiteOweBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SpringFestivalCheck;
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
 * Implements the contract presenter. All view access goes through getView(), including from the
 * pool threads that resume the check chain.
 */
public class AcceptExpressWeighScanPresenter extends AbstractPresenter<AcceptExpressWeighScanContract.View> implements AcceptExpressWeighScanContract.Presenter {

    private static final String TAG = "AcceptExpressWeighScanPresenter";

    /**
     * Shift display names, in the same order as mClassesList, so one dialog index picks the
     * matching entry from both.
     */
    private String[] mClassesNames;

    /**
     * Goods-type display names, in the same order as mItemTypeList, so the selected index maps to
     * both arrays.
     */
    private String[] mItemTypeNames;

    /**
     * Shift rows loaded by initClassesList; this stays null until then, which selectClasses checks
     * before opening its dialog.
     */
    private List<TClassesInfo> mClassesList;

    /**
     * Goods-type rows loaded by initItemTypeList; selectItemType indexes into this list, so
     * initItemTypeList must run first.
     */
    private List<TGoodsInfo> mItemTypeList;

    /**
     * Fetched once in onCreate and handed out through getUserInfoTable.
     */
    private NewUserInfoTable mUserInfoTable;

    /**
     * Minimum weight for the 文件 item type, read once in onCreate; setMiniWeightForFile and
     * formatWeight both raise lighter documents to it.
     */
    private double miniWeight;

    /**
     * Value from setWeightSource, copied unchanged into each record; null until the view sets it.
     */
    private String inputMode;

    /**
     * Value from setOriginalWeight, stored on each record via String.valueOf without formatting,
     * e.g. "0.0" if never set.
     */
    private double mOriginalWeight;

    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();

    /**
     * The minimum weight is taken from the view only here, so later changes on the view side are
     * not seen by this presenter.
     */
    @Override
    public void onCreate() {
        miniWeight = getView().getMiniWeightFromPresenter();
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);
    }

    /**
     * Loads every goods type and fills the parallel name array. The default returned is the row
     * named 物品 (the last such row if several match), else the first row, and null when the table
     * is empty.
     */
    @Override
    public TGoodsInfo initItemTypeList() {
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        TGoodsInfo defaultInfo = null;
        List<String> list = new ArrayList<>();
        for (TGoodsInfo itemTypeInfo : mItemTypeList) {
            list.add(itemTypeInfo.getName());
            if ("物品".equals(itemTypeInfo.getName())) {
                defaultInfo = itemTypeInfo;
            }
        }
        mItemTypeNames = new String[list.size()];
        list.toArray(mItemTypeNames);
        if (defaultInfo == null && mItemTypeList.size() > 0) {
            defaultInfo = mItemTypeList.get(0);
        }
        return defaultInfo;
    }

    /**
     * Same pattern as initItemTypeList for shifts: the default is the row named 班车 (last match
     * wins), else the first row, and null for an empty table.
     */
    @Override
    public TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        TClassesInfo defaultInfo = null;
        List<String> list = new ArrayList<>();
        for (TClassesInfo classesInfo : mClassesList) {
            list.add(classesInfo.getName());
            if ("班车".equals(classesInfo.getName())) {
                defaultInfo = classesInfo;
            }
        }
        mClassesNames = new String[list.size()];
        list.toArray(mClassesNames);
        if (defaultInfo == null && mClassesList.size() > 0) {
            defaultInfo = mClassesList.get(0);
        }
        return defaultInfo;
    }

    /**
     * Entry point when input completes; it sorts on weight before any record is built.
     */
    @Override
    public void onComplete() {
        XLog.d(TAG, " onInputComplete");
        // The weight item's result must already hold a Double, because unboxing a null result
        // would throw here.
        double weight = (Double) getView().getItemWeight().getItem().getResult();
        // Weights of 100 or more need confirmation. E.g. 120 opens the dialog, and the record is
        // built on a pool thread only if 录入 is pressed; 取消 drops the entry.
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
                    .setMessage("重量不能为0，请称重")
                    .setPositiveButton("确定", null));
        } else {
            // Any other weight builds the record on the calling thread right away.
            createRecord();
        }
        // completeEnd runs on every branch, including right after a dialog is shown and before any
        // of its buttons is pressed.
        getView().completeEnd();
    }

    private void createRecord() {
        // createScanRecord dereferences each picker result, so the shift, type, pickup user and
        // weight must all be set.
        TUploadPool record = createScanRecord();
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // The bill code must pass CheckRuleManager before any post check runs; a failure warns and
        // stops without creating a task.
        if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode())) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().getScanControllerV1().showToast("入库时单号校验失败");
            return;
        }
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(record);
        // The where clause matches by bill code. It is used for the duplicate lookup below and
        // travels with the task model to the upload manager.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));

        // An existing receive-weigh record with this bill code is a repeat. Its row is re-added
        // with the repeat ring, but the id is not put in mCountedIds and the count is not raised.
        TUploadPool oldRecord = PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN, taskModel.getWhere());
        if (oldRecord == null) {
            XLog.d(TAG, "未重复，继续创建任务:" + taskModel.getRecord());
            // Starts the check chain; each step calls the next one directly when its check does
            // not report success.
            acceptOweCheck(taskModel);
        } else {
            XLog.d(TAG, "创建任务重复:" + taskModel.getRecord().get_id());
            getView().getScanControllerV1().postAdd(oldRecord);
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
            getView().completeEnd();
        }
    }

    /**
     * First link. A successful result shows a dialog whose positive button ends entry and clears
     * the bill code, so the chain stops there; only an unsuccessful result goes on to
     * checkIsVIPBillCode.
     */
    private void acceptOweCheck(final TaskModel model) {
        AcceptOweCheck.Post post = new AcceptOweCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_OWE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().completeEnd();
                    // Clearing both value and result empties the bill field, so the flagged bill
                    // is not resubmitted by accident.
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }
            });
        } else {
            checkIsVIPBillCode(model);
        }
    }

    /**
     * Second link. If the JITX check succeeds, negative ends entry and positive shows progress,
     * then resumes at checkAddService on a pool thread; otherwise checkAddService runs directly on
     * the current thread.
     */
    private void checkIsVIPBillCode(final TaskModel model) {
        JitxCheck.Post post = new JitxCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.WEIPINHUI_JITX_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void negativeClick() {
                    getView().completeEnd();
                }

                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkAddService(model);
                        }
                    });
                }
            });
        } else {
            checkAddService(model);
        }
    }

    /**
     * Always returns true to consume the long press; the delete itself happens only after 删除 is
     * confirmed.
     */
    @Override
    public boolean onItemLongClick(final int position, final int index, final TUploadPool record) {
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
                        // Deletion is refused while any upload is running, so a task is not pulled
                        // out of the pool during an upload.
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getView().getScanControllerV1().showToast("数据上传中，无法删除，请稍后再试");
                            return;
                        }

                        // The stored pool record is looked up by bill code, so the upload state
                        // checked is the pool's state rather than the row's copy.
                        TUploadPool uploadPool = PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                        if (uploadPool != null && uploadPool.getUploadState() == UploadState.UPLOADED.getType()) {
                            getView().getScanControllerV1().showToast("无法删除已上传数据");
                            return;
                        }

                        // Pending records are removed from the pool first, then from the list at
                        // the given position and index.
                        PDAUploadManager.getInstance().removeTask(uploadPool);
                        getView().getScanControllerV1().delete(position, index);
                        // The on-screen count is decremented locally to mirror the single deleted
                        // row, if this screen counted its record.
                        if (mCountedIds.remove(record.get_id())) {
                            getView().getItemScanTools().getItem().setCount(getView().getItemScanTools().getItem().getCount() - 1);
                            getView().getItemScanTools().update();
                        }
                    }
                }));
        return true;
    }

    @Override
    public void setWeightSource(String inputMode) {
        this.inputMode = inputMode;
    }

    @Override
    public void setOriginalWeight(double originalWeight) {
        this.mOriginalWeight = originalWeight;
    }

    /**
     * Picking index which stores the mItemTypeList row as the result and the same-index name as
     * the value. The weight rule is then reapplied, because a new type can raise or clear the
     * weight.
     */
    @Override
    public void selectItemType(final int position, final ScanInputSelect inputSelect) {
        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputSelect.setResult(mItemTypeList.get(which));
                        inputSelect.setValue(mItemTypeNames[which]);
                        setMiniWeightForFile();
                        // Only the picker row is refreshed here; setMiniWeightForFile refreshes
                        // the weight row itself.
                        getView().getScanControllerV1().getAdapter().notifyItemChanged(position);
                    }
                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null));
    }

    private void setMiniWeightForFile() {
        TGoodsInfo tGoodsInfo = (TGoodsInfo) getView().getItemItemType().getItem().getResult();
        String weightStr = getView().getItemWeight().getItem().getValue();
        // Empty or unparsable weight text counts as 0, so a document with no weight is raised to
        // the minimum below.
        double weight = 0;
        if (!TextUtils.isEmpty(weightStr)) {
            try {
                weight = Double.parseDouble(weightStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Documents get at least the minimum weight; other item types clear the weight input
        if (TextUtils.equals(tGoodsInfo.getName(), "文件")) {
            // E.g. with miniWeight 0.5, text "0.2" becomes "0.5", while "1.5" stays "1.5" via
            // String.valueOf.
            if (weight < miniWeight) {
                weightStr = "" + miniWeight;
            } else {
                weightStr = String.valueOf(weight);
            }
            // Value and result are set together, so the shown text and the Double that onComplete
            // reads agree.
            getView().getItemWeight().getItem().setValue(weightStr).setResult(ValueUtils.parseDouble(weightStr, 0));
            getView().getItemWeight().update();
        } else {
            // Clearing leaves the result null, so a fresh weight has to be entered before
            // completion.
            getView().getItemWeight().getItem().setValue("").setResult(null);
            getView().getItemWeight().update();
        }
    }

    /**
     * Same picker pattern as selectItemType, but it returns quietly if initClassesList has not
     * run, and it leaves the weight alone.
     */
    @Override
    public void selectClasses(final int position, final ScanInputSelect inputSelect) {
        if (mClassesList == null)
            return;
        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setItems(mClassesNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        inputSelect.setResult(mClassesList.get(which));
                        inputSelect.setValue(mClassesNames[which]);
                        getView().getScanControllerV1().getAdapter().notifyItemChanged(position);
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null));
    }

    /**
     * Builds an unsaved record from the current view inputs and the stored token. An unset shift,
     * type, pickup user or weight causes a NullPointerException here.
     */
    public TUploadPool createScanRecord() {
        Token token = TinySet.get(Token.class);
        TClassesInfo classesInfo = (TClassesInfo) getView().getItemClassesInfo().getItem().getResult();
        TGoodsInfo goodsInfo = (TGoodsInfo) getView().getItemItemType().getItem().getResult();
        TNewUserInfo pickupUser = (TNewUserInfo) getView().getItemPickupUser().getItem().getResult();
        double weight = (double) getView().getItemWeight().getItem().getResult();
        String billCode = (String) getView().getItemBillCode().getItem().getResult();

        TUploadPool record = new TUploadPool();

        record.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
        record.setFunctionType(getView().getFunctionType());
        record.setClassesCode(classesInfo.getCode());
        record.setClassesName(classesInfo.getName());
        record.setItemType(goodsInfo.getCode());
        record.setItemName(goodsInfo.getName());
        record.setPickupUserCode(pickupUser.getUserCode());
        record.setPickupUserName(pickupUser.getUserName());
        // The stored weight is the formatted value, e.g. an entered 1200 is saved as "1000.0",
        // while the original weight is kept unformatted alongside it.
        record.setWeight(String.valueOf(formatWeight(weight, goodsInfo.getName())));
        record.setOriginalWeight(String.valueOf(mOriginalWeight));
        record.setBillCode(billCode);
        // The scan user code joins company code and user code with a dot, e.g. company 01 and user
        // 7 give 01.7; the site code is the company code alone.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setWeightSource(inputMode);
        // Destination fields are filled only when the destination item is both shown and checked;
        // otherwise they stay unset on the record.
        if (getView().getItemDestination().getItem().isShow() && getView().getItemDestination().getItem().isCheck()) {
            TSiteInfo destinationSite = (TSiteInfo) getView().getItemDestination().getItem().getResult();
            record.setDestinationSiteCode(destinationSite.getCode());
            record.setDestinationSiteName(destinationSite.getName());
        }
        return record;
    }

    /**
     * Eighth link. A successful repeat check lets the operator go on to springFestivalCheck on a
     * pool thread, or end entry and clear the bill code.
     */
    private void checkBillCodeRepeat(final TaskModel taskModel) {
        BillCheckRepeat.Post post = new BillCheckRepeat.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.BILL_CODE_REPEAT, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            springFestivalCheck(taskModel);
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
            springFestivalCheck(taskModel);
        }
    }

    /**
     * Last check before queuing. It ends entry first, shows any successful result as a dialog with
     * no listener, and then queues the task whatever the result, so it never blocks.
     */
    private void springFestivalCheck(final TaskModel taskModel) {
        SpringFestivalCheck.Post post = new SpringFestivalCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = getView().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SPRING_FESTIVAL_CHECK, post);
        getView().completeEnd();
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, null);
        }

        createUploadTask(taskModel);
    }


    /**
     * Third link. On success, positive resumes at acceptScanTipSameCityCheck on a pool thread and
     * negative ends entry and clears the bill code; otherwise the chain continues directly.
     */
    private void checkAddService(final TaskModel taskModel) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = (taskModel.getRecord().getFunctionType());
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            acceptScanTipSameCityCheck(taskModel);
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
            XLog.d(TAG, "111电子面单校重");
            acceptScanTipSameCityCheck(taskModel);
        }
    }

    /**
     * Fourth link. A successful same-city result only plays the same-city ring and never stops the
     * chain.
     */
    private void acceptScanTipSameCityCheck(final TaskModel taskModel) {
        AcceptScanTipSameCityCheck.Post post = new AcceptScanTipSameCityCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK, post);
        if (result.success) {
            RingManager.getInstance().play(RingManager.TYPE_SAME_CITY);
        }
        limitSendCheck(taskModel);
    }

    /**
     * Fifth link, checking send limits for the accept step. Positive resumes at siteOweBillCheck,
     * and negative clears the bill code.
     */
    private void limitSendCheck(final TaskModel taskModel) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ACCEPT;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            siteOweBillCheck(taskModel);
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
            siteOweBillCheck(taskModel);
        }
    }

    /**
     * Sixth link. The dialog appears only when the check succeeds and its result says the bill is
     * not a site-owed bill; result.result must then be a SiteOweBillCheck.Result, or the cast
     * throws.
     */
    private void siteOweBillCheck(final TaskModel taskModel) {
        SiteOweBillCheck.Post post = new SiteOweBillCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SITE_NOT_OWNER, post);
        if (result.success && !((SiteOweBillCheck.Result) result.result).isSiteOweBill) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkNoPoint(taskModel);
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
            checkNoPoint(taskModel);
        }
    }

    /**
     * Seventh link. A successful result warns and waits, with positive resuming at
     * checkBillCodeRepeat on a pool thread.
     */
    private void checkNoPoint(final TaskModel taskModel) {
        NoPointCheck.Post post = new NoPointCheck.Post();
        post.billCode = taskModel.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.NO_POINT_CHECK, post);
        if (result.success) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            checkBillCodeRepeat(taskModel);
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
            checkBillCodeRepeat(taskModel);
        }
    }


    /**
     * On SUCCESS the row is added, its id is remembered so a later delete can count down, the
     * count rises by one, and the bill code is cleared for the next scan. On FAIL only a toast and
     * warning play, and the bill code is kept.
     */
    private void createUploadTask(TaskModel taskModel) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        switch (result.type) {
            case SUCCESS:
                XLog.d(TAG, "创建任务成功:" + taskModel.getRecord().get_id());
                getView().getScanControllerV1().postAdd(taskModel.getRecord());
                mCountedIds.add(taskModel.getRecord().get_id());
                getView().getItemScanTools().getItem().setCount(getView().getItemScanTools().getItem().getCount() + 1);
                getView().getItemScanTools().update();
                getView().getItemBillCode().getItem().setValue(null).setResult(null);
                getView().getItemBillCode().update();
                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                break;
            case FAIL:
                XLog.e(TAG, "创建任务失败:" + result.msg);
                getView().getScanControllerV1().showToast("创建任务失败");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                break;
            default:
                // Any other result type is treated as a programming error and throws.
                throw new IllegalStateException("Unexpected value: " + result.type);
        }
    }

    // Documents are raised to the minimum weight; all weights are capped at 1000
    private Double formatWeight(Double weight, String itemName) {
        // E.g. if formatDouble gives 0.2 for a 文件 item and miniWeight is 0.5, then 0.5 is
        // returned; a formatted 1200 for any type returns 1000.0.
        Double realWeight = ValueUtils.formatDouble(weight, true);
        if (TextUtils.equals(itemName, "文件") && realWeight < miniWeight) {
            realWeight = miniWeight;
        }

        if (realWeight > 1000) {
            realWeight = 1000d;
        }
        return realWeight;
    }

    /**
     * Returns the table fetched in onCreate; this is null if called before onCreate.
     */
    @Override
    public NewUserInfoTable getUserInfoTable() {
        return mUserInfoTable;
    }
}
