/*
 * Validates scanned codes and turns them into aviation-arrive upload tasks for the view. A
 * submitted code goes through a rule check, then a duplicate lookup by bill or package code, then
 * optional reminder checks whose dialogs can stop it, and finally createRecord(TaskModel), which
 * creates the upload task. Bill codes pass the add-service check before the wrong-send check, and
 * package codes go only through the wrong-send check. Every result goes back to the view as a list
 * row, an error, or a dialog. Token data read from TinySet supplies the batch number and the user
 * and site codes.
 */
package com.brivitro.pdaunity.module.function.center.aviationarrive;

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

/**
 * @description: 航空到件
 */

public class AviationArriveScanPresenter extends AbstractPresenter<AviationArriveScanContract.View> implements AviationArriveScanContract.Presenter {

    private static final String TAG = "AviationArriveScanPresenter";

    @Override
    public void onCreate() {

    }

    @Override
    public String getBatchNo() {
        // The batch number joins the last six characters of sn (so sn needs at least six), the
        // company code, the user code, the current time as yyMMddHHmmss, and two digits of the
        // millisecond time value. substring(len-3, len-1) takes its hundreds and tens digits, so a
        // value ending in 123 adds 12.
        Token token = TinySet.get(Token.class);

        String sn = token.sn;
        sn = sn.substring(sn.length() - 6);
        String currentTimeStamp = String.valueOf(TimeManager.getInstance().getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        String mDateTime = sdf.format(new Date(TimeManager.getInstance().getTime()));//当前时间

        return new StringBuilder(sn)
                .append(token.u_company_code)
                .append(token.u_code)
                .append(mDateTime)
                .append(currentTimeStamp.substring(currentTimeStamp.length() - 3, currentTimeStamp.length() - 1))
                .toString();
    }

    @Override
    public void createRecord(String billCode, String batchNo, int functionType) {
        // A code is accepted if it passes either the bill code rule or the package code rule;
        // failing both ends here with an error sound and no record.
        if (!CheckRuleManager.getInstance().checkBillCode(billCode) && !CheckRuleManager.getInstance().checkPackageCode(billCode)) {
            getView().setScanError("入库时单号校验失败");
            return;
        }

        Token token = TinySet.get(Token.class);

        TUploadPool record = new TUploadPool();
        record.setScanType(ScanType.AVIATION_ARRIVE.getType());
        record.setFunctionType(functionType);
        // Joins company and user codes with a dot; for example, company A1 and user 007 give
        // A1.007.
        record.setScanUserCode(token.u_company_code + "." + token.u_code);
        record.setScanSiteCode(token.u_company_code);
        record.setBatchNum(batchNo);
        record.setScanTime(TimeManager.getInstance().getTime());
        record.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        // When a value matches both rules, package code wins. The record then carries only a
        // package code, which is how the fragment and checkAirArriveWrongSend tell the two cases
        // apart, by an empty bill code.
        if(CheckRuleManager.getInstance().checkPackageCode(billCode)){
            record.setPackageCode(billCode);
            checkPackageCode(record);
        }else {
            record.setBillCode(billCode);
            checkBillCode(record);
        }
    }

    public void checkBillCode(TUploadPool recordTemp) {
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(recordTemp);
        // The where condition is stored in the model for task creation and is reused here to find
        // an existing aviation-arrive record with the same code; a match is shown as a repeat and
        // nothing new is created.
        taskModel.setWhere(TUploadPoolDao.Properties.BillCode.eq(recordTemp.getBillCode()));

        TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.AVIATION_ARRIVE, taskModel.getWhere());
        if (tUploadPool == null) {
            XLog.d(TAG, "未重复，继续创建任务:" + taskModel.getRecord());
            checkAddService(taskModel);
        } else {
            getView().addScanRecordToList(tUploadPool, true);
        }
    }

    private void checkPackageCode(TUploadPool recordTemp) {
        TaskModel taskModel = new TaskModel();
        taskModel.setRecord(recordTemp);
        taskModel.setWhere(TUploadPoolDao.Properties.PackageCode.eq(recordTemp.getPackageCode()));

        TUploadPool tUploadPool = PDAUploadManager.getInstance().query(ScanType.AVIATION_ARRIVE, taskModel.getWhere());
        if (tUploadPool == null) {
            XLog.d(TAG, "未重复，继续创建任务:" + taskModel.getRecord());
            checkAirArriveWrongSend(taskModel);
        } else {
            getView().addScanRecordToList(tUploadPool, true);
        }
    }

    private void checkAddService(final TaskModel model) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = model.getRecord().getFunctionType();

        // A successful check means a reminder applies, so the view's dialog decides, and
        // confirming there creates the record directly. Otherwise the wrong-send check comes next.
        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        if (result.success) {
            getView().showSelectDialog(result, model);
        } else {
            checkAirArriveWrongSend(model);
        }
    }

    public void checkAirArriveWrongSend(final TaskModel model) {
        AirArriveWrongCheck.Post post = new AirArriveWrongCheck.Post();
        String billCode = model.getRecord().getBillCode();
        // Checks whichever code the record carries, using the package code when the bill code is
        // empty.
        post.billCode = TextUtils.isEmpty(billCode) ? model.getRecord().getPackageCode() : billCode;

        final PostCheckManager.Result result = PostCheckManager.check(PostCheckType.AIR_ARRIVE_WRONG_SEND_CHECK, post);
        // Here too a successful result means a warning to show; only confirming creates the
        // record, and cancelling drops it.
        if (result.success) {
            PostCheckDialogUtils.showDialog(result, new SimplePostCheckListener(getView().getController()) {
                @Override
                public void positiveClick() {
                    createRecord(model);
                }

                @Override
                public void negativeClick() {

                }
            });
        } else {
            createRecord(model);
        }
    }

    /**
     * This is the last step of every path that creates a record. It resets the scan time to now,
     * so any wait at a dialog is included, then creates the upload task. On SUCCESS the view adds
     * a new counted row; on FAIL it shows the message with the warning sound. Any other result
     * type leaves the view unchanged.
     */
    @Override
    public void createRecord(final TaskModel model) {
        //修改扫描时间
        model.getRecord().setScanTime(TimeManager.getInstance().getTime());

        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);

        switch (result.type) {
            case SUCCESS: {
                XLog.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().addScanRecordToList(model.getRecord(), false);
                break;
            }

            case FAIL: {
                XLog.e(TAG, "创建任务失败:" + result.msg);
                getView().setScanError(result.msg);
                break;
            }

            default: {
                break;
            }
        }

    }

    @Override
    public void billCodeComplete(String value) {
        XLog.d(TAG, "运单号 valid + " + value);
        // An empty entry is rejected with a prompt. A code that passes either rule becomes the
        // item's result, and anything else clears the field and plays the warning sound.
        if (TextUtils.isEmpty(value)) {
            getView().setScanError("请输入运单号");
            return;
        }
        if (CheckRuleManager.getInstance().checkBillCode(value) || CheckRuleManager.getInstance().checkPackageCode(value)) {
            getView().setBillCode(value);
        } else {
            getView().clearBillCode();
        }

    }
}
