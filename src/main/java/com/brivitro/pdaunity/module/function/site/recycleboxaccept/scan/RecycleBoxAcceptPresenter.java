/*
 * Runs the recycle-box accept-and-weigh scan screen. It fills the item-type and shift pick lists
 * from local tables and checks the weight the view collected. It then builds a receive-weigh scan
 * record and passes it through a fixed chain of post checks before queuing it for upload. At most
 * steps a check either moves on directly or shows a dialog: confirm resumes the chain on the
 * thread pool, and cancel ends it, usually clearing the bill code. Once the upload task exists, a
 * recycle-box bind record is queued if a box code was entered and the on-screen count rises;
 * long-press deletion undoes both.
 */
package com.brivitro.pdaunity.module.function.site.recycleboxaccept.scan;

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

public class RecycleBoxAcceptPresenter extends AbstractPresenter<RecycleBoxAcceptContract.View> implements RecycleBoxAcceptContract.Presenter {

    private final static String TAG = "AcceptExpressWeighScanPresenter";
    /**
     * Read once in onCreate and handed to the view through getUserInfoTable, so it is null until
     * onCreate has run.
     */
    private NewUserInfoTable mUserInfoTable;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    /**
     * Raw weight reported by the view; it is stored unchanged on the record, while the record's
     * weight goes through formatWeight.
     */
    private double mOriginalWeight;        //原始重量
    /**
     * Weight source string from setWeightSource, copied as-is into each new record's weight
     * source.
     */
    private String inputMode;    //录入方式
    /**
     * Lower weight bound for the "文件" item type, used by both setMiniWeightForFile and
     * formatWeight; it stays 0.0 if onCreate has not run.
     */
    private double miniWeight;

    /**
     * Kept in step with mClassesNames: index i of the names array is the name of item i here, so
     * the dialog's which index picks from both.
     */
    private List<TClassesInfo> mClassesList;
    private String[] mClassesNames;

    /**
     * Kept in step with mItemTypeList in the same way as the shift arrays; both are filled only by
     * initItemTypeList.
     */
    private String[] mItemTypeNames;
    private List<TGoodsInfo> mItemTypeList;

