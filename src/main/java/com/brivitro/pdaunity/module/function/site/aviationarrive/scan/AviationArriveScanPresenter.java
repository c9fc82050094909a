/*
 * Validates a scanned bill or package code, builds an aviation-arrival upload record and runs it
 * through a chain of checks before creating its upload task. Bill codes go through the duplicate
 * check, then the add-service check, then the wrong-send check; package codes skip the add-service
 * check. A duplicate is reported to the view as a repeat. A check that succeeds shows a dialog
 * whose positive button creates the task, while its negative button ends the chain. Results go
 * back to the view through addScanRecordToList or setScanError.
 */
package com.brivitro.pdaunity.module.function.site.aviationarrive.scan;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.sp.model.Token;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.support.scan.check.impl.AirArriveWrongCheck;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TextUtils;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AviationArriveScanPresenter extends AbstractPresenter<AviationArriveScanContract.View> implements AviationArriveScanContract.Presenter {
    private static final String TAG = "AviationArriveScanPresenter";

    @Override
    public void onCreate() {
    }

    public AviationArriveScanPresenter() {
    }

    @Override
    public String getBatchNo() {
        // The batch number is built from the last six characters of the device serial, the company
        // code, the user code, the time as yyMMddHHmmss, and two more digits of the millisecond
        // time. sn must have at least six characters, or substring throws.
        Token token = TinySet.get(Token.class);
        String deviceFlag = token.sn.substring(token.sn.length() - 6);
        String timestamp = String.valueOf(TimeManager.getInstance().getTime());
        String currentTime = new SimpleDateFormat("yyMMddHHmmss").format(new Date(TimeManager.getInstance().getTime()));
        // Takes the hundreds and tens digits of the milliseconds; for example, a time string
        // ending in 4567 gives 56.
        String ms = timestamp.substring(timestamp.length() - 3, timestamp.length() - 1);

        return deviceFlag + token.u_company_code + token.u_code + currentTime + ms;
    }

    @Override
    public void createRecord(String billCode, String batchNo, int functionType) {
        // The code must pass at least one of the two rules; the same rules are checked again below
        // to choose the path.
        if (!CheckRuleManager.getInstance().checkBillCode(billCode) && !CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            getView().setScanError("入库时单号校验失败");
            return;
        }
        Token token = TinySet.get(Token.class);
        TUploadPool tUploadPool = new TUploadPool();
        tUploadPool.setScanType(ScanType.AVIATION_ARRIVE.getType());
        tUploadPool.setFunctionType(functionType);
        // The user code is written as company code, a dot, then user code; the scan time set below
        // is replaced in createRecord(TaskModel) before the task is made.
        tUploadPool.setScanUserCode(token.u_company_code + "." + token.u_code);
        tUploadPool.setScanSiteCode(token.u_company_code);
        tUploadPool.setBatchNum(batchNo);
        tUploadPool.setScanTime(TimeManager.getInstance().getTime());
        tUploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // The package rule wins: a code that passes both rules is stored as a package code, not a
        // bill code.
        if (CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            tUploadPool.setPackageCode(billCode);
            checkPackageCode(tUploadPool);
        } else {
            tUploadPool.setBillCode(billCode);
            checkBillCode(tUploadPool);
        }

    }

    public void checkBillCode(TUploadPool tUploadPool) {
        TaskModel model = new TaskModel();
        model.setRecord(tUploadPool);
        // The where clause stays on the model for the task manager and is reused here to find an
        // earlier record with the same bill code.
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(model.getRecord().getBillCode()));
        TUploadPool repeat = PDAUploadManager.getInstance().query(ScanType.AVIATION_ARRIVE, model.getWhere());
        if (repeat == null) {
            XLog.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            checkAddService(model);
        } else {
            // 重复
            getView().addScanRecordToList(repeat, true);
        }
    }

    private void checkPackageCode(TUploadPool tUploadPool) {
        TaskModel model = new TaskModel();
        model.setRecord(tUploadPool);
        model.setWhere(TUploadPoolDao.Properties.PackageCode.eq(model.getRecord().getPackageCode()));
        TUploadPool repeat = PDAUploadManager.getInstance().query(ScanType.AVIATION_ARRIVE, model.getWhere());
        if (repeat == null) {
            XLog.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            checkAirArriveWrongSend(model);
        } else {
            // 重复
            getView().addScanRecordToList(repeat, true);
        }
    }

    private void checkAddService(final TaskModel model) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = model.getRecord().getFunctionType();
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        // On success the view shows a dialog whose positive button creates the task directly;
        // otherwise the chain goes on to the wrong-send check.
        if (result.success) {
            getView().showSelectDialog(result, model);
        } else {
            checkAirArriveWrongSend(model);
        }
    }

    public void checkAirArriveWrongSend(final TaskModel model) {
        AirArriveWrongCheck.Post wrongSendPost = new AirArriveWrongCheck.Post();
        String billCode = model.getRecord().getBillCode();
        // Package records are created without a bill code, so their package code is sent in the
        // bill code field.
        wrongSendPost.billCode = TextUtils.isEmpty(billCode) ? model.getRecord().getPackageCode() : billCode;
        final PostCheckManager.Result wrongSendCheckResult = PostCheckManager.check(PostCheckType.AIR_ARRIVE_WRONG_SEND_CHECK, wrongSendPost);
        if (wrongSendCheckResult.success) {
            PostCheckDialogUtils.showDialog(wrongSendCheckResult, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    // 创建任务
                    AviationArriveScanPresenter.this.createRecord(model);
                }

                @Override
                public void negativeClick() {
                }
            });
        } else {
            createRecord(model);
        }
    }


    @Override
    public void createRecord(TaskModel model) {
        // The scan time is reset here so it reflects when the task is actually created, after any
        // dialogs.
        model.getRecord().setScanTime(TimeManager.getInstance().getTime());
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(model);
        // Only SUCCESS adds the record to the list as new, which counts it; FAIL shows the
        // manager's message with the warning tone.
        switch (createResult.type) {
            case SUCCESS:
                XLog.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().addScanRecordToList(model.getRecord(), false);
                break;
            case FAIL:
                XLog.e(TAG, "创建任务失败:" + createResult.msg);
                getView().setScanError(createResult.msg);
                break;
        }
    }

    @Override
    public void billCodeComplete(String value) {
        XLog.d(TAG, "运单号 valid + " + value);
        // Empty input warns; a valid bill or package code becomes the item's result; anything else
        // clears the field and shows an error.
        if (TextUtils.isEmpty(value)) {
            getView().setScanError("请输入运单号");
        } else if (CheckRuleManager.getInstance().checkBillCode(value) || CheckRuleManager.getInstance().checkPackageCode(value)) {
            getView().setBillCode(value);
        } else {
            getView().clearBillCode();
        }
    }

}
