/*
 * Runs a combined arrive-and-dispatch scan screen built from eight rows: goods type, shift,
 * dispatcher, sort code, agency point, previous station, bill number and a counter bar.
 * getScanUIBuilder creates the rows and onUICreate binds them by index, so the add order and the
 * index order must stay in step. Each row's completion handler stores a typed result and moves
 * focus onward. onCompleteResultCheck requires those results, and onComplete turns them into a
 * dispatch upload record. Before saving, the bill passes through a chain of PostCheckManager
 * checks, where most hits show a dialog and only a positive answer goes on. A saved dispatch
 * record also queues a matching arrive record, and long-press deletion removes both where allowed.
 */
package com.brivitro.pdaunity.module.function.site.arrivedispatch.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.GoodsInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.goodsinfo.TGoodsInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.PostInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.postinfo.TPostInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.siteinfo.TSiteInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.TThreeCodeInfo;
import com.brivitro.pdaunity.component.db.manager.baseinfo.threecode.ThreeCodeInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanAdapter;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.data.simple.ScanSimpleHeaderFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.scan.config.site.SiteArriveDispatchConfig;
import com.brivitro.pdaunity.component.support.baseinfo.syncupload.UploadAddedServiceInfo;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.LimitSendCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.SpringFestivalCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.StationCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.CompensateBillCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchReminder;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.DispatchThreeCodeCheck;
import com.brivitro.pdaunity.component.support.scan.check.impl.dispatch.ReceiveUserCheck;
import com.brivitro.pdaunity.component.umeng.UMeng;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.ThreadPoolManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     desc  : 到派扫描
 * </pre>
 */
public class ArriveDispatchedScanFragment extends AbsScanFragmentV1 {

    /*物品类型*/
    List<TGoodsInfo> mItemTypeList;
    /*物品类型*/
    String[] mItemTypeNames;
    /*班次*/
    List<TClassesInfo> mClassesList;
    /*班次*/
    String[] mClassesNames;

    /*班次选择*/
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemClassesInfo;
    /*物品类型*/
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemItemType;
    /*三段码*/
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemThreeCode;
    /*代理点*/
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemAgencyBinding;
    /*上一站*/
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemLastSite;
    /*派件人信息*/
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDispatchCode;
    /*运单号*/
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;

    /*扫描工具条*/
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;

    /*特殊运单*/
    private boolean isStarColdChain = false;