    @Override
    public void onCreate() {
        // Taken from the view once, so a later change to the view's minimum is not seen here.
        miniWeight = getView().getMiniWeightFromPresenter();
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);
    }

    @Override
    public TGoodsInfo initItemTypeList() {
        // Rebuilds the list and the names array on each call. The default is the last entry named
        // "物品", because the loop keeps overwriting defInfo; otherwise it is the first entry, or
        // null when the table is empty.
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();

        List<String> itemTypeNames = new ArrayList<>();
        TGoodsInfo defInfo = null;
        for (TGoodsInfo item : mItemTypeList) {
            itemTypeNames.add(item.getName());
            if ("物品".equals(item.getName())) {
                defInfo = item;
            }
        }

        // toArray fills this presized array in place, keeping the same order as mItemTypeList.
        mItemTypeNames = new String[itemTypeNames.size()];
        itemTypeNames.toArray(mItemTypeNames);

        if (defInfo == null && mItemTypeList.size() > 0) {
            defInfo = mItemTypeList.get(0);
        }
        return defInfo;
    }

    @Override
    public TClassesInfo initClassesList() {
        // Same scheme as initItemTypeList: the default is the last entry named "班车", else the
        // first entry, else null for an empty table.
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();

        List<String> classesNames = new ArrayList<>();
        TClassesInfo defInfo = null;
        for (TClassesInfo item : mClassesList) {
            classesNames.add(item.getName());
            if ("班车".equals(item.getName())) {
                defInfo = item;
            }
        }

        mClassesNames = new String[classesNames.size()];
        classesNames.toArray(mClassesNames);

        if (defInfo == null && mClassesList.size() > 0) {
            defInfo = mClassesList.get(0);
        }
        return defInfo;
    }

    @Override
    public void onComplete() {
        XLog.d(TAG, " onInputComplete");
        // The view result is unboxed in the comparisons. For example, 120.5 asks for confirmation,
        // exactly 0 is refused, and any other value, such as 2.3 or a negative one, goes straight
        // to createRecord.
        Double weight = (Double) getView().getItemWeight().getItem().getResult();
        if (weight >= 100) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            // Cancel does nothing. Confirm runs createRecord on the thread pool, so the check
            // chain then starts off the calling thread.
            getView().getScanControllerV1().showDialog(
                    new AlertDialog.Builder(getView().getContext())
                            .setTitle("提示")
                            .setMessage("该快件重量超过100KG，是否继续录入？")
                            .setNegativeButton("取消", (dialog, which) -> {
                            })
                            .setPositiveButton("录入", (dialog, which) -> ThreadPoolManager.getInstance().execute(this::createRecord))
            );
        } else if (weight == 0) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().getScanControllerV1().showDialog(
                    new AlertDialog.Builder(getView().getContext())
                                    .setTitle("提示")
                                    .setMessage("重量不能为0，请称重")
                                    .setPositiveButton("确定", null)
            );
        } else {
            createRecord();
        }

        // Runs as soon as a dialog is shown or the synchronous chain returns, not after the user
        // answers, which is why later steps in the chain call completeEnd again.
        getView().completeEnd();
    }

    private void createRecord() {
        // The recycle box binding task is queued only once the scan task has been created in
        // createUploadTask.
        TUploadPool record = createScanRecord();

        // Set before any checks so the record carries its API type into the duplicate query and
        // the upload task.
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        // If the local bill-code rule fails, the chain stops with a toast and no task is built;
        // onComplete still calls completeEnd afterwards.
        if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode())) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().getScanControllerV1().showToast("入库时单号校验失败");
        } else {
            TaskModel model = new TaskModel();
            model.setRecord(record);
            // The same bill-code condition is reused for the duplicate lookup, so a bill already
            // stored as a receive-weigh scan, in any upload state, counts as a repeat.
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));

            //判断是否重复
            TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN, model.getWhere());
            // No stored record with this bill code, so the chain of post checks starts with the
            // owe check.
            if (tUploadPool == null) {
                XLog.d(TAG, "未重复，继续创建任务:" + model.getRecord());
                acceptOweCheck(model);
            } else {
                XLog.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                // The stored record is shown again with the repeat sound, and no new task or count
                // change follows.
                getView().getScanControllerV1().postAdd(tUploadPool);
                RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
                getView().completeEnd();
            }
        }
    }

    /**
     * 验证单号是否欠费
     *
     * @param model 任务
     */
    private void acceptOweCheck(TaskModel model) {
        // Only positiveClick is overridden in this dialog, and it clears the bill code instead of
        // continuing, so a bill flagged as owing never reaches checkIsVIPBillCode through this
        // method.
        AcceptOweCheck.Post post = new AcceptOweCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_OWE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    // 清空单号，重新录入
                    getView().completeEnd();
                    getView().getItemBillCode().getItem().setValue("").setResult(null);
                    getView().getItemBillCode().update();
                }
            });
        } else {
            checkIsVIPBillCode(model);
        }
    }

    /**
     * 验证是否为唯品会JITX单号
     *
     * @param model 任务
     */
    private void checkIsVIPBillCode(TaskModel model) {
        // A flagged bill needs confirmation: confirm shows progress and resumes with
        // checkAddService on the pool, and cancel only releases the input, keeping the bill code.
        JitxCheck.Post post = new JitxCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.WEIPINHUI_JITX_CHECK, post);
        if (result.success) {
            // 显示唯品会JITX单号提示
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(() -> checkAddService(model));
                }

                @Override
                public void negativeClick() {
                    getView().completeEnd();
                }
            });
        } else {
            checkAddService(model);
        }
    }

    @Override
    public boolean onItemLongClick(int itemViewType, int index, TUploadPool data) {
        // The dialog is shown and true is returned at once, consuming the long press before the
        // user has chosen.
        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", data.getBillCode()))
                .setNegativeButton("取消", (dialog, which) -> {
                })
                .setPositiveButton("删除", (dialog, which) -> {
                    // Deletion is refused outright while any upload is in progress, whatever state
                    // this particular record is in.
                    if (UploadTaskManager.getInstance().isUploading()) {
                        // 当前正在上传，不允许删除
                        getView().getScanControllerV1().showToast("数据上传中，无法删除，请稍后再试");
                    } else {
                        // Re-queried by bill code so the decision uses the stored upload state
                        // rather than the list row's copy.
                        TUploadPool record = PDAUploadManager.getInstance().query(ScanType.RECEIVE_WEIGH_SCAN, TUploadPoolDao.Properties.BillCode.eq(data.getBillCode()));
                        // Only a stored, already-uploaded record blocks deletion; a missing or
                        // not-yet-uploaded one falls through to removal.
                        if (record != null && record.getUploadState() == UploadState.UPLOADED.getType()) {
                            //该数据已上传，无法删除
                            getView().getScanControllerV1().showToast("无法删除已上传数据");
                        } else {
                            PDAUploadManager.getInstance().removeTask(record);

                            // The bind task is removed only when it has not been uploaded yet; an
                            // uploaded bind is left in the pool.
                            if (record != null && !TextUtils.isEmpty(record.getRecycleBoxCode())) {
                                TUploadPool recycleBoxPool = PDAUploadManager.getInstance().query(ScanType.RECYCLE_BOX_BIND, TUploadPoolDao.Properties.RecycleBoxCode.eq(data.getRecycleBoxCode()));
                                if (recycleBoxPool != null && recycleBoxPool.getUploadState() != UploadState.UPLOADED.getType()) {
                                    PDAUploadManager.getInstance().removeTask(recycleBoxPool);
                                }
                            }
                            // The list row is removed even when no stored record was found.
                            getView().getScanControllerV1().delete(itemViewType, index);

                            // Set.remove returns true only the first time, so the count drops by
                            // one at most once per id, even if two rows share that id.
                            if (mCountedIds.remove(data.get_id())) {
                                getView().getItemScanTools().getItem().setCount(getView().getItemScanTools().getItem().getCount() - 1);
                                getView().getItemScanTools().update();
                            }
                        }
                    }
                })
        );
        return true;
    }

    @Override
    public boolean checkRecycleBox(String recycleBoxCode) {
        // 校验循环箱是否重复
        TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.RECYCLE_BOX_BIND, TUploadPoolDao.Properties.RecycleBoxCode.eq(recycleBoxCode));
        if (pool == null) {
            XLog.d(TAG, "循环箱未重复" + recycleBoxCode);
            return true;
        } else {
            XLog.d(TAG, "循环箱重复" + recycleBoxCode);
            return false;
        }
    }

    @Override
    public void setWeightSource(String source) {
        inputMode = source;
    }

    @Override
    public void setOriginalWeight(double originalWeight) {
        mOriginalWeight = originalWeight;
    }

    @Override
    public void selectItemType(int position, ScanInputSelect itemType) {
        // The chosen index selects both the goods entry and its name. setMiniWeightForFile then
        // re-evaluates the weight before the row is redrawn.
        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setItems(mItemTypeNames, (dialog, which) -> {
                    itemType.setResult(mItemTypeList.get(which));
                    itemType.setValue(mItemTypeNames[which]);

                    setMiniWeightForFile();
                    getView().getScanControllerV1().getAdapter().notifyItemChanged(position);

                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
        );
    }

    /**
     * 设置文件最低重量
     */
    private void setMiniWeightForFile() {
        // Reads the item type just stored by selectItemType.
        TGoodsInfo itemType = (TGoodsInfo) getView().getItemItemType().getItem().getResult();
        String value = getView().getItemWeight().getItem().getValue();
        // An empty or unparsable weight text is treated as 0.0.
        double weight = 0.0;
        if (!TextUtils.isEmpty(value)) {
            try {
                weight = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Example with miniWeight 0.5: for "文件", a weight of 0.2 becomes "0.5" and a weight of 1.2
        // stays "1.2". Any other item type clears the weight, so it must be entered again.
        if (TextUtils.equals(itemType.getName(), "文件")) {
            String weightStr ;
            if (weight < miniWeight) {
                weightStr = "" + miniWeight;
            } else {
                weightStr = String.valueOf(weight);
            }
            // The result is parsed back from the text shown, falling back to 0.0.
            getView().getItemWeight().getItem().setValue(weightStr).setResult(ValueUtils.parseDouble(weightStr, 0.0));
            getView().getItemWeight().update();
        } else {
            getView().getItemWeight().getItem().setValue("").setResult(null);
            getView().getItemWeight().update();
        }
    }

    @Override
    public void selectClasses(int position, ScanInputSelect itemClasses) {
        // Without a prior initClassesList call there is nothing to choose from, so no dialog is
        // shown.
        if (mClassesList == null) {
            return;
        }

        getView().getScanControllerV1().showDialog(new AlertDialog.Builder(getView().getContext())
                .setItems(mClassesNames, (dialog, which) -> {
                    itemClasses.setResult(mClassesList.get(which));
                    itemClasses.setValue(mClassesNames[which]);

                    getView().getScanControllerV1().getAdapter().notifyItemChanged(position);
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
        );
    }

    /**
     * 创建记录
     */
    public TUploadPool createScanRecord() {
        // Assembles the record from whatever results the view items hold at this moment. It casts
        // them directly, so each item must already hold a value of the expected type.
        Token token = TinySet.get(Token.class);

        TClassesInfo classesInfo = (TClassesInfo) getView().getItemClassesInfo().getItem().getResult();
        TGoodsInfo itemType = (TGoodsInfo) getView().getItemItemType().getItem().getResult();
        TNewUserInfo userInfo = (TNewUserInfo) getView().getItemPickupUser().getItem().getResult();
        Double weight = (Double) getView().getItemWeight().getItem().getResult();
        String billCode = (String) getView().getItemBillCode().getItem().getResult();

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.RECEIVE_WEIGH_SCAN.getType());
        record.setFunctionType(getView().getFunctionType());
        // 班次
        record.setClassesCode(classesInfo.getCode());
        record.setClassesName(classesInfo.getName());
        // 物品类型
        record.setItemType(itemType.getCode());
        record.setItemName(itemType.getName());
        // 揽件员
        record.setPickupUserCode(userInfo.getUserCode());
        record.setPickupUserName(userInfo.getUserName());
        // 重量
        record.setWeight(String.valueOf(formatWeight(weight, itemType.getName())));
        record.setOriginalWeight(String.valueOf(mOriginalWeight));
        record.setWeightSource(inputMode);
        // 运单号
        record.setBillCode(billCode);
        // 处理人
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        // 处理网点
        record.setScanSiteCode(token.u_company_code);
        // 处理时间
        record.setScanTime(TimeManager.getInstance().getTime());
        // 循环箱码
        String recycleBoxCode = (String) getView().getItemRecycleBoxCode().getItem().getResult();
        // May be null or empty; createUploadTask queues a bind record only when it is non-empty.
        record.setRecycleBoxCode(recycleBoxCode);
        return record;
    }

    /**
     * Builds a bind record that copies the bill code, box code, user and site from the scan record
     * but takes its own scan time.
     */
    private void createRecycleBoxRecord(TUploadPool scanRecord) {
        TUploadPool record = new TUploadPool();
        record.setDisplay(0);
        record.setRecycleBoxCode(scanRecord.getRecycleBoxCode());
        record.setBillCode(scanRecord.getBillCode());
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setScanUserCode(scanRecord.getScanUserCode());
        record.setScanSiteCode(scanRecord.getScanSiteCode());
        record.setScanType(ScanType.RECYCLE_BOX_BIND.getType());
        record.setFunctionType(getView().getFunctionType());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        TaskModel model = new TaskModel();
        model.setRecord(record);
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        // A FAIL is only logged. The scan record task already created is kept.
        switch (result.type) {
            case SUCCESS:
                XLog.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                break;
            case FAIL:
                XLog.e(TAG, "创建任务失败:" + result.msg);
                break;
            default:
                // Any result type other than SUCCESS or FAIL is treated as a programming error.
                throw new IllegalStateException("Unexpected value: " + result.type);
        }
    }

    /**
     * 单号重复性校验
     *
     * @param model 任务
     */
    private void checkBillCodeRepeat(TaskModel model) {
        BillCheckRepeat.Post post = new BillCheckRepeat.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.BILL_CODE_REPEAT, post);
        // Input is released before the result is looked at, so the screen is free again while any
        // repeat dialog is showing.
        getView().completeEnd();
        // For a repeat bill, confirm creates the task on the pool. Cancel does nothing, so the
        // record is dropped while the bill code stays in the field.
        if (result.success) {
            // 显示单号重复提示
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(() -> createUploadTask(model));
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            createUploadTask(model);
        }
    }

    /**
     * 增值服务校验
     *
     * @param model 任务
     */
    private void checkAddService(TaskModel model) {
        // Unlike the other checks, this one also sends the record's function type.
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = model.getRecord().getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        // Confirm resumes with the same-city check on the pool; cancel clears the bill code so it
        // can be scanned again.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(() -> acceptScanTipSameCityCheck(model));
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
            acceptScanTipSameCityCheck(model);
        }
    }

    /**
     * 同城件语音提示
     *
     * @param model 任务
     */
    private void acceptScanTipSameCityCheck(TaskModel model) {
        // Only plays a sound and never stops the chain: limitSendCheck follows whether or not the
        // bill is same-city.
        AcceptScanTipSameCityCheck.Post post = new AcceptScanTipSameCityCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ACCEPT_SCAN_TIP_SAME_CITY_CHECK, post);
        if (result.success) {
            RingManager.getInstance().play(RingManager.TYPE_SAME_CITY);
        }
        limitSendCheck(model);
    }


    /**
     * 禁运品校验
     *
     * @param model 任务
     */
    private void limitSendCheck(TaskModel model) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        // Asks the limit check to judge the bill in its accept context.
        post.functionType = LimitSendCheck.LimitCheckType.ACCEPT;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);
        // For a restricted bill, confirm resumes with siteOweBillCheck on the pool; cancel clears
        // the bill code.
        if (result.success) {
            // 禁运品提示
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(() -> siteOweBillCheck(model));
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
     * 校验单号是否是本网点的
     *
     * @param model 任务
     */
    private void siteOweBillCheck(TaskModel model) {
        SiteOweBillCheck.Post post = new SiteOweBillCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SITE_NOT_OWNER, post);
        // Warns only when the check succeeded and its result says the bill is not owed by this
        // site. The cast assumes that result type for this check.
        if (result.success && !((SiteOweBillCheck.Result) result.result).isSiteOweBill) {
            // 显示收件网点非本网点单号提示
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(() -> checkNoPoint(model));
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
     * 校验单号是否是无网点包裹，如果为无网点包裹，则弹出提示
     *
     * @param model 任务
     */
    private void checkNoPoint(TaskModel model) {
        NoPointCheck.Post post = new NoPointCheck.Post();
        post.billCode = model.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.NO_POINT_CHECK, post);
        // For a flagged bill, a warning sound plays before the dialog. Confirm resumes with the
        // repeat check on the pool; cancel clears the bill code.
        if (result.success) {
            // 显示无网点包裹提示
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getScanControllerV1()) {
                @Override
                public void positiveClick() {
                    getView().showProgressDialog();
                    ThreadPoolManager.getInstance().execute(() -> checkBillCodeRepeat(model));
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
     * Last step of the chain: it creates the upload task, then updates the list, bind record,
     * count and inputs.
     */
    private void createUploadTask(TaskModel model) {
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        switch (result.type) {
            case SUCCESS:
                XLog.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                // The bind record is created only after this point, so it is queued only when the
                // scan task succeeded, and it reuses that record's bill code, user and site.
                getView().getScanControllerV1().postAdd(model.getRecord());
                if (!TextUtils.isEmpty(model.getRecord().getRecycleBoxCode())) {
                    createRecycleBoxRecord(model.getRecord());
                }
                // The id is read after the task is created and is added to mCountedIds so a later
                // deletion of this row can count it back down.
                mCountedIds.add(model.getRecord().get_id());
                getView().getItemScanTools().getItem().setCount(getView().getItemScanTools().getItem().getCount() + 1);
                getView().getItemScanTools().update();

                // The bill code and box code are cleared for the next scan, while shift, item
                // type, pickup user and weight stay selected.
                getView().getItemBillCode().getItem().setValue(null).setResult(null);
                getView().getItemBillCode().update();

                getView().getItemRecycleBoxCode().getItem().setValue("").setResult(null);
                getView().getItemRecycleBoxCode().update();

                RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
                break;
            // On failure the inputs are left as they were, so the user can retry with the same
            // values.
            case FAIL:
                XLog.e(TAG, "创建任务失败:" + result.msg);
                getView().getScanControllerV1().showToast("创建任务失败");
                RingManager.getInstance().play(RingManager.TYPE_WARNING);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + result.type);
        }
    }

    /**
     * Example with miniWeight 0.5: a "文件" weight that formats to 0.3 becomes 0.5. A weight of 1500
     * of any type is capped to 1000.0, separately from the 100 confirmation in onComplete.
     */
    private Double formatWeight(Double weight, String itemType) {
        Double scannedWeight = ValueUtils.formatDouble(weight, true);
        if (TextUtils.equals(itemType, "文件") && scannedWeight < miniWeight) {
            scannedWeight = miniWeight;
        }
        if (scannedWeight > 1000) {
            scannedWeight = 1000.0;
        }
        return scannedWeight;
    }

    @Override
    public NewUserInfoTable getUserInfoTable() {
        // Returns null until onCreate has run.
        return mUserInfoTable;
    }
}
