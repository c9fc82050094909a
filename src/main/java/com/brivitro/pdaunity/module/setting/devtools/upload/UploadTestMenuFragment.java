/*
 * Developer settings menu where each entry runs one test action on the upload pipeline or on local
 * tables. The actions are: queue generated arrival-scan records, start a manual upload that only
 * logs its progress, open an upload-count concurrency screen by route name, and wipe scan,
 * detain-register or express-receipt data. getSettingConfig builds the entries, and each click
 * lambda calls straight into manager singletons or table managers.
 */
package com.brivitro.pdaunity.module.setting.devtools.upload;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.pdaunity.base.fragment.SettingFragment;
import com.brivitro.pdaunity.base.widget.PDAToast;
import com.brivitro.pdaunity.component.db.DatabaseManager;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.akeyaccept.AkeyAcceptCacheTable;
import com.brivitro.pdaunity.component.db.manager.detainregister.DetainRegisterTable;
import com.brivitro.pdaunity.component.db.manager.expressreceipt.ExpressReceiptTable;
import com.brivitro.pdaunity.component.db.manager.jobbind.JobBindInfoTable;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.UploadPoolTable;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.log.XLog;
import com.brivitro.pdaunity.component.sp.model.Settings;
import com.brivitro.pdaunity.component.support.baseinfo.syncupload.UploadAddedServiceInfo;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.count.UploadCountManager;
import com.brivitro.pdaunity.component.upload.base.task.OnUploadListener;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.tinyset.TinySet;
import com.brivitro.zrouter.ZRouter;

import java.util.Random;
import java.util.UUID;

/**
 * Description : 上传测试
 */
public class UploadTestMenuFragment extends SettingFragment {

