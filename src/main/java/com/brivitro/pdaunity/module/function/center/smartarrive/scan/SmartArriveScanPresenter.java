/*
 * Validates scanned bill codes and turns completed scans into upload records for the smart-arrive
 * scan. billComplete checks the raw code and hands it back to the view. onComplete checks it
 * again, rejects a bill code already in the upload pool and runs an add-service check that may
 * need user confirmation in a dialog; it then creates the upload task and reports success or
 * failure. deleteRecord removes a stored record unless an upload is running or the record is
 * marked uploaded. loadDefaultData must run before getClassesNames or getClassesInfo(int), because
 * it fills the list and names they read.
 */
package com.brivitro.pdaunity.module.function.center.smartarrive.scan;

import com.brivitro.pdaunity.component.enums.scan.FunctionType;
import android.util.Log;

import com.brivitro.mvp.core.AbstractPresenter;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.ClassesInfoTable;
import com.brivitro.pdaunity.component.db.manager.baseinfo.classedinfo.TClassesInfo;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.enums.scan.UploadState;
import com.brivitro.pdaunity.component.event.rule.CheckRuleManager;
import com.brivitro.pdaunity.component.scanui.v1.base.SimplePostCheckListener;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckManager;
import com.brivitro.pdaunity.component.support.scan.check.PostCheckType;
import com.brivitro.pdaunity.component.support.scan.check.dialog.PostCheckDialogUtils;
import com.brivitro.pdaunity.component.support.scan.check.impl.AddServiceRemind;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.RingManager;
import com.brivitro.pdaunity.component.utils.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SmartArriveScanPresenter extends AbstractPresenter<SmartArriveScanContract.View> implements SmartArriveScanContract.Presenter {

    private static final String TAG = "SmartArriveScanPrese";
    /**
     * The currently selected class, first set by loadDefaultData and then replaced whenever
     * getClassesInfo(int) is called.
     */
    private TClassesInfo mClassesInfo;
    /**
     * All class rows in findAll order; mClassesNames holds their names at the same indexes, so a
     * position picked from the names maps to the same entry here.
     */
    List<TClassesInfo> mClassesList;
    String[] mClassesNames;

    @Override
    public void onCreate() {

    }

    @Override
    public void loadDefaultData() {
        mClassesInfo = initClassesList();
    }


    @Override
    public TClassesInfo getClassesInfo() {
        return mClassesInfo;
    }

    @Override
    public String[] getClassesNames() {
        return mClassesNames;
    }

    @Override
    public TClassesInfo getClassesInfo(int position) {
        // position indexes mClassesList; a value outside its range throws
        // IndexOutOfBoundsException and leaves the current selection unchanged.
        mClassesInfo = mClassesList.get(position);
        return mClassesInfo;
    }

    @Override
    public void billComplete(String billCode, int scanType) {
        Log.d(TAG, "运单号 valid + " + billCode);
        if (TextUtils.isEmpty(billCode)) {
            getView().setScanError("请输入运单号");
            return;
        }

        //运单号/包裹号校验
        boolean isBillCodeValid = CheckRuleManager.getInstance().checkBillCode(billCode);
        boolean isPackageCodeValid = CheckRuleManager.getInstance().checkPackageCode(billCode);
        // A code passes if it matches either the bill code rule or the package code rule, and it
        // is rejected only when it fails both.
        if (!isBillCodeValid && !isPackageCodeValid) {
            getView().clearBillCode();
            getView().setScanError("运单号校验失败,请注销重新登录后重试或检查是否为中通面单");
            return;
        }
        getView().setBillCodeResult(billCode);
    }

    @Override
    public void onComplete(TUploadPool pool) {

        //二次校验运单号/包裹号
        //运单号/包裹号校验
        boolean isBillCodeValid = CheckRuleManager.getInstance().checkBillCode(pool.getBillCode());
        boolean isPackageCodeValid = CheckRuleManager.getInstance().checkPackageCode(pool.getBillCode());
        if (!isBillCodeValid && !isPackageCodeValid) {
            RingManager.getInstance().play(RingManager.TYPE_WARNING);
            getView().setScanError("入库时单号校验失败");
            return;
        }
        checkRepeat(pool);
    }

    private void checkRepeat(TUploadPool pool) {
        // The upload API type is set on the record before it goes into the task model, so the
        // created task carries the unified-upload type.
        pool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
        TaskModel model = new TaskModel();
        model.setRecord(pool);
        // This bill-code condition serves as the duplicate query below and also stays on the model
        // later passed to createUploadTask.
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(pool.getBillCode()));
        TUploadPool exist = PDAUploadManager.getInstance().query(ScanType.SMART_ARRIVE_SCAN, model.getWhere());
        if (exist == null){
            Log.d(TAG, "未重复，继续创建任务:" + model.getRecord());
            checkAddService(model);
        } else {
            Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
            // No task is created for a duplicate; the view gets the stored record instead.
            getView().billRepeat(exist);
        }
    }


    private void checkAddService(TaskModel model) {
        AddServiceRemind.Post post = new AddServiceRemind.Post();
        post.billCode = model.getRecord().getBillCode();
        post.functionType = FunctionType.Center.SMART_ARRIVE_EXPRESS_SCAN;
        PostCheckManager.Result result = PostCheckManager.check(PostCheckType.ADD_SERVICE_CHECK, post);
        // When the check reports success, a dialog is shown, and the record is created only on the
        // positive button while the negative button drops it; otherwise the record is created at
        // once.
        if ( result.success ) {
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
     * 创建记录
     */
    private void createRecord(TaskModel model) {
        UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(model);
        // Result types other than SUCCESS and FAIL fall to default and give the view no feedback.
        switch (createResult.type){
            case SUCCESS:
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                getView().createRecordSuccess(createResult);
                break;
            case FAIL:
                Log.e(TAG, "创建任务失败:" + createResult.msg);
                getView().setScanError(createResult.msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void deleteRecord(int position, int childPosition, TUploadPool record) {
        // Deletion is refused while the upload manager reports an upload in progress.
        if ( UploadTaskManager.getInstance().isUploading() ) {
            getView().setScanError("数据上传中，无法删除，请稍后再试");
            return;
        }
        // The stored record is looked up again by bill code instead of using the passed record,
        // and deletion is refused if that record is marked uploaded.
        TUploadPool exist = PDAUploadManager.getInstance().query(ScanType.SMART_ARRIVE_SCAN, TUploadPoolDao.Properties.BillCode.eq(record.getBillCode()));
        if ( exist != null && exist.getUploadState() == UploadState.UPLOADED.getType() ) {
            getView().setScanError("数据上传中，无法删除，请稍后再试");
            return;
        }
        PDAUploadManager.getInstance().removeTask(exist);
        getView().deleteSuccess(position, childPosition);

    }

    private TClassesInfo initClassesList() {
        ClassesInfoTable classesInfoDao = DatabaseManager.get(ClassesInfoTable.class);
        mClassesList = classesInfoDao.findAll();
        // The row whose name equals the literal below becomes the default, and if several rows
        // share that name the last one wins. Without such a row the first row is used, and an
        // empty table gives null.
        TClassesInfo bc = null;
        List<String> names = new ArrayList<>();
        for(TClassesInfo item : mClassesList){
            names.add(item.getName());
            if ("班车".equals(item.getName())){
                bc = item;
            }
        }
        // Names are copied in list order, so each index here lines up with the same index in
        // mClassesList.
        mClassesNames = new String[names.size()];
        names.toArray(mClassesNames);
        if (bc == null && mClassesList.size() > 0){
            return mClassesList.get(0);
        } else {
            return bc;
        }
    }
}
