/*
 * Runs a transfer-order scan screen with four inputs: transfer company, operator, destination and
 * bill code. A tools row with a counter follows them. getScanUIBuilder adds the rows in a fixed
 * order, and onUICreate binds their update handles by index 0 to 4, so the add order and those
 * indices must stay in step. Each input's completion handler checks its field, rings, and moves
 * focus forward. onComplete hands the work to ScanAOP, and the body creates an upload record for
 * the bill code, or shows the existing record for that code. The list, the tools counter and
 * mCountedIds change together, so only rows added as new records move the count.
 */
package com.brivitro.pdaunity.module.function.pub.turnorder;

import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.lib.aspectj.collection.aop.AlertDialogAOP;
import com.brivitro.lib.aspectj.collection.aop.ScanAOP;
import com.brivitro.lib.aspectj.collection.aop.ViewClickAOP;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.NewUserInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.newuserinfo.TNewUserInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.ScanUIBuilder;
import com.brivitro.pdaunity.component.scanui.v1.base.data.detail.ScanDetailFactory;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputClick;
import com.brivitro.pdaunity.component.scanui.v1.base.input.OnInputComplete;
import com.brivitro.pdaunity.component.scanui.v1.base.input.edit.common.ScanInputEdit;
import com.brivitro.pdaunity.component.scanui.v1.base.input.select.ScanInputSelect;
import com.brivitro.pdaunity.component.scanui.v1.base.list.detail.ScanListDetail;
import com.brivitro.pdaunity.component.scanui.v1.base.tools.ScanTools;
import com.brivitro.pdaunity.component.scanui.v1.common.AbsScanFragmentV1;
import com.brivitro.pdaunity.component.scanui.v1.common.ScanControllerV1;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.sp.model.TransferCompany;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class TurnPostalScanFragment extends AbsScanFragmentV1 {

    // Join point static parts reported to the collection aspects
    private static final JoinPoint.StaticPart ON_COMPLETE_PART;
    private static final JoinPoint.StaticPart ARROW_CLICK_PART;
    private static final JoinPoint.StaticPart COMPANY_SELECT_PART;
    private static final JoinPoint.StaticPart DELETE_CLICK_PART;

    /**
     * Bound to row 0 in onUICreate; its value holds the chosen company name, which createRecord
     * copies into each record.
     */
    private ScanControllerV1.ItemUpdate<ScanInputSelect> mItemCompanyInfo;
    private ScanControllerV1.ItemUpdate<ScanTools> mItemScanTools;
    // Ids of the records counted on this screen: a row of another record (a repeat of one stored
    // before) is deleted without counting down.
    private final Set<Long> mCountedIds = new HashSet<>();
    /**
     * Row 1; once a code passes lookup, its result holds the TNewUserInfo that createRecord casts
     * back to read the user code.
     */
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemUserInfo;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemDestination;
    private ScanControllerV1.ItemUpdate<ScanInputEdit> mItemBillCode;
    /**
     * Assigned in getScanUIBuilder, so it is null until the UI is built; only the operator
     * completion handler reads it.
     */
    private NewUserInfoTable mUserInfoTable;

    static {
        Factory factory = new Factory("TurnPostalScanFragment.java", TurnPostalScanFragment.class);
        ON_COMPLETE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onComplete",
                        "com.brivitro.pdaunity.module.function.pub.turnorder.TurnPostalScanFragment", "", "", "", "void"), 250);
        ARROW_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.pub.turnorder.TurnPostalScanFragment$4", "android.view.View",
                        "v", "", "void"), 91);
        COMPANY_SELECT_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.pub.turnorder.TurnPostalScanFragment$6",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 196);
        DELETE_CLICK_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.brivitro.pdaunity.module.function.pub.turnorder.TurnPostalScanFragment$7",
                        "android.content.DialogInterface:int", "dialog:which", "", "void"), 326);
    }

    @Override
    public ScanUIBuilder getScanUIBuilder() {
        // With an empty company list a fixed label is the default; otherwise the first entry is
        // used, e.g. ["A","B"] starts with "A" as both value and result.
        final TransferCompany transferCompany = TinySet.get(TransferCompany.class);
        String defaultCompany;
        if (transferCompany.list.size() == 0){
            defaultCompany = "邮政";
        }else {
            defaultCompany = transferCompany.list.get(0);
        }

        Token token = TinySet.get(Token.class);
        mUserInfoTable = DatabaseManager.get(NewUserInfoTable.class);

        return new ScanUIBuilder()
                .add(new ScanInputSelect()
                        .setName("转单公司")
                        .setValue(defaultCompany)
                        .setResult(defaultCompany)
                        .setClick(new OnInputClick<ScanInputSelect>() {
                            @Override
                            public void click(int nextAction, ScanInputSelect data) {
                                // The picker opens only with two or more companies; with zero or
                                // one, a click changes nothing and the default stays.
                                if (transferCompany.list.size() > 1) {
                                    String[] tCompanys = new String[transferCompany.list.size()];
                                    for (int i = 0; i < transferCompany.list.size(); i++) {
                                        tCompanys[i] = transferCompany.list.get(i);
                                    }
                                    TurnPostalScanFragment.this.selectCompany(tCompanys);
                                }

                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("转  单  员")
                        .setValue(String.format(Locale.CHINESE, "%s.%s", token.u_company_code, token.u_code))
                        .setDesc(token.u_name)
                        .setDescGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                        .setShowArrow(true)
                        .setOnArrowClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The click and its view are reported to ViewClickAOP before the
                                // jump, so every arrow tap is recorded even if navigation fails.
                                JoinPoint point = Factory.makeJP(ARROW_CLICK_PART, this, this, view);
                                ViewClickAOP.aspectOf().onViewClick(point);
                                // Opens the user picker with check_owe set to false; onUIResume
                                // later reads a chosen user from the router bundle.
                                ZRouter.getInstance()
                                        .build("com.brivitro.pdaunity.component.support.select.UserSelectActivity")
                                        .with("check_owe", false)
                                        .jump();
                            }
                        })
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int nextAction) {


                                // An empty code clears only the description; there is nothing to
                                // clear in the value.
                                if (TextUtils.isEmpty(mItemUserInfo.getItem().getValue())) {
                                    mItemUserInfo.getItem().setDesc("");
                                    setScanError("请输入业务员编号");
                                } else {
                                    // The trimmed code is looked up; an unknown user and a
                                    // disabled one (enable 0) both blank value and description, so
                                    // no stale name stays shown.
                                    TNewUserInfo user = mUserInfoTable.findByUserCode(mItemUserInfo.getItem().getValue().trim());
                                    if (user == null) {
                                        mItemUserInfo.getItem().setDesc("");
                                        mItemUserInfo.getItem().setValue("");
                                        mItemUserInfo.update();
                                        setScanError("未查询到业务员信息");
                                    } else if (user.getEnable() == 0) {
                                        mItemUserInfo.getItem().setDesc("");
                                        mItemUserInfo.getItem().setValue("");
                                        mItemUserInfo.update();
                                        setScanError("业务员" + user.getUserCode() + "已经停用");
                                    } else {
                                        // When nextAction is 3 the success ring is skipped, but
                                        // the user is still stored and focus still moves.
                                        if (nextAction != 3) {
                                            setScanSuccess();
                                        }
                                        mItemUserInfo.getItem().setResult(user);
                                        mItemUserInfo.getItem().setDesc(user.getUserName());
                                        mItemUserInfo.update();
                                        // Focus skips to the bill code only when the destination
                                        // already holds an accepted result.
                                        if (mItemDestination.getItem().getResult() == null)
                                            mItemDestination.setFocus();
                                        else
                                            mItemBillCode.setFocus();
                                    }
                                }


                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("目  的  地")
                        .setHint("县城/乡(镇)/村名")
                        .setMaxLength(15)
                        .setFocus(true)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int nextAction) {
                                String destination = mItemDestination.getItem().getValue();
                                if (TextUtils.isEmpty(destination)) {
                                    setScanError();
                                    getController().showToast("请输入目的地");
                                } else if (!destination.matches("[\\u4E00-\\u9FA50-9]+")){
                                    setScanError();
                                    getController().showToast("不支持英文和特殊字符");
                                } else {
                                    if (nextAction != 3) {
                                        setScanSuccess();
                                    }
                                    mItemDestination.getItem().setResult(destination);
                                    mItemBillCode.setFocus();
                                }
                            }
                        }))
                .add(new ScanInputEdit()
                        .setName("单        号")
                        .setHint("请输入单号")
                        .setShowDoneButton(true)
                        .setDoneButtonText("添加")
                        .setAction(EditorInfo.IME_ACTION_DONE)
                        .setOnComplete(new OnInputComplete<ScanInputEdit>() {
                            @Override
                            public void complete(int nextAction) {
                                if (TextUtils.isEmpty(mItemBillCode.getItem().getValue())) {
                                    setScanError();
                                    getController().showToast("请输入单号");
                                } else {
                                    // The code must pass the bill code rule and fail the package
                                    // code rule, so a code matching both is rejected. On success
                                    // the text becomes the result with no ring; on failure the
                                    // value is cleared.
                                    if (CheckRuleManager.getInstance().checkBillCode(mItemBillCode.getItem().getValue())
                                            && !CheckRuleManager.getInstance().checkPackageCode(mItemBillCode.getItem().getValue())) {
                                        mItemBillCode.getItem().setResult(mItemBillCode.getItem().getValue());
                                    } else {
                                        mItemBillCode.getItem().setValue("");
                                        mItemBillCode.update();
                                        setScanError("运单号校验失败,请注销重新登录后重试或检查是否为示例面单");
                                    }
                                }
                            }
                        }))
                .add(new ScanTools()
                        .setTip("(长按可删除未上传数据)"));
    }

    /**
     * A null array returns without showing anything; otherwise a simple list dialog offers the
     * given names.
     */
    private void selectCompany(final String[] selectItems) {
        if (selectItems == null) {
            return;
        }
        AlertDialog.Builder companyDialog = new AlertDialog.Builder(getContext());
        companyDialog.setItems(selectItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The finally block reports the dialog click to AlertDialogAOP even if updating
                // the row throws.
                JoinPoint point = Factory.makeJP(COMPANY_SELECT_PART, this, this, dialog, Conversions.intObject(which));
                try {
                    // Value and result are both set to the same name; createRecord reads the
                    // value.
                    mItemCompanyInfo.getItem().setResult(selectItems[which]);
                    mItemCompanyInfo.getItem().setValue(selectItems[which]);
                    mItemCompanyInfo.update();
                } finally {
                    AlertDialogAOP.aspectOf().getDialogInfo(point);
                }
            }
        })
                .setTitle("请选择转单公司")
                .setNegativeButton("取消", null)
                .show();
    }



    @Override
    public void onUICreate() {
        // Indices follow the add order in getScanUIBuilder: company, operator, destination, bill
        // code, tools.
        mItemCompanyInfo = getController().getItemUpdate(0);
        mItemUserInfo = getController().getItemUpdate(1);
        mItemDestination = getController().getItemUpdate(2);
        mItemBillCode = getController().getItemUpdate(3);
        mItemScanTools = getController().getItemUpdate(4);
    }

    @Override
    public void onUIResume() {
        // A TNewUserInfo under key "user" in the router bundle fills value, description and result
        // directly, without going through the completion handler.
        TNewUserInfo user = (TNewUserInfo) ZRouter.getInstance().getBundle().get("user");
        if (user != null) {
            mItemUserInfo.getItem().setValue(user.getUserCode());
            mItemUserInfo.getItem().setDesc(user.getUserName());
            mItemUserInfo.getItem().setResult(user);
            mItemUserInfo.update();
            // Unlike the completion handler, this choice tests the destination's raw value, not
            // its result.
            if (TextUtils.isEmpty(mItemDestination.getItem().getValue()))
                mItemDestination.setFocus();
            else
                mItemBillCode.setFocus();
        }
    }

    @Override
    public boolean onCompleteResultCheck() {
        // Rows are checked in screen order and the first incomplete one stops the check; the tools
        // row is not checked.
        if (!mItemCompanyInfo.complete()) {
            return false;
        }
        if (!mItemUserInfo.complete()) {
            Log.e(TAG,"完成。。。mItemCarSign");
            return false;
        }
        if (!mItemDestination.complete()){
            Log.e(TAG,"完成。。。mItemCarSign");
            return false;
        }
        if(!mItemBillCode.complete()){
            return false;
        }
        return true;
    }

    // Body of onComplete, run by ScanAOP through TurnPostalScanFragmentClosure
    static final void onCompleteBody(TurnPostalScanFragment fragment, JoinPoint point) {
        // The bill code row's result, set only after validation, becomes the record's bill code
        // despite the local name.
        String companyCode = fragment.mItemBillCode.getItem().getResult().toString();
        fragment.createRecord(companyCode, fragment.getFunctionType());
    }

    @Override
    public void onComplete() {
        try {
            // The fragment and join point travel in the state array; the record is created only
            // when ScanAOP proceeds through the closure, which calls onCompleteBody.
            JoinPoint point = Factory.makeJP(ON_COMPLETE_PART, this, this);
            ScanAOP aop = ScanAOP.aspectOf();
            Object[] state = {this, point};
            aop.onScanComplete(new TurnPostalScanFragmentClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, leaves unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Builds a TRANSIT_SCAN record from the rows and the login token: user code from the resolved
     * user, company from the row value, and destination from the accepted result.
     */
    private void createRecord(String companyCode, int functionType) {
        TNewUserInfo userInfo = (TNewUserInfo) mItemUserInfo.getItem().getResult();

        Token token = TinySet.get(Token.class);
        TUploadPool pool = new TUploadPool();
        pool.setScanType(ScanType.TRANSIT_SCAN.getType());
        pool.setFunctionType(functionType);
        pool.setScanUserCode(userInfo.getUserCode());
        pool.setTranferCompany(mItemCompanyInfo.getItem().getValue());
        pool.setBillCode(companyCode);
        pool.setScanSiteCode(token.u_company_code);
        pool.setScanTime(TimeManager.getInstance().getTime());
        pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        pool.setDestinationSiteName(mItemDestination.getItem().getResult().toString());

        TaskModel task = new TaskModel();
        task.setRecord(pool);
        // The same bill code condition serves both the lookup for an existing record and the
        // task's own where clause.
        task.setWhere(TUploadPoolDao.Properties.BillCode.eq(pool.getBillCode()));

        // Scanning the same code twice makes the second scan find the first record, so it takes
        // the repeat path and no new task is created.
        TUploadPool poolRecord = PDAUploadManager.getInstance().query(ScanType.TRANSIT_SCAN, task.getWhere());
        if (poolRecord == null) {
            createRecord(task);
        } else {
            addScanRecordToList(poolRecord, true);
        }
    }

    public void createRecord(TaskModel taskModel) {
        // The scan time is reset right before creation, replacing the time set while building the
        // record.
        taskModel.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(taskModel);
        // SUCCESS shows and counts the row, and FAIL shows the manager's message with a warning
        // ring. Any other result type throws.
        switch (result.type) {
            case SUCCESS:
                addScanRecordToList(taskModel.getRecord(), false);
                break;
            case FAIL:
                setScanError(result.msg);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + result.type);
        }
    }

    public void addScanRecordToList(TUploadPool record, boolean existent) {
        // A repeat plays the repeat ring. If the record already has a transfer bill code, nothing
        // is added. Otherwise the row is posted but neither counted nor recorded, and the bill
        // code input keeps its text.
        if (existent) {
            RingManager.getInstance().play(RingManager.TYPE_SCAN_REPEAT);
            if (!TextUtils.isEmpty(record.getTranferBillCode())) {
                return;
            }
            getController().postAdd(record);
        } else {
            // The id goes into mCountedIds so a later delete knows to count down. Clearing the
            // value and the result forces the next code through validation again.
            getController().postAdd(record);
            mCountedIds.add(record.get_id());
            incrementCount();
            mItemBillCode.getItem().setValue("").setResult(null);
            mItemBillCode.update();
            setScanSuccess();
        }
    }

    /**
     * Reads, adds one and updates so the tools row redraws with the new count.
     */
    protected void incrementCount() {
        long count = mItemScanTools.getItem().getCount();
        mItemScanTools.getItem().setCount(count + 1);
        mItemScanTools.update();
    }

    @Override
    public boolean onItemLongClick(final int section, final int position, final TUploadPool data) {
        // The dialog is shown through the controller; returning true consumes the long click
        // whatever the user picks.
        getController().showDialog(new AlertDialog.Builder(getContext())
                .setTitle("警告")
                .setMessage(String.format(Locale.CHINESE, "你确定要删除[单号为：%s]的记录吗？", data.getBillCode()))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The finally block reports the dialog click to AlertDialogAOP whichever
                        // branch runs.
                        JoinPoint point = Factory.makeJP(DELETE_CLICK_PART, this, this, dialog, Conversions.intObject(which));
                        try {
                            // While any upload is running, nothing is deleted.
                            if (UploadTaskManager.getInstance().isUploading()) {
                                getController().showToast("数据上传中，无法删除，请稍后再试");
                            } else {
                                // The stored record is fetched again by scan type and bill code,
                                // so the upload state comes from the pool rather than the list
                                // row.
                                TUploadPool pool = PDAUploadManager.getInstance().query(ScanType.valueOf(data.getScanType()), TUploadPoolDao.Properties.BillCode.eq(data.getBillCode()));
                                if (pool != null
                                        && pool.getUploadState() == UploadState.UPLOADED.getType()) {
                                    getController().showToast("无法删除已上传数据");
                                } else {
                                    // Task first, then the list row, then the count of a record
                                    // counted here.
                                    PDAUploadManager.getInstance().removeTask(pool);
                                    getController().delete(section, position);
                                    // With a count of 3, deleting a repeat row leaves 3, and
                                    // deleting a row added as new gives 2.
                                    if (mCountedIds.remove(data.get_id())) {
                                        decrementCount();
                                    }
                                }
                            }
                        } finally {
                            AlertDialogAOP.aspectOf().getDialogInfo(point);
                        }
                    }
                }));
        return true;
    }

    /**
     * Mirror of incrementCount, used only when a counted row is deleted.
     */
    protected void decrementCount() {
        long count = mItemScanTools.getItem().getCount();
        mItemScanTools.getItem().setCount(count - 1);
        mItemScanTools.update();
    }

    @Override
    public String[] setupItemSimpleHeader() {
        // The header order must match setupItemSimple: bill code first, then company.
        return new String[]{
                "单号",
                "转单公司",
        };
    }

    @Override
    public String[] setupItemSimple(TUploadPool data) {
        return new String[]{
                data.getBillCode(),
                data.getTranferCompany(),
        };
    }

    @Override
    public ScanListDetail setupItemDetail(TUploadPool data) {
        ScanListDetail scanListDetail = new ScanListDetail();
        scanListDetail.addAll(ScanDetailFactory.create(data, getFunctionType()));
        return scanListDetail;
    }

    private void setScanSuccess() {
        RingManager.getInstance().play(RingManager.TYPE_SCAN_OK);
    }

    /**
     * Toast first, then the warning ring.
     */
    private void setScanError(String msg) {
        getController().showToast(msg);
        setScanError();
    }

    private void setScanError() {
        RingManager.getInstance().play(RingManager.TYPE_WARNING);
    }

    @Override
    public int getFunctionType() {
        // A fixed value stored on every record created here and passed to ScanDetailFactory.
        return 30013;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