    private UUID mExportTaskId;

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected SettingBuilder getSettingConfig() {
        final Settings setting = TinySet.get(Settings.class);
        return new SettingBuilder()
                .add(new SettingBuilder.Text()
                        .setName("创建一条上传任务")
                        .setClick(text -> {
                            createUploadTask();
                            return true;
                        }))
                .add(new SettingBuilder.Text()
                        .setName("立即执行上传任务")
                        .setClick(text -> {
                            upload();
                            return true;
                        }))
                .add(new SettingBuilder.Text()
                        .setName("上传数并发测试")
                        .setClick(text -> {
                            // Navigates by the full class name string through the router, so
                            // renaming that activity breaks this entry without any compile error.
                            ZRouter.getInstance().build("com.brivitro.pdaunity.module.setting.devtools.upload.count.UploadCountTestActivity").jump();
                            return true;
                        }))
                .add(new SettingBuilder.Text()
                        .setName("清空所有扫描记录")
                        .setClick(text -> {
                            DatabaseManager.get(UploadPoolTable.class).deleteAll();
                            // Both upload counters are zeroed right after the pool rows are
                            // deleted, so the counts start again from zero along with the emptied
                            // pool.
                            UploadCountManager.getInstance().setNoUploadCount(0);
                            UploadCountManager.getInstance().setUploadCount(0);
                            // Besides the upload pool, this entry also clears the one-key accept
                            // cache and the job-bind tables, so the name covers more than the
                            // pool.
                            DatabaseManager.get(AkeyAcceptCacheTable.class).deleteAll();
                            DatabaseManager.get(JobBindInfoTable.class).deleteAll();
                            showToast("删除成功", PDAToast.Action.SUCCESS);
                            return true;
                        }))
                .add(new SettingBuilder.Text()
                        .setName("清空留仓登记记录")
                        .setClick(text -> {
                            DatabaseManager.get(DetainRegisterTable.class).deleteAll();
                            showToast("删除成功", PDAToast.Action.SUCCESS);
                            return true;
                        }))
                .add(new SettingBuilder.Text()
                        .setName("清空留仓登记过期记录")
                        .setClick(text -> {
                            DatabaseManager.get(DetainRegisterTable.class).cleanExpire(1);
                            showToast("删除成功", PDAToast.Action.SUCCESS);
                            return true;
                        }))
                .add(new SettingBuilder.Text()
                        .setName("清空快件招领记录")
                        .setClick(text -> {
                            DatabaseManager.get(ExpressReceiptTable.class).deleteAll();
                            showToast("删除成功", PDAToast.Action.SUCCESS);
                            return true;
                        }))
                .add(new SettingBuilder.Text()
                        .setName("清空快件招领过期记录")
                        .setClick(text -> {
                            DatabaseManager.get(ExpressReceiptTable.class).cleanExpire(1);
                            showToast("删除成功", PDAToast.Action.SUCCESS);
                            return true;
                        }))
                ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a progress dialog, triggers the added-service info upload, then builds and submits 100
     * arrival-scan tasks in one loop on the calling thread.
     */
    private void createUploadTask() {
        showProgressDialog();
        UploadAddedServiceInfo.getInstance().uploadAddedServiceInfo();
        // currentThreadTimeMillis counts CPU time spent in this thread rather than wall-clock
        // time, so the start/end pair measures work done here and excludes waiting.
        XLog.d(TAG, "startTime=" + SystemClock.currentThreadTimeMillis());
        for (int i = 0; i < 100; i++) {
            // nextInt(899) yields 0 to 898, so r runs from 100 to 998 and always has three digits;
            // for example 0 gives 100 and 898 gives 998.
            int r = new Random().nextInt(899) + 100;
            TUploadPool uploadPool = new TUploadPool();
            // Makes a 13-character code such as "1000000605100". With only 899 possible suffixes,
            // repeats within the 100 iterations can happen and reach the REPEAT case.
            uploadPool.setBillCode("1000000605" + r);
            uploadPool.setScanTime(TimeManager.getInstance().getTime());
            uploadPool.setScanType(ScanType.ARRIVE_SCAN.getType());
            uploadPool.setScanUserCode("0955");
            uploadPool.setLastSiteCode("02100");
            uploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());
            TaskModel model = new TaskModel();
            model.setRecord(uploadPool);
            // The where clause matches on this record's bill code, so the task is tied to that
            // code in the upload pool.
            model.setWhere(TUploadPoolDao.Properties.BillCode.eq(uploadPool.getBillCode()));
            UploadTaskManager.CreateResult createResult = PDAUploadManager.getInstance().createUploadTask(model);
            // Every iteration lands in one of the three cases, and each case dismisses the
            // progress dialog and shows its own toast.
            switch (createResult.type) {
                case SUCCESS:
                    Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                    dismissProgressDialog();
                    showToast("创建任务成功");
                    break;
                case REPEAT:
                    Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                    dismissProgressDialog();
                    showToast("重复");
                    break;
                case FAIL:
                    // Only the failure case logs createResult.msg; the other cases log the record
                    // id.
                    Log.e(TAG, "创建任务失败:" + createResult.msg);
                    dismissProgressDialog();
                    showToast("创建任务失败");
                    break;
            }
        }
        XLog.d(TAG, "endTime=" + SystemClock.currentThreadTimeMillis());
    }

    private void upload() {
        // Starts a manual-mode upload; the listener only writes each progress change to the log
        // and does not update the screen.
        PDAUploadManager.getInstance().upload(UploadMode.MANUAL, new OnUploadListener() {

            @Override
            public void totalSizeChange(int totalSize) {
                Log.d(TAG, "上传总大小：" + totalSize);
            }

            @Override
            public void uploadSizeChange(int successSize) {
                Log.d(TAG, "上传成功：" + successSize);
            }

            @Override
            public void failSizeChange(int failSize, String msg) {
                // Only the fail count is logged; the msg argument is not written out.
                Log.d(TAG, "上传失败：" + failSize);
            }

            @Override
            public void currentChange(int currentIndex) {
                Log.d(TAG, "当前上传：" + currentIndex);
            }

            @Override
            public void finish() {
                Log.d(TAG, "上传结束");
            }
        });
    }
}
