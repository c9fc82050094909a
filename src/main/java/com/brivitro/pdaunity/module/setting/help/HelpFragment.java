/*
 * Offers two help actions on a settings list: exporting the local database to external storage,
 * and uploading operation logs through LoggerUploadManager. Export first asks for confirmation,
 * then runs DatabaseExportHelper.export on a task from TaskPool. A progress dialog is shown
 * through the task's Prepare callback and dismissed in its Post callback. On success, Post asks
 * the media scanner to index the exported file and shows its path. The id returned by execute is
 * kept so that onDestroy can cancel an export still in progress.
 */
package com.brivitro.pdaunity.module.setting.help;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brivitro.pdaunity.base.fragment.SettingBuilder;
import com.brivitro.pdaunity.base.fragment.SettingFragment;
import com.brivitro.pdaunity.component.db.export.DatabaseExportHelper;
import com.brivitro.pdaunity.component.event.logger.LoggerUploadManager;
import com.brivitro.pdaunity.component.sp.model.DevSettings;
import com.brivitro.pdaunity.component.utils.task.AsyncTask;
import com.brivitro.pdaunity.component.utils.task.Task;
import com.brivitro.pdaunity.component.utils.task.TaskPool;
import com.brivitro.tinyset.TinySet;

import java.util.UUID;

public class HelpFragment extends SettingFragment {

    @Override
    protected void initView(View root) {
        super.initView(root);
    }

    @Override
    protected SettingBuilder getSettingConfig() {
        DevSettings dev = TinySet.get(DevSettings.class);
        SettingBuilder builder = new SettingBuilder()
                .add(new SettingBuilder.Text().setName("导出数据库到本地存储").setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                    @Override
                    public boolean onClick(SettingBuilder.Text data) {
                        exportDatabase();
                        return true;
                    }
                }))
                .add(new SettingBuilder.Text().setName("上传操作日志").setClick(new SettingBuilder.OnClickListener<SettingBuilder.Text>() {
                    @Override
                    public boolean onClick(SettingBuilder.Text data) {
                        LoggerUploadManager.getInstance().upload(HelpFragment.this);
                        return true;
                    }
                }));


        return builder;
    }

    /**
     * Id of the most recent export task. It stays null until the first export is started.
     */
    private UUID mExportTaskId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the latest export when the fragment is destroyed. If no export was ever started,
        // null is passed here.
        TaskPool.get().cancel(mExportTaskId);
    }

    //导出数据库到本地存储
    private void exportDatabase() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("确定要导出数据吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("导出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AsyncTask task = TaskPool.get().newAsyncTask();
                        task.post(new Task.Background() {
                            @Override
                            public boolean doInBackground() {
                                try{
                                    // Any exception from the export becomes a false result, so
                                    // Post shows the failure dialog instead of the error leaving
                                    // the background work.
                                    return DatabaseExportHelper.export(getContext());
                                }catch(Exception e){
                                    return false;
                                }
                            }
                        });
                        // Prepare shows the progress dialog that Post dismisses first, whichever
                        // way the export ends.
                        task.setPrepare(new AsyncTask.Prepare() {
                            @Override
                            public void prepare() {
                                showProgressDialog();
                            }
                        });
                        task.setPost(new AsyncTask.Post() {
                            @Override
                            public void post(boolean isSuccess) {
                                dismissProgressDialog();
                                // On failure only an error dialog appears, and both the media scan
                                // and the path dialog are skipped.
                                if (!isSuccess) {
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle("提示")
                                            .setMessage("导出失败")
                                            .setPositiveButton("确定", null)
                                            .show();
                                    return;
                                }
                                // export only reports success or failure, so the output path is
                                // read separately from the helper.
                                String outputPath = DatabaseExportHelper.getSDCardDatabasePath();
                                try {
                                    //路径为所要扫描文件的路径
                                    String[] paths = new String[]{outputPath};
                                    // Indexes the exported file so it shows up in the media store.
                                    // A failure here is only logged, and the success dialog still
                                    // appears.
                                    MediaScannerConnection.scanFile(getContext(), paths, null,null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                showAlertDiaglog(outputPath);
                            }
                        });
                        // Both callbacks are set before execute. The returned id replaces any
                        // earlier export's id, so onDestroy cancels only the latest task.
                        mExportTaskId =task.execute();
                    }
                }).show();
    }

    /**
     * Tells the user where the export was written. The dialog is cancelable, so it can also be
     * closed without pressing the button.
     */
    private void showAlertDiaglog(String outputPath) {
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("导出成功，文件存放在：" + outputPath)
                .setCancelable(true)
                .setPositiveButton("确定", null)
                .show();
    }
}
