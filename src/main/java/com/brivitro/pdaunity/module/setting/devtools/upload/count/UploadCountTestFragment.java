/*
 * Test screen that fills the upload pool and then uploads it, to watch the upload counters. When
 * the view is built it creates 100 arrive-scan upload tasks with fixed user and site codes and
 * random bill codes. The start button then runs a manual upload of the pool through
 * PDAUploadManager. The listener only logs the total, success, failure, current and finish
 * callbacks, so results are read from the log. Each creation result is shown as a log line and a
 * toast.
 */
package com.brivitro.pdaunity.module.setting.devtools.upload.count;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.brivitro.pdaunity.base.fragment.SupportFragment;
import com.brivitro.pdaunity.component.db.dao.TUploadPoolDao;
import com.brivitro.pdaunity.component.db.manager.scan.upload.pool.TUploadPool;
import com.brivitro.pdaunity.component.enums.info.UploadApiType;
import com.brivitro.pdaunity.component.enums.scan.ScanType;
import com.brivitro.pdaunity.component.upload.PDAUploadManager;
import com.brivitro.pdaunity.component.upload.base.task.OnUploadListener;
import com.brivitro.pdaunity.component.upload.base.task.TaskModel;
import com.brivitro.pdaunity.component.upload.base.task.UploadMode;
import com.brivitro.pdaunity.component.upload.base.task.UploadTaskManager;
import com.brivitro.pdaunity.component.utils.TimeManager;
import com.brivitro.pdaunity.module.setting.R;

import java.util.Random;

public class UploadCountTestFragment extends SupportFragment {

    private Button mBtnStart;

    @Override
    protected int getContentView() {
        return R.layout.fragment_setting_devtools_upload_count;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // Runs synchronously during view setup, so 100 creations, each with its own dialog and
        // toast, happen before the button is wired.
        for (int i = 0; i < 100; i++) {
            createUploadTask();
        }

        mBtnStart = (Button) findViewById(R.id.btn_start);
        mBtnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PDAUploadManager.getInstance().upload(UploadMode.MANUAL, new OnUploadListener() {
                    @Override
                    public void totalSizeChange(int totalSize) {
                        Log.d(TAG, "上传总大小：" + totalSize);
                    }

                    @Override
                    public void uploadSizeChange(int size) {
                        Log.d(TAG, "上传成功：" + size);
                    }

                    @Override
                    public void failSizeChange(int size, String errMsg) {
                        Log.d(TAG, "上传失败：" + size);
                    }

                    @Override
                    public void currentChange(int size) {
                        Log.d(TAG, "当前上传：" + size);
                    }

                    @Override
                    public void finish() {
                        Log.d(TAG, "上传结束");
                    }
                });
            }
        });
    }

    /**
     * Builds one TUploadPool record, wraps it in a TaskModel and hands it to PDAUploadManager,
     * then reports the result type.
     */
    private void createUploadTask() {
        showProgressDialog();

        Random random = new Random();
        // nextInt(899) yields 0..898, so the suffix runs from 100 to 998. For example, 0 gives
        // bill code 1000000605100. With only 899 suffixes and 100 draws, the same bill code is
        // likely to come up more than once.
        int count = random.nextInt(899) + 100;

        TUploadPool uploadPool = new TUploadPool();
        uploadPool.setBillCode("1000000605" + count);
        uploadPool.setScanTime(TimeManager.getInstance().getTime());
        uploadPool.setScanType(ScanType.ARRIVE_SCAN.getType());
        uploadPool.setScanUserCode("0955");
        uploadPool.setLastSiteCode("02100");
        uploadPool.setUploadApiType(UploadApiType.UNIFIED_UPLOAD.getType());

        TaskModel model = new TaskModel();
        model.setRecord(uploadPool);
        // Keys the record by bill code, so a suffix drawn twice targets the same record.
        model.setWhere(TUploadPoolDao.Properties.BillCode.eq(uploadPool.getBillCode()));

        UploadTaskManager.CreateResult result = PDAUploadManager.getInstance().createUploadTask(model);
        // Only SUCCESS, REPEAT and FAIL dismiss the progress dialog shown at the start of this
        // method.
        switch (result.type) {
            case SUCCESS:
                // 创建成功
                Log.d(TAG, "创建任务成功:" + model.getRecord().get_id());
                dismissProgressDialog();
                showToast("创建任务成功");
                break;
            case REPEAT:
                // 上传数据重复
                Log.d(TAG, "创建任务重复:" + model.getRecord().get_id());
                dismissProgressDialog();
                showToast("重复");
                break;
            case FAIL:
                // 创建任务失败
                Log.e(TAG, "创建任务失败:" + result.msg);
                dismissProgressDialog();
                showToast("创建任务失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