    /**
     * Runs after the base class has built the view, so the added-service upload starts once per
     * view creation and is not tied to any individual scan.
     */
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        // 上传增值服务信息
        UploadAddedServiceInfo.getInstance().uploadAddedServiceInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A TNewUserInfo under "user" in the router bundle replaces the dispatcher row's value,
        // result and description directly. The row then counts as holding its result without the
        // dispatcher handler running.
        TNewUserInfo itemData = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        if (itemData != null) {
            // Returns when onUICreate has not yet bound the rows; every row reference used below
            // is assigned there together.
            if (mItemDispatchCode == null) {
                return;
            }
            if (mItemDispatchCode.getItem() != null) {
                mItemDispatchCode.getItem().setValue(itemData.getUserCode()).setResult(itemData).setDesc(itemData.getUserName());
            }
            mItemDispatchCode.update();

            // The sort code result is cleared first and set again only when a code was found, so
            // an empty lookup leaves the sort code row without a result. Unlike the dispatcher
            // handler, this lookup runs whether or not the sort code row is shown.
            String code = findThreeCode(itemData.getUserCode());
            mItemThreeCode.getItem().setValue(code).setResult(null);
            mItemThreeCode.update();

            // Focus goes to the first row still missing data: the sort code when none was found,
            // else the previous station when it has no site result, else the bill row. Example: a
            // found code and an already accepted station land focus on the bill row.
            if (TextUtils.isEmpty(code)) {
                mItemThreeCode.setFocus();
            } else {
                mItemThreeCode.getItem().setResult(code);
                if (mItemLastSite.getItem().getResult() == null) {
                    mItemLastSite.setFocus();
                } else {
                    mItemBillCode.setFocus();
                }
            }
        }
    }

    /**
     * Column titles, list cells and detail entries are all chosen by getFunctionType, so the three
     * list builders describe records of this screen's kind.
     */
    @Override
    public String[] setupItemSimpleHeader() {
        return ScanSimpleHeaderFactory.create(getFunctionType());
    }

    @Override
    public String[] setupItemSimple(TUploadPool item) {
        return ScanSimpleFactory.create(item, getFunctionType());
    }

    /**
     * A fresh ScanListDetail is built on each call from the factory's entries for that one record.
     */
    @Override
    public ScanListDetail setupItemDetail(TUploadPool item) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(item, getFunctionType()));
        return scanListDetail;
    }

    @Override
    public void onUICreate() {
        // Indexes 0 to 7 follow the order of the add calls in getScanUIBuilder. Inserting,
        // removing or reordering a row there shifts every binding here and the casts that rely on
        // them.
        mItemItemType = getController().getItemUpdate(0);
        mItemClassesInfo = getController().getItemUpdate(1);
        mItemDispatchCode = getController().getItemUpdate(2);
        mItemThreeCode = getController().getItemUpdate(3);
        mItemAgencyBinding = getController().getItemUpdate(4);
        mItemLastSite = getController().getItemUpdate(5);
        mItemBillCode = getController().getItemUpdate(6);
        mItemScanTools = getController().getItemUpdate(7);

        //显示启用代理点提示
        showAgencyDialog();
    }

    /**
     * Warns at UI creation when agency binding is enabled and ticked but the local agency table
     * has no rows. The dialog cannot be cancelled, and its only button persists isAgencyChecked as
     * false so configItem will not re-tick the box on later resumes. It then unticks, disables and
     * empties the agency row, which stops that row from being checked in onCompleteResultCheck.
     */
    private void showAgencyDialog() {
        SiteArriveDispatchConfig mConfig = TinySet.get(SiteArriveDispatchConfig.class);
        // Both saved flags must be true: the agency feature opened for the site and the box left
        // ticked.
        if (mConfig.hasOpenAgencyBinding && mConfig.isAgencyChecked) {
            List<TPostInfo> postInfos = DatabaseManager.get(PostInfoTable.class).findAll();
            if (postInfos == null || postInfos.isEmpty()) {
                new AlertDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessage("未查询到当前网点合作的代理点信息。")
                        .setCancelable(false)
                        .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The config is read again inside the click and written back whole
                                // with TinySet.set, so other saved settings in it are kept.
                                SiteArriveDispatchConfig mConfig = TinySet.get(SiteArriveDispatchConfig.class);
                                mConfig.isAgencyChecked = false;
                                TinySet.set(mConfig);

                                mItemAgencyBinding.getItem()
                                        .setEnable(false)
                                        .setCheck(false);
                                mItemAgencyBinding.getItem().setValue(null).setDesc(null).setResult(null);
                                mItemAgencyBinding.update();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * showSelectAgency runs after configItem, so an agency picked elsewhere is written after the
     * config-driven visibility, tick and clearing have been applied.
     */
    @Override
    public void onUIResume() {
        configItem();
        showSelectAgency();
    }

    /**
     * Applies SiteArriveDispatchConfig to the sort code and agency rows on every UI resume. The
     * agency row's enabled state follows the saved tick, so an unticked row cannot be edited.
     */
    private void configItem() {
        SiteArriveDispatchConfig mConfig = TinySet.get(SiteArriveDispatchConfig.class);
        mItemThreeCode.getItem().setShow(mConfig.showThreeCode);
        mItemAgencyBinding.getItem()
                .setShow(mConfig.hasOpenAgencyBinding)
                .setCheck(mConfig.isAgencyChecked)
                .setEnable(mConfig.isAgencyChecked);

        // A hidden row is emptied of value, description and result so an earlier entry does not
        // linger. getScanRecord also skips hidden rows when building the record.
        if (!mConfig.showThreeCode) {
            mItemThreeCode.getItem().setValue("");
            mItemThreeCode.getItem().setDesc("");
            mItemThreeCode.getItem().setResult(null);
        }

        if (!mConfig.hasOpenAgencyBinding) {
            mItemAgencyBinding.getItem().setValue("").setDesc("").setResult(null);
        }

        mItemAgencyBinding.update();
        mItemThreeCode.update();
    }

    /**
     * When the router bundle holds an "agency" TPostInfo, its station code and name become the
     * row's value and description, and the object itself becomes the result. getScanRecord reads
     * that result for the station fields.
     */
    private void showSelectAgency() {
        TPostInfo agencyInfo = (TPostInfo) ZRouter.getInstance().getBundle().get("agency");
        if (agencyInfo != null) {
            mItemAgencyBinding.getItem().setValue(agencyInfo.getStationCode());
            mItemAgencyBinding.getItem().setDesc(agencyInfo.getStationName());
            mItemAgencyBinding.getItem().setResult(agencyInfo);
            mItemAgencyBinding.update();
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Items are checked in screen order, and the first incomplete one stops the check. The
        // agency item counts only when its box is checked. The three code item has no visibility
        // condition here. Goods and classes must have a result.
        if (mItemItemType.getItem().getResult() == null || mItemClassesInfo.getItem().getResult() == null) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getController().showToast("物品或班次不能为空");
            return false;
        }
        // These rows receive results only from their own handlers in getScanUIBuilder. The
        // dispatcher and sort code can also get theirs from onResume, and the agency from
        // showSelectAgency.
        if (!mItemDispatchCode.complete()) {
            return false;
        }

        if (!mItemThreeCode.complete()) {
            return false;
        }

        if (mItemAgencyBinding.getItem().isCheck() && !mItemAgencyBinding.complete()) {
            return false;
        }

        if (!mItemLastSite.complete()) {
            return false;
        }
        return mItemBillCode.complete();
    }

    /**
     * Runs after onCompleteResultCheck has passed, so getScanRecord can cast every required
     * result.
     */
    @Override
    public void onComplete() {
        TUploadPool record = getScanRecord();
        // 运单号规则校验
        if (!CheckRuleManager.getInstance().checkBillCode(record.getBillCode())) {
            // The bill rule is applied again to the record about to be saved. A failure stops
            // here, before any duplicate lookup or check chain.
            showScanError("入库时单号校验失败");
            return;
        }
        TaskModel task = new TaskModel();
        task.setRecord(record);
        task.setWhere(TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        TUploadPool query = PDAUploadManager.getInstance().query(ScanType.DISPATCH_SCAN, task.getWhere());
        // No pending dispatch record with this bill number starts the chain at
        // compensateBillCheck, and the record itself is created only at the chain's end. A match
        // is posted to the top of the list with the repeat ring, and no task is created. Example:
        // scanning bill X a second time finds the first X record.
        if (query == null) {
            Log.d(TAG, "未重复，继续创建任务:" + task.getRecord().get_id());
            compensateBillCheck(task);
        } else {
            Log.d(TAG, "创建任务重复:" + query.get_id());
            // 本次扫描重复 在界面上方显示
            getController().postAdd(query);
            showScanRepeat();
        }
    }

    /**
     * Asks for confirmation before deleting, and returning true consumes the long press. The
     * delete path refuses while any upload is running and refuses a dispatch record already
     * uploaded, tested in that order.
     */
    @Override
    public boolean onItemLongClick(final int position, final int count, final TUploadPool record) {
        new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", record.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 删除前，判断是否正在上传数据
                        if (UploadTaskManager.getInstance().isUploading()) {
                            getController().showToast("数据上传中，无法删除，请稍后再试");
                            return;
                        }
                        // 查询当前单号是否已经上传
                        TUploadPool recordDis = PDAUploadManager.getInstance().query(ScanType.DISPATCH_SCAN, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                        if (recordDis != null && recordDis.getUploadState() == UploadState.UPLOADED.getType()) {
                            getController().showToast("无法删除已上传数据");
                            return;
                        }

                        // 取消本单的创建任务
                        PDAUploadManager.getInstance().removeTask(recordDis);
                        // 删除本次扫描记录
                        getController().delete(position, count);
                        // 取消关联入库扫描的任务
                        TUploadPool recordArrive = PDAUploadManager.getInstance().query(ScanType.ARRIVE_SCAN, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
                        if (recordArrive != null && recordArrive.getUploadState() == UploadState.NOT_UPLOAD.getType()) {
                            PDAUploadManager.getInstance().removeTask(recordArrive);
                        }
                        // Lowers the counter bar by one per deletion, mirroring increaseScanCount
                        // on a successful creation.
                        decreaseScanCount();
                    }
                })
                .show();
        return true;
    }

    //region 当前页面相关


    //region 当前页面数据相关
    private TGoodsInfo initItemTypeList() {
        // Loads every goods type and fills mItemTypeNames in the same order, so one index picks
        // matching entries from both in selectItemType. The default is the row named "物品", the
        // last such row if several share the name, else the first row. An empty table yields null,
        // which leaves the goods row without a result.
        mItemTypeList = DatabaseManager.get(GoodsInfoTable.class).findAll();
        List<String> names = new ArrayList<>();
        TGoodsInfo goodsInfo = null;
        for (TGoodsInfo info : mItemTypeList) {
            names.add(info.getName());
            if ("物品".equals(info.getName())) {
                goodsInfo = info;
            }
        }
        mItemTypeNames = new String[names.size()];
        names.toArray(mItemTypeNames);
        if (goodsInfo == null && mItemTypeList.size() > 0) {
            goodsInfo = mItemTypeList.get(0);
        }
        return goodsInfo;
    }

    /**
     * Same pattern as initItemTypeList: mClassesNames runs parallel to mClassesList. The default
     * is the row named "班车", else the first row, else null for an empty table.
     */
    private TClassesInfo initClassesList() {
        mClassesList = DatabaseManager.get(ClassesInfoTable.class).findAll();
        List<String> names = new ArrayList<>();
        TClassesInfo classesInfo = null;
        for (TClassesInfo info : mClassesList) {
            names.add(info.getName());
            if ("班车".equals(info.getName())) {
                classesInfo = info;
            }
        }
        mClassesNames = new String[names.size()];
        names.toArray(mClassesNames);
        if (classesInfo == null && mClassesList.size() > 0) {
            classesInfo = mClassesList.get(0);
        }
        return classesInfo;
    }

    /**
     * Maps a user code in the "company.user" form to its sort code. An unknown code yields ""
     * rather than null, so callers test the result with TextUtils.isEmpty.
     */
    private String findThreeCode(String string) {
        TThreeCodeInfo threeCode = DatabaseManager.get(ThreeCodeInfoTable.class).findByCode(string);
        return threeCode == null ? "" : threeCode.getSortCode();
    }
    //endregion

    //region 当前页面UI相关

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        Token token = TinySet.get(Token.class);
        // The login's company code and user code joined by a dot form the dispatcher key. For
        // company 100 and user 7 this is "100.7", the same form getScanRecord writes as the scan
        // user code.
        String userCode = token.u_company_code + "." + token.u_code;
        TGoodsInfo goodsInfo = initItemTypeList();
        TClassesInfo classesInfo = initClassesList();
        // Presets the sort code for the logged-in user with the same dot-joined key. The sort code
        // row takes focus only when nothing was found.
        String threeCode = findThreeCode(String.format(Locale.CHINESE, "%s.%s", token.u_company_code, token.u_code));


        // Rows are added in the order onUICreate binds them: goods 0, shift 1, dispatcher 2, sort
        // code 3, agency 4, previous station 5, bill 6, tools 7. The two select rows get a result
        // up front, while the edit rows get theirs only later.
        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("物    品")
                        .setValue(goodsInfo == null ? "" : goodsInfo.getName())
                        .setResult(goodsInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                // The click position is passed on so the picker can refresh
                                // exactly this adapter row after a choice.
                                selectItemType(position, item);
                            }
                        }))
                .add(new ScanInputSelect()
                        .setName("班    次")
                        .setValue(classesInfo == null ? "" : classesInfo.getName())
                        .setResult(classesInfo)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int position, ScanInputSelect item) {
                                selectClasses(position, item);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("派件员")
                        .setValue(userCode)
                        .setShowArrow(true)
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the user picker by class name with "check_owe" set to
                                // false. onResume reads a "user" entry from the router bundle.
                                ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.UserSelectActivity")
                                        .with("check_owe", false)
                                        .jump();
                            }
                        })
                        .setDesc(token.u_name)
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setFocus(false)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Resolves the typed code to a TNewUserInfo. Action 3 marks a
                                // silent completion: no progress dialog, focus move or success
                                // ring, but the row data is still updated.
                                String code = mItemDispatchCode.getItem().getValue();
                                if (TextUtils.isEmpty(code)) {
                                    showScanError("请输入派件员");
                                    return;
                                }
                                // action 3: no progress dialog, focus change or success ring
                                if (action != 3) {
                                    getController().showProgressDialog();
                                }
                                Log.d(TAG, " 派件员 = " + code);
                                // An unknown code empties the row and warns. Control then reaches
                                // the shared dismiss at the end, while the disabled-user branch
                                // dismisses and returns on its own.
                                TNewUserInfo itemData = DatabaseManager.get(NewUserInfoTable.class).findByUserCode(code);
                                Log.d(TAG, " info = " + itemData);
                                String userThreeCode = "";
                                if (itemData == null) {
                                    mItemDispatchCode.getItem().setDesc("").setValue("");
                                    mItemDispatchCode.update();
                                    showScanError("未查询到派件员信息");
                                } else {
                                    // An enable value of 0 marks a disabled user. The row's value
                                    // and description are emptied, and the warning names the user
                                    // code.
                                    if (itemData.getEnable() == 0) {
                                        mItemDispatchCode.getItem().setDesc("").setValue("");
                                        mItemDispatchCode.update();
                                        showScanError("业务员" + itemData.getUserCode() + "已经停用");
                                        if (action != 3) {
                                            getController().dismissProgressDialog();
                                        }
                                        return;
                                    }
                                    // Only an enabled user is stored as the result, which
                                    // getScanRecord reads for the dispatch user code and name.
                                    mItemDispatchCode.getItem().setResult(itemData).setDesc(itemData.getUserName());
                                    mItemDispatchCode.update();

                                    // The three code is looked up only when its item is shown.
                                    // Otherwise userThreeCode stays "" and focus goes to the last station.
                                    if (mItemThreeCode.getItem().isShow()) {
                                        userThreeCode = findThreeCode(itemData.getUserCode());
                                    }

                                    // Example: with the sort code row shown and no code stored for
                                    // this user, focus moves to the sort code row so it can be
                                    // typed. With that row hidden, focus goes to the previous
                                    // station.
                                    if (TextUtils.isEmpty(userThreeCode)) {
                                        if (action != 3) {
                                            if (mItemThreeCode.getItem().isShow()) {
                                                mItemThreeCode.setFocus();
                                            } else {
                                                mItemLastSite.setFocus();
                                            }

                                            showScanSuccess();
                                        }
                                    } else {
                                        // A found code becomes both value and result, so the sort
                                        // code row is already filled and its own handler need not
                                        // run.
                                        mItemThreeCode.getItem().setValue(userThreeCode).setResult(userThreeCode);
                                        mItemThreeCode.update();

                                        // Focus skips the previous station only when that row
                                        // already holds a site result from an earlier scan.
                                        if (mItemLastSite.getItem().getResult() == null) {
                                            if (action != 3) {
                                                mItemLastSite.setFocus();
                                                showScanSuccess();
                                            }
                                        } else {
                                            if (action != 3) {
                                                mItemBillCode.setFocus();
                                                showScanSuccess();
                                            }
                                        }
                                        Log.d(TAG, " 派件员栏设置上一站焦点 ");

                                    }
                                }
                                if (action != 3) {
                                    getController().dismissProgressDialog();
                                }

                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("三段码")
                        .setValue(threeCode)
                        .setFocus(TextUtils.isEmpty(threeCode))
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // The typed sort code is tested against CheckRuleManager's sort
                                // code rule. Only a pass stores the value as the result and moves
                                // focus to the previous station.
                                if (TextUtils.isEmpty(mItemThreeCode.getItem().getValue())) {
                                    showScanError("三段码不能为空");
                                    return;
                                }
                                if (action != 3) {
                                    getController().showProgressDialog();
                                }
                                Log.d(TAG, " 三段码 = " + mItemThreeCode.getItem().getValue());
                                if (CheckRuleManager.getInstance().checkThreeCode(mItemThreeCode.getItem().getValue())) {
                                    mItemThreeCode.getItem().setResult(mItemThreeCode.getItem().getValue());
                                    mItemThreeCode.update();
                                    Log.d(TAG, " 三段码栏设置上一站焦点 ");
                                    if (action != 3) {
                                        mItemLastSite.setFocus();
                                        showScanSuccess();
                                    }
                                } else {
                                    showScanError("三段码校验失败");
                                }
                                if (action != 3) {
                                    getController().dismissProgressDialog();
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("代理点")
                        .setWholeClick(true)
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setShowArrow(true)
                        .setShowCheckBox(true)
                        .setCheck(false)
                        .setOnCheckChange(new ScanInputEdit.OnCheckChangeListener() {
                            @Override
                            public void check(int position, ScanInputEdit item) {
                                // 保存代理点选框状态
                                SiteArriveDispatchConfig mConfig = TinySet.get(SiteArriveDispatchConfig.class);
                                // Saves the tick to the shared config so configItem restores it on
                                // the next resume. Unticking also empties value, description and
                                // result.
                                mConfig.isAgencyChecked = item.check;
                                TinySet.set(mConfig);
                                mItemAgencyBinding.getItem()
                                        .setEnable(item.check)
                                        .setCheck(item.check);
                                if (!item.check) {
                                    mItemAgencyBinding.getItem().setValue(null).setDesc(null).setResult(null);
                                }
                                mItemAgencyBinding.update();
                            }
                        })
                        .setClickListener(new ScanInputEdit.OnItemClickListener() {
                            @Override
                            public void click(int position, ScanInputEdit item) {
                                // The agency picker opens only while the row is ticked, whether
                                // from a row click or from the arrow.
                                if (mItemAgencyBinding.getItem().isCheck()) {
                                    ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.agency.AgencySelectActivity").jump();
                                }

                            }
                        })
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemAgencyBinding.getItem().isCheck()) {
                                    ZRouter.getInstance().build("com.brivitro.pdaunity.component.support.select.agency.AgencySelectActivity").jump();
                                }
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Only warns and clears the description on an empty value. It sets
                                // no result and moves no focus, since the result comes from
                                // showSelectAgency.
                                if (TextUtils.isEmpty(mItemAgencyBinding.getItem().getValue())) {
                                    mItemAgencyBinding.getItem().setDesc("");
                                    showScanError("请选择代理点");
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("上一站")
                        .setHint("请输入")
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                // Checks only for empty input. checkStation sets the site result
                                // and moves focus.
                                String code = mItemLastSite.getItem().getValue();
                                if (TextUtils.isEmpty(code)) {
                                    showScanError("请输入上一站");
                                    return;
                                }
                                Log.d(TAG, " 上一站 = " + code);

                                checkStation(action, code);
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("运单号")
                        .setHint("请输入")
                        .setShowDoneButton(true)
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setDoneButtonText("添加")
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int action) {
                                String code = mItemBillCode.getItem().getValue();
                                if (TextUtils.isEmpty(code)) {
                                    showScanError("请输入运单号");
                                    return;
                                }

                                // A bill is rejected when it fails the bill rule or matches the
                                // package code rule, so package numbers cannot be entered here.
                                // The rejected code is sent as an analytics event before the
                                // warning.
                                if (!CheckRuleManager.getInstance().checkBillCode(code) ||
                                        CheckRuleManager.getInstance().checkPackageCode(code)) {
                                    UMeng.event("PDA", "Scan", String.format(Locale.CHINESE, "%s", "网点版-到派扫描-" + code));
                                    showScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
                                    return;
                                }

                                // This handler is the only place the bill row gets a result.
                                // createDispatchScanRecord empties it again after a successful
                                // save.
                                mItemBillCode.getItem().setResult(code);
                                mItemBillCode.update();
                            }
                        }))
                .add(new ScanTools().setTip("(长按可删除未上传数据)"));
    }

    /**
     * Runs the station check for the typed code. A pass stores the TSiteInfo as result and its
     * name as description, then moves focus to the bill row unless action is 3. NOT_USE and
     * NOT_EXIST failures empty the typed value and description, and any other failure state leaves
     * the row as it is.
     */
    private void checkStation(final int action, String code) {

        StationCheck.Post post = new StationCheck.Post();
        post.code = code;
        PostCheckManager.Result checkResult = PostCheckManager.check(PostCheckType.STATION_CHECK, post);
        if (checkResult.success) {
            TSiteInfo info = ((StationCheck.Result) checkResult.result).siteInfo;
            mItemLastSite.getItem().setResult(info)
                    .setDesc(info.getName());
            mItemLastSite.update();
            if (action != 3) {
                mItemBillCode.setFocus();
                showScanSuccess();
            }
        } else {
            // A station out of use gets the check's own dialog, and both overridden button
            // handlers are empty.
            if (((StationCheck.Result) checkResult.result).stationState == StationCheck.StationStatus.NOT_USE) {
                mItemLastSite.getItem().setDesc("").setValue("");
                mItemLastSite.update();
                PostCheckDialogUtils.showDialog(checkResult, new SimplePostCheckListener(getController()) {
                    @Override
                    public void positiveClick() {
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            } else if (((StationCheck.Result) checkResult.result).stationState == StationCheck.StationStatus.NOT_EXIST) {
                mItemLastSite.getItem().setDesc("").setValue("");
                mItemLastSite.update();
                showScanError("未查询到站点信息");
            }

        }
    }

    /**
     * The chosen index points into mItemTypeNames, and the same index picks the TGoodsInfo from
     * mItemTypeList. Both arrays come from initItemTypeList and stay aligned. notifyItemChanged
     * redraws only this row.
     */
    private void selectItemType(final int position, final ScanInputSelect item) {
        new AlertDialog.Builder(getContext())
                .setItems(mItemTypeNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setResult(mItemTypeList.get(which));
                        item.setValue(mItemTypeNames[which]);
                        getAdapter().notifyItemChanged(position);
                    }
                })
                .setTitle("请选择物品类型")
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Returns without a dialog when the shift list has never been loaded. Otherwise it mirrors
     * selectItemType with mClassesNames and mClassesList.
     */
    private void selectClasses(final int position, final ScanInputSelect item) {
        if (mClassesList == null) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setItems(mClassesNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        item.setResult(mClassesList.get(which));
                        item.setValue(mClassesNames[which]);
                        getAdapter().notifyItemChanged(position);
                    }
                })
                .setTitle("请选择班次")
                .setNegativeButton("取消", null)
                .show();
    }
    //endregion

    //endregion

    /**
     * 创建入库扫描记录，用于上报
     *
     * @param dispatch 到派扫描记录数据
     */
    public void createArriveScanRecord(TUploadPool dispatch) {
        // Builds the arrive-scan twin of a dispatch record that was just saved. Every business
        // field is copied, and the scan type becomes ARRIVE_SCAN.
        TUploadPool recordArrive = new TUploadPool();

        recordArrive.setScanType(ScanType.ARRIVE_SCAN.getType());
        recordArrive.setFunctionType(getFunctionType());

        recordArrive.setClassesCode(dispatch.getClassesCode());
        recordArrive.setClassesName(dispatch.getClassesName());

        recordArrive.setItemType(dispatch.getItemType());
        recordArrive.setItemName(dispatch.getItemName());

        recordArrive.setLastSiteCode(dispatch.getLastSiteCode());
        recordArrive.setLastSiteName(dispatch.getLastSiteName());
        recordArrive.setDispatchUserCode(dispatch.getDispatchUserCode());
        recordArrive.setDispatchUserName(dispatch.getDispatchUserName());

        recordArrive.setThreeCode(dispatch.getThreeCode());

        recordArrive.setStationId(dispatch.getStationId());
        recordArrive.setStationCode(dispatch.getStationCode());
        recordArrive.setStationName(dispatch.getStationName());
        recordArrive.setComCode(dispatch.getComCode());

        recordArrive.setBillCode(dispatch.getBillCode());

        recordArrive.setScanUserCode(dispatch.getScanUserCode());
        recordArrive.setScanSiteCode(dispatch.getScanSiteCode());

        recordArrive.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        // 在原有扫描时间上-5秒
        recordArrive.setScanTime(dispatch.getScanTime() - 5000L);

        // The scan time set just above sits 5000 ms before the dispatch time, so the arrive event
        // precedes the dispatch. A dispatch at 1,700,000 ms gets an arrive at 1,695,000 ms. The
        // task is keyed by bill number, like the dispatch task.
        TaskModel task = new TaskModel();
        task.setRecord(recordArrive);
        task.setWhere(TUploadPoolDao.Properties.BillCode.eq(recordArrive.getBillCode()));

        TUploadPool query = PDAUploadManager.getInstance().query(ScanType.ARRIVE_SCAN, task.getWhere());

        // When an arrive record for this bill is already in the pool, that record is kept and no
        // second one is queued.
        if (query == null) {
            Log.d(TAG, "未重复，继续创建任务:" + task.getRecord().get_id());
            PDAUploadManager.getInstance().createUploadTask(task);
        }
    }

    /**
     * 创建到派扫描记录，用于上报
     *
     * @param task 任务实体
     */
    public void createDispatchScanRecord(TaskModel task) {


        // Last step of the check chain. On SUCCESS the new record goes to the top of the list and
        // the arrive twin is queued. The counter then rises and the bill row is emptied for the
        // next scan.
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(task);
        switch (createResult.type) {
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + createResult.record.get_id());
                // 本次扫描成功 在界面上方显示
                getController().postAdd(createResult.record);
                showScanSuccess();

                // 创建入库扫描数据
                createArriveScanRecord(createResult.record);

                increaseScanCount();
                mItemBillCode.getItem().setValue("").setResult(null);
                mItemBillCode.update();

                //region 特殊运单
                if (CheckRuleManager.getInstance().checkStarBillCode(createResult.record.getBillCode())) {   //特殊运单
                    // The star bill ring plays here only when checkAddService did not already flag
                    // this bill. The flag is then cleared so the next bill starts fresh. Example:
                    // a star bill flagged by its reminder gets only the success ring here.
                    if (!isStarColdChain) {
                        showScanStarBill();
                    }
                }
                isStarColdChain = false;
                //endregion

                break;
            // A failed creation shows the manager's message, and the bill row keeps its value
            // because only the success branch empties it.
            case FAIL:
                Log.e(TAG, "创建任务失败:" + createResult.msg);
                showScanError(createResult.msg);
                break;
            default:
        }
    }

    /**
     * 创建扫描记录
     *
     * @return 返回一个扫描表实体，用于生成上报数据库记录
     */
    private TUploadPool getScanRecord() {
        // Assembles a DISPATCH_SCAN record from the row results. It casts and dereferences without
        // null checks, so it relies on onCompleteResultCheck having passed: dispatcher, shift,
        // goods and site results must all be set.
        Token user = TinySet.get(Token.class);

        TClassesInfo classesInfo = (TClassesInfo) mItemClassesInfo.getItem().getResult();

        TGoodsInfo goodsinfo = (TGoodsInfo) mItemItemType.getItem().getResult();

        TSiteInfo lastSiteInfo = (TSiteInfo) mItemLastSite.getItem().getResult();
        String billCode = (String) mItemBillCode.getItem().getResult();

        TNewUserInfo userInfo = (TNewUserInfo) mItemDispatchCode.getItem().getResult();
        String dispatchUserCode = userInfo.getUserCode();
        String dispatchUserName = userInfo.getUserName();

        // A hidden sort code row writes "" instead of its result.
        String threeCode = "";
        if (mItemThreeCode.getItem().isShow()) {
            threeCode = (String) mItemThreeCode.getItem().getResult();
        }


        TUploadPool scan = new TUploadPool();

        scan.setScanType(ScanType.DISPATCH_SCAN.getType());
        scan.setFunctionType(getFunctionType());

        scan.setClassesCode(classesInfo.getCode());
        scan.setClassesName(classesInfo.getName());

        scan.setItemType(goodsinfo.getCode());
        scan.setItemName(goodsinfo.getName());

        scan.setLastSiteCode(lastSiteInfo.getCode());
        scan.setLastSiteName(lastSiteInfo.getName());
        scan.setDispatchUserCode(dispatchUserCode);
        scan.setDispatchUserName(dispatchUserName);

        scan.setThreeCode(threeCode);

        // Station fields are written only when the agency row is shown, ticked and holds a
        // TPostInfo. Otherwise they stay unset on the record, and createArriveScanRecord copies
        // them as they are.
        if (mItemAgencyBinding.getItem().isShow() && mItemAgencyBinding.getItem().isCheck()) {
            TPostInfo postInfo = (TPostInfo) mItemAgencyBinding.getItem().getResult();
            if (postInfo != null) {
                scan.setStationId(postInfo.getStationId());
                scan.setStationCode(postInfo.getStationCode());
                scan.setStationName(postInfo.getStationName());
                scan.setComCode(postInfo.getComCode());
            }
        }

        scan.setBillCode(billCode);

        // The scanning user is the login, not the dispatcher: company code dot user code, with the
        // company code alone as the scan site.
        scan.setScanUserCode(user.u_company_code + "." + user.u_code);
        scan.setScanSiteCode(user.u_company_code);

        scan.setScanTime(TimeManager.getInstance().getTime());

        // 上传接口
        scan.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        return scan;
    }


    /**
     * 检查补偿计费提示
     */
    private void compensateBillCheck(final TaskModel task) {
        // First link of the chain: compensate bill, reminder, sort code, customer phone, send
        // limit, spring festival, then createDispatchScanRecord. A success result here shows the
        // compensation dialog with both button handlers empty, so for this scan the chain goes no
        // further and no record is created.
        CompensateBillCheck.Post post = new CompensateBillCheck.Post();
        post.billCode = task.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.COMPENSATE_BILL_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {

                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            checkAddService(task);
        }
    }

    /**
     * 检查增值服务提示
     */
    private void checkAddService(final TaskModel task) {
        // Clearing the flag first means a value left from an earlier bill cannot suppress this
        // bill's star ring.
        isStarColdChain = false;
        DispatchReminder.Post post = new DispatchReminder.Post();
        post.billCode = task.getRecord().getBillCode();
        post.functionType = getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.DELIVERY_REMINDER, post);
        // A null result skips the remaining checks and saves the bill at once.
        if (result == null) {
            createDispatchScanRecord(task);
        } else {

            DispatchReminder.Result reminderResult = (DispatchReminder.Result) result.result;
            // This flag stops createDispatchScanRecord from playing the star bill ring a second
            // time. It is set before the dialog is answered and cleared at the start of each
            // reminder check and after a successful creation.
            if (reminderResult != null && reminderResult.isStarColdChain) {
                //标记返回的特殊运单，防止重复提示
                isStarColdChain = true;
            }

            if (result.success) {
                // Only the positive answer goes on, on a pool thread. The later checks and
                // createDispatchScanRecord then run there rather than on the thread that called
                // onComplete. The negative handler is empty.
                PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                    @Override
                    public void positiveClick() {
                        ThreadPoolManager.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                checkThreeCode(task);
                            }
                        });
                    }

                    @Override
                    public void negativeClick() {
                    }
                });
            } else {
                checkThreeCode(task);
            }
        }
    }


    /**
     * Sends the bill, dispatcher code and sort code taken from the record; with the sort code row
     * hidden, the sort code is "". It follows the same pattern as the reminder step, with
     * customerPhoneCheck as the next link.
     */
    private void checkThreeCode(final TaskModel task) {
        DispatchThreeCodeCheck.Post post = new DispatchThreeCodeCheck.Post();
        post.billCode = task.getRecord().getBillCode();
        post.dispatcherCode = task.getRecord().getDispatchUserCode();
        post.threeMark = task.getRecord().getThreeCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.DISPATCH_THREE_CODE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            customerPhoneCheck(task);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            customerPhoneCheck(task);
        }
    }

    /**
     * Checks the receiver for the bill. A hit waits for a positive answer, then runs
     * LimitSendCheck on a pool thread, while a miss goes on directly.
     */
    private void customerPhoneCheck(final TaskModel task) {
        ReceiveUserCheck.Post post = new ReceiveUserCheck.Post();
        post.billCode = task.getRecord().getBillCode();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.DISPATCH_CUSTOMER_PHONE_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            LimitSendCheck(task);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            LimitSendCheck(task);
        }
    }


    /**
     * Runs the send limit check with the arrive-dispatch type. A hit shows a dialog, and only a
     * positive answer reaches springFestivalCheck on a pool thread.
     */
    private void LimitSendCheck(final TaskModel arriveModel) {
        LimitSendCheck.Post post = new LimitSendCheck.Post();
        post.billCode = arriveModel.getRecord().getBillCode();
        post.functionType = LimitSendCheck.LimitCheckType.ARRIVE_DISPATCH;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.LIMIT_SEND, post);

        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getController()) {
                @Override
                public void positiveClick() {
                    Thread.currentThread().getName();
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            springFestivalCheck(arriveModel);
                        }
                    });
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            springFestivalCheck(arriveModel);
        }
    }


    /**
     * 校验春节期间相关提示规则
     */
    private void springFestivalCheck(final TaskModel task) {
        // Unlike the earlier links, a hit here only informs. The dialog has no listener and the
        // record is created at once, so both branches save the bill.
        SpringFestivalCheck.Post post = new SpringFestivalCheck.Post();
        post.billCode = task.getRecord().getBillCode();
        post.functionType = getFunctionType();
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.SPRING_FESTIVAL_CHECK, post);
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, null);
            createDispatchScanRecord(task);
        } else {
            createDispatchScanRecord(task);
        }
    }

    //region 异常相关
    // 输入数据有误提示
    private void showScanError(String msg) {
        // Shows the message as a toast and plays the warning ring; the no-argument form plays the
        // ring alone.
        getController().showToast(msg);
        showScanError();
    }

    private void showScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    /**
     * The dispatch success ring; createDispatchScanRecord may follow it with the star bill ring
     * for the same bill.
     */
    private void showScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_DISPATCH_OK);
    }

    protected void showScanRepeat() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
    }

    //特殊运单提示
    protected void showScanStarBill() {
        RingManager.getInstance().play(RingManager.TYPE_STAR_DISPATCH);
    }
    //endregion

    @Override
    public int getFunctionType() {
        // This type selects list columns, detail entries and the record's function type, and it is
        // also passed to the reminder and spring festival checks.
        return FunctionType.Site.ARRIVE_DISPATCH_EXPRESS_SCAN;
    }

    private void increaseScanCount() {
        // The counter is read from the tools row, changed by one and written back with update.
        // createDispatchScanRecord raises it and onItemLongClick lowers it.
        long count = mItemScanTools.getItem().getCount();
        count++;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

    private void decreaseScanCount() {
        long count = mItemScanTools.getItem().getCount();
        count--;
        mItemScanTools.getItem().setCount(count);
        mItemScanTools.update();
    }

}
